/*
 * Hosts the annotation tool panel over a PDF reader page. It wires an AnnotationViewModel to the
 * AnnotationController and AnnotationTaskQueue singletons, fills a horizontal style list, and
 * keeps a stroke seek bar in step with the stored ink width. LiveData observers drive tool
 * changes, which pick the list contents and slide the bottom bar (clearRoot) in or out. Keyboard
 * height is tracked to shift and highlight the bottom view. onViewCreatedInit builds everything in
 * a fixed order, and releaseResources resets the shared singletons and drops the view model on
 * teardown.
 */
package annotation.viewmodel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import annotation.ui2.AnnotationBridge;
import annotation.ui2.AnnotationController;
import annotationsupport.AnnotationTaskQueue;
import app.analytics.EditEvents;
import app.analytics.EventLogger;
import app.annotate.AnnotationSketchController;
import app.annotation.AnnotationMode;
import app.annotation2.AnnotationItemAdapter;
import app.annotation2.AnnotationItemStore;
import app.context.ContextHolder;
import app.ink.InkLogic;
import app.log.FileUtils;
import app.nav.NavPage;
import app.nav.NavigableActivity;
import app.pdf.annotation2.AnnotationFilter;
import app.pdf.annotation2.SlideParam;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import app.pen.PenSettings;
import app.reader.bars.RecoveryToolbarView;
import app.shell.ReaderThemeManager;
import app.toolbar.binding.ToolPanelBinding;
import check.Preconditions;
import settings.TemporaryPrefs;

