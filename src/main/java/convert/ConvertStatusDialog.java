/*
 * Shows a running file conversion in a dialog and reacts to its callbacks. show asks the view
 * model to start or re-attach the task, passing this dialog as both converter callback and
 * minimize listener. onStart, onProgress, onResult and onError all feed updateProgressState, which
 * posts to the main thread and switches the layout between start/in-progress, complete and error
 * states. The status field keeps the last state applied, and a tap on the root closes the dialog
 * only when complete. Minimizing either plays a shrink-to-corner animation first or finishes the
 * activity at once, then asks for notification permission if it is missing.
 */
package convert;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import app.binding.FileItemBinding;

import app.dialog.BaseDialog;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;
import cn.norvavio.pdf.share.util.ActivityUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.LottieUtils;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ResourceUtils;

import converter.ConvertControl;
import converter.Converter;
import converter.Converter.ConvertError;
import converter.Converter.ConvertProgress;
import converter.Converter.ConvertResult;
import converter.Level;
import converter.ConvertState;


import android.animation.AnimatorListenerAdapter;

import click.DebouncedClickListener;

import app.log.FileUtils;

import app.text.highlight.SpanHighlighter;

import pdf.converter.mobile.MobileTrafficHelper;

import settings.TemporaryPrefs;

import java.io.File;

public class ConvertStatusDialog extends BaseDialog<FileItemBinding> implements Converter, ConvertStatusListener {
    private ConvertStatusViewModel viewModel;
    private Activity activity;
    /**
     * Last state applied on the main thread by updateProgressState: the start, in-progress or
     * complete code, or an error code.
     */
    private int status;
    /**
     * Only the value "main_convert" makes minimizing play the close animation.
     */
    private String entrance;
    private String subtitle;

    public ConvertStatusDialog(Activity context, ConvertStatusViewModel viewModel) {
        super(context, R.style.ConvertCommentDialogStyle);
        this.viewModel = viewModel;
        this.activity = context;
    }


    /**
     * These four codes get their own retry wording in showErrorState and also clear the conversion
     * red dot.
     */
    private boolean isPdfErrorCode(int errorCode){
        return errorCode == 165
                || errorCode == 166
                || errorCode == 167
                || errorCode == 177;
    }

    // 阻止操作穿透
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Runs after a successful result and shows the target file's name and type icon. A null result
     * or null target file changes nothing; with a null view model only the name is set.
     */
    private void showFileInfo(ConvertResult res) {
        if (res == null) {
            return;
        }
        final File file = res.getTargetFile();
        if (file == null) {
            return;
        }
        binding.sizeTipText.setText(file.getName());
        if (viewModel == null) {
            return;
        }
        binding.itemIconView.setImageResource(viewModel.getIconFor(file));
    }

    /**
     * 文件转化动画
     */
    private void playChangeDataAnim() {
        LottieUtils.playOnce("anim/convert/change_data.json", binding.loadingView);
        binding.progressBar.reset();
    }

    /**
     * 关闭对话框的点击事件
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    private void onActionClicked(View v) {
        // Delegates to the view model, which picks minimize, open/share or retry from the task's
        // own state rather than from this dialog's status field.
        binding.getViewModel().onActionClick(v);
    }

    /**
     * 更新进度100％的状态
     */
    private void showCompleteProgress(){
        binding.rightTipText.setText("100%");
        LottieUtils.playAnimation("anim/convert/complete_data.json", binding.loadingView, false);
        binding.progressBar.setProgress(100);
    }

    /**
     * 请求通知的状态
     */
    private void finishWithResult(Activity activity) {
        // setResult must come before finish for the result to reach the calling activity.
        activity.setResult(11024);
        activity.finish();
        // The permission screen is launched only when notification permission is missing.
        if (!ActivityUtil.hasNotifyPermission(activity)) {
            NotifyPermissionActivity.launch(activity);
        }
    }

