/*
 * Holds an employee record decoded from JSON: Gson's SerializedName annotations tie each of the
 * eleven String fields to a key of the same spelling. Because the mapping comes from the
 * annotation, renaming a Java field keeps it working, while editing an annotation value changes
 * which key is read. Implementing Serializable lets Java serialization write the whole object. All
 * values, dates included, stay raw strings, and a key missing from the JSON leaves its field null.
 */
package com.android.ngsolution.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponse implements Serializable {

    /**
     * The annotation value must match the JSON key exactly, case included; once it is given, Gson
     * uses it instead of the field name.
     */
    @SerializedName("LastModDate")
    private String LastModDate;

    @SerializedName("EmpRole")
    private String EmpRole;

    @SerializedName("EmpEmail")
    private String EmpEmail;

    @SerializedName("Act")
    private String Act;

    @SerializedName("UserName")
    private String UserName;

    @SerializedName("CrDate")
    private String CrDate;

    @SerializedName("Branch")
    private String Branch;

    @SerializedName("EmpPwd")
    private String EmpPwd;

    @SerializedName("EmpMob")
    private String EmpMob;

    @SerializedName("EmpId")
    private String EmpId;

    @SerializedName("EmpName")
    private String EmpName;

    /**
     * Accessors pass values straight through, so a caller can overwrite anything Gson filled in,
     * and nothing re-checks the result.
     */
    public void setLastModDate(String LastModDate) {
        this.LastModDate = LastModDate;
    }

    public String getLastModDate() {
        return this.LastModDate;
    }

    public void setEmpRole(String EmpRole) {
        this.EmpRole = EmpRole;
    }

    public String getEmpRole() {
        return this.EmpRole;
    }

    public void setEmpEmail(String EmpEmail) {
        this.EmpEmail = EmpEmail;
    }

    public String getEmpEmail() {
        return this.EmpEmail;
    }

    public void setAct(String Act) {
        this.Act = Act;
    }

    public String getAct() {
        return this.Act;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserName() {
        return this.UserName;
    }

    public void setCrDate(String CrDate) {
        this.CrDate = CrDate;
    }

    public String getCrDate() {
        return this.CrDate;
    }

    public void setBranch(String Branch) {
        this.Branch = Branch;
    }

    public String getBranch() {
        return this.Branch;
    }

    public void setEmpPwd(String EmpPwd) {
        this.EmpPwd = EmpPwd;
    }

    public String getEmpPwd() {
        return this.EmpPwd;
    }

    public void setEmpMob(String EmpMob) {
        this.EmpMob = EmpMob;
    }

    public String getEmpMob() {
        return this.EmpMob;
    }

    public void setEmpId(String EmpId) {
        this.EmpId = EmpId;
    }

    public String getEmpId() {
        return this.EmpId;
    }

    public void setEmpName(String EmpName) {
        this.EmpName = EmpName;
    }

    public String getEmpName() {
        return this.EmpName;
    }
}
