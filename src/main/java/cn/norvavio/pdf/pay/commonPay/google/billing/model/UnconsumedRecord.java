/*
 * Keeps a purchase that has not yet been consumed, so it can be passed between Android components
 * as a Parcelable or stored through Java serialization. The Parcel path writes productId, token,
 * purchaseTime and productType in that order. The Parcel constructor reads them back in the same
 * order. CREATOR is the hook the platform calls to rebuild instances from a Parcel.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 未处理的消费
 */

public class UnconsumedRecord implements Parcelable, Serializable {

    /**
     * Android looks up this public static CREATOR field by name to unparcel both single records
     * and arrays.
     */
    public static final Creator<UnconsumedRecord> CREATOR = new Creator<UnconsumedRecord>() {
        @Override
        public UnconsumedRecord createFromParcel(Parcel in) {
            return new UnconsumedRecord(in);
        }

        @Override
        public UnconsumedRecord[] newArray(int size) {
            return new UnconsumedRecord[size];
        }
    };
    private String obfuscatedAccountId;
    private String productId;
    private String token;
    private long purchaseTime;
    private int productType;
    private boolean isShopPay;

    /**
     * timeStamp is a boxed Long that is unboxed into the long field, so passing null throws
     * NullPointerException.
     */
    public UnconsumedRecord(String productId, String token, Long timeStamp, int productType, String obfuscatedAccountId) {
        this.productId = productId;
        this.token = token;
        this.purchaseTime = timeStamp;
        this.productType = productType;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * Boxes the primitive field on each call, so the result is never null.
     */
    public Long getPurchaseTime() {
        return purchaseTime;
    }

    public String getToken() {
        return token;
    }

    public boolean isShopPay() {
        return isShopPay;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Unboxes the argument into the primitive field, so null throws NullPointerException.
     */
    public void setPurchaseTime(Long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setShopPay(boolean shopPay) {
        isShopPay = shopPay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(token);
        dest.writeLong(purchaseTime);
        dest.writeInt(productType);
    }

    /**
     * This constructor is reachable only through CREATOR and subclasses. It reads values in the
     * exact order that writeToParcel wrote them.
     */
    protected UnconsumedRecord(Parcel in) {
        productId = in.readString();
        token = in.readString();
        purchaseTime = in.readLong();
        productType = in.readInt();
    }
}
