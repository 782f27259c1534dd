/*
 * Gson model for a response listing areas under the ListAreadata key, each parsed into a
 * ListAreadatum; the list is null if the key is absent.
 */
package uems.biowaste.Retrofit.WastePartAddPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCRCTareaResponse {

    @SerializedName("ListAreadata")
    @Expose
    private List<ListAreadatum> listAreadata = null;

    public List<ListAreadatum> getListAreadata() {
        return listAreadata;
    }

    public void setListAreadata(List<ListAreadatum> listAreadata) {
        this.listAreadata = listAreadata;
    }

}