@Route(path = "/viewer/fragment/AnnotationFragment")
public final class AnnotationFragment extends NavigableActivity<ToolPanelBinding>
        implements SoftKeyboardUtil.KeyboardListener.KeyboardCallback {
    /**
     * Created in onCreate, re-created in onViewCreatedInit only if null, and set to null by
     * releaseResources; animation and handler callbacks check for null because they can fire after
     * release.
     */
    private AnnotationViewModel viewModel;
    private AnnotationItemAdapter annotationAdapter;
    /**
     * Tool id last handled by onModeChanged, with -1 meaning no tool; used to skip repeated states
     * and to restore the adapter type after a configuration change.
     */
    private int currentMode = -1;
    /**
     * Style shown as selected in the list; replaced on each real mode change, and its color or
     * weight is patched when the user picks a list item.
     */
    private SlideParam annotationStyle;
    /**
     * Pixel height reported by onKeyboardShown, reset to 0 by onKeyboardHidden; read by
     * updateTranslation and updateClipRect.
     */
    private int keyboardHeight;
    private SoftKeyboardUtil.KeyboardListener keyboardUtil;
    /**
     * 复用，防止多次创建对象
     */
    private final RectF tempRect = new RectF();

    /**
     * Shifts the bottom view so it clears the keyboard or navigation bar, then refreshes the
     * highlight; immediate is true on the keyboard-hidden path and false when the keyboard is
     * shown.
     */
    private void updateTranslation(boolean immediate) {
        View toolbarView = getBottomView();

        // Determine translation based on keyboard visibility/state
        int targetY = getBinding().penGroup.getHeight();

        // With a keyboard, translation is penGroup height minus keyboard height, e.g. 120 - 800 =
        // -680, lifting the view 680 px; without one it is 0, or minus the navigation bar height
        // when the color list is visible and the bar is shown.
        int clearHeight;
        if (keyboardHeight > 0) {
            clearHeight = targetY - keyboardHeight;
        } else {
            int extraPadding = 0;
            if (getBinding().colorList.getVisibility() == View.VISIBLE &&
                    DisplayUtil.isNavigationBarShown(getActivity())) {
                extraPadding = -DisplayUtil.getNavigationBarHeightFromResources(ContextHolder.getContext());
            }
            clearHeight = extraPadding;
        }

        toolbarView.setTranslationY(clearHeight);

        // The hidden-keyboard path highlights with the page offset, while the shown path builds a
        // clip rect that stretches over the keyboard.
        if (immediate) {
            highlightViewWithOffset(getBottomView(), getPageOffsetY());
        } else {
            updateClipRect(toolbarView);
        }
    }

    /**
     * 应用工具设置
     */
    private void applyToolSettings() {
        // Tool slots 1 and 5 are both attached to the same sketchPad; the instanceof checks skip a
        // slot that holds another tool type.
        AnnotationMode inkTool = AnnotationController.getInstance().getToolAt(1);
        if (inkTool instanceof InkLogic) {
            ((InkLogic) inkTool).attachView(binding.sketchPad);
        }
        AnnotationMode sketchTool = AnnotationController.getInstance().getToolAt(5);
        if (sketchTool instanceof AnnotationSketchController) {
            ((AnnotationSketchController) sketchTool).setSketchPad(binding.sketchPad);
        }
    }

    /**
     * Top is pulled up by the keyboard and the visible bar height, e.g. top 1000, bottom 1200,
     * keyboard 600, bar 100 gives min(1000, 500) = 500, so the rect spans 500..1200; the bar
     * height counts only while clearRoot is VISIBLE.
     */
    private void updateClipRect(View selected) {
        int bottomHeight = 0;
        if (binding.clearRoot.getVisibility() == View.VISIBLE) {
            bottomHeight = binding.clearRoot.getHeight();
        }

        float top = Math.min(selected.getTop(), selected.getBottom() - keyboardHeight - bottomHeight);
        float bottom = selected.getBottom();
        tempRect.set(selected.getLeft(), top, selected.getRight(), bottom);
        highlightRect(tempRect, 4);
    }

    /**
     * hide bottom bar
     */
    private void hideBottomBar() {
        final View barView = binding.clearRoot;
        // Returning early when the bar is not visible stops repeated hide requests from replaying
        // the slide animation.
        if (barView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Slides the bar from its resting place down by its own height over 300 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(barView, "translationY", 0, barView.getHeight());
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar becomes GONE only after the slide finishes, and both eraser flags are
                // cleared; viewModel may already be null if the page was released meanwhile.
                barView.setVisibility(View.GONE);
                if (viewModel != null) {
                    viewModel.rubberEraserChecked.set(false);
                    viewModel.inkEraserChecked.set(false);
                }
                // The highlight is refreshed 50 ms later on the main thread rather than right away
                // inside the animation callback.
                MainThreadHandler.getInstance().postDelayed(this::refreshTranslation, 50);
            }

            private void refreshTranslation() {
                highlightViewWithOffset(getBottomView(), getPageOffsetY());
            }
        });
        objectAnimator.start();
    }

    private void setupControls() {
        // The stored slot 1 param must exist. Progress maps to width by width / 10 - 1, e.g. width
        // 30 gives progress 2; the listener applies the inverse, (progress + 1) * 10.
        SlideParam inkParam = AnnotationItemStore.getInstance().getStoredParam(1);
        Preconditions.checkNotNull(inkParam);
        int lineWidth = inkParam.width;
        int progress = lineWidth / 10 - 1;
        binding.strokeSeekBar.setProgress(progress);
        viewModel.thickness.set(lineWidth);

        // Attached after the initial setProgress, so setting the starting position does not run
        // this listener.
        binding.strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Seek bar moves are ignored unless the controller is in mode 3, the mode
                // onViewCreatedInit sets.
                if (AnnotationController.getInstance().getMode() != 3) {
                    return;
                }

                int lineWidth = (progress + 1) * 10;

                //noinspection ConstantConditions
                if (lineWidth == viewModel.thickness.get()) {
                    return;
                }

                viewModel.thickness.set(lineWidth);

                // The new width is stored as the max count of a filter built with page number 3.
                // It is saved to slot 1, re-read into the view model as the current item, and sent
                // to the active tool, which must exist.
                AnnotationFilter item = new AnnotationFilter.Builder()
                        .setPageNumber(3)
                        .setMaxCount(lineWidth)
                        .build();

                AnnotationItemStore.getInstance().saveItem(1, item);

                AnnotationMode controller = AnnotationController.getInstance().getTool();
                Preconditions.checkNotNull(controller);

                viewModel.setCurrentItem(AnnotationItemStore.getInstance().getStoredParam(1));
                controller.onShapeSelected(item);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Toggling the rubber eraser swaps the color list and the stroke control; INVISIBLE keeps
        // each one's layout space, so the row does not jump.
        viewModel.rubberEraserChecked.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.rubberEraserChecked.get()) {
                    binding.colorList.setVisibility(View.INVISIBLE);
                    binding.strokeRoot.setVisibility(View.VISIBLE);
                } else {
                    binding.colorList.setVisibility(View.VISIBLE);
                    binding.strokeRoot.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 观察 ViewModel 状态
     */
    private void observeViewModel() {
        // Observers are tied to the view lifecycle. They and the selection listener use
        // annotationAdapter, so setupRecycler must run first, as onViewCreatedInit does.
        viewModel.getSlideParams().observe(getViewLifecycleOwner(), this::onModeChanged);

        viewModel.getHides().observe(getViewLifecycleOwner(), this::onListUpdate);

        viewModel.getVisible().observe(getViewLifecycleOwner(), this::onBarVisibleChanged);

        // Only the change matters: the boolean is ignored and the list is fully redrawn.
        viewModel.getUndoEnabled().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                annotationAdapter.notifyDataSetChanged();
            }
        });

        annotationStyle = new SlideParam();

        // Picking an item forwards it to the active tool. Page number 4 copies the item's offset
        // into annotationStyle.color, and 5 copies its zoom into weight. With no active tool
        // nothing is recorded.
        annotationAdapter.setSelectionListener(new AnnotationItemAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AnnotationFilter selectedItem) {
                AnnotationMode controller = AnnotationController.getInstance().getTool();
                if (null == controller) {
                    return;
                }

                controller.onShapeSelected(selectedItem);
                if (null == annotationStyle) {
                    annotationStyle = new SlideParam();
                }

                if (selectedItem.pageNumber == 4) {
                    annotationStyle.color = selectedItem.offset;
                } else if (selectedItem.pageNumber == 5) {
                    annotationStyle.weight = selectedItem.zoom;
                }

                // For a tool of type 1, picking any item clears the eraser modes.
                if (1 == controller.getType()) {
                    // 选择其他时选中状态消失
                    viewModel.resetEraserModes();
                }
            }
        });
    }

    /**
     * RecyclerView 设置
     */
    private void setupRecycler() {
        annotationAdapter = new AnnotationItemAdapter(getContext());
        binding.colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.colorList.setAdapter(annotationAdapter);
    }

    /**
     * 模式改变 → 更新样式与底部栏
     */
    private void onModeChanged(AnnotationViewModel.ToolState state) {
        // Null states and repeats of the current tool are ignored, so observer re-deliveries do
        // not re-animate the bar or reset the eraser.
        if (state == null) {
            return;
        }

        if (currentMode == state.tool) {
            return;
        }

        currentMode = state.tool;

        viewModel.rubberEraserChecked.set(false);

        // Mode -1 hides the bar and leaves annotationStyle and the list as they were.
        if (currentMode == -1) {
            // 隐藏设置 bar
            hideBottomBar();
            return;
        }

        // A style carried by the state wins over the stored one. When the state carries none,
        // selectAnnotation is told to keep the adapter's own selection.
        if (state.item != null) {
            annotationStyle = state.item;
        } else {
            annotationStyle = AnnotationItemStore.getInstance().getStoredParam(currentMode);
        }

        selectAnnotation(state.tool, null == state.item);

        viewModel.setCurrentItem(annotationStyle);

        // Tool 0 hides the settings bar, and any other tool shows it, even when selectAnnotation
        // returned early.
        if (state.tool == 0) {
            // 隐藏设置 bar
            hideBottomBar();
        } else {
            showBottomBar();
        }
    }

    @SuppressWarnings("unused")
    private void onListUpdate(Boolean ignored) {
        annotationAdapter.refresh();
    }

    @SuppressWarnings("unused")
    private void onBarVisibleChanged(Boolean visible) {
        // Null values are ignored, so the bar keeps its current state.
        if (visible != null) {
            if (visible) {
                showBottomBar();
            } else {
                hideBottomBar();
            }
        }
    }

    private void refreshKeyboardLayout() {
        highlightViewWithOffset(getBottomView(), getPageOffsetY());
    }

    /**
     * The color group shows only for mode 1, and the bottom bar is shown in every case.
     */
    private void toggleOverlay(int mode) {
        if (mode == 1) {
            binding.colorGroup.setVisibility(View.VISIBLE);
        } else {
            binding.colorGroup.setVisibility(View.GONE);
        }

        showBottomBar();
    }

    /**
     * 选择批注
     *
     * @param mode           模式
     * @param useStoredStyle 是否使用已保存的样式
     */
    private void selectAnnotation(int mode, boolean useStoredStyle) {
        // Mode 0, or a mode with no stored items, leaves the list and overlay untouched. Otherwise
        // the adapter switches type, takes annotationStyle as its selection unless the stored
        // style is used, redraws, and shows the bar.
        if (mode == 0) {
            return;
        }
        if (AnnotationItemStore.getInstance().getItems(mode) == null) {
            return;
        }
        annotationAdapter.setAnnotationType(mode);
        if (!useStoredStyle) {
            annotationAdapter.updateSelection(annotationStyle);
        }
        annotationAdapter.notifyDataSetChanged();
        toggleOverlay(mode);
    }

    /**
     * 释放
     */
    private void releaseResources() {
        // Returns the controller and task queue to their idle settings (pending off, view
        // detached, enabled, mode 0) before the keyboard listener is dropped.
        AnnotationController.getInstance().reset();
        AnnotationTaskQueue.getInstance().requestPending(false);
        AnnotationController.getInstance().setAnnotationView(null);
        AnnotationTaskQueue.getInstance().setEnabled(true);
        AnnotationTaskQueue.getInstance().setMode(0);

        if (keyboardUtil != null) {
            keyboardUtil.unregister();
            keyboardUtil = null;
        }
        PenSettings holder = AnnotationTaskQueue.getInstance().getStateHolder();
        // Restores the orientation type held by the pen settings when they are enabled, otherwise
        // passes -1, undoing the portrait lock set in onResume.
        if (holder.isEnabled()) {
            setOrientation(holder.getType());
        } else {
            setOrientation(-1);
        }
        binding.sketchPad.clear();
        // Clearing viewModel makes isFullScreen return false and the animation callbacks skip
        // their eraser resets.
        viewModel = null;
    }

    /**
     * 上报关闭事件
     */
    private void reportClose() {
        // Without an open document no close event is sent.
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document == null) {
            return;
        }

        EditEvents.newBuilder()
                .event("manual_close")
                .action("click")
                .fileSize(FileUtils.getFormattedSize(document.getFile()))
                .pageCount(document.getPageCount() + "")
                .fileMd5(document.getPathMd5())
                .module("annotate")
                .sourceType(DocumentManager.getInstance().getSourceType())
                .sourceDetail(DocumentManager.getInstance().getSourceDetail())
                .put("target", "close")
                .extension(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .readingMode(ReadingModeHelper.currentModeName())
                .specialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false")
                .send();
    }

    /**
     * Always schedules a highlight refresh 50 ms later, even when the bar is already visible and
     * no animation runs.
     */
    private void showBottomBar() {
        final View barView = binding.clearRoot;
        MainThreadHandler.getInstance().postDelayed(this::refreshKeyboardLayout, 50);
        if (barView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Eraser flags are cleared before the bar slides in, so each show starts with neither
        // eraser checked.
        if (viewModel != null) {
            viewModel.rubberEraserChecked.set(false);
            viewModel.inkEraserChecked.set(false);
        }

        // Slides the bar up from one bar height below to its resting place; it is made VISIBLE at
        // animation start so the slide can be seen.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(barView, "translationY", barView.getHeight(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                barView.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }


    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // 预计算，并设置到 ViewModel
        int iconColor = ReaderThemeManager.getColor(R.styleable.reader_window_icon_color);
        // The icon color is computed once and pushed to the view model for bound views; it is
        // reused below for text colors.
        viewModel.themeColor.set(iconColor);

        getBinding().lassoRoot
                .setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));

        // The special type forces night colors on penGroup here and on the eraser background
        // below; otherwise they keep their defaults.
        if (AnnotationTaskQueue.getInstance().isSpecialType()) {
            getBinding().penGroup.setBackgroundColor(
                    ContextCompat.getColor(ContextHolder.getContext(), R.color.main_bottom_night));
        }

        int radius = DisplayUtil.dpToPxInt(getContext(), 4);
        // RoundRectShape takes eight values, an x and y radius for each corner, so all four
        // corners get the same 4 dp radius.
        RoundRectShape roundRectShape = new RoundRectShape(new float[]{radius, radius,
                radius, radius, radius, radius, radius, radius}, null, null);
        ShapeDrawable sbBackground = new ShapeDrawable(roundRectShape);

        if (AnnotationTaskQueue.getInstance().isSpecialType()) {
            sbBackground.getPaint().setColor(ContextCompat.getColor(ContextHolder.getContext(),
                    R.color.menu_bg_night));
        }
        getBinding().eraseRoot.setBackground(sbBackground);

        int color = ReaderThemeManager.getColor(R.styleable.reader_window_icon_color);
        ReaderThemeManager.setImageTints(color,
                getBinding().backButton, getBinding().strokeIcon);

        ReaderThemeManager.applyTextColors(iconColor, iconColor,
                getBinding().strokeLabel, getBinding().moreRow);

        annotationAdapter.setNightMode(AnnotationTaskQueue.getInstance().getStateHolder().getWidth());
    }

    @Override
    protected void applyAnimationProgress(float progress) {
        super.applyAnimationProgress(progress);
        binding.clearRoot.setAlpha(progress + 1);
    }

    @Override
    public void onKeyboardHidden() {
        // Hiding the keyboard takes the immediate path of updateTranslation, which highlights with
        // the page offset.
        keyboardHeight = 0;
        updateTranslation(true);
    }

    @Override
    protected NavPage createNavPage(Bundle savedInstanceState) {
        return new AnnotationBridge();
    }

    @Override
    public boolean isFullScreen() {
        // Returns false without reporting once viewModel has been released; otherwise every call
        // sends the close event and returns viewModel.onBackAction().
        if (viewModel == null) {
            return false;
        }
        reportClose();
        return viewModel.onBackAction();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_annotation_fragment;
    }

    @Override
    protected View getBottomView() {
        // eraserGroup is the view translated for the keyboard and highlighted after layout
        // changes.
        return binding.eraserGroup;
    }

    @Override
    protected View getToolbarView() {
        return binding.lassoRoot;
    }

    @Override
    public void onViewTeardown() {
        super.onViewTeardown();
        releaseResources();
    }

    @Override
    protected void onViewCreatedInit(View rootView) {
        super.onViewCreatedInit(rootView);
        // All tools must exist before applyToolSettings reads slots 1 and 5. The view model must
        // be bound before the controller receives it, and the adapter must exist before
        // observeViewModel and setupControls use it. Mode 3 is set before the seek bar listener is
        // needed.
        AnnotationController.getInstance().createAllTools();
        if (viewModel == null) {
            viewModel = new AnnotationViewModel((BasePDFReader) requireActivity());
        }
        viewModel.setFileId(DocumentManager.getInstance().getSourceType());
        viewModel.setSourceName(DocumentManager.getInstance().getSourceDetail());
        binding.setViewModel(viewModel);
        AnnotationController.getInstance().bindFragment(viewModel, binding.sketchRoot);
        AnnotationController.getInstance().setAnnotationView(viewModel);
        applyToolSettings();
        AnnotationTaskQueue.getInstance().requestPending(false);
        updateBarState();
        setupRecycler();
        observeViewModel();
        setupControls();
        AnnotationController.getInstance().setMode(3);
        // Registered here and unregistered in releaseResources; the callbacks update
        // keyboardHeight.
        keyboardUtil = SoftKeyboardUtil.KeyboardListener.register(requireActivity(), this);
        AnnotationController.getInstance().applyPendingAction();

        RecoveryToolbarView.scheduleRecovery(getBinding().toolsRow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is null until onViewCreatedInit has run, so early configuration changes are
        // skipped.
        if (annotationAdapter != null) {
            annotationAdapter.setAnnotationType(currentMode);
            annotationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so onViewCreatedInit finds it non-null on first creation and only rebuilds
        // it after a release.
        viewModel = new AnnotationViewModel((BasePDFReader) requireActivity());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        highlightViewWithOffset(getBottomView(), getPageOffsetY());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The "file_notsave" feedback flag is saved only when a tool is active or a save refresh
        // is needed, and the open time has expired.
        if (viewModel != null &&
                (viewModel.isAnyToolActive() || viewModel.needsSaveRefresh())
                && TemporaryPrefs.isOpenTimeExpired(getContext())) {
            TemporaryPrefs.saveMainFeedbackShow(getContext(), "file_notsave");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks portrait while the panel is shown; releaseResources restores the previous
        // orientation.
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
        EventLogger.getInstance().showScreen(getActivity(), 22354);
    }

    @Override
    public void onKeyboardShown(int height) {
        // Stores the height before updateTranslation, which reads it for both the translation and
        // the clip rect.
        keyboardHeight = height;
        updateTranslation(false);
    }
}
