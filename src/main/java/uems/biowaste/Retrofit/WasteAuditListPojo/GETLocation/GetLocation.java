/*
 * Gson model for a response carrying a ListLocationData array, exposed through a plain getter and
 * setter pair; the list stays null when that key is missing.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLocation {
    @SerializedName("ListLocationData")
    @Expose
    private List<ListLocationDatum> listLocationData = null;

    public List<ListLocationDatum> getListLocationData() {
        return listLocationData;
    }

    public void setListLocationData(List<ListLocationDatum> listLocationData) {
        this.listLocationData = listLocationData;
    }

}
