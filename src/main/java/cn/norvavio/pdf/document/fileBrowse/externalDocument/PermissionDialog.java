/*
 * Dialog whose texts come from resource ids set before show. show inflates the layout anew,
 * applies each nonzero resource to its view, makes that view visible and blocks outside touches.
 * Back presses do nothing, so closing it takes a click. Each click is passed to the Listener by
 * view id and then dismisses the dialog.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument;

import app.databinding.FiveTextBinding;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private Listener listener;
    private int titleRes;
    private int messageRes;
    private int leftButtonRes;
    private int rightButtonRes;
    private FiveTextBinding binding;
    private Context context;

    public PermissionDialog(Context context) {
        this(context, R.style.PDFCommonDialogStyle);
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void disableOutsideTouch() {
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        binding.mSubtitle.setOnClickListener(this);
        binding.mRight.setOnClickListener(this);
        binding.mLeft.setOnClickListener(this);
        // A resource id of 0 leaves that view as the layout defines it.
        setTextIfPresent(binding.mExtra, titleRes);
        setTextIfPresent(binding.mTitle, messageRes);
        setTextIfPresent(binding.mSubtitle, leftButtonRes);
        setTextIfPresent(binding.mRight, rightButtonRes);
    }

    private void setTextIfPresent(TextView textView, int res) {
        if (res != 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(res);
        }
    }

    public void setMessageRes(int message_res) {
        this.messageRes = message_res;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRightButtonRes(int right_button_res) {
        this.rightButtonRes = right_button_res;
    }

    /**
     * Empty override, so the back key neither dismisses the dialog nor notifies the listener.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        // A click still dismisses when there is no listener, and ids other than the two buttons
        // only dismiss.
        if (listener!=null) {
            int id = view.getId();
            if (id == R.id.tv_left) {
                listener.onLeftClick(view);
            } else if (id == R.id.tv_right) {
                listener.onRightClick(view);
            }
        }
        dismiss();
    }

    public void setTitleRes(int title_res) {
        this.titleRes = title_res;
    }

    /**
     * The resource fields are read only here, so setters called after show do not change the
     * visible dialog.
     */
    @Override
    public void show() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_external_check_permission, null, false);
        setContentView(binding.getRoot());
        bindViews();
        disableOutsideTouch();
        super.show();
    }

    public interface Listener {
        void onRightClick(View view);

        void onLeftClick(View view);
    }
}
