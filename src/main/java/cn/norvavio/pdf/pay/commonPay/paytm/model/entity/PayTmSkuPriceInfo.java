/*
 * Gson model of a SKU's prices keyed by currency code: the "INR" and "USD" objects each become an
 * inner class holding an int amount, a currency string and a currency symbol. The two inner
 * classes have the same fields but are separate types, so code written against one can't be handed
 * the other.
 */
package cn.norvavio.pdf.pay.commonPay.paytm.model.entity;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmSkuPriceInfo extends JsonModel {

    /**
     * A currency absent from the reply leaves its field null; for example, a reply with only "INR"
     * makes getuSDPayTmSkuPrice return null.
     */
    @SerializedName("INR")
    @Expose
    private PayTmInrPrice INRPayTmSkuPrice;

    @SerializedName("USD")
    @Expose
    private PayTmUsdPrice uSDPayTmSkuPrice;

    public PayTmInrPrice getINRPayTmSkuPrice() {
        return INRPayTmSkuPrice;
    }

    public PayTmUsdPrice getuSDPayTmSkuPrice() {
        return uSDPayTmSkuPrice;
    }

    public void setINRPayTmSkuPrice(PayTmInrPrice INRPayTmSkuPrice) {
        this.INRPayTmSkuPrice = INRPayTmSkuPrice;
    }

    public void setuSDPayTmSkuPrice(PayTmUsdPrice uSDPayTmSkuPrice) {
        this.uSDPayTmSkuPrice = uSDPayTmSkuPrice;
    }

    public class PayTmInrPrice extends JsonModel {

        /**
         * amount is an int, so a fractional JSON value fails to parse and a missing one reads as
         * 0.
         */
        @SerializedName("amount")
        @Expose
        private int amount;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("currency_symbol")
        @Expose
        private String currencySymbol;

        public int getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }
    }

    /**
     * Inner (non-static) like PayTmInrPrice, so direct construction needs an enclosing
     * PayTmSkuPriceInfo instance.
     */
    public class PayTmUsdPrice extends JsonModel {

        @SerializedName("amount")
        @Expose
        private int amount;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("currency_symbol")
        @Expose
        private String currencySymbol;

        public int getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }
    }
}
