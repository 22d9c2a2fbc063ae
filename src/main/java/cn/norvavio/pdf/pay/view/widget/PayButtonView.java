/*
 * A price button that inflates view_pay_button_layout into itself once and styles its parts from
 * XML attributes or setters. The constructor reads titles, colors and backgrounds from the
 * PayButtonView styleable, recycles the array and applies the values in refreshViews. This also
 * runs in layout preview, since edit mode skips only init. Because refreshViews always inflates on
 * its first call, binding is set before any setter can run.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TintTypedArray;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;

import app.binding2.PriceBindingBase;

public class PayButtonView extends LinearLayout {

    private View contentView;
    private PriceBindingBase binding;

    private String titleText;
    /**
     * titleText is shown in tvTitleNum and titleNumText in tvTitlePoint.
     */
    private String titleNumText;

    private int titleColor;
    private int titleNumColor;

    private int disPriceColor;
    private int defaultPriceColor;
    private int priceColor;

    private Drawable priceBackground;
    private Drawable itemBackground;

    public PayButtonView(Context context) {
        this(context, null);
    }

    public PayButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TintTypedArray array = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.PayButtonView, defStyleAttr, 0);

        titleText = array.getString(R.styleable.PayButtonView_item_title_text_name);
        titleNumText = array.getString(R.styleable.PayButtonView_item_title_num_text);

        // Colors default to 0, which refreshViews treats as unset, so a fully transparent color
        // given in XML is never applied.
        titleColor = array.getColor(R.styleable.PayButtonView_item_title_text_color, 0);
        titleNumColor = array.getColor(R.styleable.PayButtonView_item_title_num_text_color, 0);

        disPriceColor = array.getColor(R.styleable.PayButtonView_item_tv_dis_price_color, 0);
        defaultPriceColor = array.getColor(R.styleable.PayButtonView_item_tv_default_price_color, 0);
        priceColor = array.getColor(R.styleable.PayButtonView_item_tv_price_color, 0);

        priceBackground = array.getDrawable(R.styleable.PayButtonView_item_ll_price_background);
        itemBackground = array.getDrawable(R.styleable.PayButtonView_item_background);

        array.recycle();
        refreshViews();

        if (isInEditMode()) {
            return;
        }

        init();
    }

    private void init() {
    }


    private void refreshViews() {
        // Inflating only while contentView is null keeps repeated refreshes from adding a second
        // copy.
        if (contentView == null) {

            contentView = View.inflate(getContext(), R.layout.view_pay_button_layout, null);

            // A layout whose binding is not a PriceBindingBase would throw ClassCastException
            // here.
            binding = (PriceBindingBase) DataBindingUtil.bind(contentView);

            addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }


        // item_background
        if (itemBackground != null) {
            // Backgrounds are replaced only when given, so the layout's own backgrounds stay
            // otherwise.
            binding.rootLayout.setBackground(itemBackground);
        }

        if (priceBackground != null) {
            binding.llPrice.setBackground(priceBackground);
        }


        // title_text_name
        if (!TextUtils.isEmpty(titleText)) {
            // Empty strings keep the layout's default text.
            binding.tvTitleNum.setText(titleText);
        }

        // title_num_text
        if (!TextUtils.isEmpty(titleNumText)) {
            binding.tvTitlePoint.setText(titleNumText);
        }

        if (titleColor != 0) {
            binding.tvTitleNum.setTextColor(titleColor);
        }

        if (titleNumColor != 0) {
            binding.tvTitlePoint.setTextColor(titleNumColor);
        }

        if (disPriceColor != 0) {
            binding.tvDisPrice.setTextColor(disPriceColor);
        }

        if (defaultPriceColor != 0) {
            binding.tvDefaultPrice.setTextColor(defaultPriceColor);
        }

        if (priceColor != 0) {
            binding.tvPrice.setTextColor(priceColor);
        }
    }


    public void setPriceColor(int priceColor) {
        this.priceColor = priceColor;
    }

    public void setDisPriceColor(int disPriceColor) {
        this.disPriceColor = disPriceColor;
        // Unlike refreshViews, this setter applies 0 as well, which makes the text transparent.
        binding.tvDisPrice.setTextColor(disPriceColor);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        binding.tvTitleNum.setTextColor(titleColor);
    }

    /**
     * Null or empty text is applied as given, unlike the attribute path.
     */
    public void setTitleName(String titleText) {
        this.titleText = titleText;
        binding.tvTitleNum.setText(titleText);
    }

    public void setTitleNumName(String titleNumText) {
        this.titleNumText = titleNumText;
        binding.tvTitlePoint.setText(titleNumText);
    }

    public void setTitleNumColor(int titleNumColor) {
        this.titleNumColor = titleNumColor;
        binding.tvTitlePoint.setTextColor(titleNumColor);
    }

    public void setDefaultPriceColor(int defaultPriceColor) {
        this.defaultPriceColor = defaultPriceColor;
    }

    public void setLlPriceBackground(Drawable priceBackground) {
        this.priceBackground = priceBackground;
        // Null here clears the background.
        binding.llPrice.setBackground(priceBackground);
    }

    public void setItemBackground(Drawable itemBackground) {
        this.itemBackground = itemBackground;
        binding.rootLayout.setBackground(itemBackground);
    }

}
