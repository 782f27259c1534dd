/*
 * Wraps a JSON reply whose "ListWasteLastAudit" array Gson turns into ListWasteLastAudit records,
 * each holding a location ID, audit ID, audit date and employee name.
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWasteAuditLastAuditedList {
    /**
     * The field is null when the key is absent, and an empty list when the reply sends an empty
     * array.
     */
    @SerializedName("ListWasteLastAudit")
    @Expose
    private List<ListWasteLastAudit> listWasteLastAudit = null;

    public List<ListWasteLastAudit> getListWasteLastAudit() {
        return listWasteLastAudit;
    }

    public void setListWasteLastAudit(List<ListWasteLastAudit> listWasteLastAudit) {
        this.listWasteLastAudit = listWasteLastAudit;
    }
}
