/*
 * Pairs an employee ID with a name as two strings, set and read through plain accessors with no
 * checks.
 */
package com.android.ngsolution.model;

public class EmployeeDTO {

    private String EmpId;
    private String EmpName;


    public String getEmpId ()
    {
        return EmpId;
    }

    public void setEmpId (String EmpId)
    {
        this.EmpId = EmpId;
    }

    public String getEmpName ()
    {
        return EmpName;
    }

    public void setEmpName (String EmpName)
    {
        this.EmpName = EmpName;
    }

}
