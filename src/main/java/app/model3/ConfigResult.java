package app.model3;

import java.io.Serializable;

/**
 * Serializable config response with three string fields, each null until it is set.
 */
public class ConfigResult implements Serializable {

    private String disable_app;

    private String result;

    private String url;

    public String getDisable_app() {
        return disable_app;
    }

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void setDisable_app(String str) {
        this.disable_app = str;
    }

    public void setResult(String str) {
        this.result = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

}
