/*
 * Gson model for a block list response: the ListBlockdata key here maps to ListBlockdatum1
 * entries, unlike GetBlock, which maps the same key to ListBlockdatum.
 */
package uems.biowaste.Retrofit.WastePartAddPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCRCTblockResponse {

    @SerializedName("ListBlockdata")
    @Expose
    private List<ListBlockdatum1> listBlockdata = null;

    public List<ListBlockdatum1> getListBlockdata() {
        return listBlockdata;
    }

    public void setListBlockdata(List<ListBlockdatum1> listBlockdata) {
        this.listBlockdata = listBlockdata;
    }

}
