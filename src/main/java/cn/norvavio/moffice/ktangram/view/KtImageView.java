/*
 * Image cell view that first shows a placeholder from defaultSrc, then the image named by url.
 * Each string is first resolved as a local drawable; a url that does not resolve is handed to
 * ImageUtils to load. Parameters come from the bound cell (postBindView) or from a JSON object
 * passed by a parent view (inflateByJson); both paths fill the same fields and then run
 * changeView. The view hides itself when neither source is set, and applies scale type, color
 * filter and alpha when they are given.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class KtImageView extends androidx.appcompat.widget.AppCompatImageView implements KtCellView {
    private BaseCell mCell;
    private String url;
    private String gravity;
    private String defaultSrc;
    private Drawable defaultDrawable;
    public String scaleType;
    private String colorFilter;
    private String defaultScaleType;
    /**
     * Defaults to -1, meaning the alpha is left as is; only values from 0 to 255 are applied.
     */
    private int imgAlpha;
    private int scaleX;
    private int scaleY;

    public KtImageView(Context context) {
        super(context);
    }

    public KtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(JSONObject jsonObject, BaseCell cell) {
        jsonObject = SampleDataParser.parseRenderParams(getContext(), jsonObject);
        url = jsonObject.optString("url");
        scaleType = jsonObject.optString("scaleType", "center");
        defaultSrc = jsonObject.optString("defaultSrc");
        gravity = jsonObject.optString("gravity", "center");
        colorFilter = jsonObject.optString("colorFilter");
        defaultScaleType = jsonObject.optString("defaultScaleType");
        imgAlpha = jsonObject.optInt("imgAlpha", -1);

        scaleX = jsonObject.optInt("scaleX", 1);
        scaleY = jsonObject.optInt("scaleY", 1);
        // mCell is built from the parent's cell only on the first call; later calls keep it.
        if (mCell == null) {
            mCell = SampleDataParser.createCell(cell, jsonObject);
        }
    }


    private void init(BaseCell cell) {
        cell.extras = SampleDataParser.parseRenderParams(getContext(), cell.extras);

        // Takes the bound cell as mCell on every bind, replacing any cell built by the JSON path.
        mCell = cell;
        url = cell.optStringParam("url");
        scaleType = CellParams.optString(cell, "scaleType", "center");
        defaultSrc = cell.optStringParam("defaultSrc");
        gravity = CellParams.optString(cell, "gravity", "center");
        colorFilter = cell.optStringParam("colorFilter");
        defaultScaleType = cell.optStringParam("defaultScaleType");
        imgAlpha = CellParams.optInt(cell, "imgAlpha", -1);

        scaleX = CellParams.optInt(cell, "scaleX", 1);
        scaleY = CellParams.optInt(cell, "scaleY", 1);
    }


    private void changeView() {
        DebugLog.d("trace_time", "KtImageView change view start");
        try {
            reset();

            SampleDataParser.initPublicData(mCell, this);

            // With neither source, the view is hidden and none of the styling below is applied.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(defaultSrc)) {
                setVisibility(View.GONE);
                return;
            } else {
                // The placeholder is set first, so it is already in place while url is resolved or
                // loaded; a url that resolves locally replaces it at once.
                if (!TextUtils.isEmpty(defaultSrc)) {
                    defaultSrc = SampleDataParser.parseRenderParam(getContext(), defaultSrc);
                    defaultDrawable = SampleDataParser.stringRes2Drawable(getContext(), defaultSrc);
                    if (defaultDrawable != null) {
                        setImageDrawable(defaultDrawable);
                    }
                }

                // Without its own value, the scale type follows scaleType. The result applies to
                // whichever drawable ends up shown, and unparsable names fall back to FIT_CENTER.
                if (TextUtils.isEmpty(defaultScaleType)) {
                    defaultScaleType = scaleType;
                }
                setScaleType(SampleDataParser.parseScaleType(defaultScaleType, ImageView.ScaleType.FIT_CENTER));

                if (!TextUtils.isEmpty(url)) {
                    url = SampleDataParser.parseRenderParam(getContext(), url);
                    Drawable drawable = SampleDataParser.stringRes2Drawable(getContext(), url);
                    if (drawable != null) {
                        setImageDrawable(drawable);
                    } else {
                        ImageUtils.doLoadImageUrl(this, url);
                    }
                }


                if (!TextUtils.isEmpty(colorFilter)) {
                    setColorFilter(SampleDataParser.parseColor(colorFilter));
                }
                // Example: 128 sets half alpha, while the default -1 or a value such as 300 leaves
                // alpha unchanged.
                if (imgAlpha >= 0 && imgAlpha < 256) {
                    setImageAlpha(imgAlpha);
                }
            }
        } catch (Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            // Failures are logged and reported with code 10104.
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtImageView change view end");
    }

    private void reset() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void postBindView(BaseCell cell) {
        init(cell);
        changeView();
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

    public void inflateByJson(JSONObject jsonObject, BaseCell cell) {
        if (jsonObject == null) {
            setVisibility(View.GONE);
            return;
        }
        init(jsonObject, cell);
        changeView();
    }

    /**
     * Drawable from the last changeView that resolved defaultSrc; null until one does.
     */
    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }
}
