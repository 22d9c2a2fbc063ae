/*
 * An invisible activity turns a list of edited scan items into a PDF in the cache directory, then
 * routes to the editor page and finishes. initData reads the "edited_path" extra, derives the VIP,
 * billing and filter flags from it, refills the shared PictureManager with one EditRecord per
 * item, and then calls startSave. SaveTask reads PictureManager in the background, so the refill
 * must happen before the task starts. The task's result decides the next step. A positive page
 * count sends an analytics event and navigates with the same flags, and anything else records a
 * failure flag. Both paths finish the activity.
 */
package cn.norvavio.pdf.picture;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.norvavio.pdf.picture.data.EditRecord;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.VipTrialUtils;
import cn.norvavio.pdf.share.util.PdfUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

import analytics.Analytics;
import executor.TaskExecutor;
import app.comment.MemberUtils;
import record.SaveRecords;
import com.alibaba.android.arouter.launcher.ARouter;
import app.scan.PdfConverter;
import app.scan.PictureManager;
import scanner.model.FilterType;
import scanner.model.ScanItem;
import settings.TemporaryPrefs;
import storage4.StoragePaths;
import app.log.FileUtils;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 不可见的中转页面：把编辑后的图片生成pdf，然后跳转到新页面编辑
 */

@Route(path = "/picture/scaner/SaveMiddlePictureActivity")
public class SaveMiddlePictureActivity extends BaseActivity {

    /**
     * Filled by SaveMiddlePictureActivity$$ARouter$$Autowired from the "pdf_refer" extra, then
     * passed to both the "scan_save" event and the editor route.
     */
    @Autowired(name = "pdf_refer") public String refer;
    /**
     * Passed only to the editor route, not to the analytics event.
     */
    @Autowired(name = "pdf_refer_detail") public String referDetail;
    /**
     * Holds the activity as a BaseActivity but casts it back to SaveMiddlePictureActivity in
     * onPostExecute to read its flags, so it must be built with that class.
     */
    private static class SaveTask extends AsyncTask<Void,Void,Integer> {
        /**
         * The target PDF file, which onCancelled deletes if it exists.
         */
        final String savePath;
        private BaseActivity activity;

        public SaveTask(BaseActivity pp, String path) {
            this.activity = pp;
            this.savePath = path;
        }

        /**
         * Reads whatever PictureManager holds when the task runs and returns the count from
         * PdfConverter. A cancel seen before conversion returns 0 without writing anything.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            List<EditRecord> list = PictureManager.getInstance().getPictures();
            if (isCancelled()) {
                return 0;
            }
            int count = PdfConverter.convertToPdf(activity,savePath,list);
            return count;
        }

        /**
         * AsyncTask calls this instead of onPostExecute for a cancelled task, for example one
         * replaced by startSave. It removes any partial PDF at this task's savePath and closes the
         * loading dialog.
         */
        @Override
        protected void onCancelled(Integer integer) {
            if (FileUtils.fileExists(savePath)) {
                FileUtils.deleteFile(savePath);
            }
            activity.dismissDialog();
        }

