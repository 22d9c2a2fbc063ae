/*
 * Maps a JSON reply onto nested classes with public fields, which Gson fills by reflection using
 * the key given in each SerializedName. The top level holds code and msg beside data. Data holds
 * the style list, the extend wrapper that leads through params to ip_country, and the dynamic
 * style list. Each style in turn nests its display texts, permit descriptions, privileges, shop
 * items, banner, A/B test info and payment methods. No class checks its values: a missing key
 * leaves a reference field null and an int field 0, so readers must test each level before going
 * deeper.
 */
package app.net;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills this envelope field by field, so code and msg can be set while data is null when the
 * data key is absent or JSON null. Check data before reaching into its lists. Every field here
 * carries Expose, so it parses the same whether or not the Gson instance excludes fields without
 * that annotation.
 */
public class ApiResponse implements Serializable {

	/**
	 * Pins the Java serialization identity of this class, and each nested class pins its own.
	 * Changing a value makes streams written before the change fail to read back with
	 * InvalidClassException. Adding fields while keeping the value leaves old streams readable,
	 * with the new fields at their defaults.
	 */
	private static final long serialVersionUID = 6855882971961638748L;

	/**
	 * Gson's int adapter also takes a numeric string, so "200" is stored as 200. A fractional or
	 * out-of-range value such as 1.5 or 3000000000 fails the whole parse with JsonSyntaxException.
	 * An absent key leaves 0, which cannot be told apart from an explicit 0.
	 */
	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("code")
	public int code;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("msg")
	public String msg;

	@com.google.gson.annotations.Expose
	@com.google.gson.annotations.SerializedName("data")
	public ResponseData data;

	// 返回数据主体
	public static class ResponseData implements Serializable {

		/**
		 * The three parts are independent, so any one of them may be missing while the others
		 * parse.
		 */
		private static final long serialVersionUID = 1365367466398751653L;

		/**
		 * Filled from the key list: an empty JSON array gives an empty list and a missing key
		 * gives null, so the two cases need separate checks.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("list")
		public List<PaywallStyle> dataList;

		/**
		 * The extend object adds two levels. JSON extend.params.ip_country arrives as
		 * data.params.paramsnfo.ipCountry, and each of those three hops may be null on its own.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("extend")
		public ExtendWrapper params;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("dynamic_styles")
		public List<DynamicStyle> dynamicStyles;

	}

	public static class ExtendWrapper implements Serializable{
		private static final long serialVersionUID = 3116336876291651516L;
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("params")
		public ExtendParams paramsnfo;

	}

	public static class ExtendParams implements Serializable{
		private static final long serialVersionUID = 1443368765131165166L;
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ip_country")
		public String ipCountry;
	}

	/**
	 * shop_ids is kept as one string exactly as sent; a JSON number arrives as its text. A JSON
	 * array under this key fails the parse, because Gson's string adapter rejects an array.
	 * Splitting the value into separate ids is not done in this class.
	 */
	public static class DynamicStyle implements Serializable {
		private static final long serialVersionUID = 1553144471890052589L;
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("style_layout")
		public String styleLayout;
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("shop_ids")
		public String shopIds;
	}


	/**
	 * Each element of data.list. Every nested object and list below is optional in the reply, so a
	 * style can carry styleContent while privilegeList is null, and each reference needs its own
	 * check.
	 */
	public static class PaywallStyle implements Serializable {
		private static final long serialVersionUID = 5155314898944715200L;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("id")
		public int id;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("title")
		public String title;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("window_page_name")
		public String windowPageName;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("window_group_name")
		public String windowGroupName;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("style_id")
		public String styleId;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("style_tag")
		public String styleTag;

		/**
		 * Read as an int, so it follows the same rules as code: a numeric string is accepted and a
		 * missing key reads as 0. styleId and styleTag, by contrast, stay strings.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("pay_retain_shop_id")
		public int payRetainShopId;

		/**
		 * Privileges appear in two shapes that map different keys: a nested array of arrays under
		 * permit_desc and a flat privileges array just below. Neither list is built from the
		 * other.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("permit_desc")
		public PermitDesc permitDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("privileges")
		public List<Privilege> privilegeList;

		/**
		 * Declared with Object elements, so Gson builds its generic form for each one. An object
		 * becomes a map, an array a list, a number a Double, and text a String. For example
		 * [{"a":1},2] yields a map of a to 1.0 followed by 2.0.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("cover_window_pages")
		public List<Object> coverWindowPagesList;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("style_content")
		public StyleContent styleContent;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("shop_items")
		public List<PayProductInfo> shopItemsList;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("banner_info")
		public BannerInfo bannerInfo;

		@com.google.gson.annotations.SerializedName("ab_info")
		@com.google.gson.annotations.Expose
		public AbInfo abInfo;

		// 支付方式列表字段
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("payment_infos")
		public List<PaymentInfo> paymentInfoList;

		/**
		 * styleJson is the only field in this class without Expose and SerializedName, and the only one
		 * with a getter and setter. The field is also public, so direct writes and the setter
		 * change the same value.
		 */
		public String getStyleJson() {
			return styleJson;
		}

