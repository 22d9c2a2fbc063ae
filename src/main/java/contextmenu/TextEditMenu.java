/*
 * Horizontally scrolling toolbar for a text block, with edit, style, delete, copy and font-size
 * up/down entries, plus one extra entry while editing. onBuildItems inflates a custom layout,
 * caches its views in fields, adds one tappable item per entry and hands the root view to the
 * menu. onClick and handleAction dispatch the same item ids to the same helpers. A scroll listener
 * fades the previous/next arrows and edge shadows according to the scroll offset. Font-size steps
 * go through the editor's getRotation/setRotation and then resync line spacing in
 * TextEditorFragment.
 */
package contextmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.editor.EditorLauncher;
import app.editor.ui.TextEditOverlay;
import app.editor2.TextEditorFragment;
import app.gesture.PdfTouchRouter;
import app.media.MediaFileUtils;
import app.pdf.popmenu.PdfPopMenu;
import app.selection.core.TextEditor;
import app.shell.ReaderManager;
import app.shell.ReaderThemeManager;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.AnimationUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.scroll.ScrollController;

import app.decor.ControlType;
import app.control.ControlRegistry;

/**
 * 文本块编辑菜单，提供编辑、样式、删除、复制及字号调整功能
 */
public class TextEditMenu extends BaseContextMenu implements View.OnClickListener {
    /**
     * These views come from the toolbar layout and are assigned only in onBuildItems. addMenuItem,
     * updateScrollArrows and onClick depend on that having run first.
     */
    private LinearLayout contentLayout;
    private AppCompatImageView prevButton;
    private AppCompatImageView nextButton;
    private HorizontalScrollView scrollView;
    private final LayoutInflater inflater;

    /**
     * Animation lengths in milliseconds. Arrows fade in with fadeDuration and fade out with
     * slideDuration. Shadows appear with immediateDuration, and hideDelay is passed to their later
     * fade-out.
     */
    private long fadeDuration = 100;
    private long slideDuration = 200;
    private long immediateDuration = 0; //无动画
    private View rightShadow;
    private View leftShadow;
    private long hideDelay = 500L;

    TextEditMenu(PDFRenderView renderView) {
        super(renderView);
        inflater = LayoutInflater.from(renderView.getContext());
    }

