/*
 * Shows share targets as a bottom-anchored dialog with a horizontally paged grid, a page indicator
 * and a cancel button. initWidgets copies the list given to the constructor into the adapter. A
 * snap helper tracks paging and calls back into onPageChanged to move the indicator. Picking an
 * item hands it to the optional ShareListener and records the channel for analytics. Taps outside
 * the window or on the cancel button dismiss the dialog.
 */
package app.share.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.analytics.EventLogger;
import app.center.share.ShareItemAdapter;
import app.databinding3.PageGridBinding;
import app.dialog.BaseDialog;
import app.share.dialog2.PageSnapHelper;
import app.share.model.ShareTarget;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.share.view.HorizontalPageLayoutManager;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.List;

public class ShareDialog extends BaseDialog<PageGridBinding>
        implements PageSnapHelper.PageChangeListener {

    private ShareListener listener;
    private PageSnapHelper pageSnapHelper = new PageSnapHelper();
    private List<ShareTarget> shareTargets;


    public ShareDialog(Context context, List<ShareTarget> shareTargets) {
        super(context, R.style.ActionDialogStyle);
        this.shareTargets = shareTargets;
        // The screen view is logged at construction, and only when the context is an Activity, so
        // it is recorded even before show() is called.
        reportShown(context);
    }

    /**
     * Event coordinates are relative to the dialog window. With a slop of 16px and a decor width
     * of 1080px, x=1100 is outside (1100 > 1096), while x=1090 still counts as inside.
     */
    private boolean isTouchOutside(Context context, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) ||
                (x > (decorView.getWidth() + slop)) ||
                (y > (decorView.getHeight() + slop));
    }

    private void reportShown(Context context) {
        if (context instanceof Activity) {
            EventLogger.getInstance()
                    .showScreen((Activity) context, 22368);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_layout;
    }

    @Override
    protected void initWidgets() {
        binding.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.reader_share_dialog_default_bg));
        binding.cancelButton.setTextColor(getContext().getResources().getColor(R.color.text_color));
        binding.cancelButton.setBackground(getContext().getResources().getDrawable(R.drawable.reader_share_dialog_default_bg));

        // The shorter screen side is used as the width, so the dialog keeps its narrow width in
        // landscape. For example, a 2340x1080 screen gives 1080.
        int width = Math.min(DisplayUtil.getScreenWidth(getContext()),
                DisplayUtil.getScreenHeight(getContext()));

        // Window sizing and bottom-center gravity are skipped when there is no window.
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = width;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);
        }

        ShareItemAdapter adapter = new ShareItemAdapter(getContext());
        // The adapter is told the same width the window uses.
        adapter.setParentWidth(width);

        adapter.getItems().addAll(shareTargets);
        binding.gridView.setAdapter(adapter);
        binding.gridView.setHorizontalScrollBarEnabled(true);
        binding.gridView.setLayoutManager(new HorizontalPageLayoutManager(2, 4));
        pageSnapHelper.attachToRecyclerView(binding.gridView);
        pageSnapHelper.addPageChangeListener(this);
        // The page count is read in a posted runnable, after the grid has had a chance to lay out
        // its items, rather than right after attaching the adapter.
        binding.gridView.post(new Runnable() {
            @Override
            public void run() {
                binding.indicator.setPageCount(pageSnapHelper.getPageCount());
            }
        });

        adapter.setItemEventListener(new BindingRecyclerAdapter.ItemEventListener<ShareTarget>() {
            @Override
            public void onItemClick(ShareTarget target, View v, int position) {
                // The listener is optional. The channel is recorded whether or not a listener is
                // set.
                if (listener != null) {
                    listener.onShareTargetPicked(target);
                }
                ShareIntents.recordRecommendChannel(target.getPackageName());
            }

            @Override
            public void onItemLongClick(ShareTarget target, View v, int position) {
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        void onShareTargetPicked(ShareTarget target);
    }

    @Override
    public void onPageChanged(int newPage) {
        binding.indicator.setSelectedPage(newPage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // There are two ways to close: a down event beyond the window bounds plus slop, or an
        // ACTION_OUTSIDE event. Either one is consumed only while the dialog is showing.
        boolean isOutsideTouch = (event.getAction() == MotionEvent.ACTION_DOWN) &&
                isTouchOutside(getContext(), event);
        boolean isOutsideAction = event.getAction() == MotionEvent.ACTION_OUTSIDE;
        boolean shouldClose = isOutsideTouch || isOutsideAction;
        if (isShowing() && shouldClose) {
            dismiss();
            return true;
        }
        // All other events return false and are left to normal handling.
        return false;
    }
}
