/*
 * Reply to posting one inspection answer, filled by Gson from the keys Status and Data. Both stay
 * strings, so the done case is a text match of Status against "1".
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to posting one inspection question's answer. Status "1" means done.
 */
public class InspectionAnswerResponse {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private String data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
