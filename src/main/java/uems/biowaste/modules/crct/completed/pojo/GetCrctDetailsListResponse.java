/*
 * Wraps the details response: Gson fills the list from the JSON array under "ListCRCTListDetails".
 * When that key is absent the list stays null, and the screen treats that like an empty result.
 */
package uems.biowaste.modules.crct.completed.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCrctDetailsListResponse {

    @SerializedName("ListCRCTListDetails")
    @Expose
    private List<CrctDetailsListItem> CrctDetailsListItems = null;

    public List<CrctDetailsListItem> getCrctDetailsListItems() {
        return CrctDetailsListItems;
    }

    public void setCrctDetailsListItems(List<CrctDetailsListItem> crctDetailsListItems) {
        CrctDetailsListItems = crctDetailsListItems;
    }
}
