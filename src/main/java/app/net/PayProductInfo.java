/*
 * Gson-mapped model of a payment product response. The top level holds a trial count, a privilege
 * name and up to six price blocks, each read into one of three parallel classes (origin, discount,
 * trial) that share most fields, with nested ItemContent text and a FirstExpInfo first-period
 * price. Every field carries @Expose and @SerializedName, so the JSON keys come from the
 * annotations, not the Java names, and the mapping still works when Gson skips fields without
 * @Expose. All classes are Serializable, so a parsed tree can also go through Java serialization.
 */
package app.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.pay.payment.ProductInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Fields are public and mutable, with no constructor logic. Gson fills them reflectively, and any
 * key absent from the JSON leaves its field at the Java default: null for objects and strings, 0
 * for numbers, false for booleans.
 */
public class PayProductInfo implements Serializable {

    /**
     * Fixed serial version: a stream written by a class declaring one value cannot be read back by
     * a class declaring another, so changing it rejects every previously serialized instance.
     */
    private static final long serialVersionUID = -7338282011502119583L;

    /**
     * Used for all three discounted blocks (discount origin, discount trial and one-time
     * discount), so one set of fields covers both plain and trial discounts. It is the only price
     * class with the discount window fields.
     */
    public static class DiscountPriceInfo implements Serializable{
        /**
         * Each nested class has its own serial version, so each is checked on its own when a
         * serialized tree is read back.
         */
        private static final long serialVersionUID = 424211028820266520L;

        /**
         * Most SerializedName strings are the snake_case form of the field name. The exceptions are
         * price_unit to avgPriceUnit, pay_credit_num to creditNum and first_exp_info to
         * firstExpProductInfo.
         */
        @Expose
        @SerializedName("id")
        public int id;
        //sku_id
        @Expose
        @SerializedName("sku_id")
        public int skuId;
        // sku_type
        @Expose
        @SerializedName("sku_type")
        public int skuType;
        //sku_name
        @Expose
        @SerializedName("sku_name")
        public String skuName;
        //name
        @Expose
        @SerializedName("name")
        public String name;
        // description
        @Expose
        @SerializedName("description")
        public String description;
        // price_display
        @Expose
        @SerializedName("price_display")
        public String priceDisplay;
        // avg_price_amount_num
        @Expose
        @SerializedName("avg_price_amount_num")
        public long avgPriceAmountNum;
        // avg_price_amount
        @Expose
        @SerializedName("avg_price_amount")
        public String avgPriceAmount;
        //price_unit
        @Expose
        @SerializedName("price_unit")
        public String avgPriceUnit;
        // amount
        @Expose
        @SerializedName("amount")
        public long amount;

        // currency
        @Expose
        @SerializedName("currency")
        public String currency;

        // currency_symbol
        @Expose
        @SerializedName("currency_symbol")
        public String currencySymbol;

        // pay_methods
        @Expose
        @SerializedName("pay_methods")
        public List<ProductInfo.PayMethod> payMethodList;

        // can_share
        @Expose
        @SerializedName("can_share")
        public boolean canShare;

        // share_count
        @Expose
        @SerializedName("share_count")
        public int shareCount;

        // period
        @Expose
        @SerializedName("period")
        public int period;

        // period_unit
        @Expose
        @SerializedName("period_unit")
        public String periodUnit;

        // lang_period_unit
        @Expose
        @SerializedName("lang_period_unit")
        public String langPeriodUnit;

        // pay_credit_num
        @Expose
        @SerializedName("pay_credit_num")
        public long creditNum;

        // try_credit_num
        @Expose
        @SerializedName("try_credit_num")
        public long tryCreditNum;

        // try_limit
        @Expose
        @SerializedName("try_limit")
        public int tryLimit;

        // trial_period
        @Expose
        @SerializedName("trial_period")
        public int trialPeriod;

        // trial_period_unit
        @Expose
        @SerializedName("trial_period_unit")
        public String trialPeriodUnit;

        // ext_currency
        @Expose
        @SerializedName("ext_currency")
        public String extCurrency;

        // ext_amount
        @Expose
        @SerializedName("ext_amount")
        public long extAmount;

        // ext_currency_symbol
        @Expose
        @SerializedName("ext_currency_symbol")
        public String extCurrencySymbol;

        // ext_price_display
        @Expose
        @SerializedName("ext_price_display")
        public String extPriceDisplay;

        //discount time
        @Expose
        @SerializedName("discount_time_begin")
        public long discountTimeBegin;
        /**
         * The window end is read as a raw long, exactly like its begin value. No unit conversion
         * or ordering check happens here, so a response with the end before the begin is stored as
         * given.
         */
        @Expose
        @SerializedName("discount_time_end")
        public long discountTimeEnd;

