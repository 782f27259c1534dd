/*
 * Gson fills one record of the last-audit list from the keys LocationID, AuditID, AuditDate and
 * EmployeeName. Every value is kept as a String, so the date comes back in whatever text form the
 * reply used and is never parsed here.
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListWasteLastAudit {

    /**
     * Gson matches keys case-sensitively, so a reply that sends "locationId" leaves this field
     * null.
     */
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("AuditID")
    @Expose
    private String auditID;
    @SerializedName("AuditDate")
    @Expose
    private String auditDate;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getAuditID() {
        return auditID;
    }

    public void setAuditID(String auditID) {
        this.auditID = auditID;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }


}
