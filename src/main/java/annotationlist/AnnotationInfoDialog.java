/*
 * Shows one annotation at a time in a bottom sheet and lets the user step back and forth through
 * annotations across pages. The current page's annotations sit in currentList, and currentIndex
 * points at the one shown. previousList and nextList hold the neighbouring pages, loaded ahead
 * through AnnotationCache callbacks, and switchToNextList and switchToPreviousList rotate this
 * three-list window when stepping off either end. A registered change observer keeps the shown
 * item in step with edits and picks a replacement after a deletion. show() disables the
 * AnnotationTaskQueue until the dismiss listener calls release(), which restores it, cancels
 * pending page loads and unregisters the observer.
 */
package annotationlist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import annotation.ui.AnnotationFilterViewModel;
import annotation.ui.AnnotationListAdapter;
import annotation.ui.AnnotationListFragment;
import annotation.ui2.AnnotationChangeListener;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationUtil;
import annotationsupport.AnnotationTaskQueue;
import app.analytics.Analytics;
import app.log.Logger;
import app.pdf.annotation2.AnnotationCache;
import app.pdf.annotation2.AnnotationItem;
import app.pdf.session.DocumentManager;
import app.shell.ReaderThemeManager;
import app.toolbar.binding.AnnotationDialogBinding;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class AnnotationInfoDialog {
    private final static String TAG = "a";
    private BottomSheetBehavior behavior;
    private Context context;
    private AnnotationItem annotation;
    private AnnotationListAdapter adapter;

    /**
     * Exposed to the layout binding, which gets this object as its view model in initView; they
     * gate showPrevious and showNext, and the async page callbacks can only raise them to true.
     */
    public ObservableBoolean hasPrevious = new ObservableBoolean(true);
    public ObservableBoolean hasNext = new ObservableBoolean(true);

    private AnnotationDialogBinding binding;
    private BottomSheetDialog dialog;

    private int page;
    /**
     * Position of the shown annotation in currentList; -1 when the starting annotation is not
     * found in its page's list.
     */
    private int currentIndex;
    private List<AnnotationItem> currentList;
    /**
     * Annotations of the pages before and after the current one, filled by the async page loads;
     * null until a load completes or after a switch has consumed them.
     */
    private List<AnnotationItem> previousList;
    private List<AnnotationItem> nextList;
    /**
     * Held so release can drop them while the matching AnnotationCache tasks are cancelled.
     */
    private AnnotationCache.AnnotationListener previousCallback;
    private AnnotationCache.AnnotationListener nextCallback;
    private AnnotationChangeListener.Observer annotationObserver;

    private int halfHeight;
    private int peekHeight;
    private int pageCount;
    /**
     * Enabled state of AnnotationTaskQueue captured in show and written back in release.
     */
    private boolean wasEnabled;

    public AnnotationInfoDialog(Context context, AnnotationItem annotationItem) {
        this.context = context;
        this.annotation = annotationItem;

        // For a 1800 px screen the sheet peeks at 600 px and its content is laid out 900 px high.
        int screenHeight = DisplayUtil.getRealScreenHeight(context);
        peekHeight = screenHeight / 3;
        halfHeight = screenHeight / 2;
        page = annotationItem.getPage();
        initView();
    }

    private void release(){
        // Restores the queue state captured by show(). release runs from the dismiss listener, so
        // returnToList, hiding the sheet and an empty result after deletion all end here.
        AnnotationTaskQueue.getInstance().setEnabled(wasEnabled);

        previousCallback =null;
        nextCallback =null;
        AnnotationCache.cancelPrevTask();
        AnnotationCache.cancelNextTask();
        AnnotationUtil.getInstance().unregisterObserver(annotationObserver);
    }

    private void registerListener() {
        annotationObserver = new AnnotationChangeListener.Observer() {
            @Override
            public void onAdded(AnnotationItem annotationItem) {
                // An added or updated annotation replaces the shown one; the index and buttons are
                // left as they are.
                AnnotationInfoDialog.this.annotation = annotationItem;
                updateAdapter(annotationItem);
            }

            @Override
            public void onUpdated(AnnotationItem annotationItem) {
                AnnotationInfoDialog.this.annotation = annotationItem;
                updateAdapter(annotationItem);
            }

            @Override
            public void onDeleted(AnnotationItem annotationItem) {
                AnnotationItem curAnnotationItem;
                // A deleted top-level annotation, or a null report, is replaced by a neighbour
                // from the lists; a deleted reply falls back to its parent.
                if(annotationItem == null || annotationItem.isTopLevel()){
                    curAnnotationItem = resolveNextAnnotation();
                } else {
                    curAnnotationItem = annotationItem.getParent();
                }

                if(curAnnotationItem != null){
                    showAnnotation(curAnnotationItem);
                } else{
                    // Nothing is left to show in the loaded window, so the sheet closes, which
                    // also triggers release.
                    dialog.dismiss();
                }
            }

            private AnnotationItem resolveNextAnnotation(){
                AnnotationItem curAnnotationItem = null;
                // Re-reads the page so the deleted item is gone. Keeping the same index shows the
                // item that moved into the deleted slot; if the last item was deleted, e.g. index
                // 2 of three, two remain and the index is clamped to 1.
                currentList = AnnotationCache.getAnnotations(page);
                if(currentList != null && currentList.size() > 0){
                    if(currentIndex > currentList.size() - 1){
                        currentIndex = currentList.size() - 1;
                    }
                    if(currentIndex < 0){
                        currentIndex = 0;
                    }
                    curAnnotationItem = currentList.get(currentIndex);
                } else if (nextList != null && nextList.size() > 0) {
                    // keep the previous list when moving on to the next one
                    currentList = previousList;
                    // switchToNextList copies currentList into previousList, so setting
                    // currentList to previousList first leaves previousList unchanged instead of
                    // storing the now-empty page.
                    switchToNextList();
                    curAnnotationItem = currentList.get(currentIndex);
                }else if(previousList != null && previousList.size() > 0){
                    // With no next page, step back to the previous page, landing on its last
                    // annotation.
                    switchToPreviousList();
                    curAnnotationItem = currentList.get(currentIndex);
                }
                return curAnnotationItem;
            }
        };
        AnnotationUtil.getInstance().registerObserver(annotationObserver);
    }

    private void showAnnotation(AnnotationItem curAnnotationItem) {
        this.annotation = curAnnotationItem;
        page = annotation.getPage();
        updateAdapter(annotation);
        // Scrolls the reader to the annotation with the controller's refresh callback, then
        // recomputes both buttons for the new index and lists.
        AnnotationUtil.scrollToBean(context, annotation, AnnotationController.getInstance().getRefreshCallback());
        updateButtons();
    }

    private void switchToNextList() {
        //释放prev
        //把curList放到prevList
        //把nextList放到curList
        //当前条目索引为0
        AnnotationCache.cancelPrevTask();
        // The previous-page load is cancelled before rotating because previousList is about to be
        // replaced by the current list.
        previousList = currentList;
        currentList = nextList;
        nextList = null;
        currentIndex = 0;
        // page follows the first item of the new list, and a fresh next-page load starts only
        // while that page is below pageCount.
        page = currentList.get(currentIndex).getPage();
        if(page < pageCount){
            requestNextList();
        }
    }

    private void switchToPreviousList() {
        //释放next
        //把curList放到nextList
        //把prevList放到curList
        //当前条目索引为最后一个
        AnnotationCache.cancelNextTask();
        nextList = currentList;
        currentList = previousList;
        previousList = null;
        // Stepping backwards lands on the last annotation of the previous page.
        currentIndex = currentList.size() - 1;
        // page is taken from the first item of the new list, and the page before it is requested
        // only when page is above 1.
        page = currentList.get(0).getPage();
        if(page > 1){
            requestPreviousList();
        }
    }

    private void updateButtons() {
        // Previous is possible inside the list or from a non-empty loaded previous page, and next
        // likewise. Index 1 of three items gives hasNext true; index 2 of three with no nextList
        // gives false.
        hasPrevious.set(currentIndex > 0 || previousList != null && previousList.size() > 0);
        hasNext.set(currentIndex >= 0 && currentIndex < currentList.size() - 1 || nextList != null && nextList.size() > 0);
    }

    private void loadAnnotations() {
        currentList = AnnotationCache.getAnnotations(page);

        // indexOf returns -1 when the annotation is not in the page list, which makes both buttons
        // false here until a neighbour page load raises them.
        currentIndex = currentList.indexOf(annotation);

        hasPrevious.set(currentIndex > 0);
        hasNext.set(currentIndex >= 0 && currentIndex < currentList.size() - 1);
        //预加载前一页和后一页的注释
        requestPreviousList();
        requestNextList();
    }

    private void updateAdapter(AnnotationItem curAnnotationItem) {
        // The adapter always holds a single-item list containing just the shown annotation.
        List<AnnotationItem> items = new ArrayList<>();
        items.add(curAnnotationItem);
        if (adapter == null) {
            // Created once on first use; context must be a BaseFragmentActivity for this cast to
            // succeed.
            AnnotationFilterViewModel viewModel = new AnnotationFilterViewModel((BaseFragmentActivity) context);
            viewModel.filterEnabled = true;
            adapter = new AnnotationListAdapter(context, viewModel, items);
            binding.infoList.setAdapter(adapter);
        }else{
            adapter.setAnnotations(items);
        }
    }


    private void requestPreviousList(){
        // Each request replaces the held callback. The listener only ever sets hasPrevious to
        // true, so an empty result leaves the button as it was.
        previousCallback = new AnnotationCache.AnnotationListener() {
            @Override
            public void onComplete(List<AnnotationItem> annotationItems) {
                previousList = annotationItems;
                if(previousList != null && previousList.size() > 0){
                    hasPrevious.set(true);
                }
            }
        };
        // Loads relative to the value of page at the time of the call.
        AnnotationCache.loadPrevPageAsync(page, previousCallback);
    }

    private void requestNextList(){
        nextCallback = new AnnotationCache.AnnotationListener() {
            @Override
            public void onComplete(List<AnnotationItem> annotationItems) {
                nextList = annotationItems;
                if(nextList != null && nextList.size() > 0){
                    hasNext.set(true);
                }
            }
        };
        AnnotationCache.loadNextPageAsync(page, nextCallback);
    }

    private void initView() {
        // The binding must exist before registerListener and updateAdapter, which attach the
        // adapter to binding.infoList.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pdf_annotation_info_dialog, null, false);
        binding.setViewModel(this);
        binding.infoList.setLayoutManager(new LinearLayoutManager(context));
        registerListener();
        updateAdapter(annotation);
        View view = binding.getRoot();
        dialog = new BottomSheetDialog(context, R.style.SettingDialogStyle);
        // The content is laid out at half the screen height and full width, since -1 is
        // MATCH_PARENT.
        if (halfHeight != 0) {
            CoordinatorLayout.LayoutParams layoutParams =new CoordinatorLayout.LayoutParams(-1,halfHeight);
            dialog.setContentView(view, layoutParams);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                release();
            }
        });
        // The behaviour is read from the content view's parent, which exists once setContentView
        // has placed the view in the sheet.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        if (peekHeight != 0) behavior.setPeekHeight(peekHeight);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

                float distance;
                int errorTranY;
                // Moves the confirm and delete icons with the sheet. With peek 600 and half 900
                // the offset is 150: at slideOffset 0 they sit at -150, at 1 they reach 0, and at
                // -1 they move to -450.
                if(slideOffset < 0){
                    distance = slideOffset * peekHeight / 2f;
                    errorTranY = (halfHeight - peekHeight) / 2;
                } else {
                    distance = slideOffset * (halfHeight - peekHeight) / 2f;
                    errorTranY = (halfHeight - peekHeight) / 2;
                }
                float transY = distance - errorTranY;
                binding.confirmIcon.setTranslationY(transY);
                binding.deleteIcon.setTranslationY(transY);
            }
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Hiding the sheet dismisses the dialog, then resets the behaviour to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // Starting position matching onSlide at offset 0, e.g. -(900 - 600) / 2 = -150; the
        // division is done on ints before the float conversion.
        float distance = -(halfHeight - peekHeight) / 2;
        binding.confirmIcon.setTranslationY(distance);
        binding.deleteIcon.setTranslationY(distance);
        // pageCount bounds the next-page requests made by switchToNextList.
        pageCount = DocumentManager.getInstance().getDocument().getPageCount();
        // Fills currentList and currentIndex from the starting annotation and starts both
        // neighbour loads.
        loadAnnotations();
        applyTheme();
    }
    private void applyTheme() {

        binding.titleBar.setBackgroundResource(ReaderThemeManager.getShareDialogBackground());

        ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_line_color), binding.dividerLine);
        ReaderThemeManager.setBackgroundColors(ReaderThemeManager.getColor(R.styleable.reader_window_background_color), binding.dialogFrame);
    }

    public void deleteAnnotation(){
        // Nothing is deleted when no annotation is shown; that case is only logged.
        if (this.annotation == null) {
            Logger.d(TAG, "AnnotationBean  mCurrentAnnotation is null");
            return;
        }
        if (AnnotationUtil.isEditAllowed(this.annotation.getType())) {
            return;
        }
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_delete_dialog);
        AnnotationUtil.deleteAnnotationAndReply(this.annotation);
    }

    public void showPrevious(){
        if(hasPrevious.get()){
            // Going below index 0 moves to the previous page's list, whose last item becomes
            // current; the guard relies on hasPrevious, so reaching -1 here expects a loaded
            // previous list.
            currentIndex--;
            if(currentIndex < 0){
                switchToPreviousList();
            }
            showAnnotation(currentList.get(currentIndex));
        }
    }
    public void showNext(){
        if(hasNext.get()){
            // Going past the end rotates to the next page's list at index 0.
            currentIndex++;
            if(currentIndex >= currentList.size()){
                switchToNextList();
            }
            showAnnotation(currentList.get(currentIndex));
        }
    }
    public void returnToList(){
        Analytics.trackWithResource("reading", "AnnotatorList", R.string.als_annotation_list_return);
        // Reuses an existing annotation list fragment or creates one through its route path, puts
        // it into the reader's content container, then dismisses this sheet.
        BasePDFReader activity = AnnotationController.getInstance().getReader();
        Fragment fragment = activity.findFragment(AnnotationListFragment.class);
        if (fragment == null) {
            fragment = (Fragment) activity.createToastBuilder("/viewer/AnnotationListFragment").navigate();
        }
        activity.replaceFragment(R.id.pdf_shell_content, fragment);
        dialog.dismiss();
    }
    public void show() {
        dialog.show();
        // The queue state is saved before disabling it so release can put it back.
        wasEnabled=AnnotationTaskQueue.getInstance().isEnabled();
        AnnotationTaskQueue.getInstance().setEnabled(false);
    }
}
