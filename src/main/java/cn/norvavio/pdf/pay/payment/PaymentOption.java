/*
 * Describes one way to pay: a title, description, icon URL, a type key and a selected flag, with
 * an extra payment type not mapped to JSON. Equality and hashing use only the type, so two options
 * with the same type are treated as the same option in sets and maps. isCredit hands the type to
 * PaymentUtils.isCreditType.
 */
package cn.norvavio.pdf.pay.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PaymentOption implements Serializable {

    private static final long serialVersionUID = 2992114558236378321L;
    @Expose
    @SerializedName("title")
    String mTitle;
    @Expose
    @SerializedName("desc")
    String mDescription;
    @Expose
    @SerializedName("icon_url")
    String mIconUrl;
    @Expose
    @SerializedName("type")
    String mType = "";
    String mPaymentType;
    @Expose
    @SerializedName("selected")
    boolean mSelected;

    /**
     * Only the type takes part. Options with equal type strings are equal even if their titles,
     * icons or selection differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof PaymentOption) {
            PaymentOption source = (PaymentOption) o;
            if (source.getType().equals(mType)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getPaymentType() {
        return mPaymentType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    /**
     * Hashes the same single field that equals compares, so equal options land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return mType != null ? mType.hashCode() : 0;
    }

    /**
     * True for any type beginning with "credit", e.g. "credit_card".
     */
    public boolean isCredit() {
        return PaymentUtils.isCreditType(mType);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setPaymentType(String paymentType) {
        mPaymentType = paymentType;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(String type) {
        mType = type;
    }
}
