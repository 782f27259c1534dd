/*
 * Holds one detail row as Gson reads it from the server's JSON. Each field is filled from the key
 * named in its @SerializedName, and a key absent from the JSON leaves its field null. The screen
 * builds Gson through GsonConverterFactory.create() with default settings, so @Expose changes
 * nothing here and every annotated field is read. All values are plain strings, including weight
 * and date, so they are shown exactly as received, with no parsing or formatting. The getters and
 * setters only read and write the fields.
 */
package uems.biowaste.modules.crct.completed.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrctDetailsListItem {

    @SerializedName("RefNo")
    @Expose
    private String refNo;
    @SerializedName("LocName")
    @Expose
    private String locName;
    @SerializedName("TagNo")
    @Expose
    private String tagNo;
    /**
     * Kept as text, so a value such as "2.5" reaches the row's TextView unchanged, and a
     * non-numeric value causes no error.
     */
    @SerializedName("WeightCollected")
    @Expose
    private String weightCollected;
    @SerializedName("CostCentre")
    @Expose
    private String costCentre;
    @SerializedName("InspectedEmailID")
    @Expose
    private String inspectedEmailID;
    @SerializedName("HousekeeperInitial")
    @Expose
    private String housekeeperInitial;
    @SerializedName("UserInitial")
    @Expose
    private String userInitial;
    /**
     * Both acknowledgement paths are stored verbatim as the server sends them.
     */
    @SerializedName("HousekeeperACKPath")
    @Expose
    private String housekeeperACKPath;
    @SerializedName("UserACKPath")
    @Expose
    private String userACKPath;
    /**
     * Left as the server's raw string; no date parsing takes place.
     */
    @SerializedName("Date")
    @Expose
    private String date;
    /**
     * Shown under each row by the adapter; a missing key leaves it null.
     */
    @SerializedName("Remarks")
    @Expose
    private String remarks;

    public String getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(String costCentre) {
        this.costCentre = costCentre;
    }

    public String getWeightCollected() {
        return weightCollected;
    }

    public void setWeightCollected(String weightCollected) {
        this.weightCollected = weightCollected;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getInspectedEmailID() {
        return inspectedEmailID;
    }

    public void setInspectedEmailID(String inspectedEmailID) {
        this.inspectedEmailID = inspectedEmailID;
    }

    public String getHousekeeperInitial() {
        return housekeeperInitial;
    }

    public void setHousekeeperInitial(String housekeeperInitial) {
        this.housekeeperInitial = housekeeperInitial;
    }

    public String getUserInitial() {
        return userInitial;
    }

    public void setUserInitial(String userInitial) {
        this.userInitial = userInitial;
    }

    public String getHousekeeperACKPath() {
        return housekeeperACKPath;
    }

    public void setHousekeeperACKPath(String housekeeperACKPath) {
        this.housekeeperACKPath = housekeeperACKPath;
    }

    public String getUserACKPath() {
        return userACKPath;
    }

    public void setUserACKPath(String userACKPath) {
        this.userACKPath = userACKPath;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
