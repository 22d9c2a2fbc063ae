package request;

/** The status code and body of a config request; on a failed send the code is -1 and data the cause. */
public class ConfigResponse {

    private final int code;
    private final String data;

    public ConfigResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300 && data != null;
    }

    @Override
    public String toString() {
        return data;
    }
}
