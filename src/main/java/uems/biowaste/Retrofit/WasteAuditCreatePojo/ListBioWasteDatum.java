/*
 * Gson fills the seven annotated fields from one question record. The remaining fields have no
 * JSON key annotation and hold answer state set through setters: the chosen option and its value,
 * a comment, two image strings, a counted flag and two positions.
 */
package uems.biowaste.Retrofit.WasteAuditCreatePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListBioWasteDatum {

    /**
     * All seven keys are read into Strings, so a numeric value such as QnID 12 is stored by Gson
     * as the text "12".
     */
    @SerializedName("QnID")
    @Expose
    private String qnID;
    @SerializedName("QnName")
    @Expose
    private String qnName;
    @SerializedName("QnSection")
    @Expose
    private String qnSection;
    @SerializedName("QnType")
    @Expose
    private String qnType;
    @SerializedName("QnSectionName")
    @Expose
    private String qnSectionName;
    @SerializedName("QnAnswerName")
    @Expose
    private String qnAnswerName;
    @SerializedName("QnAnswerValue")
    @Expose
    private String qnAnswerValue;

    private int selectionPosition;
    private String answerSelection;
    private String answerValueSelection;
    private String comment;
    private String image1;
    private String image2;
    private boolean countanswered;
    private int selectedMultiStateTogglePosition;



    /**
     * Uses the get prefix rather than is, and returns false until setCountanswered is called.
     */
    public boolean getCountanswered() {
        return countanswered;
    }

    public void setCountanswered(boolean answeredQn) {
        this.countanswered = answeredQn;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }


    /**
     * Stores the index as given, with no range check; it reads 0 before any call.
     */
    public void setSelectedMultiStateTogglePosition(int pos) {
        this.selectedMultiStateTogglePosition = pos;
    }

    public int getSelectedMultiStateTogglePosition() {
        return selectedMultiStateTogglePosition;
    }


    public int getSelectionPosition() {
        return selectionPosition;
    }

    public void setSelectionPosition(int selectionPosition) {
        this.selectionPosition = selectionPosition;
    }


    public String getQnID() {
        return qnID;
    }

    public void setQnID(String qnID) {
        this.qnID = qnID;
    }

    public String getQnName() {
        return qnName;
    }

    public void setQnName(String qnName) {
        this.qnName = qnName;
    }

    public String getQnSection() {
        return qnSection;
    }

    public void setQnSection(String qnSection) {
        this.qnSection = qnSection;
    }

    public String getQnType() {
        return qnType;
    }

    public void setQnType(String qnType) {
        this.qnType = qnType;
    }

    public String getQnSectionName() {
        return qnSectionName;
    }

    public void setQnSectionName(String qnSectionName) {
        this.qnSectionName = qnSectionName;
    }
    public String getQnAnswerName() {
        return qnAnswerName;
    }

    public void setQnAnswerName(String qnAnswerName) {
        this.qnAnswerName = qnAnswerName;
    }

    public String getQnAnswerValue() {
        return qnAnswerValue;
    }

    public void setQnAnswerValue(String qnAnswerValue) {
        this.qnAnswerValue = qnAnswerValue;
    }

    public String getAnswerSelection() {
        return answerSelection;
    }

    public void setAnswerSelection(String answerSelection) {
        this.answerSelection = answerSelection;
    }
    public String getAnswerValueSelection() {
        return answerValueSelection;
    }

    /**
     * Stores into answerValueSelection, which getAnswerValueSelection reads; qnAnswerValue, filled
     * from JSON, is left unchanged and has its own setter.
     */
    public void setAnswerValue(String answerValueSelection) {
        this.answerValueSelection = answerValueSelection;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
