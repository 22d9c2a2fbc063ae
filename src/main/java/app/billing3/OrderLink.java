package app.billing3;

import java.io.Serializable;

/**
 * A link of an order answer: the address where the purchase goes on.
 */
public class OrderLink implements Serializable {

    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
