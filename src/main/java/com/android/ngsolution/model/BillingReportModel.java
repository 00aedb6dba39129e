/*
 * Carries one billing report row as twenty-six String fields, each with a matching getter and
 * setter, plus a toString that builds debugging text. Every value, including amounts and dates, is
 * kept as text, so callers must parse values before doing arithmetic or comparing dates. Nothing
 * is validated or defaulted, and any field never set stays null. Unlike the Gson-annotated models
 * in this package, no field names a serialized key, so any reflective mapping depends on the field
 * names exactly as spelled here, TTAMOUT included.
 */
package com.android.ngsolution.model;

public class BillingReportModel {


    private String BillName;
    private String NGBANK;
    /**
     * Stored as text like CHEQUEAMOUNT, and no code here checks that either holds a number or that
     * the two agree.
     */
    private String TTAMOUT;
    private String oid_in;
    /**
     * Dates here and in CRDATE, DEPOSITDATE, CHEQUEDATE and the others are unparsed strings, and
     * string order matches date order only for formats such as yyyy-MM-dd.
     */
    private String COLLECTEDDATE;
    private String STATUS;
    private String DTID;
    private String COLLECTEDBY;
    private String CHEQUENO;
    private String INVOICENUM;
    private String STATEID;
    private String CRDATE;
    private String STATE_ALS;
    /**
     * BANKDEPOSITDATE, DEPOSITDATE and BANKCRDATE are set independently, and nothing in this class
     * keeps them consistent with each other.
     */
    private String BANKDEPOSITDATE;
    private String DEPOSITDATE;
    private String City;
    private String BANK_NAME;
    private String SID;
    /**
     * COLLECTED and DEPOSITED are strings rather than booleans, so any test on them depends on the
     * exact text a caller stored.
     */
    private String COLLECTED;
    private String DEPOSITED;
    private String CONSIGNOR;
    private String CHEQUEAMOUNT;
    private String CHEQUEDATE;
    private String MODE;
    private String BANKCRDATE;
    private String CONSIGNEE;

    public String getNGBANK() {
        return NGBANK;
    }

    public void setNGBANK(String NGBANK) {
        this.NGBANK = NGBANK;
    }

    public String getBillName() {
        return BillName;
    }

    /**
     * The field and the parameter differ only in case, so the plain assignment reaches the field
     * without this; renaming the parameter to BillName would make the line assign the parameter to
     * itself.
     */
    public void setBillName(String billName) {
        BillName = billName;
    }

    public String getTTAMOUT() {
        return TTAMOUT;
    }

    public void setTTAMOUT(String TTAMOUT) {
        this.TTAMOUT = TTAMOUT;
    }

    public String getOid_in() {
        return oid_in;
    }

    public void setOid_in(String oid_in) {
        this.oid_in = oid_in;
    }

    public String getCOLLECTEDDATE() {
        return COLLECTEDDATE;
    }