        /**
         * A count above 0 counts as success; 0 or a negative count takes the failure branch.
         */
        @Override
        protected void onPostExecute(Integer code) {
            // The dialog is dismissed after this check, so a cancelled task leaves dialog handling
            // to onCancelled.
            if (isCancelled()) {
                Logger.log("SaveMiddlePictureActivity", "isCancelled!!!");
                return;
            }

            ((SaveMiddlePictureActivity) activity).dismissDialog();

            // On success the "scan_save" event and the editor route carry the same flag values.
            // This invisible activity finishes only after navigation starts. On failure the code
            // logs, records a feedback flag and finishes.
            if (code>0){
                Bundle bundle = new Bundle();
                bundle.putString("result","goto save");
                bundle.putString("refer", ((SaveMiddlePictureActivity) activity).refer);
                // times is the value of VipTrialUtils.getDailyCount() as a string.
                bundle.putString("times", VipTrialUtils.getDailyCount() + "");
                bundle.putString("vip", ((SaveMiddlePictureActivity) activity).vipFlag);
                bundle.putString("billing", ((SaveMiddlePictureActivity) activity).billingFlag);
                bundle.putString("page", ((SaveMiddlePictureActivity) activity).pageCount);
                bundle.putString("filter_original", ((SaveMiddlePictureActivity) activity).filterOriginal);
                bundle.putString("filter_grayscale", ((SaveMiddlePictureActivity) activity).filterGrayscale);
                bundle.putString("filter_enhance", ((SaveMiddlePictureActivity) activity).filterEnhance);
                bundle.putString("filter_enhanceshapness", ((SaveMiddlePictureActivity) activity).filterEnhanceShapness);
                bundle.putString("filter_blackwhite", ((SaveMiddlePictureActivity) activity).filterBlackWhite);
                bundle.putString("auto_cut", ((SaveMiddlePictureActivity) activity).autoCut);
                // On this path the event always carries empty MD5 and error fields.
                bundle.putString("file_MD5", "");
                bundle.putString("error", "");
                Analytics.trackEvent("scan_save", bundle);

                // The route gets the generated PDF path under save_new_page_path, along with
                // refer, referDetail and every flag.
                ARouter.getInstance().build("/editor/newPdfPage/pathActivity")
                        .withString("new_from_key", "fromgallery")
                        .withString("save_new_page_path", savePath)
                        .withString("pdf_refer",((SaveMiddlePictureActivity)activity).refer)
                        .withString("pdf_refer_detail",((SaveMiddlePictureActivity)activity).referDetail)
                        .withString("vip", ((SaveMiddlePictureActivity) activity).vipFlag)
                        .withString("billing", ((SaveMiddlePictureActivity) activity).billingFlag)
                        .withString("page", ((SaveMiddlePictureActivity) activity).pageCount)
                        .withString("filter_original", ((SaveMiddlePictureActivity) activity).filterOriginal)
                        .withString("filter_grayscale", ((SaveMiddlePictureActivity) activity).filterGrayscale)
                        .withString("filter_enhance", ((SaveMiddlePictureActivity) activity).filterEnhance)
                        .withString("filter_enhanceshapness", ((SaveMiddlePictureActivity) activity).filterEnhanceShapness)
                        .withString("filter_blackwhite", ((SaveMiddlePictureActivity) activity).filterBlackWhite)
                        .withString("auto_cut", ((SaveMiddlePictureActivity) activity).autoCut)
                        .navigation((SaveMiddlePictureActivity) activity);
                activity.finish();
            }
            else {
                Logger.log("SaveMiddlePictureActivity", "code = " + code);
                // Stores "scan_save_failed" through TemporaryPrefs, using this activity as
                // context, and no navigation follows.
                TemporaryPrefs.saveMainFeedbackShow((SaveMiddlePictureActivity) activity,"scan_save_failed");
                activity.finish();
            }
        }

        /**
         * Shows the loading dialog again, because initData already showed it before starting the
         * task.
         */
        @Override
        protected void onPreExecute() {
            activity.showLoadingDialog(false);
            Logger.log("SaveMiddlePictureActivity", "onPreExecute!!!");
        }
    }

    /**
     * Set by updateFilterFlags to "true" or "false" from MemberUtils.isSupported().
     */
    public String vipFlag;
    /**
     * "show" once any edited item uses a VIP-only filter, otherwise "not show".
     */
    public String billingFlag;
    /**
     * This is set again in initData after PictureManager is cleared and refilled, so it holds the
     * page count of the PDF being saved.
     */
    public String pageCount = String.valueOf(PictureManager.getInstance().getCount());
    /**
     * Each filter flag starts at "false" and turns "true" once any edited item uses that filter.
     * No code here sets a flag back to "false".
     */
    public String filterOriginal = "false";
    public String filterGrayscale = "false";
    public String filterEnhance = "false";
    public String filterEnhanceShapness = "false";
    public String filterBlackWhite = "false";
    /**
     * No code in this class changes autoCut, so both the event and the route receive "false".
     */
    public String autoCut = "false";
    /**
     * Latched to true in updateFilterFlags and used only to choose billingFlag.
     */
    private boolean hasVipFilter = false;
    /**
     * The current save task, which startSave cancels before replacing it.
     */
    private SaveTask saveTask;

