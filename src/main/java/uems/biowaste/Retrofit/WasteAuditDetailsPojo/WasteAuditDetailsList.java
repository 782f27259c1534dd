/*
 * Gson fills each row of the audit-details reply from JSON keys covering schedule and audit IDs,
 * dates, auditor, employee and staff names, location, section, question, answer, two photo strings
 * and comments. Every field except AuditPercentage is a String, so values are stored as sent with
 * no parsing. Each getter and setter reads or replaces one field.
 */
package uems.biowaste.Retrofit.WasteAuditDetailsPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WasteAuditDetailsList {

    /**
     * No field is checked or given a default, so a key missing from a row leaves its field null,
     * and callers must handle null from every getter.
     */
    @SerializedName("AuditID")
    @Expose
    private String auditID;
    @SerializedName("ScheduleID")
    @Expose
    private String scheduleID;
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    /**
     * ScheduleDate and AuditDate are raw text, and their string order matches date order only for
     * formats such as year-month-day.
     */
    @SerializedName("ScheduleDate")
    @Expose
    private String scheduleDate;
    @SerializedName("AuditDate")
    @Expose
    private String auditDate;
    @SerializedName("AuditBy")
    @Expose
    private String auditBy;
    @SerializedName("AuditEmailAddress")
    @Expose
    private String auditEmailAddress;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON token: the number 85 arrives
     * as the Double 85.0, the quoted "85" arrives as a String, and JSON null arrives as null.
     */
    @SerializedName("AuditPercentage")
    @Expose
    private Object auditPercentage;
    @SerializedName("AuditResult")
    @Expose
    private String auditResult;
    @SerializedName("InstanceID")
    @Expose
    private String instanceID;
    @SerializedName("Answer")
    @Expose
    private String answer;
    @SerializedName("AnswerValue")
    @Expose
    private String answerValue;
    /**
     * Both photo fields are plain Strings, and nothing in this class decodes or checks their
     * content.
     */
    @SerializedName("BeforePhoto1")
    @Expose
    private String beforePhoto1;
    @SerializedName("BeforePhoto2")
    @Expose
    private String beforePhoto2;
    @SerializedName("Comments")
    @Expose
    private String comments;
    /**
     * EmployeeName and staffName are separate keys stored in separate fields, and neither getter
     * falls back to the other.
     */
    @SerializedName("EmployeeName")
    @Expose
    private String employeeName;
    /**
     * Unlike the other keys, this one starts lower-case, and Gson matches names exactly, so a
     * reply that sends "StaffName" leaves this field null.
     */
    @SerializedName("staffName")
    @Expose
    private String staffName;
    @SerializedName("LocationName")
    @Expose
    private String locationName;
    @SerializedName("QuestionID")
    @Expose
    private String questionID;
    @SerializedName("SectionName")
    @Expose
    private String sectionName;
    @SerializedName("SectionID")
    @Expose
    private String sectionID;
    @SerializedName("Question")
    @Expose
    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getAuditID() {
        return auditID;
    }

    public void setAuditID(String auditID) {
        this.auditID = auditID;
    }

    public String getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditBy() {
        return auditBy;
    }

    public void setAuditBy(String auditBy) {
        this.auditBy = auditBy;
    }

    public String getAuditEmailAddress() {
        return auditEmailAddress;
    }

    public void setAuditEmailAddress(String auditEmailAddress) {
        this.auditEmailAddress = auditEmailAddress;
    }

    /**
     * Returns the value as Gson produced it, so a caller that formats a percentage must handle
     * both Double and String.
     */
    public Object getAuditPercentage() {
        return auditPercentage;
    }

    /**
     * Accepts any Object; if the row is later written with Gson, the runtime type of this value
     * decides the JSON output.
     */
    public void setAuditPercentage(Object auditPercentage) {
        this.auditPercentage = auditPercentage;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public String getInstanceID() {
        return instanceID;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerValue() {
        return answerValue;
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    public String getBeforePhoto1() {
        return beforePhoto1;
    }

    public void setBeforePhoto1(String beforePhoto1) {
        this.beforePhoto1 = beforePhoto1;
    }

    public String getBeforePhoto2() {
        return beforePhoto2;
    }

    public void setBeforePhoto2(String beforePhoto2) {
        this.beforePhoto2 = beforePhoto2;
    }

    /**
     * Returns Comments exactly as received: null when the key is absent and "" when the reply sent
     * an empty string.
     */
    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

}
