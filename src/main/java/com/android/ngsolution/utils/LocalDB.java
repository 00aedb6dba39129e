/*
 * Keeps employee profile fields as strings in one private SharedPreferences file, reached through
 * a lazily created singleton. Each field has a save method that writes one key with apply(), which
 * updates memory at once and writes to disk in the background. Each field also has a get method
 * that returns the stored string, or null when nothing is stored. clearSharedPref removes every
 * key in the file at once. Every method takes a Context on each call, and the class keeps none.
 */
package com.android.ngsolution.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalDB {

    private static LocalDB mInstance;

    /**
     * The strings here are what is on disk, so renaming one leaves values saved under the old name
     * unreadable. Two keys are snake_case, while the rest match the JSON names JsonParser reads.
     */
    interface PREF_VAR {
        public static final String SHER_PREF_GLOBAL = "shared_prefrances";
        public static final String EMP_NAME = "emp_name";
        public static final String EMP_ID = "emp_id";
        public static final String EmpEmail = "EmpEmail";
        public static final String EmpMob = "EmpMob";
        public static final String EmpRole = "EmpRole";
        public static final String CrDate = "CrDate";
        public static final String LastModDate = "LastModDate";
        public static final String Act = "Act";
        public static final String Branch = "Branch";

    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LocalDB() {}

    /**
     * The only field is the instance itself, so this object just groups the methods.
     */
    public static LocalDB getInstance() {
        if (mInstance == null) {
            mInstance = new LocalDB();
        }
        return mInstance;
    }

    public void clearSharedPref(Context mContext) {
        // The in-memory copy is emptied at once, so getters return null right away even before the
        // disk write finishes.
        mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /* Employee Details */

    //Employee Name
    public void saveEmpName(Context mContext, String empName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.EMP_NAME, empName);
        // apply() does not report failure; a lost disk write is not signalled to the caller.
        editor.apply();
    }

    public String getEmpName(Context mContext) {
        // Returns null when never saved or after clearSharedPref.
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.EMP_NAME, null);
    }

    //Emp ID
    public void saveEmpID(Context mContext, String empID) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        // Stored under emp_id, not under the JSON key EmpId.
        editor.putString(PREF_VAR.EMP_ID, empID);
        editor.apply();
    }

    public String getEmpID(Context mContext) {
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.EMP_ID, null);
    }

    //Emp Email
    public void saveEmpEmail(Context mContext, String empEmail) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.EmpEmail, empEmail);
        editor.apply();
    }

    public String getEmpEmail(Context mContext) {
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.EmpEmail, null);
    }

    //Emp Mob
    public void saveEmpMob(Context mContext, String empMob) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.EmpMob, empMob);
        editor.apply();
    }

    public String getEmpMob(Context mContext) {
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.EmpMob, null);
    }

    //Emp Role
    public void saveEmpRole(Context mContext, String empRole) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.EmpRole, empRole);
        editor.apply();
    }

    public String getEmpRole(Context mContext) {
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.EmpRole, null);
    }

    //Created Date
    public void saveCrDate(Context mContext, String crDate) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.CrDate, crDate);
        editor.apply();
    }

    public String getCrDate(Context mContext) {
        // Dates are kept as the raw strings received; nothing here parses or validates them.
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.CrDate, null);
    }

    //Last Mod Date
    public void saveLastModDate(Context mContext, String lastModDate) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.LastModDate, lastModDate);
        editor.apply();
    }

    public String getLastModDate(Context mContext) {
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.LastModDate, null);
    }

    //Act
    public void saveAct(Context mContext, String act) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_VAR.Act, act);
        editor.apply();
    }

    public String getAct(Context mContext) {
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.Act, null);
    }

    //Branch
    public void saveBranch(Context mContext, String branch) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).edit();
        // Saving null behaves like removing the key, so the getter then returns null.
        editor.putString(PREF_VAR.Branch, branch);
        editor.apply();
    }

    public String getBranch(Context mContext) {
        // Returns null when never saved or after clearSharedPref.
        return mContext.getSharedPreferences(PREF_VAR.SHER_PREF_GLOBAL, Context.MODE_PRIVATE).getString(PREF_VAR.Branch, null);
    }
}
