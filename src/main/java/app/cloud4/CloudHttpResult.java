package app.cloud4;

/**
 * The body of a cloud server's answer; a request that got no answer reads as "".
 */
public class CloudHttpResult {

    private final String result;

    public CloudHttpResult(String response) {
        this.result = response == null ? "" : response;
    }

    public String getResult() {
        return result;
    }
}
