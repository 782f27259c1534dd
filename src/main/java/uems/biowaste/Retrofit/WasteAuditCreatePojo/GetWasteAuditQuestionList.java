/*
 * Wraps the reply that supplies audit questions: Gson binds the "ListBioWasteData" array to
 * ListBioWasteDatum entries, and each entry also has fields for local answer state.
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetWasteAuditQuestionList {

    /**
     * The field is null when the key is missing, and an empty JSON array gives an empty list.
     */
    @SerializedName("ListBioWasteData")
    @Expose
    private List<ListBioWasteDatum> listBioWasteData = null;

    public List<ListBioWasteDatum> getListBioWasteData() {
        return listBioWasteData;
    }

    public void setListBioWasteData(List<ListBioWasteDatum> listBioWasteData) {
        this.listBioWasteData = listBioWasteData;
    }

}
