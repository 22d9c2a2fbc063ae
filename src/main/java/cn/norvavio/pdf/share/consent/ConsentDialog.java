/*
 * Builds a consent dialog from one of two layouts and sends its clicks to a ConsentListener. show
 * inflates the chosen layout, wires the policy link and the buttons, then turns the partner
 * paragraph into clickable Google and Facebook spans. Policy clicks call the listener and leave
 * the dialog on screen. Accept and decline go through close, which dismisses the dialog and then
 * reports the choice.
 */
package cn.norvavio.pdf.share.consent;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.highlight.SpanHighlighter;
import cn.norvavio.pdf.share.R;

/**
 * Privacy consent shown before the splash. Only accept or decline close it; each closes the
 * dialog before the listener is told.
 */
public class ConsentDialog {
    /**
     * Replaced on each call to show, so close dismisses only the most recently shown dialog.
     */
    private Dialog dialog;

    public void show(Activity activity, final ConsentListener listener, String appName, int iconRes, boolean newInterface) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View root;
        // The new layout wires no decline button, so the user can only accept there or open a
        // policy.
        if (newInterface) {
            // Inflated without a parent, so the layout attributes on the root view are not
            // applied.
            root = LayoutInflater.from(activity).inflate(R.layout.launch_privacy_policy_new, null);
            ((TextView) root.findViewById(R.id.app_title)).setText(appName);
            ((ImageView) root.findViewById(R.id.app_logo)).setImageResource(iconRes);
            root.findViewById(R.id.privacy_policy).setOnClickListener(v -> listener.onAppPolicy());
            root.findViewById(R.id.agree).setOnClickListener(v -> close(listener, true));
            showPartners(activity, root.findViewById(R.id.ads_prompt_des), listener);
        } else {
            root = LayoutInflater.from(activity).inflate(R.layout.dialog_gdrp_base, null);
            root.findViewById(R.id.tvPrivacy).setOnClickListener(v -> listener.onAppPolicy());
            root.findViewById(R.id.dlg_gdpr_cancel).setOnClickListener(v -> close(listener, false));
            root.findViewById(R.id.dlg_gdpr_agree).setOnClickListener(v -> close(listener, true));
            showPartners(activity, root.findViewById(R.id.tvEndUser), listener);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    /** The partner text links the Google and Facebook policies by their names. */
    private void showPartners(Activity activity, TextView textView, final ConsentListener listener) {
        final String google = activity.getString(R.string.pdf_third_google);
        final String facebook = activity.getString(R.string.pdf_third_facebook);
        // The click handler gets the clicked keyword text and compares it by exact equality, so a
        // span whose text matches neither string calls no listener method.
        new SpanHighlighter.Builder()
                .setText(activity.getString(R.string.app_gdrp_des_2))
                .setUnderline(true)
                .setKeywords(google, facebook)
                .setTextView(textView)
                .build()
                .buildSpannable((widget, content) -> {
                    if (google.equals(content)) {
                        listener.onGooglePolicy();
                    } else if (facebook.equals(content)) {
                        listener.onFacebookPolicy();
                    }
                });
    }

    private void close(ConsentListener listener, boolean accepted) {
        // The dialog is already gone when onAccept or onDecline runs, so the listener can move to
        // the next screen without this dialog still on top.
        dialog.dismiss();
        if (accepted) {
            listener.onAccept();
        } else {
            listener.onDecline();
        }
    }
}
