package app.pay.ui;

/**
 * The payment channel picked in PaymentDialog.
 */
public interface PaymentListener {

    void onGooglePlaySelected();

    void onPaytmSelected();
}
