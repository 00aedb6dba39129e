/*
 * Sends one HTTP POST with a string body on a background thread and reports the outcome to a
 * listener on the main thread. doInBackground passes url and param to openHttpConnection, which
 * writes the body, reads the status code into resCode, keeps any caught exception and returns the
 * response text. onPostExecute then calls onFinish for a 2xx status or onException otherwise, and
 * drops its references. The flow matches CallApiGet, but the timeouts are longer and the listener
 * is its own nested type, so a listener for one task cannot be passed to the other.
 */
package com.android.ngsolution.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class CallApiPost extends AsyncTask<Void, Void, Void> {
    Context context;
    private String url, param;
    private CallApiListener listener;
    private String response;
    private Exception exception;
    /**
     * Written on the background thread in openHttpConnection and read in onPostExecute, which
     * AsyncTask runs after doInBackground returns.
     */
    private int resCode;

    public CallApiPost(Context context, String url, String param, CallApiListener listener) {
        this.context = context;
        this.url = url;
        this.param = param;
        this.listener = listener;
        response = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Stored in a field because the task's result type is Void.
        response = openHttpConnection(url, param);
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
        // Cleared after the callback. An AsyncTask cannot be executed again, so nothing reads
        // these fields later.
        url = null;
        response = null;
        listener = null;
        exception = null;
        super.onPostExecute(result);
    }

    private String openHttpConnection(String url, String params) {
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
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            // Timeouts are in milliseconds: 120 s per read and 150 s to connect, longer than the
            // GET task's.
            httpConn.setReadTimeout(120000);
            httpConn.setConnectTimeout(150000);
            httpConn.setRequestMethod("POST");
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.addRequestProperty("Cache-Control", "no-cache");
            // param is written unchanged, so the body is JSON only if the caller already
            // serialized it.
            httpConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            httpConn.setUseCaches(false);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);

            // getOutputStream opens the connection and starts the request, so every header and
            // setting has to be applied before this line. The connect() call below is then ignored
            // because the connection is already open.
            OutputStream os = httpConn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));

            writer.write(params);
            writer.flush();
            writer.close();
            os.close();

            httpConn.connect();
            // Blocks until the server's status line arrives, after the whole body has been sent.
            resCode = httpConn.getResponseCode();
            Log.d("CallApiPost", url + " Response >> " + resCode);

            // Every 2xx takes the input stream. Every other code takes the error stream, which may
            // be null and leave the result null.
            if (resCode >= HttpURLConnection.HTTP_OK && resCode <= 299)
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
        // If no stream was obtained, in is null and the reader constructor throws, so the catch
        // leaves result null.
        try {
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
            StringBuilder stringbuilder = new StringBuilder();
            for (String s = ""; (s = bufferedreader.readLine()) != null; ) {
                // Each line gets a trailing '\n', so the text can differ from the server's bytes
                // in its line endings and at its end.
                stringbuilder.append(s + "\n");
            }
            in.close();
            result = stringbuilder.toString();
        } catch (Exception e) {
            Log.e("CallApiPost", "Error converting result" + e.toString());
        } finally {
            // Runs on every path that opened a connection, even when reading failed.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
        Log.d("CallApiPost", "response " + result);
        return result;
    }

    /**
     * Called on the main thread from onPostExecute. onFinish may get null when the body could not
     * be read. onException gets a null exception when the server answered with a non-2xx status.
     */
    public interface CallApiListener {
        void onFinish(String result);

        void onException(int statusCode, Exception exception);
    }
}
