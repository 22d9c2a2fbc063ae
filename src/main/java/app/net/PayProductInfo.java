package app.net;

import bx.a_2;
import bx.c_2;

import cn.norvavio.pdf.pay.payment.ProductInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type held in a field is also Serializable. Java serialization fails on a non-null
 * field whose type is not.
 */
public class PayProductInfo implements Serializable {

    /**
     * Changing any serialVersionUID makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7338282011502119583L;

    /**
     * Used for the discount origin, discount trial and one-time discount slots. Unlike
     * OriginPriceInfo, it adds the try and trial keys and a discount time window.
     */
    public static class DiscountPriceInfo implements Serializable{
        private static final long serialVersionUID = 424211028820266520L;

        /**
         * Most c_2 strings are the snake_case form of the field name. The exceptions are
         * price_unit to avgPriceUnit, pay_credit_num to creditNum and first_exp_info to
         * firstExpProductInfo.
         */
        @a_2
        @c_2("id")
        public int id;
        //sku_id
        @a_2
        @c_2("sku_id")
        public int skuId;
        // sku_type
        @a_2
        @c_2("sku_type")
        public int skuType;
        //sku_name
        @a_2
        @c_2("sku_name")
        public String skuName;
        //name
        @a_2
        @c_2("name")
        public String name;
        // description
        @a_2
        @c_2("description")
        public String description;
        // price_display
        @a_2
        @c_2("price_display")
        public String priceDisplay;
        // avg_price_amount_num
        @a_2
        @c_2("avg_price_amount_num")
        public long avgPriceAmountNum;
        // avg_price_amount
        @a_2
        @c_2("avg_price_amount")
        public String avgPriceAmount;
        //price_unit
        @a_2
        @c_2("price_unit")
        public String avgPriceUnit;
        // amount
        @a_2
        @c_2("amount")
        public long amount;

        // currency
        @a_2
        @c_2("currency")
        public String currency;

        // currency_symbol
        @a_2
        @c_2("currency_symbol")
        public String currencySymbol;

        // pay_methods
        @a_2
        @c_2("pay_methods")
        public List<ProductInfo.PayMethod> payMethodList;

        // can_share
        @a_2
        @c_2("can_share")
        public boolean canShare;

        // share_count
        @a_2
        @c_2("share_count")
        public int shareCount;

        // period
        @a_2
        @c_2("period")
        public int period;

        // period_unit
        @a_2
        @c_2("period_unit")
        public String periodUnit;

        // lang_period_unit
        @a_2
        @c_2("lang_period_unit")
        public String langPeriodUnit;

        // pay_credit_num
        @a_2
        @c_2("pay_credit_num")
        public long creditNum;

        // try_credit_num
        @a_2
        @c_2("try_credit_num")
        public long tryCreditNum;

        // try_limit
        @a_2
        @c_2("try_limit")
        public int tryLimit;

        // trial_period
        @a_2
        @c_2("trial_period")
        public int trialPeriod;

        // trial_period_unit
        @a_2
        @c_2("trial_period_unit")
        public String trialPeriodUnit;

        // ext_currency
        @a_2
        @c_2("ext_currency")
        public String extCurrency;

        // ext_amount
        @a_2
        @c_2("ext_amount")
        public long extAmount;

        // ext_currency_symbol
        @a_2
        @c_2("ext_currency_symbol")
        public String extCurrencySymbol;

        // ext_price_display
        @a_2
        @c_2("ext_price_display")
        public String extPriceDisplay;

        //discount time
        @a_2
        @c_2("discount_time_begin")
        public long discountTimeBegin;
        /**
         * The discount window is two raw longs, and nothing here checks that the end follows the
         * begin.
         */
        @a_2
        @c_2("discount_time_end")
        public long discountTimeEnd;

        /**
         * Object-valued fields stay null when not set, so read them with a null check.
         */
        @a_2
        @c_2("item_content")
        public ItemContent itemContent;

