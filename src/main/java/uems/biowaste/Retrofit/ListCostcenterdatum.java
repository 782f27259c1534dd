/*
 * One cost-centre row mapped by Gson from the keys ID, CostCentre and LocID. ID is a boxed
 * Integer, so it stays null rather than zero when missing, and LocID is kept as text.
 */
package uems.biowaste.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListCostcenterdatum {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("CostCentre")
    @Expose
    private String costCentre;
    @SerializedName("LocID")
    @Expose
    private String locID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(String costCentre) {
        this.costCentre = costCentre;
    }

    public String getLocID() {
        return locID;
    }

    public void setLocID(String locID) {
        this.locID = locID;
    }

}
