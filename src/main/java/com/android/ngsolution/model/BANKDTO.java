/*
 * Holds a bank name and ID as two plain strings, read and written through getters and setters
 * without any validation.
 */
package com.android.ngsolution.model;

public class BANKDTO {

    private String BANKNAME;
    private String ID;

    public String getBANKNAME ()
    {
        return BANKNAME;
    }

    public void setBANKNAME (String BANKNAME)
    {
        this.BANKNAME = BANKNAME;
    }

    public String getID ()
    {
        return ID;
    }

    public void setID (String ID)
    {
        this.ID = ID;
    }


}
