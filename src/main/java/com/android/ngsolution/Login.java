/*
 * Checks the username and password typed on the login screen, then posts them as JSON to the login
 * URL if the network is up, and hands any reply to JsonParser to store the user data. The screen
 * opens MainActivity and finishes only when a reply arrived and LocalDB then holds an employee ID.
 * Every other outcome shows an error toast. One progress dialog, built in onCreate, is shown
 * before each request and dismissed in both callbacks.
 */
package com.android.ngsolution;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.ngsolution.task.CallApiPost;
import com.android.ngsolution.utils.CheckNetworkState;
import com.android.ngsolution.utils.JsonParser;
import com.android.ngsolution.utils.LocalDB;

import org.json.JSONObject;

public class Login extends AppCompatActivity {

    private EditText etpassword,etusername;
    private ImageView ivlogin;
    private Button btn_login;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        etpassword = findViewById(R.id.et_password);
        etusername = findViewById(R.id.et_username);
        ivlogin = findViewById(R.id.iv_login);
        btn_login = findViewById(R.id.btn_login);

        // The dialog cannot be cancelled, so the user cannot send a second login while a request
        // is running; only the callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: username, then password, then length. The username is
                // not trimmed, so one made only of spaces passes. The password is trimmed, so
                // "abc12 " becomes "abc12" with length 5 and is rejected; at least 6 non-edge
                // characters are needed.
                if (!etusername.getText().toString().equalsIgnoreCase("")) {
                    if (!etpassword.getText().toString().trim().equalsIgnoreCase("")) {
                        if (etpassword.getText().toString().trim().length() > 5) {
                            loginApi();
                        } else
                            Toast.makeText(getApplicationContext(), "Please must be minnimum 6 character.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), "Please enter username", Toast.LENGTH_SHORT).show();

            }
        });
        }

    private void loginApi() {
        // With no network nothing is sent, and only the network message is shown.
        if (CheckNetworkState.isNetworkAvailable(getApplicationContext())){
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("login",etusername.getText().toString());
                // The body uses the same keys, login and pass, as JsonUtilObject, and the trimmed
                // password that was validated.
                jsonObject.put("pass",etpassword.getText().toString().trim());
            } catch (Exception e) {
            }
            // The same listener handles both outcomes, and executeOnExecutor runs the task on
            // AsyncTask's shared pool rather than the serial default.
            new CallApiPost(Login.this, MyConstant.WebUrls.LOGIN,
                    jsonObject.toString(),
                    new CallApiPost.CallApiListener() {
                        @Override
                        public void onFinish(String result) {
                            try {
                                // The dialog is dismissed first on both paths, so the screen is
                                // never left blocked whatever the reply holds.
                                progressDialog.dismiss();
                            } catch (Exception e) {
                            }
                            if (result != null) {
                                // A reply that holds no employee leaves no ID saved, and signs nobody in.
                                LocalDB.getInstance().saveEmpID(Login.this, null);
                                JsonParser.ParseUserData(Login.this, result);
                            }
                            // A reply is not enough on its own; sign-in also needs JsonParser to
                            // have stored an employee ID after the reset above.
                            if (result != null && LocalDB.getInstance().getEmpID(Login.this) != null) {
                                Intent intent = new Intent(Login.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // from MainActivity does not return here.
                                finish();

                            } else
                                Toast.makeText(Login.this, getResources().getString(R.string.error_api),
                                        Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(int i, Exception e) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e1) {
                            }
                            Toast.makeText(Login.this, getResources().getString(R.string.error_api),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else
            Toast.makeText(getApplicationContext(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();

        }

    }
