package app.pay.plan;

/** The yearly plan as shown to the user: its price and the period it is billed for. */
public class PdfItemFileItem {
    public final String price;
    public final String period;
    public final String periodLabel;

    public PdfItemFileItem(String price, String period, String periodLabel) {
        this.price = price;
        this.period = period;
        this.periodLabel = periodLabel;
    }
}
