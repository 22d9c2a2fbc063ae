/*
 * A marker interface that adds no methods to PayStateListener, giving this channel's payment-state
 * listeners their own type.
 */
package app.pay3;

import billing.callback.PayStateListener;

public interface PayTmCallback extends PayStateListener {
}