        /**
         * FirstExpInfo is shared by DiscountPriceInfo and OriginPriceInfo; TrialPriceInfo has no
         * such field.
         */
        @a_2
        @c_2("first_exp_info")
        public FirstExpInfo firstExpProductInfo;
    }

    /**
     * The duration key is held in expPeriod, and no unit field accompanies it here, unlike period
     * and period_unit in the price classes.
     */
    public static class FirstExpInfo implements Serializable {
        private static final long serialVersionUID = 2451620811844893419L;

        @a_2
        @c_2("duration")
        public int expPeriod;

        // amount
        @a_2
        @c_2("amount")
        public long amount;

        // ext_amount
        @a_2
        @c_2("ext_amount")
        public long extAmount;

        /**
         * Display strings sit beside the numeric amounts. Both forms are stored, and neither is
         * derived from the other here.
         */
        @a_2
        @c_2("price_display")
        public String priceDisplay;

        @a_2
        @c_2("ext_price_display")
        public String extPriceDisplay;
    }

    /**
     * Used for the origin and one-time origin slots. It lacks try_credit_num, try_limit,
     * trial_period, trial_period_unit and the discount time window of DiscountPriceInfo.
     */
    public static class OriginPriceInfo implements Serializable{
        private static final long serialVersionUID = -730130846372199271L;

        @a_2
        @c_2("id")
        public int id;
        //sku_id
        @a_2
        @c_2("sku_id")
        public int skuId;
        // sku_type
        @a_2
        @c_2("sku_type")
        public int skuType;
        //sku_name
        @a_2
        @c_2("sku_name")
        public String skuName;
        //name
        @a_2
        @c_2("name")
        public String name;
        // description
        @a_2
        @c_2("description")
        public String description;
        // price_display
        @a_2
        @c_2("price_display")
        public String priceDisplay;
        // avg_price_amount_num
        @a_2
        @c_2("avg_price_amount_num")
        public long avgPriceAmountNum;
        // avg_price_amount
        @a_2
        @c_2("avg_price_amount")
        public String avgPriceAmount;

        //price_unit
        @a_2
        @c_2("price_unit")
        public String avgPriceUnit;

        // amount
        @a_2
        @c_2("amount")
        public long amount;

        // currency
        @a_2
        @c_2("currency")
        public String currency;

        // currency_symbol
        @a_2
        @c_2("currency_symbol")
        public String currencySymbol;

        // pay_methods
        @a_2
        @c_2("pay_methods")
        public List<ProductInfo.PayMethod> payMethodList;

        // can_share
        @a_2
        @c_2("can_share")
        public boolean canShare;

        // share_count
        @a_2
        @c_2("share_count")
        public int shareCount;

        // period
        @a_2
        @c_2("period")
        public int period;

        // period_unit
        @a_2
        @c_2("period_unit")
        public String periodUnit;

        // lang_period_unit
        @a_2
        @c_2("lang_period_unit")
        public String langPeriodUnit;

        // pay_credit_num
        @a_2
        @c_2("pay_credit_num")
        public long creditNum;

        // ext_currency
        @a_2
        @c_2("ext_currency")
        public String extCurrency;

        // ext_amount
        @a_2
        @c_2("ext_amount")
        public long extAmount;

        // ext_currency_symbol
        @a_2
        @c_2("ext_currency_symbol")
        public String extCurrencySymbol;

        // ext_price_display
        @a_2
        @c_2("ext_price_display")
        public String extPriceDisplay;

        @a_2
        @c_2("item_content")
        public ItemContent itemContent;

        @a_2
        @c_2("first_exp_info")
        public FirstExpInfo firstExpProductInfo;
    }

    /**
     * Matches DiscountPriceInfo except that it has no discount time window and no first_exp_info.
     */
    public static class TrialPriceInfo implements Serializable{
        private static final long serialVersionUID = -3371199092186003727L;