		public void setStyleJson(String styleJson) {
			this.styleJson = styleJson;
		}

		// Json字段的本地版本
		public String styleJson;

		/**
		 * Kept as plain text. Nothing in this class links it to an entry of paymentInfoList.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("default_payment")
		public String defaultPayment;

	}

	/**
	 * Every field here is a String, including those whose keys suggest counts, indexes, versions
	 * or flags. A JSON number or boolean therefore arrives as its text: 7 becomes "7" and true
	 * becomes "true". A JSON object or array under any of these keys fails the parse, and callers
	 * must parse and null-check values themselves.
	 */
	public static class StyleContent implements Serializable {
		private static final long serialVersionUID = 5637835955833992821L;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("dynamic_title")
		 public String dynamicTitle;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("bg_pics")
		 public String bgPics;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("top_text")
		 public String topText;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("top_pic")
		 public String topPic;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("give_duration")
		public String giveDuration;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("btn_text")
		public String btnText;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("free_trial_title")
		public String freeTrialTitle;

		// 年月包按钮处于原价购买时的文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("button_text_notry")
		public String btnTextOriginal;

		// 年月包button处于免费体验时的文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("button_text_hastry")
		public String btnTextTrial;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("default_sku")
		public String defaultSku;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("show_total_or_average")
		public String showTotalOrAverage;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("avg_unit")
		public String avgUnit;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("payment_style")
		public String paymentStyle;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("month_button")
		public String monthButton;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("year_button")
		public String yearButton;


		/**
		 * The five purchase description keys fill five separate fields. purchase_desc_inapp and
		 * inapp_purchase_desc are different keys, so each field is filled only from its own key
		 * and an absent one stays null.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("purchase_desc")
		public String purchaseDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("purchase_desc_y")
		public String purchaseDescY;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("purchase_desc_m")
		public String purchaseDescM;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("purchase_desc_inapp")
		public String purchaseDescInapp;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("inapp_purchase_desc")
		public String inappPurchaseDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("month_sku_desc")
		public String monthSkuDesc;

		//  年包付费描述
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("year_sku_desc")
		public String yearSkuDesc;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("mail_title")
		 public String mainTitle;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("sub_title")
		 public String subtitle;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("main_title_small")
		 public String mainTitleSmall;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("main_title_big")
		 public String mainTitleBig;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("second_title")
		 public String secondTitle;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("rule_title")
		 public String ruleTitle;

		 /**
		  * The rule lines are fixed fields, not a list. Gson ignores unknown keys, so a rule_cont6
		  * in the reply would be dropped without error until a field for it is added.
		  */
		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("rule_cont1")
		 public String ruleCont1;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("rule_cont2")
		 public String ruleCont2;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("rule_cont3")
		 public String ruleCont3;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("rule_cont4")
		 public String ruleCont4;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("rule_cont5")
		 public String ruleCont5;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("retain_step_finish")
		 public String retainStepFinish;

		 @com.google.gson.annotations.Expose
		 @com.google.gson.annotations.SerializedName("sub_title_finish")
		 public String subtitleFinish;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("cloud_permit_desc_index")
		public String cloudPermitDescIndex;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("common_permit_pic")
		public String commonPermitPic;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("premium_permit_pic")
		public String premiumPermitPic;

		// 普通用户云盘模块公共描述文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("cloud_common_text")
		public String cloudCommonText;

		// 普通用户云盘模块增值文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("cloud_premium_text")
		public String cloudPremiumText;

		// 首次体验优惠标识
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("first_exp_purchase_desc")
		public String expPriceDesc;

		// 体验优惠描述
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("exp_purchase_desc")
		public String expPurchaseDesc;

		// 免费体验页标识
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("purchase_try_desc")
		public String purchaseTryDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("trial_purchase_desc")
		public String trialPurchaseDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("sub_purchase_desc")
		public String subPurchaseDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("purchase_no_credit_desc")
		public String purchaseNoCreditDesc;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("period_credits")
		public String periodCredits;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("red_dot_version")
		public String redDotVersion;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("privilege_title")
		public String privilegeTitle;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("permit_show_style")
		public String permitShowStyle;

		// 支付成功弹窗标题
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("success_pop_title")
		public String successPopTitle;

		// 支付成功弹窗描述
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("success_pop_desc")
		public String successPopDesc;

		// 支付成功弹窗按钮文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("success_pop_btn")
		public String successPopBtn;

		// 支付成功弹窗按钮跳转链接
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("success_btn_link")
		public String successBtnLink;

		// 支付失败弹窗标题
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("fail_pop_title")
		public String failPopTitle;

		// 支付失败弹窗描述
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("fail_pop_desc")
		public String failPopDesc;

		// 支付失败弹窗按钮文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("fail_pop_btn")
		public String failPopBtn;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("privilege_icon")
		public String privilegeIcon;


		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("button_mark")
		public String buttonMark;

