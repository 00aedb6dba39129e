/*
 * Declares one Retrofit POST call that sends a string-to-string map as the request body and yields
 * a LoginResponse.
 */
package com.android.ngsolution.retrofit;

import com.android.ngsolution.model.LoginResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {

    @POST("https://api.service-host.example/NG/Getlogin?")
    Call<LoginResponse> login(@Body HashMap<String,String> map);

}
