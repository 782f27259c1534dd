/*
 * Request body for the password login. Gson writes the two fields under the keys EmailID and
 * Password, and LoginActivity builds one through the two-argument constructor before posting it.
 */
package uems.biowaste.Retrofit.LoginPojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The login request body: the user's e-mail and password.
 */
public class LoginPojo {

    @SerializedName("EmailID")
    @Expose
    private String emailID;
    @SerializedName("Password")
    @Expose
    private String password;

    /**
     * The no-argument form leaves both fields null; Gson can also build through it when reading.
     */
    public LoginPojo() {
    }

    public LoginPojo(String emailID, String password) {
        this.emailID = emailID;
        this.password = password;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
