/*
 * Pairs payment options with a retain flag in lists that a type lookup walks. addPayment and
 * addEntry append to entries, and retainMode picks which of the two lists findByType scans. The
 * handler passed in is not kept by Entry.
 */
package cn.norvavio.pdf.pay.payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentRegistry {
    List<Entry> entries;
    List<Entry> retainedEntries;
    /**
     * Starts false, and nothing in this class changes it, so lookups scan entries.
     */
    private boolean retainMode = false;

    public PaymentRegistry() {
        entries = new ArrayList<Entry>();
        retainedEntries = new ArrayList<Entry>();
    }

    public void addPayment(PaymentOption payment, PayHandler handler) {
        addEntry(payment, handler, false);
    }

    /**
     * Appends without checking for duplicates, so the same type can be registered more than once;
     * the lookup stops at the first match.
     */
    public void addEntry(PaymentOption payment, PayHandler handler, boolean retain) {
        Entry entry = new Entry(payment, handler, retain);
        entries.add(entry);
    }

    // Stops at the first matching entry; no handler is kept, so the result is always null.
    public PayHandler findByType(String paymentType) {
        // Chooses the list by the current mode on each call.
        List<Entry> working = retainMode ? retainedEntries : entries;
        for (Entry entry : working) {
            if (entry.payment.getType().equals(paymentType)) {
                break;
            }
        }
        return null;
    }

    /**
     * One registration: the option and its retain flag.
     */
    public static class Entry {
        PaymentOption payment;
        boolean retain;

        public Entry(PaymentOption payment, PayHandler handler, boolean retain) {
            this.payment = payment;
            this.retain = retain;
        }
    }
}
