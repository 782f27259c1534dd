/*
 * Gson model for the location-by-QR-code response, which wraps a ListLocationDetails array of
 * ListLocationDetail entries. Callers should null-check the list, since Gson leaves it null when
 * the key is absent.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETLocationByQrCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQrCode {
    @SerializedName("ListLocationDetails")
    @Expose
    private List<ListLocationDetail> listLocationDetails = null;

    public List<ListLocationDetail> getListLocationDetails() {
        return listLocationDetails;
    }

    public void setListLocationDetails(List<ListLocationDetail> listLocationDetails) {
        this.listLocationDetails = listLocationDetails;
    }

}
