/*
 * Shows a scanning guide as a dialog: a rounded card with a looping Lottie animation, a message, a
 * check box and a confirm button. The whole layout is built once in the constructor. It reads the
 * VIP switch from PelviBexManager's config first, because buildMessage depends on it. Showing the
 * dialog and toggling the check box each send a scan_ops analytics event that carries the refer
 * value given by the caller. The confirm button always closes the dialog, and it calls
 * VipTrialUtils.markGuideShown only when the box is checked.
 */
package gallery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.VipTrialUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.analytics.Analytics;
import app.comment.MemberUtils;
import cloud.torranor.PelviBexManager;

public class ScanGuideDialog extends Dialog {
    private LinearLayout container;
    private CheckBox checkBox;
    /**
     * The caller's source tag, copied into every analytics event this dialog sends.
     */
    private String refer;
    private final boolean vipSwitch;

    public ScanGuideDialog(Context context, String refer) {
        super(context);
        this.refer = refer;
        // This is assigned before initViews because buildMessage, which initViews calls, reads it.
        this.vipSwitch = PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch();
        initViews();
    }

    @Override
    public void show() {
        // A show event is logged on every call, including repeat calls on the same dialog.
        super.show();
        Bundle bundle = new Bundle();
        bundle.putString("item", "scan_guide_page");
        bundle.putString("action", "show");
        bundle.putString("refer", refer);
        Analytics.trackEvent("scan_ops", bundle);
    }

    private CharSequence buildMessage() {
        // The extra line is added only when membership is not supported, the switch is on, and the
        // user is neither VIP nor in a trial. For example, switch on, no VIP and no membership
        // support give both strings joined by a newline; any other case gives only the second
        // string.
        if (!MemberUtils.isSupported()
                && vipSwitch
                && !VipTrialUtils.isVipOrInTrial()) {
            return getContext().getString(R.string.public_scanner_dialog_message) + "\n" + getContext().getString(R.string.public_scanner_dialog_no_vip_message);
        }

        return getContext().getString(R.string.public_scanner_dialog_no_vip_message);
    }

    private void initViews() {
        // Colour 0 is fully transparent, so the window adds no background around the rounded card.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_scanner_premium, null);
        container = view.findViewById(R.id.container);
        // The outline is recomputed from the container's current size each time it is queried,
        // with corners of 5 dp.
        container.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dpToPxInt(getContext(), 5));
            }
        });
        container.setClipToOutline(true);
        view.setBackgroundResource(R.drawable.background_dialog_scanner);

        TextView messageView = view.findViewById(R.id.message);
        LottieAnimationView anim = view.findViewById(R.id.anim);
        checkBox = view.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Bundle bundle = new Bundle();
                bundle.putString("item", "scan_guide_page_never_btn");
                bundle.putString("action", "click");
                bundle.putString("refer", refer);
                Analytics.trackEvent("scan_ops", bundle);
            }
        });
        CharSequence message = buildMessage();
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        TextView gotIt = view.findViewById(R.id.enter);
        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The choice is stored only when the box is
                // checked, so an unchecked box leaves the stored state unchanged.
                dismiss();
                if (checkBox.isChecked()) {
                    VipTrialUtils.markGuideShown();
                }
            }
        });

        // Image frames come from the scan_images assets folder and the composition from scan.json,
        // and playback repeats indefinitely.
        anim.setImageAssetsFolder("scan_images");
        anim.setAnimation("scan.json");
        anim.setRepeatCount(LottieDrawable.INFINITE);
        anim.playAnimation();
        // The card is 280 dp wide and as tall as its content.
        setContentView(view, new ViewGroup.LayoutParams(DisplayUtil.dpToPxInt(getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
