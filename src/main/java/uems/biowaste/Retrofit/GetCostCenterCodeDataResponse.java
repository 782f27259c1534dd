/*
 * Gson model for the cost-centre response: the JSON array under ListCostcenterdata becomes a list
 * of ListCostcenterdatum, staying null when that key is absent.
 */
package uems.biowaste.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCostCenterCodeDataResponse {

    @SerializedName("ListCostcenterdata")
    @Expose
    private List<ListCostcenterdatum> listCostcenterdata = null;

    public List<ListCostcenterdatum> getListCostcenterdata() {
        return listCostcenterdata;
    }

    public void setListCostcenterdata(List<ListCostcenterdatum> listCostcenterdata) {
        this.listCostcenterdata = listCostcenterdata;
    }

}
