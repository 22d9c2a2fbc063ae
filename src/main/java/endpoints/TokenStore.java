package endpoints;

public class TokenStore {

    /**
     * Only this initial value is ever returned, because setToken leaves the field unchanged.
     */
    private static String token="";

    public static String getToken() {
        return token;
    }
 public static void setToken(String token){

     // The value is not stored.

 }
}
