/*
 * Parses one employee JSON object and stores each field it contains through LocalDB's save
 * methods.
 */
package com.android.ngsolution.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static void ParseUserData(Context context, String data) {
        try {
            // Every '[' and ']' is removed, which turns a one-element array like [{...}] into its
            // object but also alters any string value containing brackets.
            data = data.replace("[","");
            data = data.replace("]","");
            JSONObject dataobj = new JSONObject(data);
            // Absent keys are skipped, so values saved earlier under those keys stay in place.
            if(dataobj.has("EmpId"))
                LocalDB.getInstance().saveEmpID(context, dataobj.getString("EmpId"));

            if(dataobj.has("EmpName"))
                LocalDB.getInstance().saveEmpName(context, dataobj.getString("EmpName"));

            if(dataobj.has("EmpEmail"))
                LocalDB.getInstance().saveEmpEmail(context, dataobj.getString("EmpEmail"));

            if(dataobj.has("EmpMob"))
                LocalDB.getInstance().saveEmpMob(context, dataobj.getString("EmpMob"));

            if(dataobj.has("EmpRole"))
                LocalDB.getInstance().saveEmpRole(context, dataobj.getString("EmpRole"));

            if(dataobj.has("CrDate"))
                LocalDB.getInstance().saveCrDate(context, dataobj.getString("CrDate"));

            if(dataobj.has("LastModDate"))
                LocalDB.getInstance().saveLastModDate(context, dataobj.getString("LastModDate"));

            if(dataobj.has("Act"))
                LocalDB.getInstance().saveAct(context, dataobj.getString("Act"));

            if(dataobj.has("Branch"))
                LocalDB.getInstance().saveBranch(context, dataobj.getString("Branch"));

        }catch (JSONException je) {
            je.printStackTrace();
        } catch (Exception pe) {
            pe.printStackTrace();
        }
    }


}