		// 按钮后的符号控制
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("button_has_arrow")
		public String buttonHasArrow;


		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("head_pic")
		public String headPic;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("count_time")
		public String countTime;


		/**
		 * The credit rules follow the same fixed-field pattern, one field per numbered key up to
		 * six. Any further numbered key is ignored.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_button_text")
		public String aiCreditButtonText;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_rules_one")
		public String aiCreditRulesOne;
        
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_rules_two")
		public String aiCreditRulesTwo;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_rules_three")
		public String aiCreditRulesThree;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_rules_four")
		public String aiCreditRulesFour;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_rules_five")
		public String aiCreditRulesFive;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_credit_rules_six")
		public String aiCreditRuleSix;



		/**
		 * The in-app rules match the credit rules one for one, six fields, with the same behaviour
		 * when a key is missing.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_inapp_rules_one")
		public String aiInappRulesOne;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_inapp_rules_two")
		public String aiInappRulesTwo;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_inapp_rules_three")
		public String aiInappRulesThree;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_inapp_rules_four")
		public String aiInappRulesFour;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_inapp_rules_five")
		public String aiInappRulesFive;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ai_inapp_rules_six")
		public String aiInappRulesSix;



		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("more_plans")
		public String morePlans;

		// 月包体验文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("month_trial_sku_desc")
		public String monthTrialSkuDesc;

		// 年包体验文案
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("year_trial_sku_desc")
		public String yearTrialSkuDesc;

		/**
		 * The string passed to SerializedName here differs from the field name, as with default_index below.
		 * Search by that string, not the field name, to find these fields.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("cancel_times")
		public String retainCancelTimes;

		/**
		 * If sent as a number such as 1, this arrives as "1". Turning it into an index and
		 * checking it against the list it points into is left to the code that reads it.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("default_index")
		public String retainProductIndex;

		/**
		 * 间隔天数
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("retain_interval_days")
		public String retainIntervalDays;
	}


	/**
	 * Adds one level around the banner list, so a banner is reached through the style's bannerInfo
	 * and then bannerContents, and either may be null.
	 */
	public static class BannerInfo implements Serializable {
		private static final long serialVersionUID = -1770330298479800879L;

		// 横幅列表
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("banner_contents")
		public List<BannerContent> bannerContents;

	}

	/**
	 * 横幅列表元素的实体
	 */
	public static class BannerContent implements Serializable{
		private static final long serialVersionUID = -3306030803871479871L;

		// 横幅的标题
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("title")
		public String title;

		// 横幅内容
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("desc")
		public String desc;


		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("core_pic")
		public String corePic;

		// 背景图片
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("bg_pic")
		public String bgPic;
	}

	/**
	 * Apart from the styleJson pair in PaywallStyle, this is the only class here with accessors.
	 * Each getter returns its public field and each setter overwrites it without checks, so
	 * setting null through a setter is the same as a direct field write.
	 */
	public static class PaymentInfo implements Serializable {
		private static final long serialVersionUID = -7628377002672917602L;

		// 支付方式名称
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("name")
		public String name;

		//支付类型
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("payment_type")
		public String paymentType;

		// 支付方式图标地址
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("icon_url")
		public String iconUrl;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("lang_name")
		public String langName;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("pay_url")
		public String payUrl;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPaymentType() {
			return paymentType;
		}

		public void setPaymentType(String paymentType) {
			this.paymentType = paymentType;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getLangName() {
			return langName;
		}

		public void setLangName(String langName) {
			this.langName = langName;
		}

		public String getPayUrl() {
			return payUrl;
		}

		public void setPayUrl(String payUrl) {
			this.payUrl = payUrl;
		}
	}

	// ab测试的ab-name+ab-value信息
	public static class AbInfo implements Serializable {
		private static final long serialVersionUID = -8609760347615557757L;

		// ab测试名称
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ab_name")
		public String abName;

		// ab版本名称
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("ab_value")
		public String abValue;
	}

	/**
	 * permit_contents is an array of arrays. For example [[a,b],[c]] yields an outer list of two,
	 * whose first inner list holds two Privilege objects and whose second holds one. A JSON null
	 * at either level shows up as null at that level.
	 */
	public static class PermitDesc implements Serializable {
		private static final long serialVersionUID = -1658680642035973186L;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("permit_contents")
		public List<List<Privilege>> privilegeList;
	}

	// 会员权益
	public static class Privilege implements Serializable {
		private static final long serialVersionUID = -8986192030628502023L;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("image_url")
		public String imageUrl;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("tag")
		public String tag;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("title")
		public String title;

		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("privilege_desc")
		public String privilegeDec;

		/**
		 * Gson's boolean adapter also takes a string: "true" in any letter case gives true, and
		 * any other string gives false. A missing key also leaves false, so false can mean either
		 * absent or off.
		 */
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("symbol")
		public boolean symbol;
	}
}
