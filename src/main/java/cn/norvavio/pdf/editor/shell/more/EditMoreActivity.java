/*
 * Shows a hideable bottom-sheet menu for one file, whose path arrives as the "fill_path" extra set
 * by start(). contentLayout binds the layout to an activity-scoped MoreViewModel, loads the file
 * and subscribes to two of its observables: clickItem closes the sheet and currentStar swaps the
 * star icon. onBottomSheetReady recolours labels, icons, hints and action backgrounds with
 * night-theme resources, and isNightMode decides night mode from a shared state holder. onDestroy
 * removes both subscriptions so the view model stops calling back into a finished activity.
 */
package cn.norvavio.pdf.editor.shell.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModelProviders;

import app.binding.MoreMenuBinding;
import app.shell.ReaderThemeManager;
import annotationsupport.AnnotationTaskQueue;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/editor/EditMoreActivity")
public class EditMoreActivity extends BaseBottomSheetAdapterNightActivity {
    /**
     * Assigned in contentLayout; onBottomSheetReady reads it without a null check.
     */
    private MoreMenuBinding binding;
    private MoreViewModel viewModel;
    /**
     * Kept so onDestroy can unregister them; both stay null when no file path was passed.
     */
    private Observable.OnPropertyChangedCallback clickCallback;
    private Observable.OnPropertyChangedCallback starCallback;

    /**
     * Returns null when there is no intent, which contentLayout treats like an empty path.
     */
    private String getFillPath() {
        Intent mIntent = getIntent();
        return mIntent == null ? null : mIntent.getStringExtra("fill_path");
    }

    public static void start(Context context, String fillPath) {
        // The route and the "fill_path" key must match the @Route value and getFillPath; the sheet
        // slides in with the bottom-enter animation and no exit animation (0).
        ARouter.getInstance()
                .build("/editor/EditMoreActivity")
                .withTransition(R.anim.activity_bottom_enter, 0)
                .withString("fill_path", fillPath)
                .navigation(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_more;
    }

    @Override
    protected void onBottomSheetReady() {
        // Colours are applied in groups: main labels, icons, the tool label, hints, and then the
        // backgrounds of the four action icons.
        int themeColor = ContextCompat.getColor(this, R.color.night_text_white);
        ReaderThemeManager.setTextColors(themeColor, binding.seventhLabel, binding.firstLabel, binding.eighthLabel, binding.sixthLabel,
                binding.secondLabel, binding.tenthLabel, binding.fourthLabel, binding.fifthLabel,
                binding.ninthLabel, binding.eleventhLabel, binding.thirdLabel);

        themeColor = ContextCompat.getColor(this, R.color.reader_icon_night_color);
        ReaderThemeManager.setImageTints(themeColor, binding.eighthIcon, binding.firstIcon, binding.fifthIcon, binding.ninthIcon, binding.seventhIcon, binding.starIcon,
                binding.secondIcon, binding.firstActionIcon, binding.fourthActionIcon, binding.thirdActionIcon, binding.secondActionIcon, binding.sixthIcon, binding.fourthIcon, binding.thirdIcon);
        themeColor = ContextCompat.getColor(this, R.color.tool_night_text_color);
        ReaderThemeManager.setTextColors(themeColor, binding.toolLabel);

        themeColor = ContextCompat.getColor(this, R.color.tool_night_text_color_two);
        ReaderThemeManager.setTextColors(themeColor, binding.firstHint, binding.thirdHint, binding.fourthHint, binding.secondHint);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.share_action_night_new_bg);
        ReaderThemeManager.setBackgrounds(drawable, binding.firstActionIcon, binding.fourthActionIcon, binding.thirdActionIcon, binding.secondActionIcon);
        // The file icon is always replaced with the dark PDF icon.
        binding.fileIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.index_icon_pdf_dark));

    }

    @Override
    protected void contentLayout(View contentView) {
        binding = DataBindingUtil.bind(contentView);
        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes; it must be set as the handler before bindings can call into it.
        viewModel = ViewModelProviders.of(this).get(MoreViewModel.class);
        binding.setHandler(viewModel);
        String filePath = getFillPath();
        // With no path nothing is loaded and no callbacks are registered, so onDestroy's null
        // check skips removal.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        viewModel.loadFile(filePath);
        // Any change to clickItem finishes the sheet, whatever the new value is.
        viewModel.clickItem.addOnPropertyChangedCallback(clickCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                finish();
            }
        });
        viewModel.currentStar.addOnPropertyChangedCallback(starCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The sender is currentStar, so the cast holds; true picks the selected star
                // drawable and false the normal one.
                boolean isStar = ((ObservableBoolean) sender).get();
                binding.starIcon.setImageResource(isStar ? R.drawable.new_share_star_select : R.drawable.new_share_star_normal);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both callbacks are assigned together in contentLayout, so checking one covers both.
        if (clickCallback != null) {
            viewModel.clickItem.removeOnPropertyChangedCallback(clickCallback);
            viewModel.currentStar.removeOnPropertyChangedCallback(starCallback);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isHideable() {
        return true;
    }

    @Override
    protected boolean isNightMode() {
        // Night mode is reported only when the state holder's width equals 16; nothing else is
        // consulted.
        return AnnotationTaskQueue.getInstance().getStateHolder().getWidth() == 16;
    }
}
