/*
 * One level, area or room entry of the location list reply, read by Gson from LocationId and
 * LocationName. The same shape serves each of those tiers. The id is a boxed Integer that stays
 * null when the key is missing.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One level, area or room from the location list response.
 */
public class ListLocationDatum {

    @SerializedName("LocationId")
    @Expose
    private Integer locationId;
    @SerializedName("LocationName")
    @Expose
    private String locationName;

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
