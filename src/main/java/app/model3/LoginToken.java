/*
 * Serializable pair of a user type and an access token, whose fields Gson maps to the JSON keys
 * utype and access_token.
 */
package app.model3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginToken implements Serializable {
    @Expose
    @SerializedName("utype")
    private String uType;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public LoginToken(String utype, String accessToken) {
        this.uType = utype;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getuType() {
        return this.uType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }

}
