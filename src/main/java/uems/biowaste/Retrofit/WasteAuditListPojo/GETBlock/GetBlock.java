/*
 * Gson model for a response whose JSON object holds a ListBlockdata array of ListBlockdatum
 * entries; the list stays null when the key is absent.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETBlock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBlock {

    @SerializedName("ListBlockdata")
    @Expose
    private List<ListBlockdatum> listBlockdata = null;

    public List<ListBlockdatum> getListBlockdata() {
        return listBlockdata;
    }

    public void setListBlockdata(List<ListBlockdatum> listBlockdata) {
        this.listBlockdata = listBlockdata;
    }

}