    private void showErrorState(@Level int errorCode) {
        // An error state cannot be closed by back press or outside touch; only the buttons close
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Looks up the error's tip text and whether it is retryable.
        ConvertState sta = converter2.ConvertManager.getErrorInfo(errorCode);
        String defaultMsg = getContext().getString(sta.getErrorTipRes());
        binding.errorTipText.setText(defaultMsg);
        // 判断错误类型
        boolean isPdfError = isPdfErrorCode(errorCode);
        // pdf错误和格式不支持的错误异常的情况
        if(isPdfError || sta.isRetryable()){
            TemporaryPrefs.setConvertRedDotShown(getContext(),false);
        }
        // When isRetryable is true, only a cancel button that dismisses the dialog is shown.
        // Otherwise cancel plus an action button appear; the action's text depends on
        // isPdfErrorCode, and its click reaches the view model, which retries because the task
        // state is an error.
        if (sta.isRetryable()) {
            // 当错误类型和格式不兼容的情况下
            binding.primaryButton.setVisibility(View.INVISIBLE);
            binding.secondaryButton.setVisibility(View.VISIBLE);
            binding.secondaryButton.setText(android.R.string.cancel);
            binding.secondaryButton.setOnClickListener((v)->onCloseClicked(v));
        } else {
            binding.bigFileShowText.setVisibility(View.GONE);
            binding.primaryButton.setVisibility(View.VISIBLE);
            binding.secondaryButton.setVisibility(View.VISIBLE);
            binding.primaryButton.setText(R.string.public_cancel);
            if (isPdfError){
                binding.secondaryButton.setText(R.string.pdf_converter_error_tip_file_pd_wrong_try_again);
            }else{
                binding.secondaryButton.setText(R.string.pdf_converter_re_start);
            }
            binding.secondaryButton.setOnClickListener((v)->onActionClicked(v));
        }
    }

    /**
     * 更新进度的状态
     * 状态值：-2147483644 开始，-2147483643 进行中，-2147483642 完成，其余为错误码
     *
     * @param status 状态信息
     * @param progress 进度信息
     * @param phase 状态数据信息
     */
    private void updateProgressState(int status, int progress, int phase) {
        // All view changes are posted to the main thread handler and run in the order the calls
        // were made.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ConvertStatusDialog.this.status = status;
                // Start and in-progress share this branch. Percentage and bar update on every
                // call; the rest is skipped when the text for this phase and progress equals what
                // is already shown.
                if (-2147483644 == status || -2147483643 == status) {
                    binding.rightTipText.setText(progress + "%");
                    binding.progressBar.setProgress(progress);
                    String statusText = MobileTrafficHelper.getConvertStatusText(phase,getContext(), progress);
                    // Example: two progress calls, 40 then 41, that yield the same status text
                    // move the label to 41% and return here; buttons and visibilities keep what an
                    // earlier call set.
                    if (statusText.contentEquals(binding.statusProcessText.getText())) {
                        return;
                    }
                    binding.statusProcessText.setText(statusText);
                    binding.primaryButton.setText(R.string.pdf_converter_cancel_convert);
                    binding.secondaryButton.setText(R.string.pdf_document_convert_min);

                    // start相关
                    setCancelable(false);
                    setCanceledOnTouchOutside(false);
                    binding.loadingView.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.dividerView.setVisibility(View.GONE);
                    binding.splitText.setVisibility(View.VISIBLE);
                    binding.errorTipText.setVisibility(View.GONE);
                    binding.rightTipText.setVisibility(View.VISIBLE);
                    return;
                }
                // Complete: fills the bar to 100%, turns the buttons into share and open, and
                // makes the dialog dismissible again.
                if (-2147483642 == status) {
                    showCompleteProgress();
                    binding.statusProcessText.setText(getContext().getText(R.string.pdf_document_convert_complete));
                    binding.primaryButton.setText(getContext().getText(R.string.pdf_converter_share_file));
                    binding.secondaryButton.setText(getContext().getText(R.string.pdf_converter_open));

                    // 更新整体对话框的状态
                    setCancelable(true);
                    setCanceledOnTouchOutside(true);
                    binding.loadingView.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.dividerView.setVisibility(View.GONE);
                    binding.splitText.setVisibility(View.VISIBLE);
                    binding.errorTipText.setVisibility(View.GONE);
                    binding.rightTipText.setVisibility(View.VISIBLE);
                    return;
                }
                // 处理错误的情况
                showErrorState(status);
                // Plays the completion animation and sets 100% before the loading view and bar are
                // hidden just below.
                showCompleteProgress();

                // 修改对应的状态
                binding.loadingView.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.INVISIBLE);
                binding.dividerView.setVisibility(View.VISIBLE);
                binding.splitText.setVisibility(View.GONE);
                binding.statusProcessText.setText(viewModel.subtitleText.get());
                binding.errorTipText.setVisibility(View.VISIBLE);
                binding.rightTipText.setVisibility(View.GONE);

