/*
 * Holds a JSON reply whose "Listmessage" array Gson binds to a typed list, which is read back
 * through getListmessage.
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetScheduledIDResponse {
    /**
     * The field stays null when the reply lacks this key or sends it as null.
     */
    @SerializedName("Listmessage")
    @Expose
    private List<Listmessage> listmessage = null;

    public List<Listmessage> getListmessage() {
        return listmessage;
    }

    public void setListmessage(List<Listmessage> listmessage) {
        this.listmessage = listmessage;
    }
}
