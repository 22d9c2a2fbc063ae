package cn.norvavio.pdf.pay.ui.dialog.event;

/**
 * The plan the user picked, as the member page's prompt text shows it: its price, the unit the
 * price is per, and the subscription duration.
 */
public class PayEvent {
    private final String price;
    private final String unit;
    private final String duration;

    public PayEvent(String price, String unit, String duration) {
        this.price = price;
        this.unit = unit;
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getDuration() {
        return duration;
    }
}
