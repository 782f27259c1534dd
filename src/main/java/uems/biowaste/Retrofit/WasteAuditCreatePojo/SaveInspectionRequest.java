/*
 * Carries four Strings, set through setters, that Gson writes under the keys EmailId,
 * FacilityCode, LocationID and ScheduleID. A default Gson leaves out any field that is still null,
 * so an unset value is missing from the JSON rather than written as null.
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveInspectionRequest {

    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("FacilityCode")
    @Expose
    private String facilityCode;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    /**
     * The setters store values without checks, so an empty ScheduleID is written as "" rather than
     * left out.
     */
    @SerializedName("ScheduleID")
    @Expose
    private String scheduleID;

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }


    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFacilityCode() {
        return facilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        this.facilityCode = facilityCode;
    }


}
