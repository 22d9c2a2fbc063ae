/*
 * Shows the pictures of an editable list in a swipeable pager, where the user can rotate or delete
 * the current page, or crop it outside the converter app, before confirming. onViewCreated looks
 * up the EditableImageList that ViewModelCache holds under the "preview_model" argument, calls
 * preparePending and gives the pending items to a PreviewPagerAdapter. Changes are applied only
 * when onEditConfirmed calls commitPending. The list notifies the adapter, and both the adapter
 * and the pager trigger updateIndicator, which shows the page counter. These links are attached in
 * onResume and removed in onPause. Leaving with uncommitted changes goes through the base class
 * confirmation via shouldConfirmBack.
 */
package cn.norvavio.pdf.picture.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import app.picture.binding.AbstractPictureSelectBinding;
import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditableImageList;
import cn.norvavio.pdf.picture.ui.PreviewPagerAdapter;
import cn.norvavio.pdf.picture.ui.ScanViewPager;
import cn.norvavio.pdf.picture.ui.ZoomViewPager;
import cn.norvavio.pdf.share.util.AppUtil;
import app.scan.ViewModelCache;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/picture/PreviewPageFragment")
public class PreviewPageFragment extends BaseFragment<AbstractPictureSelectBinding> implements View.OnClickListener {

    private ZoomViewPager viewPager;
    private PreviewPagerAdapter pictureAdapter;
    private EditableImageList pictureManager;
    private String previewModel;

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    /**
     * Only page selection matters here: it refreshes the "n/total" counter.
     */
    private ScanViewPager.OnPageChangeListener pageChangeListener = new ScanViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateIndicator();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Fires when the adapter reports a data change, such as after a delete, so the total in the
     * counter follows the list.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * Commits the pending changes to the list, then leaves through the activity's back handling.
     * Also reached when the last picture is deleted.
     */
    private void onEditConfirmed() {
        Analytics.logEvent("picDetail", "editConfirm");
        pictureManager.commitPending();
        getActivity().onBackPressed();
    }

    private void bindClickListeners() {
        getBinding().bottomBarCrop.setOnClickListener(this);
        getBinding().bottomBarDelete.setOnClickListener(this);
        getBinding().bottomBarRotate.setOnClickListener(this);
    }

    /**
     * Opens EditPictureFragment on the current page and passes along the same model key and
     * referral strings. The index is also written back into this fragment's own arguments, so a
     * later onViewCreated starts the pager on that page instead of the one first requested.
     */
    private void openEditor() {
        Analytics.logAction(17);
        Bundle args = new Bundle();
        String _previewModel = getArguments().getString("preview_model");
        int index = viewPager.getCurrentItem();
        getArguments().putInt("index", index);
        args.putInt("index", index);
        args.putString("preview_model", _previewModel);
        args.putString("pdf_refer", refer);
        args.putString("pdf_refer_detail", referDetail);
        openFragment(EditPictureFragment.class, "/picture/EditPictureFragment", args);
    }

    /**
     * Shows a 1-based position: current item 2 of 7 gives "3/7". With no adapter or an empty one,
     * the text is left unchanged.
     */
    private void updateIndicator() {
        if (pictureAdapter != null && pictureAdapter.getCount() > 0) {
            String text = "" + (viewPager.getCurrentItem() + 1) + "/" + pictureAdapter.getCount();
            getBinding().topBarNum.setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_preview_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_preview_dialog_message);
    }

    @Override
    protected View getBackView() {
        return getBinding().topBarCancel;
    }

    @Override
    protected View getSecondaryView() {
        return getBinding().topBarDone;
    }

    /**
     * Asks for confirmation on back only when the list reports uncommitted changes.
     */
    @Override
    protected boolean shouldConfirmBack() {
        return pictureManager.hasChanges();
    }

    @Override
    public void onResultAction(int optionId) {
        // Option 2 from the base class's result dialog commits and leaves. Other options do
        // nothing here.
        if (optionId == 2) {
            onEditConfirmed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getBinding().bottomBarCrop) {
            openEditor();
        } else if (v == getBinding().bottomBarDelete) {
            Analytics.logAction(21);
            int index = viewPager.getCurrentItem();
            pictureManager.removeItem(index);
            // Removing the last picture commits at once and leaves, since there is no page left to
            // show.
            if (pictureManager.getCount() <= 0) {
                onEditConfirmed();
            }
        } else if (v == getBinding().bottomBarRotate) {
            Analytics.logAction(16);
            int index = viewPager.getCurrentItem();
            // Each tap rotates the current page by 90 degrees through the adapter.
            pictureAdapter.rotatePicture(index, 90);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the adapter, list and pager callbacks while the fragment is not in front;
        // onResume attaches them again.
        pictureAdapter.unregisterDataSetObserver(dataObserver);
        pictureManager.setListener(null);
        viewPager.setOnPageChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setOnPageChangeListener(pageChangeListener);
        pictureAdapter.registerDataSetObserver(dataObserver);
        // The list pushes its changes to the adapter, whose observer in turn updates the counter.
        pictureManager.setListener(pictureAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int index = getArguments().getInt("index", 0);
        // Cropping is not offered in the converter app.
        if (AppUtil.isConverter(getContext())) {
            getBinding().bottomBarCrop.setVisibility(View.GONE);
        } else {
            getBinding().bottomBarCrop.setVisibility(View.VISIBLE);
        }
        previewModel = getArguments().getString("preview_model");

        pictureAdapter = new PreviewPagerAdapter(getActivity());
        // The list is looked up under the key the caller passed in "preview_model".
        pictureManager = ViewModelCache.getInstance().getByKey(getActivity(), previewModel);
        pictureManager.preparePending();
        // The adapter is filled from the pending items prepared just before. commitPending in
        // onEditConfirmed is what applies them.
        pictureAdapter.setPictures(pictureManager.getPendingItems());

        viewPager = getBinding().viewPager;
        viewPager.setPageMargin(24);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setAdapter(pictureAdapter);
        // index comes from the arguments, defaulting to 0, and is updated by openEditor before it
        // leaves.
        viewPager.setCurrentItem(index);

        bindClickListeners();

        // Sets the counter once now, because the page listener is only attached in onResume.
        updateIndicator();
    }
}
