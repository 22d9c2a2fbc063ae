/*
 * A bottom-anchored share sheet that pages share targets in a horizontal grid and launches the
 * chosen app with the caller's intent. The constructor fills in default colours and background for
 * any sentinel argument. initWidgets styles the views, sizes the window and attaches a page snap
 * helper whose page changes drive the indicator. A target click guards its inputs, logs analytics,
 * attaches file Uris for particular QQ targets, starts a chooser, then closes the dialog and fires
 * the cancel listener. Back, the cancel button and outside touches are routed through the same
 * close paths.
 */
package app.share.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import app.center.share.ShareItemAdapter;
import app.databinding3.PageGridBinding;
import app.dialog.BaseDialog;
import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.analytics.ShareTracker;
import app.context.ContextHolder;
import app.log.FileUtils;
import app.log.Logger;
import app.share.model.ShareTarget;
import app.tracking.ActionLogger;
import share.intent.FileUris;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.adapter.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.share.view.HorizontalPageLayoutManager;
import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog<PageGridBinding> implements PageSnapHelper.PageChangeListener {

    public interface ShareCallback {

    }

    private Context context;
    private Intent intent;
    private List<ShareTarget> shareItems;
    private List<File> files;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Snaps the grid to whole pages and reports the current page back to onPageChanged through the
     * PageChangeListener this dialog implements.
     */
    private PageSnapHelper pagerHelper = new PageSnapHelper();

    private String source;
    private String referSource = null;

    /**
     * Integer.MIN_VALUE is the marker for "use the default". The constructor always replaces these
     * initial values, so after construction they never hold the marker.
     */
    private int backgroundRes = Integer.MIN_VALUE;
    private int textColor = Integer.MIN_VALUE;
    private int dividerColor = Integer.MIN_VALUE;

    /**
     * Any of backgroundRes, textColor or dividerColor passed as Integer.MIN_VALUE is swapped for
     * the app's default drawable or resource colour. Every other value, including 0, is used as
     * given.
     */
    public ShareDialog(Context context, Intent intent, List<File> shareFiles, List<ShareTarget> shareTargets, int backgroundRes, int textColor, int dividerColor, String referSource) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
        this.shareItems = shareTargets;
        this.intent = intent;
        this.files = shareFiles;

        if (backgroundRes == Integer.MIN_VALUE) {
            this.backgroundRes = R.drawable.reader_share_dialog_default_bg;
        } else {
            this.backgroundRes = backgroundRes;
        }
        if (textColor == Integer.MIN_VALUE) {
            this.textColor = context.getResources().getColor(R.color.text_color);
        } else {
            this.textColor = textColor;
        }
        if (dividerColor == Integer.MIN_VALUE) {
            this.dividerColor = context.getResources().getColor(R.color.phone_home_item_divide_color);
        } else {
            this.dividerColor = dividerColor;
        }

        this.referSource = referSource;
    }


    /**
     * Dismisses first, then tells the cancel listener if one has been set, so an item click closes
     * the sheet the same way a cancel does.
     */
    private void cancelAndDismiss() {
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancel(ShareDialog.this);
        }
    }

    /**
     * Coordinates are relative to the window, so negatives or values past the decor view's size
     * lie outside it. The touch slop widens the bounds: with a slop of 16 and a 1080-wide decor
     * view, x = 1096 still counts as inside and x = 1097 as outside.
     */
    private boolean isTouchOutside(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * Only the first file is reported. A path containing "FormTemplates" is logged as common
     * templates, and any other path, such as a plain document, as the Christmas set.
     */
    private void reportShare(String targetName) {
        if (files.size() <= 0) {
            return;
        }
        String path = files.get(0).getAbsolutePath();
        Bundle bundle = new Bundle();
        bundle.putString("from", source);
        String type;
        type = path.contains("FormTemplates") ? "form_common_templates" : "form_christmas_templates";
        bundle.putString("type", type);
        bundle.putString("item", FileUtils.getFileName(path));
        bundle.putString("share_app_name", targetName);
        bundle.putString("action", "share_app");
        ActionLogger.getInstance().logTemplateEvent(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_dialog_layout;
    }

    @Override
    protected void initWidgets() {

        binding.rootLayout.setBackground(getContext().getResources().getDrawable(backgroundRes));
        binding.cancelButton.setTextColor(textColor);
        binding.cancelButton.setBackground(getContext().getResources().getDrawable(backgroundRes));
        binding.line.setBackgroundColor(dividerColor);
        // Taking the smaller real screen side keeps the sheet as wide as the short edge in either
        // orientation. A 1080 x 2340 screen gives 1080 both ways.
        int width = Math.min(DisplayUtil.getRealScreenWidth(context), DisplayUtil.getRealScreenHeight(context));

        //修改窗口大小
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
        }

        //创建分享项目的viewpager
        ShareItemAdapter adapter = new ShareItemAdapter(getContext());
        adapter.setTextColor(textColor);
        adapter.setParentWidth(width);
        adapter.getItems().addAll(shareItems);
        // The adapter gets the same width as the window, so item sizing matches the sheet it sits
        // in.
        binding.gridView.setAdapter(adapter);
        binding.gridView.setHorizontalScrollBarEnabled(true);
        binding.gridView.setLayoutManager(new HorizontalPageLayoutManager(2, 4));
        pagerHelper.attachToRecyclerView(binding.gridView);
        pagerHelper.setPageChangeListener(this);

        //绘制指示器
        binding.gridView.post(new Runnable() {
            @Override
            public void run() {
                binding.indicator.setPageCount(pagerHelper.getPageCount());
            }
        });

        adapter.setItemEventListener(new BindingRecyclerAdapter.ItemEventListener<ShareTarget>() {


            // Both package and class must match, ignoring case, so other QQ activities fall to the
            // qfileJumpActivity check below.
            private boolean isQqTarget(ShareTarget target) {
                return "com.tencent.mobileqq".equalsIgnoreCase(target.getPackageName()) &&
                        "com.tencent.mobileqq.activity.JumpActivity".equalsIgnoreCase(target.getClassName());
            }

            @Override
            public void onItemClick(ShareTarget shareTarget, View view, int position) {

                // Without an intent or at least one file there is nothing to share, so the click
                // is dropped before any logging.
                if (intent == null || files == null || files.isEmpty()) {
                    Logger.d("ShareDialog", "itemClick: Ignore null params");
                    return;
                }
                //对分享的文件进行采集或者上报
                if (!TextUtils.isEmpty(source)) {
                    reportShare(shareTarget.getLabel());
                }

                String label = TextUtils.isEmpty(shareTarget.getLabel()) ? "appname" : shareTarget.getLabel();
                EventLogger.getInstance().logShareFileClick(label);

                //分享
                String packageName = shareTarget.getPackageName();
                String className = shareTarget.getClassName();
                // This is the same Intent object the dialog was given, so extras and the class
                // name set below stay on the caller's intent.
                Intent shareIntent = intent;
                // One file goes in as a single Uri extra, several as a list. If a single file's
                // Uri fails, the click is dropped; in a list a failed file leaves a null in its place.
                if (isQqTarget(shareTarget)) {
                    if (files.size() == 1) {
                        Uri fileUri = getFileUri(files.get(0), "com.tencent.mobileqq");
                        if (fileUri == null) {
                            return;
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    } else {
                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, getFileUris(files, "com.tencent.mobileqq"));
                    }
                } else {
                    // A plain equals, so case matters here, unlike the QQ check above. With one
                    // file the intent keeps whatever stream extra it already carried.
                    if (className.equals("com.tencent.mobileqq.activity.qfileJumpActivity")) {
                        if (files.size() > 1) {
                            ArrayList<Uri> uriList = new ArrayList<>();
                            for (File file : files) {
                                uriList.add(FileUris.getMediaStoreUri(getContext(), file));
                            }
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

                        }
                    }
                }

                // A non-null referral source takes the reading-referral event. Without one, the
                // fill-sign events are logged only when that app check passes.
                if (referSource != null) {
                    Analytics.trackWithParam("reading", referSource, shareTarget.getPackageName());
                } else {
                    if (AppUtil.isFillSign(ContextHolder.getContext())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "reading");
                        bundle.putString("click", shareTarget.getLabel());
                        ActionLogger.getInstance().logAppFrameEvent(52, bundle);
                        ShareTracker.getInstance().trackShareClick(shareTarget.getLabel());
                    }
                }

                // An explicit component sends the share straight to the chosen activity, wrapped
                // in a chooser with an empty title.
                shareIntent.setClassName(packageName, className);
                context.startActivity(Intent.createChooser(shareIntent, ""));

                // The flag is only ever set to true here, and only when the preferences say the
                // comment dialog is due for the current version code.
                if (AppUtil.isPdf(ContextHolder.getContext())) {
                    if (AppPreferences.getInstance().shouldShowCommentDialog(ContextHolder.getVersionCode())) {
                        AppPreferences.getInstance().setShowCommentDialog(true);
                    }
                }

                cancelAndDismiss();
            }

            @Override
            public void onItemLongClick(ShareTarget data, View view, int position) {

            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 安全获取文件Uri
     */
    public Uri getFileUri(File file, String share_package_name) {
        Uri fileUri = null;
        try {
            fileUri = FileUris.getShareUri(file, share_package_name);
        } catch (Exception e) {
            Logger.e("ShareDialog", "forceGetFileUri: error ", e);
        }

        return fileUri;
    }


    /**
     * 安全获取文件Uri数组
     */
    public ArrayList<Uri> getFileUris(List<File> files, String share_package_name) {
        if (files != null && !files.isEmpty()) {
            ArrayList<Uri> uriArray = new ArrayList<>(files.size());
            for (File shareFile : files) {
                uriArray.add(getFileUri(shareFile, share_package_name));
            }
            return uriArray;
        }

        Logger.d("ShareDialog", "forceGetFileUri: sharefiles is null or empty ");
        return null;
    }

    @Override
    public void onPageChanged(int index) {
        binding.indicator.setSelectedPage(index);
    }


    /**
     * The cancel button routes here too, so both paths run the dialog's default back handling and
     * then the dismiss listener if one is set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (dismissListener != null) {
            dismissListener.onDismiss(ShareDialog.this);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final boolean touchOutside =
                ((event.getAction() == MotionEvent.ACTION_DOWN) && isTouchOutside(getContext(), event))
                        || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
        if (isShowing() && touchOutside) {
            cancelAndDismiss();
            return true;
        }

        return false;
    }
}