        /**
         * Null when the response omits item_content, so callers reading its title or descriptions
         * must check it first.
         */
        @Expose
        @SerializedName("item_content")
        public ItemContent itemContent;

        /**
         * Holds the first-period price and is null when first_exp_info is missing.
         */
        @Expose
        @SerializedName("first_exp_info")
        public FirstExpInfo firstExpProductInfo;
    }

    /**
     * Reduced price block for a first period: one duration plus two amounts with their display
     * strings. It has no currency or SKU fields, so those exist only on the enclosing price block.
     */
    public static class FirstExpInfo implements Serializable {
        private static final long serialVersionUID = 2451620811844893419L;

        /**
         * The JSON key duration lands in expPeriod, and no unit field goes with it in this class.
         */
        @Expose
        @SerializedName("duration")
        public int expPeriod;

        // amount
        @Expose
        @SerializedName("amount")
        public long amount;

        // ext_amount
        @Expose
        @SerializedName("ext_amount")
        public long extAmount;

        /**
         * Display strings are stored as sent. Nothing here formats them from amount or extAmount,
         * so text and number can differ if the response sends different values.
         */
        @Expose
        @SerializedName("price_display")
        public String priceDisplay;

        @Expose
        @SerializedName("ext_price_display")
        public String extPriceDisplay;
    }

    /**
     * Undiscounted price block, used for origin_item_info and one_time_origin_item_info. Compared
     * with DiscountPriceInfo it has no try or trial fields and no discount window. It extends
     * neither sibling, so a field meant for every price block has to be added to each class.
     */
    public static class OriginPriceInfo implements Serializable{
        private static final long serialVersionUID = -730130846372199271L;

        /**
         * Any try_limit or trial_period keys sent inside an origin block are dropped, because by
         * default Gson skips JSON keys that have no matching field.
         */
        @Expose
        @SerializedName("id")
        public int id;
        //sku_id
        @Expose
        @SerializedName("sku_id")
        public int skuId;
        // sku_type
        @Expose
        @SerializedName("sku_type")
        public int skuType;
        //sku_name
        @Expose
        @SerializedName("sku_name")
        public String skuName;
        //name
        @Expose
        @SerializedName("name")
        public String name;
        // description
        @Expose
        @SerializedName("description")
        public String description;
        // price_display
        @Expose
        @SerializedName("price_display")
        public String priceDisplay;
        // avg_price_amount_num
        @Expose
        @SerializedName("avg_price_amount_num")
        public long avgPriceAmountNum;
        // avg_price_amount
        @Expose
        @SerializedName("avg_price_amount")
        public String avgPriceAmount;

        //price_unit
        @Expose
        @SerializedName("price_unit")
        public String avgPriceUnit;

        // amount
        @Expose
        @SerializedName("amount")
        public long amount;

        // currency
        @Expose
        @SerializedName("currency")
        public String currency;

        // currency_symbol
        @Expose
        @SerializedName("currency_symbol")
        public String currencySymbol;

        // pay_methods
        @Expose
        @SerializedName("pay_methods")
        public List<ProductInfo.PayMethod> payMethodList;

        // can_share
        @Expose
        @SerializedName("can_share")
        public boolean canShare;

        // share_count
        @Expose
        @SerializedName("share_count")
        public int shareCount;

        // period
        @Expose
        @SerializedName("period")
        public int period;

        // period_unit
        @Expose
        @SerializedName("period_unit")
        public String periodUnit;

        // lang_period_unit
        @Expose
        @SerializedName("lang_period_unit")
        public String langPeriodUnit;

        // pay_credit_num
        @Expose
        @SerializedName("pay_credit_num")
        public long creditNum;

        // ext_currency
        @Expose
        @SerializedName("ext_currency")
        public String extCurrency;

        // ext_amount
        @Expose
        @SerializedName("ext_amount")
        public long extAmount;

        // ext_currency_symbol
        @Expose
        @SerializedName("ext_currency_symbol")
        public String extCurrencySymbol;

        // ext_price_display
        @Expose
        @SerializedName("ext_price_display")
        public String extPriceDisplay;

        /**
         * Like the discount block's copy, this is null when item_content is missing.
         */
        @Expose
        @SerializedName("item_content")
        public ItemContent itemContent;

        /**
         * A first_exp_info object in an origin block is read into the same FirstExpInfo type used
         * by the discount block.
         */
        @Expose
        @SerializedName("first_exp_info")
        public FirstExpInfo firstExpProductInfo;
    }

    /**
     * Trial price block, used only for trial_item_info. It carries the try and trial fields but
     * has no discount window and no first_exp_info, so a first_exp_info key sent here is not kept.
     */
    public static class TrialPriceInfo implements Serializable{
        private static final long serialVersionUID = -3371199092186003727L;

