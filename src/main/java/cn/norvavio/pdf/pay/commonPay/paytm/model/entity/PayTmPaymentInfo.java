/*
 * Gson model for the payment-method block of a SKU: the JSON object under "PAY_TM" becomes a
 * PayTmPayWayInfo carrying icons, the first-cycle price with its currency and symbol, a product id
 * and a refer name. PayTmSkuInfo reaches this class through its "payment_infos" key, so the
 * nesting runs SKU, then payment infos, then pay-way info.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmPaymentInfo extends JsonModel {

    /**
     * The key is the upper-case "PAY_TM"; a reply without it leaves this null, so a caller
     * chaining getPayTmResponse().getX() must check for null first.
     */
    @SerializedName("PAY_TM")
    @Expose
    private PayTmPayWayInfo payTmResponse;

    public PayTmPayWayInfo getPayTmResponse() {
        return payTmResponse;
    }

    public void setPayTmResponse(PayTmPayWayInfo payTmResponse) {
        this.payTmResponse = payTmResponse;
    }

    /**
     * Inner (non-static) class: constructing one directly needs an outer PayTmPaymentInfo
     * instance, as in outer.new PayTmPayWayInfo().
     */
    public class PayTmPayWayInfo extends JsonModel {

        /**
         * The two icon fields come from separate keys, "android_pay_way_icon" and "pay_way_icon",
         * and are kept side by side with no fallback from one to the other.
         */
        @SerializedName("android_pay_way_icon")
        @Expose
        private String androidPayWayIcon;
        @SerializedName("first_cycle_currency")
        @Expose
        private String firstCycleCurrency;
        /**
         * Held as an int, so a JSON price with a fractional part fails to parse, and a missing key
         * leaves 0.
         */
        @SerializedName("first_cycle_price")
        @Expose
        private int firstCyclePrice;
        @SerializedName("first_cycle_symbol")
        @Expose
        private String firstCycleSymbol;
        /**
         * Reads JSON "pay_way" into a String that shares its name with the outer class's
         * PayTmPayWayInfo-typed field; the two getPayTmResponse accessors differ only by the class
         * they sit on and the type they return.
         */
        @SerializedName("pay_way")
        @Expose
        private String payTmResponse;
        @SerializedName("pay_way_icon")
        @Expose
        private String payWayIcon;
        @SerializedName("product_id")
        @Expose
        private String productId;
        @SerializedName("refer_name")
        @Expose
        private String referName;

        public String getAndroidPayWayIcon() {
            return androidPayWayIcon;
        }

        public String getFirstCycleCurrency() {
            return firstCycleCurrency;
        }

        public int getFirstCyclePrice() {
            return firstCyclePrice;
        }

        public String getFirstCycleSymbol() {
            return firstCycleSymbol;
        }

        public String getPayTmResponse() {
            return payTmResponse;
        }

        public String getPayWayIcon() {
            return payWayIcon;
        }

        public String getProductId() {
            return productId;
        }

        public String getReferName() {
            return referName;
        }

        public void setAndroidPayWayIcon(String androidPayWayIcon) {
            this.androidPayWayIcon = androidPayWayIcon;
        }

        public void setFirstCycleCurrency(String firstCycleCurrency) {
            this.firstCycleCurrency = firstCycleCurrency;
        }

        public void setFirstCyclePrice(int firstCyclePrice) {
            this.firstCyclePrice = firstCyclePrice;
        }

        public void setFirstCycleSymbol(String firstCycleSymbol) {
            this.firstCycleSymbol = firstCycleSymbol;
        }

        public void setPayTmResponse(String payTmResponse) {
            this.payTmResponse = payTmResponse;
        }

        public void setPayWayIcon(String payWayIcon) {
            this.payWayIcon = payWayIcon;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setReferName(String referName) {
            this.referName = referName;
        }
    }
}
