/*
 * Maps a twelve-field JSON object through Gson SerializedName annotations, each naming its key
 * with the exact spelling and case of the data, such as Crdate and Totalweight. Every field is a
 * String read and written through plain accessors, so weights, dates and IDs arrive unparsed, and
 * keys absent from the JSON leave their fields null. Unlike LoginResponse, it does not implement
 * Serializable.
 */
package com.android.ngsolution.model;

import com.google.gson.annotations.SerializedName;

public class UpdateManifestModel {

    /**
     * Each annotation repeats its field name, so renaming only the field keeps the JSON format,
     * while editing the annotation changes the key Gson reads and writes.
     */
    @SerializedName("PickSheetID")
    private String PickSheetID;


    @SerializedName("RouteNum")
    private String RouteNum;

    @SerializedName("CustID")
    private String CustID;

    /**
     * Weight arrives as text, so summing or comparing weights requires the caller to parse it
     * first, and malformed input is not rejected here.
     */
    @SerializedName("Totalweight")
    private String Totalweight;

    @SerializedName("PickupStatus")
    private String PickupStatus;

    @SerializedName("OutsanNum")
    private String OutsanNum;

    @SerializedName("DrsDate")
    private String DrsDate;

    /**
     * The key is Crdate with a lowercase d, unlike CrDate in LoginResponse; Gson matches keys
     * case-sensitively, so the two are not interchangeable.
     */
    @SerializedName("Crdate")
    private String Crdate;


    @SerializedName("EmpMob")
    private String EmpMob;

    @SerializedName("OrderID")
    private String OrderID;


    @SerializedName("MapID")
    private String MapID;

    @SerializedName("EmpName")
    private String EmpName;

    public void setPickSheetID(String PickSheetID) {
        this.PickSheetID = PickSheetID;
    }

    public String getPickSheetID() {
        return this.PickSheetID;
    }

    public void setRouteNum(String RouteNum) {
        this.RouteNum = RouteNum;
    }

    public String getRouteNum() {
        return this.RouteNum;
    }

    public void setCustID(String CustID) {
        this.CustID = CustID;
    }

    public String getCustID() {
        return this.CustID;
    }

    public void setTotalweight(String Totalweight) {
        this.Totalweight = Totalweight;
    }

    public String getTotalweight() {
        return this.Totalweight;
    }

    public void setPickupStatus(String PickupStatus) {
        this.PickupStatus = PickupStatus;
    }

    public String getPickupStatus() {
        return this.PickupStatus;
    }

    public void setOutsanNum(String OutsanNum) {
        this.OutsanNum = OutsanNum;
    }

    public String getOutsanNum() {
        return this.OutsanNum;
    }

    public void setDrsDate(String DrsDate) {
        this.DrsDate = DrsDate;
    }

    public String getDrsDate() {
        return this.DrsDate;
    }

    public void setCrdate(String Crdate) {
        this.Crdate = Crdate;
    }

    public String getCrdate() {
        return this.Crdate;
    }

    public void setEmpMob(String EmpMob) {
        this.EmpMob = EmpMob;
    }

    public String getEmpMob() {
        return this.EmpMob;
    }

    public void setOrderID(String OrderID) {
        this.OrderID = OrderID;
    }

    public String getOrderID() {
        return this.OrderID;
    }

    public void setMapID(String MapID) {
        this.MapID = MapID;
    }

    public String getMapID() {
        return this.MapID;
    }

    public void setEmpName(String EmpName) {
        this.EmpName = EmpName;
    }

    public String getEmpName() {
        return this.EmpName;
    }
}
