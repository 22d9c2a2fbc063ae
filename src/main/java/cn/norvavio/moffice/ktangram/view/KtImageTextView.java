/*
 * Shows one image and two KtTextViews in a LinearLayout, arranged from cell parameters. The three
 * child views are created once in the constructors and reused on every bind. postBindView resets
 * their margins, reads the parameters in initData, and re-adds the children in the order named by
 * imgPosition. It then inflates each text from its own style JSON and turns gap1 and gap2 into
 * leading margins through setMargin. The image is loaded from url, or hidden when url is empty.
 * mCell is set only by cellInited.
 */
package cn.norvavio.moffice.ktangram.view;

import cn.norvavio.moffice.ktangram.common.CellParams;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.Utils;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.support.ErrorListener;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

import org.json.JSONObject;

public class KtImageTextView extends LinearLayout implements KtCellView {

    private BaseCell mCell;
    private ImageView imageView;
    private KtTextView textView1, textView2;
    private String orientation;
    /**
     * Image size, read in dp and stored in px. It is applied to the image's layout params only
     * when url is set.
     */
    private int widthImage;
    private int heightImage;
    private String url;
    private String scaleType;
    private String gravity;
    private JSONObject textJSONStyle1;
    private JSONObject textJSONStyle2;
    /**
     * "front", "middle", or any other value, which puts the image last.
     */
    private String imgPosition;
    /**
     * Whatever the order, gap1 becomes the leading margin of the second child and gap2 that of the
     * third; both hold px after initData.
     */
    private int gap1;
    private int gap2;

    public KtImageTextView(Context context) {
        super(context);
        init();
    }

    public KtImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KtImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children are built here rather than on each bind, so their layout params persist between
     * binds and reset has to clear them.
     */
    private void init() {
        textView1 = new KtTextView(getContext());
        textView2 = new KtTextView(getContext());
        imageView = new KtImageView(getContext());
    }


    /**
     * Does not assign mCell; postBindView works on the cell that cellInited stored.
     */
    private void initData(BaseCell cell) {
        cell.extras = SampleDataParser.parseRenderParams(getContext(), cell.extras);

        widthImage = CellParams.optInt(cell, "widthImage", ViewGroup.LayoutParams.WRAP_CONTENT);
        widthImage = Utils.dip2px(getContext(), widthImage);
        heightImage = CellParams.optInt(cell, "heightImage", ViewGroup.LayoutParams.WRAP_CONTENT);
        heightImage = Utils.dip2px(getContext(), heightImage);
        orientation = CellParams.optString(cell, "orientation", "vertical");
        imgPosition = CellParams.optString(cell, "imgPosition", "front");
        gap1 = cell.optIntParam("gap1");
        gap1 = Utils.dip2px(getContext(), gap1);

        gap2 = cell.optIntParam("gap2");
        gap2 = Utils.dip2px(getContext(), gap2);

        url = cell.optStringParam("url");
        scaleType = cell.optStringParam("scaleType");
        gravity = CellParams.optString(cell, "gravity", "center");
        textJSONStyle1 = cell.optJsonObjectParam("textJSONStyle1");
        textJSONStyle2 = cell.optJsonObjectParam("textJSONStyle2");
    }


