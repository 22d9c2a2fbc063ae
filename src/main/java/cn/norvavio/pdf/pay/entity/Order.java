/*
 * Models one order record as Gson reads it from JSON, with a nested response type whose data key
 * holds a list of such records. Most fields map one-to-one to snake_case keys and are public, so
 * callers may read them directly or through getters. Only the pay time getter converts its value,
 * turning epoch seconds into a Date before passing it to DateUtils2.formatDate.
 */
package cn.norvavio.pdf.pay.entity;

import config.BaseResponse;
import app.highlight.CacheModel;
import cn.norvavio.pdf.share.util.DateUtils2;

import java.util.Date;
import java.util.List;

public class Order implements CacheModel {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("order_id")
    public String orderId;
    /**
     * Kept as the raw cart_info text, separate from the list held in mCartInfoList.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("cart_info")
    public String cartInfoString;
    /**
     * With no Gson annotations, a Gson set to use exposed fields only neither reads nor writes
     * this list.
     */
    public List<CartItem> mCartInfoList;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sku_free")
    public int skuFree;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("pay_tm")
    public int payTm;
    /**
     * Numeric price kept as a long and stored apart from the show_pay_price text; neither value is
     * derived from the other here.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("real_pay_price")
    public long realPayPrice;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("show_pay_price")
    public String showPayPrice;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("create_tm")
    public int createTm;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("update_tm")
    public int updateTm;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("status")
    public String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("order_type")
    public int orderType;

    /**
     * Unlike the other mapped fields this one is private, so outside code goes through its getter
     * and setter; Gson still fills it by reflection.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("third_sku_name")
    private String thirdSkuName;

    /**
     * Non-static and empty, so each instance needs an enclosing Order.
     */
    public class CartItem {

    }

    public List<CartItem> getCartInfoList() {
        return mCartInfoList;
    }

    public String getCartInfoString() {
        return cartInfoString;
    }

    public int getCreateTm() {
        return createTm;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayTm() {
        // Long.valueOf widens the seconds before multiplying, so a payTm of 2000000000 gives
        // 2000000000000 ms instead of overflowing the int range; a payTm of 0 yields the epoch
        // itself.
        Date date = new Date(Long.valueOf(payTm) * 1000);
        return DateUtils2.formatDate(date);
    }

    public long getRealPayPrice() {
        return realPayPrice;
    }

    public String getShowPayPrice() {
        return showPayPrice;
    }

    public int getSkuFree() {
        return skuFree;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public int getUpdateTm() {
        return updateTm;
    }

    public void setCartInfoList(List<CartItem> cartInfoList) {
        this.mCartInfoList = cartInfoList;
    }

    public void setCartInfoString(String cartInfoString) {
        this.cartInfoString = cartInfoString;
    }

    public void setCreateTm(int createTm) {
        this.createTm = createTm;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayTm(int payTm) {
        this.payTm = payTm;
    }

    public void setRealPayPrice(long realPayPrice) {
        this.realPayPrice = realPayPrice;
    }

    public void setShowPayPrice(String showPayPrice) {
        this.showPayPrice = showPayPrice;
    }

    public void setSkuFree(int skuFree) {
        this.skuFree = skuFree;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }

    public void setUpdateTm(int updateTm) {
        this.updateTm = updateTm;
    }

    /**
     * Adds the data key on top of BaseResponse; Gson fills it with a list of Order, and it stays
     * null when the key is absent.
     */
    public static class OrderResponse extends BaseResponse {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("data")
        private List<Order> data;

        public List<Order> getData() {
            return data;
        }

        public void setData(List<Order> data) {
            this.data = data;
        }
    }
}
