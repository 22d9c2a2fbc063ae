/*
 * A dialog that introduces a cloud signing feature, with an optional action button and a cancel
 * button. The constructor only records whether the action button shows. initWidgets sizes the
 * window, applies that visibility and wires the clicks. Action clicks go to a listener registered
 * with setClickListener. Cancel only dismisses.
 */
package app.share.dialog2;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import app.databinding3.SignCloudBinding;
import app.dialog.BaseDialog;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.DisplayUtil;

public class CloudIntroduceDialog extends BaseDialog<SignCloudBinding> {


    public CloudIntroduceDialog(Context context, boolean showButton) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
        this.showButton = showButton;
    }

    public interface ClickListener2 {
        void onClick2(View v);
    }

    private boolean showButton;

    private Context context;
    private ClickListener2 clickListener;

    private void bindListeners() {
        binding.signCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the click happens, so it can be set or replaced
                // after the dialog is shown. With none set, the tap does nothing.
                if (clickListener != null) {
                    clickListener.onClick2(v);
                }
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setClickListener(ClickListener2 listener) {
        this.clickListener = listener;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
     */
    private void setButtonVisible(boolean visible) {
        binding.signCloud.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wps_cloud_introduce_dialog_layout;
    }

    @Override
    protected void initWidgets() {
        // Integer division runs before the multiply, so a 1080-pixel screen gives 1080 / 4 = 270,
        // then 270 * 3 = 810 wide. 1083 also gives 810.
        getWindow().setLayout(DisplayUtil.getScreenWidth(context) / 4 * 3, WindowManager.LayoutParams.WRAP_CONTENT);
        setButtonVisible(showButton);
        bindListeners();
    }
}