        @Expose
        @SerializedName("id")
        public int id;
        //sku_id
        @Expose
        @SerializedName("sku_id")
        public int skuId;
        // sku_type
        @Expose
        @SerializedName("sku_type")
        public int skuType;
        //sku_name
        @Expose
        @SerializedName("sku_name")
        public String skuName;
        //name
        @Expose
        @SerializedName("name")
        public String name;
        // description
        @Expose
        @SerializedName("description")
        public String description;
        // price_display
        @Expose
        @SerializedName("price_display")
        public String priceDisplay;
        // avg_price_amount_num
        @Expose
        @SerializedName("avg_price_amount_num")
        public long avgPriceAmountNum;
        // avg_price_amount
        @Expose
        @SerializedName("avg_price_amount")
        public String avgPriceAmount;

        //price_unit
        @Expose
        @SerializedName("price_unit")
        public String avgPriceUnit;

        // amount
        @Expose
        @SerializedName("amount")
        public long amount;

        // currency
        @Expose
        @SerializedName("currency")
        public String currency;

        // currency_symbol
        @Expose
        @SerializedName("currency_symbol")
        public String currencySymbol;

        // pay_methods
        @Expose
        @SerializedName("pay_methods")
        public List<ProductInfo.PayMethod> payMethodList;

        // can_share
        @Expose
        @SerializedName("can_share")
        public boolean canShare;

        // share_count
        @Expose
        @SerializedName("share_count")
        public int shareCount;

        // period
        @Expose
        @SerializedName("period")
        public int period;

        // period_unit
        @Expose
        @SerializedName("period_unit")
        public String periodUnit;

        // lang_period_unit
        @Expose
        @SerializedName("lang_period_unit")
        public String langPeriodUnit;

        // pay_credit_num
        @Expose
        @SerializedName("pay_credit_num")
        public long creditNum;

        // try_credit_num
        @Expose
        @SerializedName("try_credit_num")
        public long tryCreditNum;

        // try_limit
        @Expose
        @SerializedName("try_limit")
        public int tryLimit;

        // trial_period
        @Expose
        @SerializedName("trial_period")
        public int trialPeriod;

        // trial_period_unit
        @Expose
        @SerializedName("trial_period_unit")
        public String trialPeriodUnit;

        // ext_currency
        @Expose
        @SerializedName("ext_currency")
        public String extCurrency;

        // ext_amount
        @Expose
        @SerializedName("ext_amount")
        public long extAmount;

        // ext_currency_symbol
        @Expose
        @SerializedName("ext_currency_symbol")
        public String extCurrencySymbol;

        // ext_price_display
        @Expose
        @SerializedName("ext_price_display")
        public String extPriceDisplay;

        @Expose
        @SerializedName("item_content")
        public ItemContent itemContent;
    }

    /**
     * Display text for a price block: a title and two description lines, each null if its key is
     * missing.
     */
    public static class ItemContent implements Serializable{
        private static final long serialVersionUID = -1370226990218692737L;
        @Expose
        @SerializedName("item_title")
        public String itemTitle;
        @Expose
        @SerializedName("item_desc1")
        public String itemDesc1;
        @Expose
        @SerializedName("item_desc2")
        public String itemDesc2;
    }

    /**
     * Defaults to 0 when tried_count is absent, which then looks the same as a user with no
     * trials.
     */
    @Expose
    @SerializedName("tried_count")
    public int triedCount;     // the count of trials


    /**
     * A plain string with no link in this class to any specific price block.
     */
    @Expose
    @SerializedName("privilege_name")
    public String privilegeName;

    /**
     * Each top-level block is independent and may be null, so a response can carry any subset of
     * the six.
     */
    @Expose
    @SerializedName("origin_item_info")
    public OriginPriceInfo originPriceInfo;

    /**
     * discount_origin_item_info and discount_trial_item_info both use DiscountPriceInfo, so the
     * discounted trial block reads its trial fields from the same class as the discounted origin
     * block.
     */
    @Expose
    @SerializedName("discount_origin_item_info")
    public DiscountPriceInfo discountOriginalInfo;

    @Expose
    @SerializedName("discount_trial_item_info")
    public DiscountPriceInfo discountTrialInfo;

    /**
     * The only field that uses TrialPriceInfo.
     */
    @Expose
    @SerializedName("trial_item_info")
    public TrialPriceInfo trialPriceInfo;

    //one time discount item info
    @Expose
    @SerializedName("one_time_discount_item_info")
    public DiscountPriceInfo discountOneTimeItemInfo;

    //one time origin item info
    @Expose
    @SerializedName("one_time_origin_item_info")
    public OriginPriceInfo oneTimeOriginItemInfo;

}
