/*
 * Serializable holder for three strings, result, url and disable_app, read and written through
 * plain getters and setters that store values without any checks.
 */
package app.model3;

import java.io.Serializable;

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

    public void setDisable_app(String disable_app) {
        this.disable_app = disable_app;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
