/*
 * Gson wrapper for the WasteAuditList array of the audit list response; each element becomes a
 * WasteAuditList object, and the list is null when the key is missing.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWasteAuditList {
    @SerializedName("WasteAuditList")
    @Expose
    private List<WasteAuditList> wasteAuditList = null;

    public List<WasteAuditList> getWasteAuditList() {
        return wasteAuditList;
    }

    public void setWasteAuditList(List<WasteAuditList> wasteAuditList) {
        this.wasteAuditList = wasteAuditList;
    }

}
