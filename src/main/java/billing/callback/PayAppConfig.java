package billing.callback;

/**
 * The shop account of the app: client id, API key and the permit channel name. Set once at
 * start through init.
 */
public class PayAppConfig {
    private static final PayAppConfig INSTANCE = new PayAppConfig();

    private String appId;
    private String ckey;
    private String channelName;

    public static PayAppConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String appId, String ckey, String channelName) {
        this.appId = appId;
        this.ckey = ckey;
        this.channelName = channelName;
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getCkey() {
        return ckey;
    }

    public synchronized String getChannelName() {
        return channelName;
    }
}
