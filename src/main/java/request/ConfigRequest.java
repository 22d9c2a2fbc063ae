package request;

/** A request for a remote config: parameters are added first, then it is sent to a url. */
public interface ConfigRequest {

    void addParam(String key, String value);

    /** Sends the request and waits for its answer; never returns null. */
    ConfigResponse execute(String url);
}
