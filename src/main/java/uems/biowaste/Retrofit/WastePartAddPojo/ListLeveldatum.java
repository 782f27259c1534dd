/*
 * One level entry of the CRCT level list reply, read by Gson from LevelId and LevelName. The id is
 * a boxed Integer and stays null when that key is absent.
 */
package uems.biowaste.Retrofit.WastePartAddPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One level from the CRCT level list response.
 */
public class ListLeveldatum {

    @SerializedName("LevelId")
    @Expose
    private Integer levelId;
    @SerializedName("LevelName")
    @Expose
    private String levelName;

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }
}
