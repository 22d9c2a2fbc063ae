/*
 * Dialog whose rating view only dismisses it on click. Every call to dismiss, from the click or
 * elsewhere, then tells the PayListener to finish.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;

import app.binding2.RatingBindingBase;
import app.dialog.BaseDialog;
import app.pay.listener.PayListener;
import cn.norvavio.pdf.pay.R;

import java.lang.ref.SoftReference;

public class PremiumMemberDialog extends BaseDialog<RatingBindingBase> {

  private PayListener listener;
  private SoftReference<Activity> activityRef;

  public PremiumMemberDialog(Activity context) {
    super(context, R.style.PdfMemberFreeDialog);
    activityRef = new SoftReference<>(context);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_google_play_premission_layout;
  }

  @Override
  protected void initWidgets() {
    binding.tvRating.setOnClickListener(this::onButtonClick);
  }

  public void setListener(PayListener listener) {
    this.listener = listener;
  }

  private void onButtonClick(View v) {
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    if (listener != null) {
      listener.onFinish();
    }
  }
}
