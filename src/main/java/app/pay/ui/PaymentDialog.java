/*
 * Bottom sheet fragment offering two payment choices. onCreateView inflates the layout and binds
 * this class as the click handler. onStart needs that view and pins the sheet open at the
 * content's full height. Callers must set the PaymentListener before a click for it to be told of
 * the choice.
 */
package app.pay.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.pay.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with two payment buttons. A click is forwarded to PaymentListener, then dismiss() runs.
 */
public class PaymentDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private BottomSheetBehavior<View> mBehavior;
    private View mContentView;
    private PaymentListener mListener;

    private void bindClickListeners() {
        mContentView.findViewById(R.id.tv_pay_tm).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_google).setOnClickListener(this);
    }

    public void setPaymentListener(PaymentListener listener) {
        this.mListener = listener;
    }

    @Override
    public void dismiss() {
        // Without a fragment manager the dialog isn't attached, so nothing happens. Otherwise it
        // first dismisses with state loss allowed and then runs the base dismiss.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            super.dismiss();
        }
    }

    /**
     * dismiss() runs after every click, even with no listener or an unknown view id.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int i = v.getId();
            if (i == R.id.tv_google) {
                mListener.onGooglePlaySelected();
            } else if (i == R.id.tv_pay_tm) {
                mListener.onPaytmSelected();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.payment_dialog_bottom_layout, container, false);
        // The fragment is retained across configuration changes, so the same instance and its
        // listener survive rotation.
        setRetainInstance(true);
        bindClickListeners();
        return mContentView;
    }

    @Override
    public void onStart() {
        mBehavior = BottomSheetBehavior.from((View) mContentView.getParent());
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setHideable(false);
        ((View) mContentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        mBehavior.setFitToContents(true);
        // A measure spec of 0 is UNSPECIFIED, so the view measures at its own wanted height; using
        // that height as the peek height shows all of the content.
        mContentView.measure(0, 0);
        mBehavior.setPeekHeight(mContentView.getMeasuredHeight());
        super.onStart();
    }
}