    public void setCOLLECTEDDATE(String COLLECTEDDATE) {
        this.COLLECTEDDATE = COLLECTEDDATE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getDTID() {
        return DTID;
    }

    public void setDTID(String DTID) {
        this.DTID = DTID;
    }

    public String getCOLLECTEDBY() {
        return COLLECTEDBY;
    }

    public void setCOLLECTEDBY(String COLLECTEDBY) {
        this.COLLECTEDBY = COLLECTEDBY;
    }

    public String getCHEQUENO() {
        return CHEQUENO;
    }

    public void setCHEQUENO(String CHEQUENO) {
        this.CHEQUENO = CHEQUENO;
    }

    public String getINVOICENUM() {
        return INVOICENUM;
    }

    public void setINVOICENUM(String INVOICENUM) {
        this.INVOICENUM = INVOICENUM;
    }

    public String getSTATEID() {
        return STATEID;
    }

    public void setSTATEID(String STATEID) {
        this.STATEID = STATEID;
    }

    public String getCRDATE() {
        return CRDATE;
    }

    public void setCRDATE(String CRDATE) {
        this.CRDATE = CRDATE;
    }

    public String getSTATE_ALS() {
        return STATE_ALS;
    }

    public void setSTATE_ALS(String STATE_ALS) {
        this.STATE_ALS = STATE_ALS;
    }

    public String getBANKDEPOSITDATE() {
        return BANKDEPOSITDATE;
    }

    public void setBANKDEPOSITDATE(String BANKDEPOSITDATE) {
        this.BANKDEPOSITDATE = BANKDEPOSITDATE;
    }

    public String getDEPOSITDATE() {
        return DEPOSITDATE;
    }

    public void setDEPOSITDATE(String DEPOSITDATE) {
        this.DEPOSITDATE = DEPOSITDATE;
    }

    public String getCity() {
        return City;
    }

    /**
     * Same case-only difference as setBillName: City is the field and city the parameter, so the
     * assignment needs no this.
     */
    public void setCity(String city) {
        City = city;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getCOLLECTED() {
        return COLLECTED;
    }

    public void setCOLLECTED(String COLLECTED) {
        this.COLLECTED = COLLECTED;
    }

    public String getDEPOSITED() {
        return DEPOSITED;
    }

    public void setDEPOSITED(String DEPOSITED) {
        this.DEPOSITED = DEPOSITED;
    }

    public String getCONSIGNOR() {
        return CONSIGNOR;
    }

    public void setCONSIGNOR(String CONSIGNOR) {
        this.CONSIGNOR = CONSIGNOR;
    }

    public String getCHEQUEAMOUNT() {
        return CHEQUEAMOUNT;
    }

    public void setCHEQUEAMOUNT(String CHEQUEAMOUNT) {
        this.CHEQUEAMOUNT = CHEQUEAMOUNT;
    }

    public String getCHEQUEDATE() {
        return CHEQUEDATE;
    }

    public void setCHEQUEDATE(String CHEQUEDATE) {
        this.CHEQUEDATE = CHEQUEDATE;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public String getBANKCRDATE() {
        return BANKCRDATE;
    }

    public void setBANKCRDATE(String BANKCRDATE) {
        this.BANKCRDATE = BANKCRDATE;
    }

    public String getCONSIGNEE() {
        return CONSIGNEE;
    }

    public void setCONSIGNEE(String CONSIGNEE) {
        this.CONSIGNEE = CONSIGNEE;
    }


    /**
     * String concatenation renders any unset field as the text null, so this never throws on
     * missing values; it lists every field except NGBANK, and ClassPojo is fixed text rather than
     * the class name.
     */
    @Override
    public String toString() {
        return "ClassPojo [BillName = " + BillName + ", TTAMOUT = " + TTAMOUT + ", oid_in = " + oid_in + ", COLLECTEDDATE = " + COLLECTEDDATE + ", STATUS = " + STATUS + ", DTID = " + DTID + ", COLLECTEDBY = " + COLLECTEDBY + ", CHEQUENO = " + CHEQUENO + ", INVOICENUM = " + INVOICENUM + ", STATEID = " + STATEID + ", CRDATE = " + CRDATE + ", STATE_ALS = " + STATE_ALS + ", BANKDEPOSITDATE = " + BANKDEPOSITDATE + ", DEPOSITDATE = " + DEPOSITDATE + ", City = " + City + ", BANK_NAME = " + BANK_NAME + ", SID = " + SID + ", COLLECTED = " + COLLECTED + ", DEPOSITED = " + DEPOSITED + ", CONSIGNOR = " + CONSIGNOR + ", CHEQUEAMOUNT = " + CHEQUEAMOUNT + ", CHEQUEDATE = " + CHEQUEDATE + ", MODE = " + MODE + ", BANKCRDATE = " + BANKCRDATE + ", CONSIGNEE = " + CONSIGNEE + "]";
    }

}
