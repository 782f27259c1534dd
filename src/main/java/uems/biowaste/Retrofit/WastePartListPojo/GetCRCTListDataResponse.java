/*
 * Gson model for the list response keyed ListCRCTdata, which parses into ListCRCTdatum entries;
 * the field keeps its null default when that key is absent.
 */
package uems.biowaste.Retrofit.WastePartListPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCRCTListDataResponse {

    @SerializedName("ListCRCTdata")
    @Expose
    private List<ListCRCTdatum> listCRCTdata = null;

    public List<ListCRCTdatum> getListCRCTdata() {
        return listCRCTdata;
    }

    public void setListCRCTdata(List<ListCRCTdatum> listCRCTdata) {
        this.listCRCTdata = listCRCTdata;
    }

}