    /**
     * Inflates one item and stores its id as both view id and tag. This class is registered as the
     * click listener so onClick can dispatch by id. The divider shows only when isFirst is true,
     * and an icon of 0 hides the image view. When canEdit() is true, text and divider take the
     * night colors.
     */
    private void addMenuItem(String text, int icon, int id, boolean isFirst) {
        View itemView = inflater.inflate(cn.norvavio.pdf.viewer.R.layout.pdf_pop_menu_text_item, contentLayout, false);
        TextView textView = itemView.findViewById(cn.norvavio.pdf.viewer.R.id.content);
        ImageView iconView = itemView.findViewById(cn.norvavio.pdf.viewer.R.id.icon);
        View divideView = itemView.findViewById(cn.norvavio.pdf.viewer.R.id.context_diver);
        divideView.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        if (canEdit()) {
            ReaderThemeManager.setTextColors(ContextCompat.getColor(ContextHolder.getContext(), R.color.night_text_white), textView);
            divideView.setBackgroundColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.main_diver_night));
        }
        textView.setText(text);
        itemView.setId(id);
        itemView.setTag(id);
        iconView.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        iconView.setImageResource(icon);
        itemView.setOnClickListener(this);
        contentLayout.addView(itemView);
    }

    /**
     * Commits pending text before reading getFontName(), then resets the layout. The clipboard
     * write and toast are skipped when the service is null.
     */
    private void copyText(TextEditor editor) {
        editor.commitText();
        String text = editor.getFontName();
        editor.resetLayout();
        Context context = renderView.getContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("PDF EDITOR", text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.showToast(context, R.string.public_copy_success);
        }
    }

    /**
     * Steps down by 2 only while the value exceeds 8. For example, 10 becomes 8 and then stops,
     * while 9 becomes 7.
     */
    private void decreaseFontSize(TextEditor editor) {
        float fontSize = editor.getRotation();
        if (fontSize > 8) {
            setFontSize(editor, fontSize - 2);
        }
    }

    /**
     * Deletes and notifies the editor, then dismisses the editor overlay from ControlRegistry if
     * one is registered.
     */
    private void deleteSelection(TextEditor editor) {
        editor.delete();
        editor.onTextChanged();
        TextEditOverlay overlay = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
        if (overlay != null) {
            overlay.dismissEditor();
        }
    }

    /**
     * Synthesizes a tap just inside the bottom-right corner of the text block's quad and feeds it
     * to the editor fragment's touch router. The menu is dismissed first. Each lookup then returns
     * early when missing: editor, view, reader activity, fragment, router and scroll controller.
     */
    private void tapAtSelectionEnd(TextEditor editor) {
        dismiss();
        if (editor == null) return;

        View target = renderView;
        if (target == null) return;

        Context context = target.getContext();
        if (context == null) return;

        BaseFragmentActivity activity = null;
        if (context instanceof BasePDFReader) {
            activity = (BasePDFReader) context;
        }
        if (activity == null) return;

        TextEditorFragment textEditorFragment = activity.findFragment(TextEditorFragment.class);
        if (textEditorFragment == null) return;

        PdfTouchRouter pdfTouchRouter = textEditorFragment.getGestureHandler();
        if (pdfTouchRouter == null) return;

        RectF rect = editor.getBoundsQuads().getQuad().getBounds();
        ScrollController scrollController = renderView.getScrollMgr();
        if (scrollController == null) return;

        // The 6-unit inset is multiplied by the current scale. For example, scale 2 places the tap
        // 12 units left of and above the bottom-right corner.
        float scale1 = scrollController.getScale();
        float tapX = rect.right - 6 * scale1;
        float tapY = rect.bottom - 6 * scale1;

        // One event object is reused. It goes as ACTION_DOWN to onPreDown and a zero-distance
        // onPreScroll, is then switched to ACTION_UP for onPreSingleTapUp, and is recycled last.
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, tapX, tapY, 0);
        pdfTouchRouter.onPreDown(motionEvent);
        pdfTouchRouter.onPreScroll(motionEvent, motionEvent, 0, 0);
        motionEvent.setAction(MotionEvent.ACTION_UP);
        pdfTouchRouter.onPreSingleTapUp(motionEvent);
        motionEvent.recycle();

        EventLogger.getInstance().logEditTextModeClick(105);
    }

    /**
     * Steps up by 2 only while the value is below 74. For example, 72 becomes 74 and then stops,
     * while 73 becomes 75.
     */
    private void increaseFontSize(TextEditor editor) {
        float fontSize = editor.getRotation();
        if (fontSize < 74) {
            setFontSize(editor, fontSize + 2);
        }
    }

    /**
     * Posted with a 500 ms delay from updateScrollArrows to fade the left shadow out after it
     * flashed in.
     */
    private void hideLeftShadow() {
        AnimationUtil.fadeOut(leftShadow, hideDelay);
    }

    /**
     * Also a fade-out, here of the right shadow, run from its own delayed post in
     * updateScrollArrows.
     */
    private void showRightShadow() {
        AnimationUtil.fadeOut(rightShadow, hideDelay);
    }

    /**
     * Reports a text-edit tool event with the given name. Used with "click" in onClick and "show"
     * in onAfterShow.
     */
    private void trackEvent(String eventName) {
        EditorLauncher.getInstance().reportDocumentOpen("text_edit_tool", eventName, "", "text_edit", "edit");
    }

    /**
     * scrollViewWidth is the largest scroll offset: content width minus viewport width. For
     * example, content 600 wide in a 400 viewport gives 200. At offset 0 the next arrow fades in
     * and the previous fades out, and at the maximum the reverse happens. In between, both arrows
     * show, and a side whose arrow was GONE briefly flashes its edge shadow.
     */
    private void updateScrollArrows() {
        int scrollViewWidth = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getMeasuredWidth();

        if (scrollView.getScrollX() == 0) {
            AnimationUtil.fadeIn(nextButton, fadeDuration);
            AnimationUtil.fadeOut(prevButton, slideDuration);
        } else if (scrollView.getScrollX() == scrollViewWidth) {
            AnimationUtil.fadeIn(prevButton, fadeDuration);
            AnimationUtil.fadeOut(nextButton, slideDuration);
        } else {
            if (prevButton.getVisibility() == View.GONE) {
                AnimationUtil.fadeIn(leftShadow, immediateDuration);
                MainThreadHandler.getInstance().postDelayed(this::hideLeftShadow, 500);
            }
            if (nextButton.getVisibility() == View.GONE) {

                AnimationUtil.fadeIn(rightShadow, immediateDuration);
                MainThreadHandler.getInstance().postDelayed(this::showRightShadow, 500);
            }
            AnimationUtil.fadeIn(prevButton, fadeDuration);
            AnimationUtil.fadeIn(nextButton, fadeDuration);
        }
    }


    /**
     * Writes the new value through setRotation, then asks TextEditorFragment to resync line
     * spacing. If no fragment is found, only the editor value changes.
     */
    private void setFontSize(TextEditor editor, float fontSize) {
        editor.setRotation(fontSize);
        TextEditorFragment textEditorFragment = ReaderManager.getInstance().getComponent().getReader().findFragment(TextEditorFragment.class);
        if (textEditorFragment == null) {
            return;
        }
        textEditorFragment.syncLineSpacing(editor);
    }

    /**
     * Shows the fragment's panel at its last height, and does nothing when the fragment is absent.
     */
    private void openStyleDialog() {
        TextEditorFragment textEditorFragment = ReaderManager.getInstance().getComponent().getReader().findFragment(TextEditorFragment.class);
        if (textEditorFragment == null) {
            return;
        }
        textEditorFragment.showPanelAtLastHeight();
    }

    /**
     * Same id mapping as onClick. The two font-size ids leave the menu showing, while the others
     * dismiss it. The edit id dismisses inside tapAtSelectionEnd.
     */
    @Override
    public void handleAction(int itemId, TextEditor editor) {
        switch (itemId) {
            case -969:
                // 执行删除文本块操作
                deleteSelection(editor);
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(111);

                break;
            case -970:
                // 执行拷贝文本块操作
                copyText(editor);
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(112);

                break;
            case -966:
                // 执行放大字体操作
                increaseFontSize(editor);
                EventLogger.getInstance().logEditTextToolbarClick(113);
                break;
            case -965:
                // 执行缩小字体操作
                decreaseFontSize(editor);
                EventLogger.getInstance().logEditTextToolbarClick(114);
                break;
            case -962:
                openStyleDialog();
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(121);
                break;
            case -963:
                dismiss();
                editor.setBold(false);
                EventLogger.getInstance().logEditTextToolbarClick(120);
                break;
            case -961:
                tapAtSelectionEnd(editor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        // Inflated without a parent. The views are cached in fields for later clicks and scroll
        // updates.
        View rootView = LayoutInflater.from(renderView.getContext()).inflate(R.layout.pdf_content_menu, null);
        prevButton = (AppCompatImageView) rootView.findViewById(R.id.context_pre);
        nextButton = (AppCompatImageView) rootView.findViewById(R.id.context_next);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.pdf_popmenu_content);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.context_scrollview);
        rightShadow = rootView.findViewById(R.id.right_shadow);
        leftShadow = rootView.findViewById(R.id.left_shadow);
        ImageView imageView = rootView.findViewById(R.id.context_menu_bg);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        Context context = renderView.getContext();
        // Each build registers a new scroll listener on the freshly inflated scroll view's tree
        // observer.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> updateScrollArrows());
        Drawable menuBgDrawable;
        // canEdit() selects the dark background, shadows and arrows. Otherwise the light arrows
        // and a plain shadow drawable are used.
        if (canEdit()) {
            menuBgDrawable = MediaFileUtils.createShadowDrawableWithColor(8, 20, 20, 15, R.color.pdf_menu_bg_night, ContextCompat.getColor(ContextHolder.getContext(), R.color.menu_bg_night));
            leftShadow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.index_icon_shadow_left_dark));
            rightShadow.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.index_icon_shadow_right_dark));
            nextButton.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.edit_icon_slider_right_dark));
            prevButton.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.icon_floatbar_arrow_left));
        } else {
            nextButton.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_reader_icon_floatbar_arrow));
            prevButton.setBackground(ContextCompat.getDrawable(ContextHolder.getContext(), R.drawable.pdf_reader_floatbar_arrow_left));
            menuBgDrawable = MediaFileUtils.createShadowDrawable(8, 20, 20, 15, R.color.shadow_color_menu);
        }
        imageView.setImageDrawable(menuBgDrawable);

        // Every entry passes isFirst true, so each item shows its divider.
        addMenuItem(context.getResources().getString(R.string.public_edit), 0, -961, true);
        addMenuItem(context.getResources().getString(R.string.public_style), 0, -962, true);
        addMenuItem(context.getResources().getString(R.string.public_delete), 0, -969, true);
        addMenuItem(context.getResources().getString(R.string.public_copy), 0, -970, true);
        addMenuItem(context.getResources().getString(R.string.pdf_font_increase), 0, -966, true);
        addMenuItem(context.getResources().getString(R.string.pdf_font_decrease), 0, -965, true);
        items.addView(rootView);
        // This entry is added to the same contentLayout after the root view is handed to items. It
        // appears only while the editor reports isEditing().
        if (getTextEditor() != null && getTextEditor().isEditing()) {
            addMenuItem(context.getResources().getString(R.string.pdf_text_align_disable), 0, -963, true);
        }
    }

    /**
     * The click is tracked before the editor check, so it is logged even when nothing else
     * happens. The arrow buttons scroll by one view width, and HorizontalScrollView clamps the
     * negative target to the start. All other ids mirror handleAction.
     */
    @Override
    public void onClick(View view) {
        trackEvent("click");
        int id = view.getId();
        TextEditor editor = getTextEditor();
        if (editor == null) {
            return;
        }
        if (id == R.id.context_pre) {
            scrollView.smoothScrollTo(-scrollView.getWidth(), 0);
        } else if (id == R.id.context_next) {
            scrollView.smoothScrollTo(scrollView.getWidth(), 0);
        } else if (id == -962) {
            openStyleDialog();
            dismiss();
            EventLogger.getInstance().logEditTextToolbarClick(121);
        } else if (id == -970) {
            copyText(editor);
            dismiss();
            EventLogger.getInstance().logEditTextToolbarClick(112);

        } else if (id == -969) {
            deleteSelection(editor);
            dismiss();
            EventLogger.getInstance().logEditTextToolbarClick(111);

        } else if (id == -966) {
            increaseFontSize(editor);
            EventLogger.getInstance().logEditTextToolbarClick(113);

        } else if (id == -965) {
            decreaseFontSize(editor);
            EventLogger.getInstance().logEditTextToolbarClick(114);

        } else if (id == -963) {
            dismiss();
            editor.setBold(false);
            EventLogger.getInstance().logEditTextToolbarClick(120);

        } else if (id == -961) {
            tapAtSelectionEnd(editor);
        }
    }

    @Override
    public void onAfterShow(PdfPopMenu pdfPopMenu) {
        // The parent's post-show handling runs first, then a show event is tracked.
        super.onAfterShow(pdfPopMenu);
        trackEvent("show");
    }

    @Override
    public int getStyle() {
        return 2;
    }

}
