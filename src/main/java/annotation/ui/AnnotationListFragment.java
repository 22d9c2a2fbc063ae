/*
 * Fragment that lists every annotation of the open document and keeps that list current. When its
 * view is created, it builds the filter view model, cancels any edit in progress in the reader,
 * and starts an asynchronous load through AnnotationCache. Partial batches from the load are
 * appended to the list, and the final list replaces them. Any annotation add, remove or update
 * triggers a full reload, which first cancels pending load tasks. Teardown cancels tasks, restores
 * screen orientation from pen settings and unregisters the change observer, while onResume locks
 * the page to portrait.
 */
package annotation.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import annotation.ui2.AnnotationChangeListener;
import annotation.ui2.AnnotationController;
import annotation.ui2.AnnotationHandler;
import annotation.ui2.AnnotationUtil;
import annotationsupport.AnnotationTaskQueue;
import app.analytics.EventLogger;
import app.pdf.annotation2.AnnotationCache;
import app.pdf.annotation2.AnnotationItem;
import app.pen.PenSettings;
import app.reader.bars.ImmersionFragment;
import app.shell.ReaderThemeManager;
import app.toolbar.binding.AnnotationListFragmentBinding;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Surface;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * annotation 列表显示页面
 */
@Route(path = "/viewer/AnnotationListFragment")
public class AnnotationListFragment extends ImmersionFragment<AnnotationListFragmentBinding> {

    /**
     * Kept in a field so reloadAnnotations can restart loading with the same callback.
     */
    private AnnotationCache.AnnotationListener dataCallback;
    private AnnotationFilterViewModel viewModel;
    private AnnotationListAdapter adapter;
    /**
     * Null until the first progress batch creates it or onComplete supplies the final list.
     */
    private List<AnnotationItem> annotations;
    private AnnotationChangeListener.Callback annotationListener;

    @Override
    protected View getRootLayout() {
        return getBinding().rootView;
    }

    @Override
    public void onViewCreatedInit(View mContentView) {
        // A new view model is built for each created view, and the cast requires the host activity
        // to be a BaseFragmentActivity.
        viewModel = new AnnotationFilterViewModel((BaseFragmentActivity) requireActivity());
        binding.setViewModel(viewModel);

        refreshReaderState();
        setupList();
    }

    @Override
    protected void onSoftInputChanged(boolean isOpen, int heightDifference) {
        // Bottom padding equal to the keyboard height keeps the last rows scrollable above the
        // keyboard; hiding the keyboard resets the padding to zero.
        if (isOpen) {
            onKeyboardShown(isOpen, heightDifference);
        } else {
            onKeyboardHidden(isOpen, heightDifference);
        }
    }

    private void onKeyboardHidden(boolean keyboardShowing, int keyboardHeight) {
        binding.recyclerView.setPadding(0, 0, 0,0);
    }

    private void onKeyboardShown(boolean keyboardShowing, int keyboardHeight) {
        binding.recyclerView.setPadding(0, 0, 0,keyboardHeight);
    }

    private void refreshReaderState() {
        AnnotationHandler handler = AnnotationController.getInstance().getRefreshCallback();
        if (handler != null) {
            handler.cancelEdit();
        }
    }

    private void setupList() {
        // annotations is normally still null at this point, so the adapter starts empty until the
        // first load callback arrives.
        adapter = new AnnotationListAdapter(getContext(), viewModel, annotations);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // Only the whole-data onChanged notification updates the empty view; range notifications
        // fall to the observer's default no-op methods and leave it unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                boolean empty = (adapter.getItemCount() == 0);
                binding.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });

        dataCallback = new AnnotationCache.AnnotationListener() {
            @Override
            public void onComplete(List<AnnotationItem> list) {
                // The final list replaces whatever batches had been accumulated.
                annotations = list;
                adapter.setAnnotations(annotations);
            }

            @Override
            public void onProgress(int total, List<AnnotationItem> currentList) {
                // Batches accumulate: each non-empty batch is appended and the whole list so far
                // is pushed to the adapter, so rows appear while loading continues. A null or
                // empty batch changes nothing.
                if (annotations == null) {
                    annotations = new ArrayList<>();
                }
                if (currentList != null && currentList.size() > 0) {
                    annotations.addAll(currentList);
                    adapter.setAnnotations(annotations);
                }
            }
        };
        AnnotationCache.loadAllAnnotations(dataCallback);

        annotationListener = new AnnotationChangeListener.Callback() {
            @Override
            public void onAnnotationAdded(AnnotationItem annotationBean) {
                // Every change, whatever the item, reloads the whole list rather than patching a
                // single row.
                reloadAnnotations();
            }

            @Override
            public void onAnnotationRemoved(AnnotationItem annotationBean) {
                reloadAnnotations();
            }

            @Override
            public void onAnnotationUpdated(AnnotationItem annotationBean) {
                reloadAnnotations();
            }
        };
        // Registered here and unregistered in onViewTeardown, so the same listener object must be
        // kept until then.
        AnnotationUtil.getInstance().registerObserver(annotationListener);
    }

    private void reloadAnnotations() {
        //take it easy, cancel all earlier tasks
        AnnotationCache.cancelAllTask();
        if (annotations != null) {
            // Clearing the list in place and pushing it to the adapter empties the visible rows
            // before the fresh load. The next progress batches then append to this same list
            // object.
            annotations.clear();
        }
        adapter.setAnnotations(annotations);
        AnnotationCache.loadAllAnnotations(dataCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_annotation_list_fragment;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        View rootView = getBinding().rootView;
        rootView.setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));
        //改变文字颜色
        ReaderThemeManager.applyTextColors(Integer.MIN_VALUE,
                ReaderThemeManager.getColor(R.styleable.reader_window_text_color),
                getBinding().titleView);
        getBinding().contentView.setBackgroundColor(ReaderThemeManager.getColor(R.styleable.reader_window_background_color));

        // The render view may be absent, in which case the icon tints are left unchanged.
        PDFRenderView_Surface renderView = AnnotationController.getInstance().getRenderView();
        if (renderView == null) return;
        // 16: night reading mode
        if (renderView.getReadBGMode() == 16) {
            ReaderThemeManager.setImageTints(ReaderThemeManager.getColor(R.styleable.reader_window_icon_color),
                    getBinding().iconFirst,getBinding().iconSecond);
        }
    }

    @Override
    protected void onViewTeardown() {
        //取消所有的任务
        AnnotationCache.cancelAllTask();
        super.onViewTeardown();

        dataCallback = null;
        // Leaving the list undoes the portrait lock set in onResume. The orientation becomes the
        // pen settings' type when pen settings are enabled, and unspecified otherwise.
        PenSettings settings = AnnotationTaskQueue.getInstance().getStateHolder();
        if (settings.isEnabled()) {
            setOrientation(settings.getType());
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        AnnotationUtil.getInstance().unregisterObserver(annotationListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewModel != null) {
            // An open filter popup is closed on any configuration change rather than repositioned.
            viewModel.dismissPopup(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //该页面强制竖屏
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //显示页面
        EventLogger.getInstance().showScreen(getActivity(), 22361);
    }
}
