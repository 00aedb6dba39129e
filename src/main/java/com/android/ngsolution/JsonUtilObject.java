/*
 * Builds the login request parameters as a map, with the given user under the key login and the
 * password under pass.
 */
package com.android.ngsolution;

import java.util.HashMap;

public class JsonUtilObject {

    public static HashMap<String, String> toCreateLogin(String user, String pwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("login", user);
            params.put("pass", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;

    }

}
