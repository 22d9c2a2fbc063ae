/*
 * Carries the outcome of one payment attempt: the success, loading, refunded and cancelled flags
 * plus order id, price and message. The setters do not keep the flags consistent with one another,
 * so callers must set each flag themselves.
 */
package app.pay.model;

public class PayResult {
    /**
     * Defaults to false, so a result whose setters were never called reads as neither successful,
     * refunded nor cancelled.
     */
    private boolean success;
    private String orderId;
    private String message;
    private String price;
    private boolean loading;
    private boolean refunded;
    private boolean cancelled;

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }


    public boolean isSuccess() {
        return success;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
