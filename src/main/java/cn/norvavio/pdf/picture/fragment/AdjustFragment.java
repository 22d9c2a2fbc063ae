/*
 * Shows the pictures held by the shared PictureManager in a three-column grid where the user can
 * select, drag, delete or add pictures. initViews builds the ImageSelector, adapter and touch
 * helper once the view exists. onResume then hooks the adapter to PictureManager and to an
 * observer that refreshes the empty state, and onPause undoes both. Item taps and the select-all
 * radio change the selection, which drives the sliding bottom bars and the colour and clickability
 * of the done text. User actions are reported as scan_ops analytics events carrying the injected
 * refer value.
 */
package cn.norvavio.pdf.picture.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.ImageSelector;
import app.camera.PictureItemTouchCallback;
import analytics.Analytics;
import app.picture.binding.AdjustPictureBaseBinding;
import entry.ScanEntry;
import app.log.Logger;
import app.scan.PictureManager;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.picture.ui.PicSaveAdapter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;
import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/picture/AdjustFragment")
public class AdjustFragment extends BaseFragment<AdjustPictureBaseBinding> implements View.OnClickListener {
    public static final String TAG = "AdjustFragment";

    /**
     * Created in initViews, so it must not be touched before onViewCreated has run.
     */
    private ImageSelector selectionManager;

    /**
     * Filled from the pdf_refer argument by the generated injector; sent as refer in every
     * analytics event and forwarded when adding photos.
     */
    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    private PicSaveAdapter adapter;
    /**
     * Records whether the bars sit at their moved-out offsets, so showBottomPanel and
     * hideBottomPanel each animate only on a real change of state.
     */
    private boolean bottomPanelShown = false;
    private final PicSaveAdapter.ItemClickListener itemClickListener = new PicSaveAdapter.ItemClickListener() {
        // Toggles the tapped record in the selection, then derives the bar state and the done-text
        // state from the new pending count.
        @Override
        public void onItemClick(EditRecord bean, View view, int position) {
            selectionManager.toggleItem(bean);
            updateBottomPanel();
            updateDeleteButton();
        }
    };

