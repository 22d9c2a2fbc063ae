/*
 * Tip dialog with a transparent window, a checkbox and an enter button. Showing it logs a show
 * event tagged with the source and page. Pressing enter logs a click, closes the dialog, stores
 * the tip flag when the box is checked, and passes the checked state to the optional callback.
 * Tapping the tip text toggles the box, which is drawn at half opacity while unchecked.
 */
package ui.saf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.ResultCallback;

import app.analytics.FileClickEvents;
import click.DebouncedClickListener;
import settings.TemporaryPrefs;

public class SafTipDialog extends Dialog {

    private String pageTag;
    private String sourceTag;
    private CheckBox checkBox;
    private ResultCallback<Boolean> resultCallback;

    public SafTipDialog(Context context, String sourceTag, String pageTag) {
        super(context);
        this.sourceTag = sourceTag;
        this.pageTag = pageTag;
        // Views are built in the constructor, so the checkbox exists before show or any click
        // handler runs.
        setupViews();
    }


    private void setupViews() {
        // The transparent window lets the root view's own background drawable give the dialog its
        // shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_saf_tip_layout, null);
        rootView.setBackgroundResource(R.drawable.background_dialog_saf_tip);


        checkBox = rootView.findViewById(R.id.checkbox);
        // Opacity changes only when the box changes, so the starting look comes from the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setAlpha(1.0f);
                } else {
                    checkBox.setAlpha(0.5f);
                }
            }
        });


        rootView.findViewById(R.id.tv_tip).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // performClick toggles the box through its normal path, so the opacity listener
                // above also fires.
                checkBox.performClick();
            }
        });


        TextView enter = rootView.findViewById(R.id.enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileClickEvents.logFileClick("selectfromfiles_btn", sourceTag, pageTag, null, null);
                // The dialog is closed before the flag is stored and the callback is told.
                dismiss();

                if (checkBox.isChecked()) {
                    // Only a checked box writes the flag; an unchecked box leaves any stored value
                    // as it is.
                    TemporaryPrefs.setAdapter11TipShown(getContext(), true);
                }

                if (resultCallback != null) {
                    // The callback must be set before the user presses enter; set later, it misses
                    // the result.
                    resultCallback.onResult(checkBox.isChecked());
                }
            }
        });

        setContentView(rootView);
    }

    public void setResultCallback(ResultCallback<Boolean> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void show() {
        super.show();
        // The show event is logged after super.show, so it follows the dialog actually opening.
        FileClickEvents.logFileShow("selectfromfiles_popups", sourceTag, pageTag,null, null);
    }
}
