package app.config.module;

/**
 * The app module's build values that conversion requests send: package, version code and name.
 */
public class ConvertOptions {

    private final String appPackage;
    private final int version;
    private final String appVersion;

    public ConvertOptions(String appPackage, int version, String appVersion) {
        this.appPackage = appPackage;
        this.version = version;
        this.appVersion = appVersion;
    }

    public String getAppPackage() {
        return appPackage;
    }

    /** The version code. */
    public int getVersion() {
        return version;
    }

    /** The version name. */
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String toString() {
        return appPackage + " " + appVersion + " (" + version + ")";
    }
}