    // the first item spans the whole row
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // The 3 must match the span count given to the GridLayoutManager in initViews;
            // changing one without the other breaks the full-width first row.
            return position == 0 ? 3 : 1;
        }
    };

    /**
     * Only onChanged is overridden, so the empty view refreshes after notifyDataSetChanged but not
     * after item-range notifications.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateListVisibility();
        }
    };

    private void hideBottomPanel() {
        if (null == binding) {
            return;
        }

        View barDel = binding.bottomBarDelContainer;
        View barAdd = binding.bottomBarAddContainer;
        // Returning when already at rest keeps repeated calls from restarting the animation and
        // unchecking the radio again.
        if (!bottomPanelShown) {
            return;
        }

        // Animates both bars from their shifted offsets back to translation 0; for an add bar 120
        // px tall it runs from 120 to 0, and the delete bar runs from -height to 0.
        ObjectAnimator barAddAnim = ObjectAnimator.ofFloat(barAdd, View.TRANSLATION_Y, barAdd.getHeight(), 0);
        ObjectAnimator barDelAnim = ObjectAnimator.ofFloat(barDel, View.TRANSLATION_Y, -barDel.getHeight(), 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(barAddAnim, barDelAnim);
        set.start();
        bottomPanelShown = false;
        // If the radio was checked, its listener fires here, resetting the selector and reporting
        // another select-all click.
        getBinding().selectRadio.setChecked(false);
    }

    private void initViews() {
        getBinding().topBackButton.setOnClickListener(this);
        getBinding().topDoneText.setOnClickListener(this);
        getBinding().addPhotoContainer.setOnClickListener(this);
        getBinding().addScanContainer.setOnClickListener(this);
        getBinding().delButton.setOnClickListener(this);
        getBinding().selectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking selects every picture PictureManager holds and unchecking clears
                    // the selection; in both cases the whole grid is redrawn to show the new
                    // marks.
                    selectionManager.addItems(PictureManager.getInstance().getPictures());
                } else {
                    selectionManager.reset();
                }
                reportClick("adjust_page_selectall_btn");
                adapter.notifyDataSetChanged();
            }
        });

        RecyclerView recyclerView = getBinding().recyclerView;

        // The selector must exist before the adapter, which receives it at construction.
        selectionManager = new ImageSelector(getContext());
        adapter = new PicSaveAdapter(getActivity(), selectionManager);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        PictureItemTouchCallback callback = new PictureItemTouchCallback(getContext(), adapter);

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        adapter.setItemClickListener(itemClickListener);

        // With a fresh selector the pending count is 0, so this calls hideBottomPanel, which
        // returns at once because the flag is still false.
        updateBottomPanel();
    }

    private void showBottomPanel() {
        if (null == binding) {
            return;
        }

        View barDel = binding.bottomBarDelContainer;
        View barAdd = binding.bottomBarAddContainer;
        if (bottomPanelShown) {
            return;
        }

        // Mirror of hideBottomPanel: moves the add bar down and the delete bar up by their own
        // heights. The radio is left untouched here.
        ObjectAnimator barAddAnim = ObjectAnimator.ofFloat(barAdd, View.TRANSLATION_Y, 0, barAdd.getHeight());
        ObjectAnimator barDelAnim = ObjectAnimator.ofFloat(barDel, View.TRANSLATION_Y, 0, -barDel.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(barAddAnim, barDelAnim);
        set.start();
        bottomPanelShown = true;
    }

    private void navigateToAddPhoto() {
        if (null != getActivity()) {
            // Opens the picture picker for a result with request code 6, passing the refer values
            // and flags naming this adjust page as the caller with no editor as target;
            // onActivityResult reloads the grid on success.
            ARouter.getInstance().build("/picture/scaner/AllPictureActivity")
                    .withString("pdf_refer", refer)
                    .withString("pdf_refer_detail", referDetail)
                    .withString("_from_pic_editor", "_from_pic_adjust")
                    .withBoolean("_to_pic_editor", false)
                    .navigation(requireActivity(), 6);
        }
    }

    private void navigateToAddScan() {
        // The entry type is set before navigating, and the host activity is finished right after
        // the scan screen is started, closing this page.
        ScanEntry.setEntryType(4);
        if (getActivity() != null) {
            ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                    .withInt("scan_fragment", 2)
                    .withString("pdf_refer", "main_add_scan")
                    .navigation(requireActivity(), 3);
            getActivity().finish();
        }
    }

    private void updateBottomPanel() {
        // Zero pending items move the bars back and any count above zero brings them out; both
        // calls do nothing if the bars are already in that state.
        if (selectionManager.getPendingCount() == 0) {
            hideBottomPanel();
        } else {
            showBottomPanel();
        }
    }

    private void updateListVisibility() {
        boolean hasData = !adapter.isEmpty();
        // Switches between the empty view and the grid; the clickability set on the done text here
        // is then overridden by updateDeleteButton.
        binding.emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        binding.recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        binding.topDoneText.setClickable(hasData);
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        // The done text is red and clickable only while nothing is selected and pictures remain.
        // For example, one selected picture out of five greys it out until the selection is
        // cleared.
        if (selectionManager.getPendingCount() == 0 && PictureManager.getInstance().getCount() > 0) {
            binding.topDoneText.setTextColor(getResources().getColor(R.color.pdf_scan_text_red));
            binding.topDoneText.setClickable(true);
        } else {
            binding.topDoneText.setTextColor(getResources().getColor(R.color.pdf_scan_adjust_unselected_border_color));
            binding.topDoneText.setClickable(false);
        }
    }

    @Override
    public boolean isFullScreen() {
        // Reports a back-button click each time the base class asks, then returns the base answer
        // unchanged.
        reportClick("adjust_page_back_btn");
        return super.isFullScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_adjust_main_layout;
    }

    @Override
    protected String getDialogMessage() {
        return getResources().getString(R.string.pdf_picture_save_dialog_message);
    }

    @Override
    protected int getBottomBarColor() {
        return R.color.white;
    }

    @Override
    protected View getSecondaryView() {
        return getBinding().topDoneText;
    }

    @Override
    protected boolean shouldConfirmBack() {
        return false;
    }

    /**
     * Both reporters send a scan_ops event keyed by refer, action and item; refer is null if no
     * pdf_refer argument was supplied.
     */
    public void reportClick(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "click");
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }

    public void reportShow(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("action", "show");
        bundle.putString("item", item);
        Analytics.trackEvent("scan_ops", bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The request code is not checked, so any successful result returning to this fragment
            // reloads the grid.
            adapter.reload();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_back || id == R.id.top_bar_done) {
            // Back and done both leave through the activity's back handling; only done is
            // reported, and the report is sent after back has been triggered.
            Objects.requireNonNull(getActivity()).onBackPressed();
            if (id != R.id.top_bar_back && id == R.id.top_bar_done) {
                reportClick("adjust_page_save_btn");
            }
        } else if (id == R.id.bottom_add_photo_container) {
            navigateToAddPhoto();
            reportClick("adjust_page_addphoto_btn");
        } else if (id == R.id.bottom_add_scan_container) {
            navigateToAddScan();
            reportClick("adjust_page_addscan_btn");
        } else if (id == R.id.bottom_btn_del) {
            // Each selected record is removed from PictureManager, the source the grid and the
            // counts are read from.
            List<EditRecord> toDel = selectionManager.getItems();


            for (EditRecord bean : toDel) {
                PictureManager.getInstance().remove(bean);
                Logger.d(TAG, "delete bean:" + bean);
            }

            // When the last picture is gone, a local broadcast action_adjust_delete_all tells
            // listeners in the app that the set is empty.
            if (PictureManager.getInstance().getCount() == 0) {
                Intent i = new Intent("action_adjust_delete_all");
                LocalBroadcastManager.getInstance(Objects.requireNonNull(getActivity())).sendBroadcast(i);
            }

            // Hiding may uncheck the radio, whose listener also resets the selector; reset then
            // runs regardless, so updateDeleteButton always sees a pending count of zero.
            hideBottomPanel();
            selectionManager.reset();
            updateDeleteButton();
            reportClick("adjust_page_del_btn");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the adapter from PictureManager and removes the observer while paused,
        // mirroring onResume, so no updates reach the views in the background.
        PictureManager.getInstance().removeListener(adapter);
        adapter.unregisterAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        PictureManager.getInstance().addListener(adapter);
        adapter.registerAdapterDataObserver(adapterObserver);

        // Refreshes the empty state on every resume, because changes made while paused produced no
        // observer callback.
        updateListVisibility();

        reportShow("adjust_page");
    }

    @Override
    public void onViewCreated(View pView, Bundle pBundle) {
        super.onViewCreated(pView, pBundle);
        Bundle bundle = getArguments();
        // Runs only after the view exists, since initViews needs the binding to attach listeners
        // and create the selector and adapter.
        initViews();
    }
}
