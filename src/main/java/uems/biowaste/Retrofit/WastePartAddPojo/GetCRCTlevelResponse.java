/*
 * Gson model for a level list response whose ListLeveldata array becomes ListLeveldatum objects;
 * callers must allow for a null list when the key is missing.
 */
package uems.biowaste.Retrofit.WastePartAddPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCRCTlevelResponse {

    @SerializedName("ListLeveldata")
    @Expose
    private List<ListLeveldatum> listLeveldata = null;

    public List<ListLeveldatum> getListLeveldata() {
        return listLeveldata;
    }

    public void setListLeveldata(List<ListLeveldatum> listLeveldata) {
        this.listLeveldata = listLeveldata;
    }

}
