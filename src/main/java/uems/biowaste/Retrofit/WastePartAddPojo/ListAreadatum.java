/*
 * One area entry of the CRCT area list reply, read by Gson from AreaId and AreaName. The boxed id
 * is null when the reply omits it.
 */
package uems.biowaste.Retrofit.WastePartAddPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One area from the CRCT area list response.
 */
public class ListAreadatum {

    @SerializedName("AreaId")
    @Expose
    private Integer areaId;
    @SerializedName("AreaName")
    @Expose
    private String areaName;

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
