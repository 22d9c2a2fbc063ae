/*
 * Exposes one shared PaymentServiceImpl, created when the class loads.
 */
package payment;

public class PaymentManager {

    private static PaymentService service = new PaymentServiceImpl(false);

    public static PaymentService getService() {
        return service;
    }
}