    /**
     * Picks a unique file name inside the cache directory and records the path with SaveRecords,
     * clearing key 6 and storing the path under key 7. It then runs a new task on TaskExecutor's
     * executor instead of AsyncTask's default one.
     */
    private void startSave() {
        /*确定pdf保存路径*/
        String savePath =StoragePaths.cacheDir + PdfUtils.findUniqueFileName(StoragePaths.cacheDir);
        SaveRecords.clear(6);
        SaveRecords.put(7,savePath);
        if (saveTask!=null) {
            // cancel(true) may interrupt the old task, whose onCancelled deletes only its own
            // savePath, never the new one.
            saveTask.cancel(true);
        }
        saveTask = new SaveTask(this,savePath);
        saveTask.executeOnExecutor(TaskExecutor.getExecutor());
    }

    /**
     * Walks the items once, setting each flag from the item's FilterType. For example, items with
     * GRAY_SCALE and BLACK_WHITE set filterGrayscale and filterBlackWhite to "true", and
     * billingFlag becomes "show" if either filter is VIP-only. With a null list, only vipFlag and
     * billingFlag are updated.
     */
    private void updateFilterFlags(ArrayList<ScanItem> editedPaths){
        vipFlag = MemberUtils.isSupported()?"true":"false";
        if (editedPaths != null) {
            for (ScanItem data : editedPaths) {
                // The leading negated checks only skip assignments that are already done.
                if (!hasVipFilter && data.getFilterItem().isOnlyForVIP()) {
                    hasVipFilter = true;
                }
                if (!filterOriginal.equals("true")&&data.getFilterItem()== FilterType.ORIGIN){
                    filterOriginal="true";
                }
                if (!filterGrayscale.equals("true")&& data.getFilterItem()==FilterType.GRAY_SCALE){
                    filterGrayscale="true";
                }
                if (!filterEnhance.equals("true")&&data.getFilterItem()==FilterType.ENHANCE){
                    filterEnhance="true";
                }
                if (!filterEnhanceShapness.equals("true")&&data.getFilterItem()==FilterType.SHAPNESS){
                    filterEnhanceShapness="true";
                }
                if (!filterBlackWhite.equals("true")&&data.getFilterItem()==FilterType.BLACK_WHITE){
                    filterBlackWhite="true";
                }
            }
        }
        billingFlag=hasVipFilter?"show":"not show";
    }

    /**
     * Finishes at once, with no dialog and no save, when the extra is null or empty. The extra is
     * cast unchecked to ArrayList<ScanItem>.
     */
    @Override
    protected void initData() {
        ArrayList<ScanItem> editedPaths = (ArrayList<ScanItem>) this.getIntent().getSerializableExtra("edited_path");

        if (editedPaths==null||editedPaths.isEmpty()){
            // The log line still runs, because finish only schedules the close.
            finish();
            Logger.log("SaveMiddlePictureActivity","Edit data is empty!!!");
            return;
        }

        showLoadingDialog(false);
        // Flags are derived from the incoming list before PictureManager is cleared.
        updateFilterFlags(editedPaths);

        // Clearing the shared singleton keeps earlier pictures out of this PDF. Each ScanItem
        // becomes an EditRecord with both rotations at their default of 0.
        PictureManager.getInstance().clear();
        for (ScanItem img:editedPaths) {
            EditRecord er = new EditRecord();
            er.setEditPath(img.getEditPath());
            er.setOriginPath(img.getOriginPath());
            PictureManager.getInstance().addPicture(er);
        }
        pageCount = String.valueOf(PictureManager.getInstance().getCount());
        startSave();
    }

    /**
     * Lays out under a transparent status bar with an empty TextView as content.
     */
    @Override
    protected void initView() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);//也是为了状态栏透明
        setContentView(new TextView(this));

        Window window = getWindow();
        // Pins the window to the top-left corner at 1 by 1 pixel, so only the loading dialog is
        // visible.
        window.setGravity(Gravity.TOP|Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x=0;
        params.y=0;
        params.height=1;
        params.width=1;
        window.setAttributes(params);
    }
}