    /**
     * Needed because setMargin keeps an existing margin whenever a gap is 0 or less. Without
     * zeroing here, a gap from an earlier bind would survive a bind that sets none. Children that
     * have no params yet, as on the first bind, are skipped.
     */
    private void reset() {
        removeAllViews();
        for (View child : new View[]{imageView, textView1, textView2}) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, 0);
            }
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Sets the margin before bfView and afView along the layout axis: orientation 0 (horizontal)
     * writes leftMargin and 1 (vertical) writes topMargin, while right and bottom margins are
     * kept. A value of 0 or less keeps the view's current margin on that axis. Example:
     * horizontal, bfMargin 12, afMargin 0 and afView leftMargin 4 give bfView leftMargin 12 and
     * afView leftMargin 4.
     */
    private void setMargin(View bfView, View afView, int bfMargin, int afMargin, int orientation) {

        // These casts hold because both views were just added to this LinearLayout, which gives
        // them LinearLayout params.
        LinearLayout.LayoutParams bfParams = (LinearLayout.LayoutParams) bfView.getLayoutParams();
        LinearLayout.LayoutParams afParams = (LinearLayout.LayoutParams) afView.getLayoutParams();

        boolean isSetX = orientation == 0;
        boolean isSetY = orientation == 1;

        if (isSetX) {
            bfMargin = bfMargin > 0 ? bfMargin : bfParams.leftMargin;
            afMargin = afMargin > 0 ? afMargin : afParams.leftMargin;
        } else {
            bfMargin = bfMargin > 0 ? bfMargin : bfParams.topMargin;
            afMargin = afMargin > 0 ? afMargin : afParams.topMargin;
        }

        bfParams.setMargins(isSetX ? bfMargin : bfParams.leftMargin,
                isSetY ? bfMargin : bfParams.topMargin,
                bfParams.rightMargin,
                bfParams.bottomMargin);
        bfView.setLayoutParams(bfParams);

        afParams.setMargins(isSetX ? afMargin : afParams.leftMargin,
                isSetY ? afMargin : afParams.topMargin,
                afParams.rightMargin,
                afParams.bottomMargin);
        afView.setLayoutParams(afParams);

    }

    @Override
    public void postBindView(BaseCell cell) {
        DebugLog.d("trace_time", "KtImageTextView change view start");
        try {
            reset();
            initData(cell);
            removeAllViews();

            SampleDataParser.initPublicData(mCell, this);
            // "vertical" maps to 1 and every other value to 0, matching LinearLayout.VERTICAL and
            // HORIZONTAL; the same int tells setMargin which margin to write.
            int orientationInt = TextUtils.equals(orientation, "vertical") ? 1 : 0;
            setOrientation(orientationInt);
            switch (imgPosition) {
                // Order is image, text1, text2: gap1 spaces text1 from the image, and gap2 spaces
                // text2 from text1.
                case "front":
                    addView(imageView);
                    addView(textView1);
                    addView(textView2);
                    textView1.inflateByJson(textJSONStyle1, mCell);
                    textView2.inflateByJson(textJSONStyle2, mCell);
                    setMargin(textView1, textView2, gap1, gap2, orientationInt);

                    break;
                // Order is text1, image, text2: gap1 goes before the image, and gap2 before text2.
                case "middle":
                    addView(textView1);
                    addView(imageView);
                    addView(textView2);
                    textView1.inflateByJson(textJSONStyle1, mCell);
                    textView2.inflateByJson(textJSONStyle2, mCell);
                    setMargin(imageView, textView2, gap1, gap2, orientationInt);
                    break;
                // Any other imgPosition, including a misspelled one, gives text1, text2, image:
                // gap1 goes before text2, and gap2 before the image.
                default:
                    addView(textView1);
                    addView(textView2);
                    addView(imageView);
                    textView1.inflateByJson(textJSONStyle1, mCell);
                    textView2.inflateByJson(textJSONStyle2, mCell);
                    setMargin(textView2, imageView, gap1, gap2, orientationInt);
                    break;
            }
            // The image stays a child either way; an empty url only makes it GONE, so it takes no
            // space.
            if (!TextUtils.isEmpty(url)) {
                imageView.setVisibility(VISIBLE);
                ImageUtils.doLoadImageUrl(imageView, url);
                ImageView.ScaleType type = SampleDataParser.parseScaleType(scaleType, ImageView.ScaleType.CENTER);
                imageView.setScaleType(type);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Only the size changes; the margin set by setMargin lives on this same params
                // object and is kept.
                lp.width = widthImage;
                lp.height = heightImage;
                imageView.setLayoutParams(lp);
            } else {
                imageView.setVisibility(View.GONE);
            }
            setGravity(SampleDataParser.parseGravity(gravity));
        } catch (Throwable e) {
            DebugLog.e("SampleDataParser", e.getMessage(), e);
            ErrorListener.onError(this, mCell, 10104, "");
        }
        DebugLog.d("trace_time", "KtImageTextView change view end");
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public void cellInited(BaseCell cell) {
        // The only place this view sets mCell.
        this.mCell = cell;
    }

    @Override
    public BaseCell getCell() {
        return mCell;
    }

}
