/*
 * Gson model for one entry of the WasteAuditList array: ten fields bound to JSON keys by
 * @SerializedName, plus three unannotated fields (compared, firstValue, secondValue) that other
 * code can set itself. Every field goes through a plain getter and setter with no checks, so
 * values stay exactly as the server sent them. Dates, percentages and counts are all held as
 * strings, so callers must parse them before doing arithmetic or sorting.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WasteAuditList  {

    @SerializedName("AuditID")
    @Expose
    private String auditID;
    @SerializedName("AuditDate")
    @Expose
    private String auditDate;
    @SerializedName("AuditEmailAddress")
    @Expose
    private String auditEmailAddress;
    @SerializedName("InstanceID")
    @Expose
    private String instanceID;
    @SerializedName("AuditPercentage")
    @Expose
    private String auditPercentage;
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    @SerializedName("ScheduleCount")
    @Expose
    private String scheduleCount;
    /**
     * The only non-string field; as a boxed Integer it is null when the key is missing or null, so
     * unboxing it into an int can throw.
     */
    @SerializedName("LocationID")
    @Expose
    private Integer locationID;
    @SerializedName("LocationName")
    @Expose
    private String locationName;
    @SerializedName("ScheduleID")
    @Expose
    private String scheduleID;
    private String compared;
    private String firstValue;
    private String secondValue;

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    /**
     * This getter and its setter work on the compared field under a different name, so search for
     * getcomparedValues, not getCompared, when tracing its uses.
     */
    public String getcomparedValues() {
        return compared;
    }

    public void setcomparedValues(String compared) {
        this.compared = compared;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Integer getLocationID() {
        return locationID;
    }

    public void setLocationID(Integer locationID) {
        this.locationID = locationID;
    }

    public String getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(String scheduleCount) {
        this.scheduleCount = scheduleCount;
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

    public String getAuditEmailAddress() {
        return auditEmailAddress;
    }

    public void setAuditEmailAddress(String auditEmailAddress) {
        this.auditEmailAddress = auditEmailAddress;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public String getAuditPercentage() {
        return auditPercentage;
    }

    public void setAuditPercentage(String auditPercentage) {
        this.auditPercentage = auditPercentage;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

}
