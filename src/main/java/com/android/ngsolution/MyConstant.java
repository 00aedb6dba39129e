/*
 * Holds shared constants: the network error message and the web service URLs. Every URL except
 * IMAGEUPLOAD is BASEURL plus an endpoint. Those ending in '?' or '=' expect the caller to append
 * a value, as ManifestDtl does with the map id on MANIFESTDATA_DTL.
 */
package com.android.ngsolution;

public class MyConstant {
    public interface Constant {

        String NETWORK_CHECK = "Please check newtork connection";
    }

    public interface WebUrls {

        String BASEURL = "https://api.freight-portal.example/NG/";
        String LOGIN = BASEURL + "Getlogin?";
        String BANK_LIST = BASEURL + "GetBankDtl";
        String EMPLOYEE_LIST = BASEURL + "GetEmpDtl";
        String SAVEAMTCASH = BASEURL + "Saveamtcash?";
        String SAVEAMTCHEQUE = BASEURL + "SaveamtChq?";
        String MANIFESTDATA = BASEURL + "GetManifestdata?empid=";
        String MANIFESTDATA_DTL = BASEURL + "GetDocketData?id=";
        String IMAGEUPLOAD = "http://api.docs-upload.example/api/DocumentUpload/MediaUpload";
        String UPDATEMANIFEST_ALERT_API = BASEURL + "Updatemanifestdtl?";
        String BILLINGREPORT = BASEURL + "GetPaymentdata?empid=";


    }
}
