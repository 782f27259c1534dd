/*
 * Login reply that Gson fills from the JSON keys Status, Message, FacilityCode, EmailID and
 * UserName. LoginActivity compares the status with the string "1". On a match it stores the
 * facility code, e-mail and user name; otherwise it shows the message.
 */
package uems.biowaste.Retrofit.LoginPojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a login. Status "1" means the user is signed in; otherwise Message says why not.
 */
public class ResponsePojo {

    /**
     * Kept as a string, so the success test is a text comparison with "1", not a numeric one.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("FacilityCode")
    @Expose
    private String facilityCode;
    @SerializedName("EmailID")
    @Expose
    private String emailID;
    /**
     * Saved by LoginActivity under the preference key mypref_username after a successful sign-in.
     */
    @SerializedName("UserName")
    @Expose
    private String userName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFacilityCode() {
        return facilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        this.facilityCode = facilityCode;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
