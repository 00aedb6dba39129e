/*
 * Performs one HTTP GET on a background thread and reports the outcome to a listener on the main
 * thread. doInBackground calls openHttpConnection, which leaves the status code and any caught
 * exception in fields and returns the body text. onPostExecute reads those fields to call onFinish
 * for a 2xx status or onException otherwise, then drops its references. Bodies of non-2xx
 * responses are read from the error stream but are not passed to onException.
 */
package com.android.ngsolution.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class CallApiGet extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String url, response;
    private CallApiListener listener;
    private int resCode;
    /**
     * Holds the last MalformedURLException or IOException caught while connecting. It stays null
     * when the server answered, even with an error status.
     */
    private Exception exception;

    public CallApiGet(Context context, String url, CallApiListener listener)
    {
        this.context=context;
        this.url=url;
        this.listener=listener;
        response=null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The body goes into a field because the task's result type is Void; onPostExecute reads
        // it on the main thread.
        response= openHttpConnection(url);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Any other status, or a request that fails before a status arrives (resCode stays 0),
        // goes to onException.
        if (resCode >= HttpURLConnection.HTTP_OK && resCode <= 299 && listener != null) {
            listener.onFinish(response);
        } else if (listener != null) {
            listener.onException(resCode, exception);
        }
        // An AsyncTask runs only once, so these references are not needed again, and clearing them
        // lets the listener be collected.
        url = null;
        response = null;
        listener=null;
        exception=null;
        super.onPostExecute(result);
    }

    private String openHttpConnection(String url) {
        InputStream in = null;
        String result = null;
        HttpURLConnection httpConn = null;

        try {
            URL urlUrl = new URL(url);
            URLConnection urlConn = urlUrl.openConnection();
            urlConn.setDefaultUseCaches(false);
            urlConn.setUseCaches(false);
            if (!(urlConn instanceof HttpURLConnection)) {
                throw new IOException("URL is not an Http URL");
            }

            httpConn = (HttpURLConnection) urlConn;
            httpConn.addRequestProperty("Cache-Control", "no-cache");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            // Timeouts are in milliseconds: 45 s per read and 60 s to connect.
            httpConn.setReadTimeout(45000);
            httpConn.setConnectTimeout(60000);
            httpConn.connect();
            // Blocks until the status line arrives. An IOException here leaves resCode unchanged.
            resCode = httpConn.getResponseCode();
            Log.d("CallApiGet", "Response >> " + resCode + " >> " + httpConn.toString());

            // The error stream is null when the server sent no body.
            if(resCode >= HttpURLConnection.HTTP_OK && resCode <= 299)
                in = httpConn.getInputStream();
            else
                in = httpConn.getErrorStream();
        } catch (MalformedURLException malformedexception) {
            exception = malformedexception;
            malformedexception.printStackTrace();
        } catch (IOException ioexception) {
            exception = ioexception;
            ioexception.printStackTrace();
        }
        // If no stream was obtained, in is null; the exception is kept for onException and result stays null.
        try {
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            StringBuilder stringbuilder = new StringBuilder();
            // Each line is appended with '\n', so a non-empty result always ends in a newline
            // whatever the server sent. An empty body gives an empty string, not null.
            for (String s = ""; (s = bufferedreader.readLine()) != null; ) {
                stringbuilder.append(s + "\n");
            }
            in.close();
            result = stringbuilder.toString();
        } catch (Exception e) {
            Log.e("CallApiGet", "Error converting result" + e.toString());
        }
        finally {
            // Runs whether reading succeeded or not, so every connection that was opened is
            // released.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        Log.d("CallApiGet", "response "+result);
        return result;
    }

    /**
     * Both methods are called from onPostExecute on the main thread. onFinish may receive null if
     * the body could not be read. onException receives a null exception when the server answered
     * with a non-2xx status.
     */
    public interface CallApiListener {
        void onFinish(String result);
        void onException(int statusCode, Exception exception);
    }

}
