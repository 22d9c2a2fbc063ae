/*
 * Shows a feature guide whose content is chosen by setters called before show: a looping Lottie
 * animation, an icon, flipping images, a message, or a looping video taken from app assets. The
 * constructor inflates the layout and wires the buttons; show then starts whichever media views
 * the setters made visible and logs a show event. Video playback starts only once both the
 * TextureView surface exists and the asset has been copied into a cache file, whichever of the two
 * happens last. The enter and close buttons dismiss through dismissDelayed, which stops playback
 * first; the player itself is released when the texture surface is destroyed.
 */
package app.dialog;

import imageloader.Md5Util;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDialog;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.analytics.Analytics;
import app.guide.GuideDialogHelper;
import app.log.FileUtils;
import app.log.Logger;
import com.alibaba.android.arouter.launcher.ARouter;
import executor.TaskExecutor;

public class FunctionGuideDialog extends AppCompatDialog {

    // 显示内容
    private TextView messageView;
    // icon
    private ImageView animIcon;
    // 播放动画
    private LottieAnimationView animationView;
    private TextureView videoView;
    private ImageView videoPlaceholder;
    private Surface surface;
    private ViewFlipper viewFlipper;
    private CheckBox checkBox;
    private ImageView closeButton;
    private TextView enterButton;
    /**
     * Default Lottie file, replaced by setAnimationFile; it is loaded only if that setter has made
     * the animation view visible.
     */
    private String animationFile = "scan.json";
    /**
     * Image folder for the Lottie animation, passed to it in show, so it must be set before show
     * to take effect.
     */
    private String assetFolder = "";
    private String refer;
    private String function;
    /**
     * True only for refer values local_notify or first_launch; it decides close button visibility,
     * the analytics type, and whether the enter button navigates anywhere.
     */
    boolean homeGuide;


    /**
     * refer and function must be non-null, since equals is called on both here and in initViews.
     */
    public FunctionGuideDialog(Context context, String refer, String function) {
        super(context);
        this.refer = refer;
        this.function = function;
        if (refer.equals("local_notify") || refer.equals("first_launch")){
            homeGuide = true;
        }else {
            homeGuide = false;
        }
        initViews();
    }

    /**
     * Click and show events share the function_guide name and differ in the item and action
     * fields; type records home_guide or filelist_guide from homeGuide.
     */
    private void logClickEvent(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("function", function);
        bundle.putString("refer", refer);
        bundle.putString("type", homeGuide ? "home_guide" : "filelist_guide");
        bundle.putString("action", "click");

        Analytics.trackEvent("function_guide", bundle);
    }

    private void logShowEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("item", "guide_page");
        bundle.putString("function", function);
        bundle.putString("refer", refer);
        bundle.putString("type", homeGuide ? "home_guide" : "filelist_guide");
        bundle.putString("action", "show");

