/*
 * Request body holding only an e-mail, which Gson writes under the key EmailID. It is built either
 * empty and filled through the setter, or through the one-argument constructor.
 */
package uems.biowaste.Retrofit.POSTLoginEmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The e-mail login request body: the user's e-mail alone.
 */
public class EmailLoginPojo {

    @SerializedName("EmailID")
    @Expose
    private String emailID;

    public EmailLoginPojo() {
    }

    public EmailLoginPojo(String emailID) {
        this.emailID = emailID;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }
}
