/*
 * Holds one manifest detail row as twenty String fields with getter and setter pairs and a
 * toString for debugging. Several fields come in pairs, a value and a matching Name field, such as
 * ORIGIN with ORIGINName, DESTINATION with DESTINATIONName and CONSIGNOR with ConsignorName. The
 * class stores each one independently, so nothing ties a name to its partner. Numeric-looking
 * values such as WEIGHT, RATE, FREIGHT and PACKET are kept as text, unchecked and not derived from
 * each other.
 */
package com.android.ngsolution.model;

public class ManiFestDtlDTO {

    private String ConsigneeName;
    /**
     * Nothing here computes FREIGHT from RATE or WEIGHT; each is set on its own, so a caller that
     * changes one must update the others itself.
     */
    private String RATE;
    /**
     * CRDATE and DATE are separate unparsed strings, and neither setter checks their format or how
     * they relate.
     */
    private String CRDATE;
    private String DESTINATION;
    private String ConsignorName;
    private String FREIGHT;
    private String ORIGIN;
    private String SID;
    private String DESTINATIONName;
    private String EMPID;
    private String ITEM_DES;
    private String CONSIGNOR;
    private String WEIGHT;
    private String DATE;
    private String StatusName;
    private String ORIGINName;
    private String PACKET;
    private String MODE;
    private String DOCKET_NO;
    private String CONSIGNEE;

    public String getConsigneeName() {
        return ConsigneeName;
    }

    /**
     * The field and the parameter differ only in case, so the assignment reaches the field without
     * this; setConsignorName and setStatusName rely on the same difference.
     */
    public void setConsigneeName(String consigneeName) {
        ConsigneeName = consigneeName;
    }

    public String getRATE() {
        return RATE;
    }

    public void setRATE(String RATE) {
        this.RATE = RATE;
    }

    public String getCRDATE() {
        return CRDATE;
    }

    public void setCRDATE(String CRDATE) {
        this.CRDATE = CRDATE;
    }

    public String getDESTINATION() {
        return DESTINATION;
    }

    public void setDESTINATION(String DESTINATION) {
        this.DESTINATION = DESTINATION;
    }

    public String getConsignorName() {
        return ConsignorName;
    }

    public void setConsignorName(String consignorName) {
        ConsignorName = consignorName;
    }

    public String getFREIGHT() {
        return FREIGHT;
    }

    public void setFREIGHT(String FREIGHT) {
        this.FREIGHT = FREIGHT;
    }

    public String getORIGIN() {
        return ORIGIN;
    }

    public void setORIGIN(String ORIGIN) {
        this.ORIGIN = ORIGIN;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getDESTINATIONName() {
        return DESTINATIONName;
    }

    public void setDESTINATIONName(String DESTINATIONName) {
        this.DESTINATIONName = DESTINATIONName;
    }

    public String getEMPID() {
        return EMPID;
    }

    public void setEMPID(String EMPID) {
        this.EMPID = EMPID;
    }

    public String getITEM_DES() {
        return ITEM_DES;
    }

    public void setITEM_DES(String ITEM_DES) {
        this.ITEM_DES = ITEM_DES;
    }

    public String getCONSIGNOR() {
        return CONSIGNOR;
    }

    public void setCONSIGNOR(String CONSIGNOR) {
        this.CONSIGNOR = CONSIGNOR;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(String WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getORIGINName() {
        return ORIGINName;
    }

    public void setORIGINName(String ORIGINName) {
        this.ORIGINName = ORIGINName;
    }

    public String getPACKET() {
        return PACKET;
    }

    public void setPACKET(String PACKET) {
        this.PACKET = PACKET;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public String getDOCKET_NO() {
        return DOCKET_NO;
    }

    public void setDOCKET_NO(String DOCKET_NO) {
        this.DOCKET_NO = DOCKET_NO;
    }

    public String getCONSIGNEE() {
        return CONSIGNEE;
    }

    public void setCONSIGNEE(String CONSIGNEE) {
        this.CONSIGNEE = CONSIGNEE;
    }

    /**
     * Lists all twenty fields in declaration order, printing null for any unset one; the ClassPojo
     * label is fixed text, not the class name.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [ConsigneeName = "+ConsigneeName+", RATE = "+RATE+", CRDATE = "+CRDATE+", DESTINATION = "+DESTINATION+", ConsignorName = "+ConsignorName+", FREIGHT = "+FREIGHT+", ORIGIN = "+ORIGIN+", SID = "+SID+", DESTINATIONName = "+DESTINATIONName+", EMPID = "+EMPID+", ITEM_DES = "+ITEM_DES+", CONSIGNOR = "+CONSIGNOR+", WEIGHT = "+WEIGHT+", DATE = "+DATE+", StatusName = "+StatusName+", ORIGINName = "+ORIGINName+", PACKET = "+PACKET+", MODE = "+MODE+", DOCKET_NO = "+DOCKET_NO+", CONSIGNEE = "+CONSIGNEE+"]";
    }


}
