/*
 * Location named by a scanned QR code, read by Gson into four id-and-name pairs for block, level,
 * area and room. The ids are boxed Integers, so a key absent from the reply leaves its field null
 * rather than 0. Code that compares or unboxes them must allow for that.
 */
package uems.biowaste.Retrofit.WasteAuditListPojo.GETLocationByQrCode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The location a scanned QR code names. RoomId is 0 when the code names an area.
 */
public class ListLocationDetail {

    @SerializedName("BlockId")
    @Expose
    private Integer blockId;
    @SerializedName("LevelId")
    @Expose
    private Integer levelId;
    @SerializedName("AreaId")
    @Expose
    private Integer areaId;
    /**
     * Holds 0 when the code names an area rather than a room, so a caller tells the two apart by
     * testing this id against 0; a null here is a third case that such a test must handle before
     * unboxing.
     */
    @SerializedName("RoomId")
    @Expose
    private Integer roomId;
    @SerializedName("BlockName")
    @Expose
    private String blockName;
    @SerializedName("LevelName")
    @Expose
    private String levelName;
    @SerializedName("AreaName")
    @Expose
    private String areaName;
    @SerializedName("RoomName")
    @Expose
    private String roomName;

    public Integer getBlockId() {
        return blockId;
    }

    public void setBlockId(Integer blockId) {
        this.blockId = blockId;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
