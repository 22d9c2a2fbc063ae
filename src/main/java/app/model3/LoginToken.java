package app.model3;

import app.json.JsonExpose;
import app.json.JsonKey;

import java.io.Serializable;

/**
 * Serializable login token; the annotations map its fields to the keys utype and access_token.
 */
public class LoginToken implements Serializable {
    @JsonExpose
    @JsonKey("utype")
    private String uType;

    @JsonExpose
    @JsonKey("access_token")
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

    public void setAccessToken(String str) {
        this.accessToken = str;
    }

    public void setuType(String str) {
        this.uType = str;
    }

}
