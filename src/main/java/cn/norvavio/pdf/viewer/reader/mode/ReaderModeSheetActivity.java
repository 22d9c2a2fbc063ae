/*
 * Bottom sheet with dark-mode and reading-mode switches. The checked-change listeners apply a
 * change at once: dark mode stores 16 or 1 as the pen state holder's width and as the render
 * view's background mode, and reading mode switches the page state mode. The click listeners run
 * separately and, after 300 ms, hide the sheet and send an analytics event based on the switch
 * state at that moment. contentLayout attaches the listeners before it sets the initial states, so
 * a switch whose state differs from its layout default fires its listener and applies the current
 * mode again.
 */
package cn.norvavio.pdf.viewer.reader.mode;

import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetAdapterNightActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.log.FileUtils;
import app.context.ContextHolder;
import app.pen.PenSettings;
import app.shell.ReaderThemeManager;
import app.shell.ReaderManager;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import app.analytics.EditEvents;
import app.toolbar.binding.SettingsBindingBase;
import annotationsupport.AnnotationTaskQueue;
import pdf.render.state.PageStateManager;

@Route(path = "/mode/ReaderModeSheetActivity")
public class ReaderModeSheetActivity extends BaseBottomSheetAdapterNightActivity {

    /**
     * The lambdas ignore the isChecked argument and pass the button on, so the handlers read
     * isChecked from it themselves.
     */
    private final CompoundButton.OnCheckedChangeListener darkModeListener = (buttonView, isChecked) -> onDarkModeToggled(buttonView);
    private final CompoundButton.OnCheckedChangeListener readingModeListener = (buttonView, isChecked) -> onReadingModeToggled(buttonView);
    private SettingsBindingBase binding;

    /**
     * The value 16 marks dark mode and 1 normal mode, both in the state holder width and in the
     * render view background mode. The theme refresh is posted 100 ms later on the main thread.
     */
    private void onDarkModeToggled(CompoundButton buttonView) {
        if (buttonView.getId() == binding.nightSwitch.getId()) {
            if (buttonView.isChecked()) {
                AnnotationTaskQueue.getInstance().getStateHolder().setWidth(16);
                ReaderManager.getInstance().getRenderView().setReadBGMode(16);
            } else {
                ReaderManager.getInstance().getRenderView().setReadBGMode(1);
                AnnotationTaskQueue.getInstance().getStateHolder().setWidth(1);
            }
            MainThreadHandler.getInstance().postDelayed(ReaderModeSheetActivity::refreshReader, 100);
        }
    }

    /**
     * Checking the switch selects mode 2. Unchecking it falls back to the stored smoothing value,
     * or to 1 when that value is negative; smoothing -1 gives mode 1 and smoothing 3 gives mode 3.
     */
    private void onReadingModeToggled(CompoundButton buttonView) {
        if (buttonView.getId() == binding.readerSwitch.getId()) {
            PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
            if (buttonView.isChecked()) {
                PageStateManager.getInstance().switchMode(2);
            } else {
                PageStateManager.getInstance().switchMode(settings.getSmoothing() < 0 ? 1 : settings.getSmoothing());
            }
        }
    }

    /**
     * The toast is shown only when reading mode was turned on; both outcomes send an event.
     */
    private void trackReadingMode() {
        hideBottomSheet(true);
        if (binding.readerSwitch.isChecked()) {
            ToastUtil.show(this, ContextHolder.getContext().getString(R.string.reading_mode_promt));
            trackEvent("reading_mode_open", "click", "", "preview_page", "enter");
        } else {
            trackEvent("reading_mode_close", "click", "", "preview_page", "enter");
        }
    }

    /**
     * The 300 ms delay means the switch state is read after the checked-change listener has
     * already run.
     */
    private void onReadingModeClick(View v) {
        MainThreadHandler.getInstance().postDelayed(this::trackReadingMode, 300);
    }

    private void trackDarkMode() {
        hideBottomSheet(true);
        if (binding.nightSwitch.isChecked()) {
            trackEvent("dark_mode_open", "click", "", "preview_page", "enter");
        } else {
            trackEvent("dark_mode_close", "click", "", "preview_page", "enter");
        }
    }

    private void onDarkModeClick(View v) {
        MainThreadHandler.getInstance().postDelayed(this::trackDarkMode, 300);
    }

    private static void refreshReader() {
        ReaderThemeManager.getInstance().refreshTheme();
    }

    /**
     * Night styling is chosen from the same width value of 16 that the dark-mode switch writes.
     */
    @Override
    protected boolean isNightMode() {
        return AnnotationTaskQueue.getInstance().getStateHolder().getWidth() == 16;
    }

    /**
     * The night colours and switch tracks are applied unconditionally here.
     */
    @Override
    protected void onBottomSheetReady() {
        binding.settingTitle.setTextColor(ContextCompat.getColor(this, R.color.tool_night_text_color));

        DisplayUtil.tintImageView(binding.nightIcon, ContextCompat.getColor(this, R.color.reader_icon_night_color));

        DisplayUtil.tintImageView(binding.readerIcon, ContextCompat.getColor(this, R.color.reader_icon_night_color));

        binding.nightMode.setTextColor(ContextCompat.getColor(this, R.color.night_text_white));

        binding.readMode.setTextColor(ContextCompat.getColor(this, R.color.night_text_white));

        binding.nightSwitch.setTrackResource(R.drawable.reader_switch_night);

        binding.readerSwitch.setTrackResource(R.drawable.reader_switch_night);
    }

    /**
     * The page-view event is sent before binding. When binding fails, the method returns and no
     * switch gets a listener or an initial state.
     */
    @Override
    protected void contentLayout(View contentView) {
        trackEvent("view_setting_page", "show", "", "preview_page", "enter");
        binding = DataBindingUtil.bind(contentView);
        if (binding == null) {
            return;
        }

        //添加listener
        binding.nightSwitch.setOnCheckedChangeListener(darkModeListener);
        binding.readerSwitch.setOnCheckedChangeListener(readingModeListener);

        int mode = PageStateManager.getInstance().getMode();
        // Reading mode counts as on only when the page state mode is exactly 2.
        binding.readerSwitch.setChecked(mode == 2);

        int totalMode = AnnotationTaskQueue.getInstance().getStateHolder().getWidth();
        binding.nightSwitch.setChecked(totalMode == 16);
        binding.readerSwitch.setOnClickListener(this::onReadingModeClick);
        binding.nightSwitch.setOnClickListener(this::onDarkModeClick);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bottom_reader_layout;
    }

    /**
     * Does nothing when no document is open; otherwise it collects file size, page count, path
     * MD5, source, read mode and file extension into one event.
     */
    public void trackEvent(String actionId, String eventId, String direction, String model, String itemId) {
        PDFDocument pdfDocument = DocumentManager.getInstance().getDocument();
        if (pdfDocument == null) return;
        String origin = DocumentManager.getInstance().getSourceType();
        String originSrc = DocumentManager.getInstance().getSourceDetail();
        EditEvents.newBuilder()
                .action(actionId)
                .event(eventId)
                .fileSize(FileUtils.getFormattedSize(pdfDocument.getFile()))
                .pageCount("" + pdfDocument.getPageCount())
                .md5(pdfDocument.getPathMd5())
                .sourceType(origin)
                .sourceDetail(originSrc)
                .put("model", model)
                .put("item_id", itemId)
                .readMode(ReadingModeHelper.currentModeName())
                .put("direction", direction)
                .fileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .special(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }
}
