/*
 * Wraps a JSON reply whose "WasteAuditDetailsList" array Gson binds to WasteAuditDetailsList rows;
 * each row combines audit fields with question, answer, photo and comment fields.
 */
package uems.biowaste.Retrofit.WasteAuditDetailsPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWasteAuditDetailsListResponse {

    /**
     * The field is null when the key is absent.
     */
    @SerializedName("WasteAuditDetailsList")
    @Expose
    private List<WasteAuditDetailsList> wasteAuditDetailsList = null;

    public List<WasteAuditDetailsList> getWasteAuditDetailsList() {
        return wasteAuditDetailsList;
    }

    public void setWasteAuditDetailsList(List<WasteAuditDetailsList> wasteAuditDetailsList) {
        this.wasteAuditDetailsList = wasteAuditDetailsList;
    }

}
