/*
 * Backs the bottom toolbar's buttons. Each open method sends an analytics event and then either
 * enters an editor mode through EditorManager or starts an activity. The observable fields hold
 * bindable state, and openFillConvert both sets convertOpened and persists a preference.
 * themeColor is declared below the constructor but assigned inside it from a theme colour
 * resource.
 */
package cn.norvavio.pdf.editor.shell.toolbar.bottombar;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.core.EditorManager;
import cn.norvavio.pdf.editor.shell.edit.picture.PictureEditComponent;
import cn.norvavio.pdf.editor.shell.edit.text.TextEditComponent;
import cn.norvavio.pdf.editor.shell.fillsign.FillSignComponent;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.config.remote.ShareConfig;
import cn.norvavio.pdf.share.ui.activity.BaseShareActionActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.share.util.PrefsManager;
import cn.norvavio.pdf.viewer.common.ColorResolver;
import cn.norvavio.pdf.viewer.manager.document.ViewReadyNotifier;
import cn.norvavio.pdf.viewer.manager.task.PendingTaskExecutor;

public class BottomBarVM extends BaseViewModel<PDFReader> {
    public final MutableLiveData<Boolean> statusLiveData = new MutableLiveData<>();
    /**
     * Set to true by openFillConvert, together with a persisted preference of the same meaning.
     */
    public final ObservableBoolean convertOpened = new ObservableBoolean(false);
    public final ObservableBoolean toolsVisible = new ObservableBoolean(true);
    public final ObservableBoolean flagEnabled = new ObservableBoolean(false);

    public BottomBarVM(PDFReader activity) {
        super(activity);
        // Assigned here even though the field is declared further down, so the colour comes from
        // the activity passed in.
        themeColor = new ObservableInt(activity.getResources().getColor(R.color.public_theme_light_grey));
    }

    public void openEditTool() {
        EventTracker2.getInstance().sendEvent("edit_text");
        EditorManager.getInstance().enterMode(new TextEditComponent(false));
    }

    public void openPictureTool() {
        EventTracker2.getInstance().sendEvent("edit_picture");
        EventTracker2.getInstance().track(181);
        EditorManager.getInstance().enterMode(new PictureEditComponent(false));
    }

    public void openFillSignTool() {
        EventTracker2.getInstance().sendEvent("tool_entry");
        EditorManager.getInstance().enterMode(new FillSignComponent());
    }


    public ObservableInt themeColor;

    public void openShare() {
        EventTracker2.getInstance().track(185);
        // Deferred through PendingTaskExecutor, so the document name is read when the task runs
        // rather than when the button is tapped.
        PendingTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String title = ViewReadyNotifier.getInstance().getDocumentName();
                String doc_title = title;
                // 分享开关打开时走新面板
                String path = ConfigManager.getInstance().getConfig(ShareConfig.class).isShareSwitch() ? "/pdf/toolbar/ShareDialogNewPanelActivity" : "/pdf/toolbar/ShareDialogActivity";
                BaseShareActionActivity.start(getActivity(), path, doc_title, ColorResolver.getColor(R.styleable.reader_window_text_color),
                        ColorResolver.getColor(R.styleable.reader_window_lager_line_color));
            }
        });
    }

    public void openFillConvert() {
        // activityRef is weak; if the activity has been collected, nothing is recorded and no
        // navigation happens.
        PDFReader activity = ObjectUtil.getReferent(activityRef);
        if (activity == null) {
            return;
        }
        // The preference and convertOpened are set before navigation, so both stay set even if
        // navigation does not complete.
        PrefsManager.getInstance().putBoolean("is_tool_fill_convert_show", true);
        convertOpened.set(true);

        EventTracker2.getInstance().track(187);
        EventTracker2.getInstance().sendEvent("tool_entry");
        // 0 is passed as the exit animation for the routed tool activity, meaning no exit animation.
        ARouter.getInstance().build("/editor/tool/activity").withTransition(cn.norvavio.pdf.share.R.anim.activity_bottom_enter, 0).navigation(activity);
    }
}