        @a_2
        @c_2("id")
        public int id;
        //sku_id
        @a_2
        @c_2("sku_id")
        public int skuId;
        // sku_type
        @a_2
        @c_2("sku_type")
        public int skuType;
        //sku_name
        @a_2
        @c_2("sku_name")
        public String skuName;
        //name
        @a_2
        @c_2("name")
        public String name;
        // description
        @a_2
        @c_2("description")
        public String description;
        // price_display
        @a_2
        @c_2("price_display")
        public String priceDisplay;
        // avg_price_amount_num
        @a_2
        @c_2("avg_price_amount_num")
        public long avgPriceAmountNum;
        // avg_price_amount
        @a_2
        @c_2("avg_price_amount")
        public String avgPriceAmount;

        //price_unit
        @a_2
        @c_2("price_unit")
        public String avgPriceUnit;

        // amount
        @a_2
        @c_2("amount")
        public long amount;

        // currency
        @a_2
        @c_2("currency")
        public String currency;

        // currency_symbol
        @a_2
        @c_2("currency_symbol")
        public String currencySymbol;

        // pay_methods
        @a_2
        @c_2("pay_methods")
        public List<ProductInfo.PayMethod> payMethodList;

        // can_share
        @a_2
        @c_2("can_share")
        public boolean canShare;

        // share_count
        @a_2
        @c_2("share_count")
        public int shareCount;

        // period
        @a_2
        @c_2("period")
        public int period;

        // period_unit
        @a_2
        @c_2("period_unit")
        public String periodUnit;

        // lang_period_unit
        @a_2
        @c_2("lang_period_unit")
        public String langPeriodUnit;

        // pay_credit_num
        @a_2
        @c_2("pay_credit_num")
        public long creditNum;

        // try_credit_num
        @a_2
        @c_2("try_credit_num")
        public long tryCreditNum;

        // try_limit
        @a_2
        @c_2("try_limit")
        public int tryLimit;

        // trial_period
        @a_2
        @c_2("trial_period")
        public int trialPeriod;

        // trial_period_unit
        @a_2
        @c_2("trial_period_unit")
        public String trialPeriodUnit;

        // ext_currency
        @a_2
        @c_2("ext_currency")
        public String extCurrency;

        // ext_amount
        @a_2
        @c_2("ext_amount")
        public long extAmount;

        // ext_currency_symbol
        @a_2
        @c_2("ext_currency_symbol")
        public String extCurrencySymbol;

        // ext_price_display
        @a_2
        @c_2("ext_price_display")
        public String extPriceDisplay;

        @a_2
        @c_2("item_content")
        public ItemContent itemContent;
    }

    /**
     * Three text lines, each null when unset.
     */
    public static class ItemContent implements Serializable{
        private static final long serialVersionUID = -1370226990218692737L;
        @a_2
        @c_2("item_title")
        public String itemTitle;
        @a_2
        @c_2("item_desc1")
        public String itemDesc1;
        @a_2
        @c_2("item_desc2")
        public String itemDesc2;
    }

    /**
     * Primitive fields default to 0 or false when not set, so a 0 here cannot be told apart from a
     * missing value.
     */
    @a_2
    @c_2("tried_count")
    public int triedCount;     // the count of trials


    @a_2
    @c_2("privilege_name")
    public String privilegeName;

    /**
     * The root holds six price blocks of three types, and each is null when unset.
     */
    @a_2
    @c_2("origin_item_info")
    public OriginPriceInfo originPriceInfo;

    /**
     * discountOriginalInfo and discountTrialInfo share one type, so the trial fields are present
     * on both.
     */
    @a_2
    @c_2("discount_origin_item_info")
    public DiscountPriceInfo discountOriginalInfo;

    @a_2
    @c_2("discount_trial_item_info")
    public DiscountPriceInfo discountTrialInfo;

    /**
     * Only this slot uses TrialPriceInfo.
     */
    @a_2
    @c_2("trial_item_info")
    public TrialPriceInfo trialPriceInfo;

    //one time discount item info
    @a_2
    @c_2("one_time_discount_item_info")
    public DiscountPriceInfo discountOneTimeItemInfo;

    //one time origin item info
    @a_2
    @c_2("one_time_origin_item_info")
    public OriginPriceInfo oneTimeOriginItemInfo;

}
