/*
 * Reply to posting a CRCT record, read by Gson from the keys Status and Data. Both are strings, so
 * a success check compares Status with "1" as text.
 */
package uems.biowaste.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to posting one CRCT record. Status "1" means done.
 */
public class PostCRCTDataResponse {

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
