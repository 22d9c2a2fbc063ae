/*
 * Shows a Lottie animation set up from JSON render data, reached either through postBindView with
 * a Tangram cell or through inflateByJson from a parent container. Both paths first read the
 * parameters into fields. changeView then makes the view visible again and applies scale type,
 * color filter, alpha, scale and repeat count, and registers an end listener for auto-hide. Last,
 * it loads the animation JSON, first resolving a local asset reference, and starts playback after
 * an optional delay.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.airbnb.lottie.LottieAnimationView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

public class KtLottieView extends LottieAnimationView implements KtCellView {

    private BaseCell mCell;

    private String data;

    public String scaleType;
    private String gravity;

    private int imgAlpha;// 透明度，数值越小越透明
    private String colorFilter;
    private int scaleX;
    private int scaleY;
    private int repeatCount; //执行次数

    private boolean autoDisappear; //播放完毕后消失
    private boolean autoPlay; //是否自动播放
    private int delayPlay; //延迟播放时间

    public KtLottieView(Context context) {
        super(context);
    }

    public KtLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        init(cell);
        changeView();
    }

    private void init(BaseCell cell) {
        JSONObject newExtras = SampleDataParser.parseRenderParams(getContext(), cell.extras);
        // Replaces cell.extras with the parsed render params, mutating the bound cell.
        cell.extras = newExtras;
        this.mCell = cell;

        data = cell.optStringParam("lottieData");

        scaleType = CellParams.optString(cell, "scaleType", "center");

        gravity = CellParams.optString(cell, "gravity", "center");

        imgAlpha = CellParams.optInt(cell, "imgAlpha", -1);

        colorFilter = cell.optStringParam("colorFilter");

        scaleX = CellParams.optInt(cell, "scaleX", 1);

        scaleY = CellParams.optInt(cell, "scaleY", 1);

        // With no repeatCount given, the default Integer.MAX_VALUE is passed on to setRepeatCount.
        repeatCount = CellParams.optInt(cell, "repeatCount", Integer.MAX_VALUE);

        autoDisappear = cell.optBoolParam("autoDisappear");

        autoPlay = CellParams.optBool(cell, "autoPlay", true);

        delayPlay = CellParams.optInt(cell, "delayPlay", 0);
    }

    public void inflateByJson(JSONObject groupInfo, BaseCell cell) {
        if (groupInfo == null) {
            setVisibility(View.GONE);
            return;
        }
        init(groupInfo, cell);
        changeView();
    }

    private void init(JSONObject groupInfo, BaseCell bindCell) {
        JSONObject renderDataJson = SampleDataParser.parseRenderParams(getContext(), groupInfo);

        // org.json's optString returns an empty string for a missing key, so on this path data is
        // never null and an absent key is stopped later by the isEmpty check instead.
        data = renderDataJson.optString("lottieData");

        scaleType = renderDataJson.optString("scaleType", "center");

        gravity = renderDataJson.optString("gravity", "center");

        colorFilter = renderDataJson.optString("colorFilter");

        imgAlpha = renderDataJson.optInt("imgAlpha", -1);

        scaleX = renderDataJson.optInt("scaleX", 1);

        scaleY = renderDataJson.optInt("scaleY", 1);

        repeatCount = renderDataJson.optInt("repeatCount", Integer.MAX_VALUE);

        autoDisappear = renderDataJson.optBoolean("autoDisappear");

        autoPlay = renderDataJson.optBoolean("autoPlay", true);

        delayPlay = renderDataJson.optInt("delayPlay", 0);

        if (mCell == null) {
            mCell = SampleDataParser.createCell(bindCell, renderDataJson);
        }
    }

    private void reset() {
        // Undoes a GONE left by autoDisappear or by an earlier null data, so a rebound view shows
        // again.
        setVisibility(View.VISIBLE);
    }

    private void changeView() {
        DebugLog.d("trace_time", "KtLottieView change view start");
        try {
            reset();

            /** 设置公共属性 */
            SampleDataParser.initPublicData(mCell, this);

            if (data == null) {
                setVisibility(View.GONE);
                return;
            }

            setScaleType(SampleDataParser.parseScaleType(scaleType, ImageView.ScaleType.FIT_CENTER));

            if (!TextUtils.isEmpty(colorFilter)) {
                setColorFilter(SampleDataParser.parseColor(colorFilter));
            }

            // The default of -1, or any value outside 0 to 255, leaves the current alpha
            // unchanged.
            if (imgAlpha >= 0 && imgAlpha < 256) {
                setImageAlpha(imgAlpha);
            }

            setScaleX(scaleX);
            setScaleY(scaleY);

            setRepeatCount(repeatCount);

            addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // autoDisappear is read when the animation ends, not when the listener was
                    // added.
                    if (autoDisappear) {
                        clearAnimation();
                        setVisibility(View.GONE);
                    }
                }
            });

            if (data.startsWith("${assert.")) {
                // The prefix and every closing brace are removed, so "${assert.loading.json}"
                // becomes "loading.json", and that name is passed to getLocalJson.
                data = data.replace("${assert.", "").replace("}", "");
                data = SampleDataParser.getLocalJson(getContext(), data);
            }

            if (TextUtils.isEmpty(data)) {
                return;
            }

            // The time-based cache key makes each load register under a different Lottie cache
            // key.
            setAnimationFromJson(data, "wps_" + System.currentTimeMillis());

            if (autoPlay) {
                // Playback is posted with delayPlay as the delay; the default of 0 still posts the
                // call.
                KThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playAnimation();
                    }
                }, delayPlay);
            }
        } catch (Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            // Any failure while applying the settings is logged and reported with error code
            // 10104; anything applied before the failure stays.
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtImageView change view end");
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public BaseCell getCell() {
        return this.mCell;
    }
}
