/*
 * Holds the pricing, billing period, trial, credit and sharing data of one purchasable product,
 * and implements Serializable so a product can be passed around whole. The Gson annotations map
 * seven fields to JSON keys such as price_amount_micros and coinsPrice. Instances come from the
 * no-argument constructor plus setters, or from ProductBuilder, whose build() passes the builder
 * to a constructor that copies its values field by field. The static createShopWindowPayProduct
 * helpers wrap a product with a title and description in a ProductItem. isSub and
 * isExperienceEnable work out subscription and experience-offer status from the type string and
 * the experience fields.
 */
package cn.norvavio.pdf.pay.payment;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable {

    /**
     * Pinned so that serialized instances still match this class; changing it makes earlier
     * serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4512146378329912121L;
    private long mAmount;

    private long kpaySkuId;

    private int itemId;

    private int mPeriod;

    private int trialPeriod;

    private boolean isTrialSKU;

    private String mUnit;

    private String mPeriodUnit;

    /**
     * Only setPaymentList fills this; the builder has no matching value, so built products hold
     * null here until it is set.
     */
    protected List<PaymentOption> mPaymentList;

    /**
     * Defaults to "inapp" only for objects made with the no-argument constructor; the builder
     * constructor overwrites it with the builder's type, which is null unless withType was called.
     */
    @Expose
    @SerializedName("type")
    String mType = "inapp";

    /**
     * Serialized under "price"; setPrice and the builder's withPrice both write it.
     */
    @Expose
    @SerializedName("price")
    String mPrice;

    @Expose
    @SerializedName("price_currency_code")
    String mPriceCurrencyCode;

    @Expose
    @SerializedName("price_amount_micros")
    String mPriceAmountMicros;

    @Expose
    @SerializedName("coinsId")
    String mCoinsId;

    @Expose
    @SerializedName("coinsPrice")
    int mCoinsPrice;

    @Expose
    @SerializedName("productId")
    String mProductId;

    private String clientId;

    private String trialPeriodUnit;

    private String currencySymbol;

    private List<PayMethod> payMethodList;

    private String extPriceDisplay;

    protected long extAmount;

    protected String extCurrencySymbol;

    protected long originalAmount;

    protected String originalCurrencySymbol;

    protected String originalPriceDisplay;

    protected String experiencePriceDisplay;

    protected int experiencePeriod;

    protected String currency;

    protected String extCurrency;

    protected String avgPriceAmount;
    protected double avgPriceAmountNum;
    protected String avgPriceUnit;
    protected String extAvgPriceAmountNum;
    protected String extAvGPriceAmount;
    protected String extAvGPriceCurrency;

    protected long creditNum;

    protected long tryCreditNum;

    protected boolean canShare;

    protected int shareCount;

    protected String itemDesc1;
    protected String itemDesc2;
    protected String itemTitle;

    /**
     * Leaves every field at its Java default except the "inapp" type; Gson can use it when
     * deserializing, so JSON without a "type" key still yields an in-app product.
     */
    public ProductInfo() {

    }

    /**
     * Returns a new ProductItem that references the given product rather than a copy; the index is
     * left to ProductItem's own default, and the four-argument overload sets it.
     */
    public static ProductItem createShopWindowPayProduct(
            String title , String desc, ProductInfo product){
        ProductItem item = new ProductItem();
        item.setTitle(title);
        item.setDesc(desc);
        item.setProduct(product);
        return item;
    }

    /**
     * Same as the three-argument form but also records the product's position through setIndex.
     */
    public static ProductItem createShopWindowPayProduct(
            String title , String desc, ProductInfo product, int index) {
        ProductItem item = new ProductItem();
        item.setTitle(title);
        item.setDesc(desc);
        item.setProduct(product);
        item.setIndex(index);
        return item;
    }

    public long getAmount() {
        return mAmount;
    }

    public String getAvgPriceAmount() {
        return avgPriceAmount;
    }

    public double getAvgPriceAmountNum() {
        return avgPriceAmountNum;
    }

    public String getAvgPriceUnit() {
        return avgPriceUnit;
    }

    public String getClientId() {
        return clientId;
    }

    public long getCreditNum() {
        return creditNum;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getExperiencePeriod() {
        return experiencePeriod;
    }

    public String getExperiencePriceDisplay() {
        return experiencePriceDisplay;
    }

    public long getExtAmount() {
        return extAmount;
    }

    public String getExtAvGPriceAmount() {
        return extAvGPriceAmount;
    }

    public String getExtAvGPriceCurrency() {
        return extAvGPriceCurrency;
    }

    public String getExtAvgPriceAmountNum() {
        return extAvgPriceAmountNum;
    }

    public String getExtCurrency() {
        return extCurrency;
    }

    public String getExtCurrencySymbol() {
        return extCurrencySymbol;
    }

    public String getExtPriceDisplay() {
        return extPriceDisplay;
    }

    public String getItemDesc1() {
        return itemDesc1;
    }

    public String getItemDesc2() {
        return itemDesc2;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Returns the value set by setKPaySkuId or the builder's withKPaySkuId, and 0 when neither was
     * called.
     */
    public long getKPaySkuId() {
        return kpaySkuId;
    }

    public long getOriginalAmount() {
        return originalAmount;
    }

    public String getOriginalCurrencySymbol() {
        return originalCurrencySymbol;
    }

    public String getOriginalPriceDisplay() {
        return originalPriceDisplay;
    }

    /**
     * Returns the stored list reference itself, so changes the caller makes to it show up in this
     * product and in any other product built from the same list.
     */
    public List<PayMethod> getPayMethod() {
        return payMethodList;
    }

    /**
     * Null for builder-made products until setPaymentList is called.
     */
    public List<PaymentOption> getPaymentList() {
        return mPaymentList;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public String getPeriodUnit() {
        return mPeriodUnit;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getProductId() {
        return mProductId;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public String getTrialPeriodUnit() {
        return trialPeriodUnit;
    }

    public long getTryCreditNum() {
        return tryCreditNum;
    }

    public String getType() {
        return mType;
    }

    public String getUnit() {
        return mUnit;
    }

    public boolean isCanShare() {
        return canShare;
    }

    /**
     * All three checks must hold: type "subs", a non-null and non-empty experience price text
     * (TextUtils.isEmpty covers both), and a positive experience period. For example type "subs",
     * text "1.99" and period 7 give true, while the same values with period 0 give false.
     */
    public boolean isExperienceEnable() {
        return isSub() && !TextUtils.isEmpty(getExperiencePriceDisplay()) && getExperiencePeriod() > 0;
    }

    /**
     * Written as a constant-first equals so that a null type, as left by a builder without
     * withType, gives false instead of throwing.
     */
    public boolean isSub() {
        return "subs".equals(mType);
    }

    public boolean isTrialSKU() {
        return isTrialSKU;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setAvgPriceAmountNum(double avgPriceAmountNum) {
        this.avgPriceAmountNum = avgPriceAmountNum;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setKPaySkuId(long kpaySkuId) {
        this.kpaySkuId = kpaySkuId;
    }

    public void setPayMethod(List<PayMethod> payMethodList) {
        this.payMethodList = payMethodList;
    }

    public void setPaymentList(List<PaymentOption> paymentList) {
        mPaymentList = paymentList;
    }

    /**
     * The parameter is display text, stored as is in the field serialized under "price"; it is not
     * parsed into mAmount.
     */
    public void setPrice(String priceDisplay) {
        mPrice = priceDisplay;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Only the exact value "subs" makes isSub and isExperienceEnable treat the product as a
     * subscription.
     */
    public void setType(String type) {
        mType = type;
    }

    /**
     * Mutable collector for ProductInfo values: each with method stores one value and returns this
     * for chaining, and unset values stay at 0, false or null. It carries nothing for the payment
     * option list, price currency code, price micros or coins fields, so build() leaves those at
     * their defaults.
     */
    public static class ProductBuilder {

        protected long amount;

        protected long kpaySkuId;

        protected int itemId;

        protected int period;

        protected int trialPeriod;

        protected boolean trialSKU;

        protected String unit;

        protected String periodUnit;

        protected String clientId;

        protected String trialPeriodUnit;

        protected String currencySymbol;

        protected List<PayMethod> payMethodList;

        protected String price;

        protected String productId;

        protected String type;

        protected String extPriceDisplay;

        protected long extAmount;

        protected String extCurrencySymbol;

        protected long originalAmount;

        protected String originalCurrencySymbol;

        protected String originalPriceDisplay;

        protected String experiencePriceDisplay;

        protected int experiencePeriod;

        protected String currency;

        protected String extCurrency;

        protected String avgPriceAmount;
        protected double avgPriceAmountNum;
        protected String avgPriceUnit;
        protected String extAvgPriceAmountNum;
        protected String extAvGPriceAmount;
        protected String extAvGPriceCurrency;

        protected long creditNum;

        protected long tryCreditNum;

        protected boolean canShare;

        protected int shareCount;

        protected String itemDesc1;
        protected String itemDesc2;
        protected String itemTitle;

        public ProductBuilder() {

        }

        /**
         * Each call creates a new ProductInfo from the builder's current values, so one builder
         * can produce several products, though they share the same pay method list reference.
         */
        public ProductInfo build() {
            return new ProductInfo(this);
        }

        public ProductBuilder withAmount(long amount) {
            this.amount = amount;
            return this;
        }

        public ProductBuilder withAvgPriceAmount(String avgPriceAmount) {
            this.avgPriceAmount = avgPriceAmount;
            return this;
        }

        public ProductBuilder withAvgPriceAmountNum(double avgPriceAmountNum) {
            this.avgPriceAmountNum = avgPriceAmountNum;
            return this;
        }

        public ProductBuilder withAvgPriceUnit(String avgPriceUnit) {
            this.avgPriceUnit = avgPriceUnit;
            return this;
        }

        public ProductBuilder withCanShare(boolean canShare) {
            this.canShare = canShare;
            return this;
        }

        public ProductBuilder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public ProductBuilder withCreditNum(long creditNum) {
            this.creditNum = creditNum;
            return this;
        }

        public ProductBuilder withCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public ProductBuilder withCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
            return this;
        }

        /**
         * Sets experiencePeriod, not period, despite the parameter name; withPeriod sets the
         * billing period.
         */
        public ProductBuilder withExperiencePeriod(int period) {
            experiencePeriod = period;
            return this;
        }

        public ProductBuilder withExperiencePriceDisplay(String experiencePriceDisplay) {
            this.experiencePriceDisplay = experiencePriceDisplay;
            return this;
        }

        public ProductBuilder withExtAmount(long extAmount) {
            this.extAmount = extAmount;
            return this;
        }

        public ProductBuilder withExtCurrency(String extCurrency) {
            this.extCurrency = extCurrency;
            return this;
        }

        public ProductBuilder withExtCurrencySymbol(String extCurrencySymbol) {
            this.extCurrencySymbol = extCurrencySymbol;
            return this;
        }

        public ProductBuilder withExtPriceDisplay(String extPriceDisplay) {
            this.extPriceDisplay = extPriceDisplay;
            return this;
        }

        /**
         * Copied into isTrialSKU, which isTrialSKU() returns.
         */
        public ProductBuilder withTrialSKU(boolean trialSKU) {
            this.trialSKU = trialSKU;
            return this;
        }

        public ProductBuilder withItemDesc1(String itemDesc1) {
            this.itemDesc1 = itemDesc1;
            return this;
        }

        public ProductBuilder withItemDesc2(String itemDesc2) {
            this.itemDesc2 = itemDesc2;
            return this;
        }

        public ProductBuilder withItemId(int itemId) {
            this.itemId = itemId;
            return this;
        }

        public ProductBuilder withItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }

        public ProductBuilder withKPaySkuId(long kpaySkuId) {
            this.kpaySkuId = kpaySkuId;
            return this;
        }

        public ProductBuilder withOriginalAmount(long originalAmount) {
            this.originalAmount = originalAmount;
            return this;
        }

        public ProductBuilder withOriginalCurrencySymbol(String originalCurrencySymbol) {
            this.originalCurrencySymbol = originalCurrencySymbol;
            return this;
        }

        public ProductBuilder withOriginalPriceDisplay(String originalPriceDisplay) {
            this.originalPriceDisplay = originalPriceDisplay;
            return this;
        }

        /**
         * Keeps the caller's list reference; later changes to that list show up in every product
         * built afterwards.
         */
        public ProductBuilder withPayMethod(List<PayMethod> payMethodList) {
            this.payMethodList = payMethodList;
            return this;
        }

        public ProductBuilder withPeriod(int period) {
            this.period = period;
            return this;
        }

        public ProductBuilder withPeriodUnit(String periodUnit) {
            this.periodUnit = periodUnit;
            return this;
        }

        public ProductBuilder withPrice(String price) {
            this.price = price;
            return this;
        }

        public ProductBuilder withProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public ProductBuilder withShareCount(int shareCount) {
            this.shareCount = shareCount;
            return this;
        }

        public ProductBuilder withTrialPeriod(int trialPeriod) {
            this.trialPeriod = trialPeriod;
            return this;
        }

        public ProductBuilder withTryCreditNum(long tryCreditNum) {
            this.tryCreditNum = tryCreditNum;
            return this;
        }

        /**
         * Pass "subs" for subscriptions; skipping this call gives built products a null type,
         * since the constructor does not fall back to "inapp".
         */
        public ProductBuilder withType(String type) {
            this.type = type;
            return this;
        }

        public ProductBuilder withUnit(String unit) {
            this.unit = unit;
            return this;
        }

    }

    /**
     * Runs after the field initializers, so the values copied here replace the "inapp" default;
     * the order of the assignments does not matter because none of them reads another field.
     */
    public ProductInfo(ProductBuilder builder) {
        mAmount = builder.amount;
        kpaySkuId = builder.kpaySkuId;
        itemId = builder.itemId;
        mPeriod = builder.period;
        trialPeriod = builder.trialPeriod;
        isTrialSKU = builder.trialSKU;
        mUnit = builder.unit;
        mPeriodUnit = builder.periodUnit;
        clientId = builder.clientId;
        trialPeriodUnit = builder.trialPeriodUnit;
        currencySymbol = builder.currencySymbol;
        payMethodList = builder.payMethodList;
        mPrice = builder.price;
        mProductId = builder.productId;
        // A null builder type is copied as null, which makes isSub false.
        mType = builder.type;
        extPriceDisplay = builder.extPriceDisplay;
        extAmount = builder.extAmount;
        extCurrencySymbol = builder.extCurrencySymbol;
        originalAmount = builder.originalAmount;
        originalCurrencySymbol = builder.originalCurrencySymbol;
        originalPriceDisplay = builder.originalPriceDisplay;
        experiencePriceDisplay = builder.experiencePriceDisplay;
        experiencePeriod = builder.experiencePeriod;
        currency = builder.currency;
        extCurrency = builder.extCurrency;
        extAvgPriceAmountNum = builder.extAvgPriceAmountNum;
        extAvGPriceAmount = builder.extAvGPriceAmount;
        extAvGPriceCurrency = builder.extAvGPriceCurrency;
        avgPriceAmount = builder.avgPriceAmount;
        avgPriceAmountNum = builder.avgPriceAmountNum;
        avgPriceUnit = builder.avgPriceUnit;
        creditNum = builder.creditNum;
        tryCreditNum = builder.tryCreditNum;
        canShare = builder.canShare;
        shareCount = builder.shareCount;
        itemDesc1 = builder.itemDesc1;
        itemDesc2 = builder.itemDesc2;
        itemTitle = builder.itemTitle;
    }


    /**
     * One payment channel offered for a product, serializable with its parent, with JSON keys set
     * through Gson annotations.
     */
    public static class PayMethod implements Serializable {
        private static final long serialVersionUID = 464611091362804483L;

        @Expose
        @SerializedName("payment_type")
        public String paymentType;

        @Expose
        @SerializedName("third_prod_id")
        public String thirdProdId;

        @Expose
        @SerializedName("support_local_currency")
        public boolean supportLocalCurrency;

        /**
         * Leaves thirdProdId null; it is filled only by deserialization or by writing the public
         * field directly.
         */
        public PayMethod(String paymentType, boolean supportLocalCurrency) {
            this.paymentType = paymentType;
            this.supportLocalCurrency = supportLocalCurrency;
        }

        public String getPaymentType() {
            return paymentType;
        }

        /**
         * Returns the flag given to the constructor or read from the "support_local_currency" key.
         */
        public boolean isSupportLocalCurrency() {
            return supportLocalCurrency;
        }

    }
}
