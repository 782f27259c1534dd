/*
 * One CRCT location row of the CRCT list reply, read by Gson from LocID, LocName, Status,
 * CostCentrecode and RefNo. Every value except the location id is kept as the text the server
 * sends.
 */
package uems.biowaste.Retrofit.WastePartListPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One CRCT location from the CRCT list response. Status is "Pending" or "Completed".
 */
public class ListCRCTdatum {

    @SerializedName("LocID")
    @Expose
    private Integer locID;
    @SerializedName("LocName")
    @Expose
    private String locName;
    /**
     * Carries "Pending" or "Completed" as plain text, so callers compare strings, and any other
     * value or a null matches neither case.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("CostCentrecode")
    @Expose
    private String costCentrecode;
    @SerializedName("RefNo")
    @Expose
    private String refNo;

    public Integer getLocID() {
        return locID;
    }

    public void setLocID(Integer locID) {
        this.locID = locID;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCostCentrecode() {
        return costCentrecode;
    }

    public void setCostCentrecode(String costCentrecode) {
        this.costCentrecode = costCentrecode;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }
}