                // Set again after showErrorState, so the error state stays non-cancelable.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * 关闭对话框后状态的变更
     */
    private void playCloseAnimation(Activity activity) {
        // Shrinks the card toward a point near the top edge while fading and rounding it. The
        // target is the top right in left-to-right layouts and the top left in right-to-left ones.
        // The activity finishes when the set ends.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(binding.rootLayout, View.SCALE_X, 1f, 0f);
        scaleXAnim.setDuration(400);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(binding.rootLayout, View.SCALE_Y, 1f, 0f);
        scaleYAnim.setDuration(400);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(binding.rlContent, View.ALPHA,1f, 0f);
        alphaAnim.setDuration(100);
        // This fade starts at once on its own for 100 ms, outside the animator set.
        alphaAnim.start();

        ObjectAnimator alphaAnimRound = ObjectAnimator.ofFloat(binding.roundRectLayout, View.ALPHA,0f, 0.5f,0.2f,0.1f);
        alphaAnimRound.setDuration(400);

        ObjectAnimator conAnimRound = ObjectAnimator.ofInt(binding.roundRectLayout, "cornerRadius", DisplayUtil.dpToPxInt(getContext(),5), DisplayUtil.dpToPxInt(getContext(),100));
        conAnimRound.setDuration(400);

        ObjectAnimator translationXAnim;
        ObjectAnimator translationYAnim;
        int dp26 = DisplayUtil.dpToPxInt(activity,26);
        int screenWidth = DisplayUtil.getScreenWidth(activity);
        // Horizontal shift: screen width minus a 26 dp margin, minus half the content width, minus
        // a fixed fraction of the screen width. Example: width 1000 px, 26 dp = 78 px, content 600
        // px wide: 1000 - 78 - 300 - 111.1 = 510.9, truncated to 510.
        int translationX = (int) (screenWidth - dp26 - binding.rlContent.getWidth()/2 - (screenWidth*0.111111104f));
                
        // 设置水平坐标
        if (DisplayUtil.isRtlLayout()) {
            translationXAnim = ObjectAnimator.ofFloat(binding.rootLayout, View.TRANSLATION_X, 0, -translationX);
        } else {
            translationXAnim = ObjectAnimator.ofFloat(binding.rootLayout, View.TRANSLATION_X, 0, translationX);
        }
        translationXAnim.setDuration(100);

        // 设置垂直坐标的间距
        int  screenHeight = DisplayUtil.getScreenHeight(activity);
        int rlContentHeight = binding.rlContent.getHeight();
        // Upward shift that moves a screen-centred card until its centre sits 26 dp below the top.
        // Example: screen 2000 px, content 400 px, 26 dp = 78 px: 800 - (78 - 200) = 922, applied
        // as -922.
        int translationY = (screenHeight - rlContentHeight)/2 - (dp26 - (rlContentHeight/2));
        translationYAnim = ObjectAnimator.ofFloat(binding.rootLayout, View.TRANSLATION_Y, 0, -translationY);
        translationYAnim.setDuration(100);

        // setDuration(400) on the set overrides each child's duration, so the 100 ms translations
        // also run for 400 ms.
        animSet.playTogether(scaleXAnim,scaleYAnim,translationXAnim,translationYAnim,alphaAnimRound,conAnimRound);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(400);
        animSet.start();
        // When the set ends, finishWithResult finishes the activity and may ask for notification
        // permission.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ConvertStatusDialog.this.finishWithResult(activity);
            }
        });
    }

    @Override
    public void onResult(ConvertResult res) {
        // The -1 progress is ignored, since the complete branch always shows 100%.
        this.updateProgressState(-2147483642, -1, 0);
        // Posted after the state update, so the file name and icon are set once the complete
        // layout is in place.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ConvertStatusDialog.this.showFileInfo(res);
            }
        });
    }

    @Override
    public void onControl(ConvertControl control) {
    }

    /**
     * 后台转化文档
     */
    @Override
    public void onMinimize(Activity activity) {
        // Only the main conversion entrance animates; any other or null entrance finishes at once.
        if(!TextUtils.isEmpty(entrance) && entrance.equals("main_convert")){
            this.playCloseAnimation(activity);
        }else{
            finishWithResult(activity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_convert_status_activity_layout;
    }

    @Override
    protected void initWidgets() {
        binding.setViewModel(viewModel);
        binding.statusText2.setText(viewModel.getFileSizeText());

        SpanHighlighter.Builder builder = new SpanHighlighter.Builder();
        builder.setText(ResourceUtils.getString2(R.string.convert_big_file_prompt))
                .setUnderline(false)
                .setHighlightColor(ResourceUtils.getColor(R.color.pdf_convert_tip_big_file))
                .setKeywords(ResourceUtils.getString2(R.string.convert_big_file_prompt_size))
                .setTextView(binding.bigFileShowText)
                .build()
                .buildSpannable(null);
        // The big-file prompt is shown only for files FileUtils counts as big; the non-retryable
        // error layout hides it again.
        binding.bigFileShowText.setVisibility(FileUtils.isBigFile(viewModel.getFile().length()) ? View.VISIBLE : View.GONE);

        binding.itemIconView.setImageResource(viewModel.getIconResource());
        binding.sizeTipText.setGravity(DisplayUtil.resolveGravityForRtl(Gravity.START));
        // The card consumes its touches, so taps inside it never reach the root layout's click
        // listener.
        binding.roundRectLayout.setOnTouchListener((v,e)->consumeTouch(v,e));
        binding.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {

                // Outside taps close the dialog only while it is showing and the task is complete;
                // during conversion or after an error they do nothing.
                if (!isShowing() || -2147483642 != status){
                   return;
                }
                dismiss();
            }
        });
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void onStart() {
        // Resets the shown state to "start" at 0% so the bar and buttons match the animation
        // restart. Queued now, so a result or error reported after the start is applied after it.
        this.updateProgressState(-2147483644, 0, 0);
        MainThreadHandler.getInstance().post(()->{playChangeDataAnim();});
    }
    @Override
    public void show() {
        super.show();
        // The view model starts or re-attaches the task with this dialog as the converter
        // callback; the listener then routes minimize requests back here.
        viewModel.startTask(activity,this);
        viewModel.setListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.transparent)));
            window.setLayout(-1, -1);
            PdfUtils.hideSystemUi(window);
        }
        // For a re-attached task (task id above -1) the change-data animation starts right away.
        if (viewModel.hasTask()) {
            LottieUtils.playOnce("anim/convert/change_data.json", binding.loadingView);
        }
    }

    @Override
    public void onError(ConvertError err) {
        // Marks the failure in preferences before the error layout is applied.
        TemporaryPrefs.saveMainFeedbackShow(getContext(), "convert_failed");
        // The error code becomes the status, so updateProgressState takes its error branch, where
        // progress is unused.
        this.updateProgressState(err.getErrorCode(), -1, 0);

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(ConvertProgress pro) {
        // A null progress report is ignored.
        if (pro != null) {
            this.updateProgressState(-2147483643, pro.getProgress(), pro.getPhase());
        }
    }
}
