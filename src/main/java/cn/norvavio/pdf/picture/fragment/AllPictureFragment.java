/*
 * Shows the device's local images in a four-column grid where the user picks pictures, then hands
 * the picks to the screen that opened it. A LocalImageLoader, started through LoaderManager in
 * onCreate, delivers image lists to onLoadFinished, which fills the PictureGridAdapter. Scrolling
 * to the last cell asks the loader for more, and picking an album in AlbumPopup switches the
 * loader's bucket. An ImageSelector shared with the adapter holds the selection and calls back
 * here to refresh the count badge and the done button. On done, the fragment's arguments decide
 * whether the picks go to PictureManager, to an edit screen or back as file URIs, and the host
 * activity is then finished.
 */
package cn.norvavio.pdf.picture.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.data.LocalImage;
import cn.norvavio.pdf.picture.data.LocalImageLoader;
import cn.norvavio.pdf.picture.data.MediaImageLoader;
import cn.norvavio.pdf.picture.ui.AlbumPopup;
import cn.norvavio.pdf.picture.ui.GridSpacingDecoration;
import cn.norvavio.pdf.picture.ui.PictureGridAdapter;

import app.analytics.Analytics;
import app.camera.ImageSelector;
import app.dialog.InputAlertDialog;
import app.log.Logger;
import app.picture.binding.AllPictureBaseBinding;
import app.scan.BucketUtils;
import app.scan.PictureManager;
import app.scan.ViewModelCache;
import app.scan.core.ScanTracker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Route(path = "/picture/AllPictureFragment")
public class AllPictureFragment
        extends BaseFragment<AllPictureBaseBinding>
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<LocalImage>>, ImageSelector.SelectionListener {

    public static final String TAG = "AllPictureFragment";

    private AlbumPopup folderPopup;
    private PictureGridAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Holds the current picks; it is created in initViews and read by the badge, popup and done
     * handling, so all of those need initViews to have run.
     */
    private ImageSelector selector;
    /**
     * Created lazily by onCreateLoader and shared by the scroll listener, the album popup and the
     * load callbacks; each of those checks it for null before use.
     */
    private LocalImageLoader pictureLoader;

    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    @Autowired(name = "params_extract_sign")
    public boolean extractSign = false;
    @Autowired(name = "param_scan_sign_path")
    public String signSavePath;

    // update the select count in the toolbar.
    private void updateSelectCount() {
        // A count of zero or less shows a white badge reading 0 and dims done to 0.2; a positive
        // count, such as 3, shows 3 in white on the other badge background and makes done fully
        // opaque with red text.
        final int count = selector.getPendingCount();
        if (count <= 0) {
            getBinding().topBarThumbNum.setBackgroundResource(R.drawable.pdf_scanner_num_bg_white);
            getBinding().topBarThumbNum.setText("0");
            getBinding().topBarThumbNum.setTextColor(getResources().getColor(R.color.pdf_scan_num_disable_text_color));
            getBinding().topBarDone.setAlpha(0.2f);
            getBinding().topBarDone.setTextColor(getResources().getColor(R.color.white));
        } else {
            getBinding().topBarThumbNum.setBackgroundResource(R.drawable.pdf_scanner_num_bg);
            getBinding().topBarThumbNum.setText(String.valueOf(count));
            getBinding().topBarThumbNum.setTextColor(getResources().getColor(R.color.white));
            getBinding().topBarDone.setAlpha(1.0f);
            getBinding().topBarDone.setTextColor(getResources().getColor(R.color.pdf_scan_text_red));
        }
    }

    private void loadMore() {
        if (pictureLoader != null) {
            Logger.d("@@@", "doFeedMore");
            pictureLoader.loadMore();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Loads more when the last visible position is the final adapter position, such as 119
            // of 120 items; with no items both sides are -1, because findLastVisibleItemPosition
            // returns NO_POSITION, so an empty grid also asks for more. It runs on each scroll
            // callback while the last cell is visible, so loadMore can be called several times in
            // a row.
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int totalCount = manager.getItemCount();
            Logger.d("@@@", "lastIndex : " + lastIndex + "; totalCount : " + totalCount);
            if (lastIndex == totalCount - 1) {
                loadMore();
            }
        }
    };

    private AlbumPopup.AlbumSelectListener folderListener = new AlbumPopup.AlbumSelectListener() {

        @Override
        public void onAlbumSelected(BucketUtils.Bucket bucket) {

            // Only the loader's bucket id changes here; the title is set at once, and
            // onLoadFinished also sets it from the loader's current bucket whenever data arrives.
            if (pictureLoader != null) {
                pictureLoader.setBucketId(bucket.bucketId);
            }
            AllPictureBaseBinding binding = getBinding();
            if (binding != null) {
                binding.topBarAllPicture.setText(bucket.bucketName);
            }
        }
    };

    /**
     * Must run after initViews, which creates the recycler, adapter, selector and popup that are
     * wired up here.
     */
    private void initListeners() {
        getBinding().topBarAllPicture.setOnClickListener(this);
        getBinding().topBarDone.setOnClickListener(this);
        getBinding().topBarBack.setOnClickListener(this);
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        selector.setListener(this);

        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns early when the fragment has no context, because the drawable and color
                // lookups below need one.
                Context context = getContext();
                if (context == null) {
                    return;
                }

                // Undoes the styling toggleFolderPopup applies on open: the down arrow returns,
                // the title is dimmed to 0.2, done is dimmed only if nothing is selected, the
                // badge and back become opaque and the bar turns black again.
                Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.scan_icon_arrow_more);
                binding.topBarAllPicture.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                binding.topBarAllPicture.setAlpha(0.2f);
                binding.topBarDone.setAlpha(selector.getPendingCount() == 0 ? 0.2f : 1.0f);
                binding.topBarThumbNum.setAlpha(1.0f);
                binding.topBarBack.setAlpha(1.0f);
                binding.topBarContainer.setBackgroundColor(getResources().getColor(R.color.black));
                ImmersionBar.with(AllPictureFragment.this)
                        .barColor(R.color.black)
                        .init();
            }
        });
    }

    /**
     * Builds everything the listeners and load callbacks depend on; refer and referDetail are
     * already injected by this point.
     */
    private void initViews() {
        selector = new ImageSelector(getContext());
        recyclerView = getBinding().recycler;
        adapter = new PictureGridAdapter(getActivity(), selector);
        adapter.setEventSource(refer);
        adapter.setEventPage(referDetail);
        // False when there are no arguments or when '_single_select' is absent.
        adapter.setAutoClearSelection(getArguments() != null && getArguments().getBoolean("_single_select", false));
        layoutManager = new GridLayoutManager(getContext(), 4);
        int spacingPx = getResources().getDimensionPixelOffset(R.dimen.pdf_picture_all_picture_recyclerview_margin);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(
                4, spacingPx, spacingPx);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        folderPopup = new AlbumPopup(getContext(), getBinding().topBarContainer, folderListener);

        // Starts at 0.3 alpha; after the album popup closes, onDismiss sets it to 0.2 instead.
        getBinding().topBarAllPicture.setAlpha(0.3f);

        // Draws the badge and done button from the selector's initial count.
        updateSelectCount();
    }

    @Override
    public boolean isFullScreen() {
        // Besides returning the base result, each call logs the manual close click and clears the
        // selection.
        ScanTracker.getInstance().trackClick("select_photo_manual_close_btn", refer, referDetail);
        clearSelection();
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_all_picture_main_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_allpicture_dialog_message);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loader id 0 with no args; initLoader reuses an existing loader with this id, for example
        // after a configuration change, and otherwise calls onCreateLoader.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private void onSaveDialogConfirm(DialogInterface dialog, int which) {
        onSaveDiscarded();
    }

    private void onLeaveDialogConfirm(DialogInterface dialog, int which) {
        // Finishes the host activity as it stands, without clearing the selection or
        // PictureManager.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    protected View getBackView() {
        return getBinding().topBarBack;
    }

    @Override
    protected int getBottomBarColor() {
        return R.color.black;
    }

    @Override
    protected View getSecondaryView() {
        return getBinding().topBarDone;
    }

    @Override
    protected boolean shouldConfirmBack() {
        // No confirmation is asked when '_from_pic_editor' is '_from_pic_scan'. Otherwise it
        // confirms only for refer 'main_add_photo' when the cached CameraFragment model is not
        // empty or PictureManager holds at least one picture; for example, no camera shots but 2
        // stored pictures gives true.
        if (getArguments() != null && "_from_pic_scan".equals(getArguments().getString("_from_pic_editor", ""))) {
            return false;
        }

        return "main_add_photo".equals(refer)
                && (!ViewModelCache.getInstance().get(getActivity(), CameraFragment.class).isEmpty()
                || PictureManager.getInstance().getCount() > 0);
    }

    @Override
    protected void showExitDialog() {
        new InputAlertDialog(Objects.requireNonNull(getActivity()))
                .setMessageRes(R.string.changes_not_saved_yet)
                .setTitleRes(R.string.back_save_content)
                .setButtonDrawable(-1, R.drawable.public_dialog_btn_vip)
                .setPositiveButton2(R.string.pdf_pay_editor_save_dialog_button_save, (dialog, which) -> {
                    onSaveDialogConfirm(dialog, which);
                })
                .setNegativeButton(R.string.pdf_pay_editor_save_dialog_away, (dialog, which) -> {
                    onLeaveDialogConfirm(dialog, which);
                })
                .show();
    }

    @Override
    public void onStateChanged(int state) {
        View rightAction = getBinding().topBarDone;
        // State 0 re-enables done and redraws the count; state 1 makes done unclickable; any other
        // state changes nothing.
        if (state == 0) {
            rightAction.setClickable(true);
            updateSelectCount();
        } else if (state == 1) {
            rightAction.setClickable(false);
        }
    }

    @Override
    public void onItemToggled(EditRecord item) {
        updateSelectCount();
    }

    @Override
    public void onSelectLimitChanged(int newLimit) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another screen counts as a new show.
        trackShow("select_photo_page");
    }

    private void toggleFolderPopup() {
        // The popup's album list comes from the loader, so a tap made before the loader exists is
        // ignored.
        if (null == pictureLoader) {
            return;
        }
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            folderPopup.showPopup(pictureLoader.getEditInfos());

            Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.scan_icon_arrow_up);

            binding.topBarAllPicture.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            binding.topBarAllPicture.setAlpha(1.0f);
            // With an empty selection, updateSelectCount has already set done to 0.2, so done and
            // the badge are dimmed only when something is picked; onDismiss restores them.
            if (selector.getPendingCount() != 0) {
                binding.topBarDone.setAlpha(0.2f);
                binding.topBarThumbNum.setAlpha(0.2f);
            }
            binding.topBarBack.setAlpha(0.2f);

            binding.topBarContainer.setBackgroundColor(getResources().getColor(R.color.pdf_scan_pop_bg));
            ImmersionBar.with(this)
                    .barColor(R.color.pdf_scan_pop_bg)
                    .init();
        }
    }

    private void openChoosePicture() {
        final ArrayList<EditRecord> items = selector.getItems();
        // Hands the picks to PictureManager before navigating, and writes this class's name under
        // 'fragment_from' into the fragment's own arguments bundle when it has one.
        PictureManager.getInstance().addPictures(items);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("fragment_from", AllPictureFragment.class.getName());
        }
        ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                .withInt("scan_fragment", 2)
                .withString("pdf_refer", refer)
                .navigation();
    }

    private void openEditActivity() {
        // Paths come from PictureManager.toPaths over the selected records. The detail tag is
        // 'add_photo_select_single' for 0 or 1 path and 'add_photo_select_multiple' otherwise, for
        // example with 3 paths. Navigation is started for a result from the host activity with
        // request code 1024.
        final ArrayList<String> paths = PictureManager.getInstance().toPaths(selector.getItems());
        ARouter.getInstance().build("/scanner/edit/EditActivity")
                .withStringArrayList("SCAN_PATH", paths)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", paths.size() <= 1 ?
                        "add_photo_select_single" : "add_photo_select_multiple")
                .withBoolean("params_extract_sign", extractSign)
                .withString("param_scan_sign_path", signSavePath)
                .navigation(getActivity(), 1024);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.top_bar_all_picture) {
            toggleFolderPopup();
        } else if (vid == R.id.top_bar_back) {
            ScanTracker.getInstance().trackClick("select_photo_back_btn", refer, referDetail);
            closeWithoutSaving();
        } else if (vid == R.id.top_bar_done) {
            // Without arguments no route can be chosen, so the picks are cleared and the activity
            // is closed.
            if (getArguments() == null) {
                closeWithoutSaving();
                return;
            }
            String fromEditor = getArguments().getString("_from_pic_editor");
            // A true '_to_pic_editor' takes priority over any '_from_pic_editor' value.
            // PictureManager gets the picks and RESULT_OK is set only for a non-empty selection,
            // but the edit screen opens in either case.
            if (getArguments().getBoolean("_to_pic_editor")) {
                if (getActivity() != null) {
                    ArrayList<EditRecord> selectedItems = selector.getItems();
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        PictureManager.getInstance().addPictures(selectedItems);
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                }
                openEditActivity();
            } else if ("_from_pdf_editor".equals(fromEditor)) {
                if (getActivity() != null) {
                    ArrayList<EditRecord> selectedItems = selector.getItems();
                    // The PDF editor gets file URIs built from each record's path (its edit, else
                    // its original picture) instead of reading PictureManager.
                    final ArrayList<Uri> uris = new ArrayList<>();
                    // RESULT_OK with '_select_pics' is set only when something is picked; with no
                    // picks, no result is set before the activity finishes.
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        for (EditRecord record : selectedItems) {
                            uris.add(Uri.fromFile(new File(record.getPath())));
                        }
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra("_select_pics", uris);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    }
                }
            } else if ("_from_pic_adjust".equals(fromEditor)) {
                // Same as the '_to_pic_editor' case except that no editor is opened: the picks go
                // to PictureManager and RESULT_OK is set only when there are any.
                if (getActivity() != null) {
                    ArrayList<EditRecord> selectedItems = selector.getItems();
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        PictureManager.getInstance().addPictures(selectedItems);
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                }
            } else {
                // Any other origin, including a missing '_from_pic_editor', goes to the choose
                // screen.
                openChoosePicture();
            }
            // Every branch ends here, so the host activity finishes after any navigation above has
            // started. The click is logged afterwards; finish does not destroy the fragment
            // synchronously, so refer can still be read.
            if (getActivity() != null) {
                requireActivity().finish();
            }
            trackClick("select_photo_done_btn");
        }
    }

    public void closeWithoutSaving() {
        clearSelection();
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void clearSelection() {
        // Empties the selector's item list, then forwards the selector's items to PictureManager;
        // closeWithoutSaving and isFullScreen both rely on this.
        selector.getItems().clear();
        final ArrayList<EditRecord> items = selector.getItems();
        PictureManager.getInstance().addPictures(items);
    }

    public void onSaveDiscarded() {

    }

    @Override
    public Loader<List<LocalImage>> onCreateLoader(int id, Bundle args) {
        // Creates the loader once and returns the same instance on later calls; id and args are
        // ignored, so every id gets this loader.
        if (pictureLoader == null) {
            pictureLoader = new LocalImageLoader(getContext());
        }
        return pictureLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<LocalImage>> loader, List<LocalImage> data) {
        // A null list leaves the grid as it was; otherwise the adapter gets the whole list, and
        // the title follows the loader's current bucket when both the bucket and the binding
        // exist.
        if (data != null) {
            Logger.d(TAG, "data size : " + data.size());
            adapter.setData(data);

            final LocalImageLoader l = pictureLoader;
            if (l != null) {
                MediaImageLoader m = l.getCurrentBucket();
                final AllPictureBaseBinding binding = getBinding();
                if (m != null && binding != null) {
                    binding.topBarAllPicture.setText(m.getTitle());
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<LocalImage>> loader) {
    }

    /**
     * Sends a 'scan_ops' event carrying refer, the action and the item; it differs from trackShow
     * only in the action, 'click' here and 'show' there.
     */
    public void trackClick(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }

    public void trackShow(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }
}
