/*
 * One block entry of the CRCT block list reply, read by Gson from BlockId and BlockName. It has
 * the same shape as the audit list's block entry but is a separate class in its own package.
 */
package uems.biowaste.Retrofit.WastePartAddPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One block from the CRCT block list response.
 */
public class ListBlockdatum1 {

    @SerializedName("BlockId")
    @Expose
    private Integer blockId;
    @SerializedName("BlockName")
    @Expose
    private String blockName;

    public Integer getBlockId() {
        return blockId;
    }

    public void setBlockId(Integer blockId) {
        this.blockId = blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}