        Analytics.trackEvent("function_guide", bundle);
    }

    /**
     * Created by setVideo and set back to null when the surface is destroyed; released is set by
     * release and keeps the prepared and completion callbacks from restarting playback.
     */
    private MediaPlayer mediaPlayer;
    private boolean released;

    /**
     * Called both when the surface becomes available and when the cached video file is ready, so
     * playback starts on whichever event comes second. The File stored in videoView's tag marks
     * the file as ready. Posting to the main looper keeps startVideo on the main thread, including
     * when the copy task calls this.
     */
    private void playVideoIfReady(){
        if (surface == null || videoView == null) return;
        if (videoView.getTag()==null)return;
        MediaPlayer player = mediaPlayer;
        if (player==null)return;
        new Handler(Looper.getMainLooper()).post(()->{
           startVideo(player);
        });
    }

    /**
     * The cache file is named by the MD5 of the asset path inside a .guide folder of the external
     * cache dir, so each asset is copied once and later dialogs reuse it. An empty path logs and
     * dismisses the dialog instead.
     */
    private void prepareVideo(String assetPath){
        if (TextUtils.isEmpty(assetPath)){
            Logger.debug(getClass().getSimpleName(), "asset path is null");
            dismissDelayed();
            return;
        }
        String fileName = Md5Util.stringMd5(assetPath);
        File dir = new File(getContext().getExternalCacheDir(), ".guide");
        if (!dir.exists()) dir.mkdirs();
        File targetFile = new File(dir, fileName);
        if (targetFile.exists()){
            videoView.setTag(targetFile);
            playVideoIfReady();
        }else {
            TaskExecutor.execute(()->{

                copyAssetToFile(assetPath, targetFile);
            });

        }
    }

    private void initViews(){
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_func_guide, null);
        View content = rootView.findViewById(R.id.container);
        content.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Clips the container to a rounded rectangle with a 5 dp corner radius; the
                // outline clips only because setClipToOutline is enabled below.
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(), DisplayUtil.dpToPxInt(getContext(), 5));
            }
        });
        content.setClipToOutline(true);

        messageView = (TextView)rootView.findViewById(R.id.message);
        animationView = (LottieAnimationView) rootView.findViewById(R.id.anim);
        viewFlipper = (ViewFlipper)rootView.findViewById(R.id.view_flipper);
        animIcon = (ImageView)rootView.findViewById(R.id.iv_anim);
        videoView = (TextureView) rootView.findViewById(R.id.video_play);
        videoPlaceholder = (ImageView) rootView.findViewById(R.id.video_place_holder);
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                playVideoIfReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                videoView = null;
                surface = null;
                MediaPlayer player = mediaPlayer;
                if (player != null){
                    if (!released) {
                        PdfUtils.stopPlayer(player);
                    }
                    player.release();
                }
                mediaPlayer = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        checkBox = (CheckBox)rootView.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Bundle bundle = new Bundle();
                bundle.putString("item", "scan_guide_page_never_btn");
                bundle.putString("action", "click");
                bundle.putString("refer", refer);
                Analytics.trackEvent("scan_ops", bundle);
            }
        });
        enterButton = (TextView)rootView.findViewById(R.id.enter);
        // The scan guide uses a different confirm label from every other function.
        if (function.equals("scan")){
            enterButton.setText(R.string.guide_dialog_confirm_free);
        }else {
            enterButton.setText(R.string.guide_dialog_confirm);
        }

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped and dismissal is scheduled before any navigation; guides
                // outside the home flow only close.
                dismissDelayed();
                logClickEvent("guide_try_btn");
                if (!homeGuide) {
                    return;
                }
                switch (function){
                    // Scan navigation is handed to the close listener to run later and is skipped
                    // when no listener is set; the other functions open their tool document right
                    // away. An unmatched function only closes the dialog.
                    case "scan":
                        if (closeListener != null){
                            closeListener.runDeferred(new Runnable() {
                                @Override
                                public void run() {
                                    ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                                            .withInt("scan_fragment", 2)
                                            .withString("pdf_refer", "home_guide")
                                            .withBoolean("_allow_ins_ad", true)
                                            .navigation();
                                }
                            });
                        }
                        break;
                    case "sign":
                        GuideDialogHelper.openToolDocument("Sign");
                        break;
                    case "fillform":
                        GuideDialogHelper.openToolDocument("Fill & Sign");
                        break;
                    case "convert":
                        GuideDialogHelper.openToolDocument("Convert");
                        break;
                    case "edit":
                        GuideDialogHelper.openToolDocument("PDF Reader Pro");
                        break;
                    case "compress":
                        GuideDialogHelper.openToolDocument("Compress");
                        break;
                    case "annotate":
                        GuideDialogHelper.openToolDocument("Annotation");
                        break;
                }
            }
        });

        closeButton = (ImageView) rootView.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told before the click is logged and the dismissal is scheduled.
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
                logClickEvent("guide_close_btn");
                dismissDelayed();
            }
        });

        // Outside home guides the close button is hidden; home guides show it and ignore touches
        // outside the dialog.
        if (!homeGuide){
            closeButton.setVisibility(View.GONE);
        }else {
            closeButton.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(false);
        }

        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hides the placeholder image once the first video frame renders; other info codes return
     * false, leaving them unhandled.
     */
    private boolean onVideoInfo(MediaPlayer mp, int what, int extra){
        if (what==MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START){
            videoPlaceholder.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Installs the first-frame listener and starts playback unless release ran while the player
     * was preparing.
     */
    private void onVideoPrepared(MediaPlayer player, MediaPlayer mp){
        mp.setOnInfoListener((mediaPlayer, what, extra) -> {
            return onVideoInfo(mediaPlayer, what, extra);
        });
        if (!released) {
            PdfUtils.startPlayer(player);
        }
    }
    /**
     * Restarting on completion makes the video loop until release sets released.
     */
    private void onVideoCompletion(MediaPlayer player, MediaPlayer mp){
        if (!released) {
            PdfUtils.startPlayer(player);
        }
    }

    /**
     * A player that is already playing is left alone. The prepared listener starts playback and
     * the completion listener restarts it; any exception from the data source or prepare is
     * printed and playback stays off.
     */
    private void startVideo(MediaPlayer player){
        try {
            if (player.isPlaying()){
                return;
            }
            player.setDataSource(((File)videoView.getTag()).getAbsolutePath());
            player.setSurface(surface);
            player.setOnPreparedListener((mp)->{
                onVideoPrepared(player, mp);
            });
            player.setOnCompletionListener((mp)->{
                onVideoCompletion(player, mp);
            });
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyAssetToFile(String assetPath, File targetFile){
        try {
            // Copying into a .tmp file and then renaming it means the target name appears only for
            // a complete copy, so the exists check in prepareVideo never picks up a partial file.
            File tmpFile = new File(targetFile.getPath() + ".tmp");
            try (InputStream is = getContext().getAssets().open(assetPath);
                 OutputStream os = new FileOutputStream(tmpFile)) {
                FileUtils.copyStream(is, os);
                os.flush();
            }
            // A failed rename is handled like a copy error: it is logged and the video never
            // starts.
            if (!tmpFile.renameTo(targetFile)) {
                throw new IOException("rename failed: " + tmpFile);
            }
            videoView.setTag(targetFile);
            playVideoIfReady();
        }catch (Exception e){
            Logger.error(FunctionGuideDialog.class.getSimpleName(), "", e);
        }
    }

    /**
     * Stops but does not release the player; that happens in onSurfaceTextureDestroyed. A second
     * call does nothing.
     */
    public void release(){
        if (released) return;
        released = true;
        MediaPlayer player = mediaPlayer;
        if (player!=null){
            PdfUtils.stopPlayer(player);
        }
    }

    /**
     * Making the animation view visible is what tells show to load and play this file.
     */
    public void setAnimationFile(String animationFile) {
        this.animationFile = animationFile;
        animationView.setVisibility(View.VISIBLE);
    }

    public void setAssetFolder(String assetFolder) {
        this.assetFolder = assetFolder;
    }

    public void setCloseListener(GuideDialogHelper.GuideDialogListener closeListener) {
        this.closeListener = closeListener;
    }

    private GuideDialogHelper.GuideDialogListener closeListener;

    public void setIconResource(int iconResource){
        animIcon.setVisibility(View.VISIBLE);
        animIcon.setImageResource(iconResource);
    }

    /**
     * An empty message hides the text view, while a non-empty one sets the text without changing
     * visibility.
     */
    public void setMessage(String string){
        if (TextUtils.isEmpty(string)){
            messageView.setVisibility(View.GONE);
        }else{
            messageView.setText(string);
        }
    }

    /**
     * Shows the placeholder until the first frame renders, creates the player, then resolves the
     * asset to a cache file; playback also waits for the surface.
     */
    public void setVideo(String assetsPath, int placeHolder){
        videoView.setVisibility(View.VISIBLE);
        videoPlaceholder.setVisibility(View.VISIBLE);
        videoPlaceholder.setImageResource(placeHolder);
        mediaPlayer = new MediaPlayer();
        prepareVideo(assetsPath);
    }


    /**
     * Each resource becomes a stretched ImageView, and show flips them only when there are at
     * least two.
     */
    public void setFlipImages(int... images){
        for (int res : images){
            ImageView imgView = new ImageView(getContext());
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setImageResource(res);
            viewFlipper.addView(imgView);
        }
        viewFlipper.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        // The setters only mark views visible, so each must run before show for its content to
        // start here; the Lottie repeat count of -1 makes the animation loop without end.
        super.show();
        if (animationView.getVisibility() == View.VISIBLE){
            animationView.setImageAssetsFolder(assetFolder);
            animationView.setAnimation(animationFile);
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
        }
        if (viewFlipper.getVisibility() == View.VISIBLE){
            if (viewFlipper.getChildCount() > 1){
                viewFlipper.startFlipping();
            }
        }
        if (animIcon.getVisibility() == View.VISIBLE){
        }
        if (videoView.getVisibility() == View.VISIBLE){
        }
        logShowEvent();
    }

    /**
     * The player is stopped at once and the dialog is dismissed 50 ms later through the main
     * thread handler; repeated calls stop the player only once, but each call posts its own
     * dismiss.
     */
    public void dismissDelayed(){
        release();
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 50L);
    }
}
