package app.net;

import java.io.Serializable;
import java.util.List;

/**
 * Every type here implements Serializable, so any object stored in these fields, including list
 * elements, must be Serializable too. Otherwise writing the object fails with
 * NotSerializableException.
 */
public class ApiResponse implements Serializable {

	/**
	 * Changing a serialVersionUID makes copies written earlier unreadable, failing with
	 * InvalidClassException. Keep each class's value fixed unless those copies may be discarded.
	 */
	private static final long serialVersionUID = 6855882971961638748L;

	/**
	 * code is a primitive int, so it reads 0 until assigned. A real 0 can't be told apart from an
	 * unset value.
	 */
	@bx.a_2
	@bx.c_2("code")
	public int code;

	@bx.a_2
	@bx.c_2("msg")
	public String msg;

	@bx.a_2
	@bx.c_2("data")
	public ResponseData data;

	// 返回数据主体
	public static class ResponseData implements Serializable {

		private static final long serialVersionUID = 1365367466398751653L;

		@bx.a_2
		@bx.c_2("list")
		public List<PaywallStyle> dataList;

		@bx.a_2
		@bx.c_2("extend")
		public ExtendWrapper params;

		@bx.a_2
		@bx.c_2("dynamic_styles")
		public List<DynamicStyle> dynamicStyles;

	}

	/**
	 * Reaching ipCountry takes data, then params, then paramsnfo, then ipCountry. Each hop is a
	 * separate reference that may still be null, so check every level before use.
	 */
	public static class ExtendWrapper implements Serializable{
		private static final long serialVersionUID = 3116336876291651516L;
		@bx.a_2
		@bx.c_2("params")
		public ExtendParams paramsnfo;

	}

	public static class ExtendParams implements Serializable{
		private static final long serialVersionUID = 1443368765131165166L;
		@bx.a_2
		@bx.c_2("ip_country")
		public String ipCountry;
	}

	/**
	 * shopIds is a single String, not a list. Any splitting into separate ids is left to the
	 * caller.
	 */
	public static class DynamicStyle implements Serializable {
		private static final long serialVersionUID = 1553144471890052589L;
		@bx.a_2
		@bx.c_2("style_layout")
		public String styleLayout;
		@bx.a_2
		@bx.c_2("shop_ids")
		public String shopIds;
	}


	public static class PaywallStyle implements Serializable {
		private static final long serialVersionUID = 5155314898944715200L;

		@bx.a_2
		@bx.c_2("id")
		public int id;

		@bx.a_2
		@bx.c_2("title")
		public String title;

		@bx.a_2
		@bx.c_2("window_page_name")
		public String windowPageName;

		@bx.a_2
		@bx.c_2("window_group_name")
		public String windowGroupName;

		@bx.a_2
		@bx.c_2("style_id")
		public String styleId;

		@bx.a_2
		@bx.c_2("style_tag")
		public String styleTag;

		/**
		 * payRetainShopId is an int and stays 0 until assigned, same as id.
		 */
		@bx.a_2
		@bx.c_2("pay_retain_shop_id")
		public int payRetainShopId;

		@bx.a_2
		@bx.c_2("permit_desc")
		public PermitDesc permitDesc;

		/**
		 * This list is flat, while PermitDesc also has a field named privilegeList that holds a
		 * list of lists. Check which class you are in before iterating.
		 */
		@bx.a_2
		@bx.c_2("privileges")
		public List<Privilege> privilegeList;

		/**
		 * Elements have no declared type, so callers must check or cast each one. They also need
		 * to be Serializable for this class to serialize.
		 */
		@bx.a_2
		@bx.c_2("cover_window_pages")
		public List<Object> coverWindowPagesList;

		@bx.a_2
		@bx.c_2("style_content")
		public StyleContent styleContent;

		@bx.a_2
		@bx.c_2("shop_items")
		public List<PayProductInfo> shopItemsList;

		@bx.a_2
		@bx.c_2("banner_info")
		public BannerInfo bannerInfo;

		@bx.c_2("ab_info")
		@bx.a_2
		public AbInfo abInfo;

		// 支付方式列表字段
		@bx.a_2
		@bx.c_2("payment_infos")
		public List<PaymentInfo> paymentInfoList;

		/**
		 * styleJson is the only field in this class without bx.a_2 and bx.c_2, and the only one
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

		@bx.a_2
		@bx.c_2("default_payment")
		public String defaultPayment;

	}

	public static class StyleContent implements Serializable {
		private static final long serialVersionUID = 5637835955833992821L;

		 @bx.a_2
		 @bx.c_2("dynamic_title")
		 public String dynamicTitle;

		 @bx.a_2
		 @bx.c_2("bg_pics")
		 public String bgPics;

		 @bx.a_2
		 @bx.c_2("top_text")
		 public String topText;

		 @bx.a_2
		 @bx.c_2("top_pic")
		 public String topPic;

		 @bx.a_2
		 @bx.c_2("give_duration")
		public String giveDuration;

		@bx.a_2
		@bx.c_2("btn_text")
		public String btnText;

		@bx.a_2
		@bx.c_2("free_trial_title")
		public String freeTrialTitle;

		// 年月包按钮处于原价购买时的文案
		@bx.a_2
		@bx.c_2("button_text_notry")
		public String btnTextOriginal;

		// 年月包button处于免费体验时的文案
		@bx.a_2
		@bx.c_2("button_text_hastry")
		public String btnTextTrial;

		@bx.a_2
		@bx.c_2("default_sku")
		public String defaultSku;

		@bx.a_2
		@bx.c_2("show_total_or_average")
		public String showTotalOrAverage;

		@bx.a_2
		@bx.c_2("avg_unit")
		public String avgUnit;

		@bx.a_2
		@bx.c_2("payment_style")
		public String paymentStyle;

		@bx.a_2
		@bx.c_2("month_button")
		public String monthButton;

		@bx.a_2
		@bx.c_2("year_button")
		public String yearButton;


		@bx.a_2
		@bx.c_2("purchase_desc")
		public String purchaseDesc;

		@bx.a_2
		@bx.c_2("purchase_desc_y")
		public String purchaseDescY;

		@bx.a_2
		@bx.c_2("purchase_desc_m")
		public String purchaseDescM;

		@bx.a_2
		@bx.c_2("purchase_desc_inapp")
		public String purchaseDescInapp;

		@bx.a_2
		@bx.c_2("inapp_purchase_desc")
		public String inappPurchaseDesc;

		@bx.a_2
		@bx.c_2("month_sku_desc")
		public String monthSkuDesc;

		//  年包付费描述
		@bx.a_2
		@bx.c_2("year_sku_desc")
		public String yearSkuDesc;

		 @bx.a_2
		 @bx.c_2("mail_title")
		 public String mainTitle;

		 @bx.a_2
		 @bx.c_2("sub_title")
		 public String subtitle;

		 @bx.a_2
		 @bx.c_2("main_title_small")
		 public String mainTitleSmall;

		 @bx.a_2
		 @bx.c_2("main_title_big")
		 public String mainTitleBig;

		 @bx.a_2
		 @bx.c_2("second_title")
		 public String secondTitle;

		 @bx.a_2
		 @bx.c_2("rule_title")
		 public String ruleTitle;

		 @bx.a_2
		 @bx.c_2("rule_cont1")
		 public String ruleCont1;

		 @bx.a_2
		 @bx.c_2("rule_cont2")
		 public String ruleCont2;

		 @bx.a_2
		 @bx.c_2("rule_cont3")
		 public String ruleCont3;

		 @bx.a_2
		 @bx.c_2("rule_cont4")
		 public String ruleCont4;

		 @bx.a_2
		 @bx.c_2("rule_cont5")
		 public String ruleCont5;

		 @bx.a_2
		 @bx.c_2("retain_step_finish")
		 public String retainStepFinish;

		 @bx.a_2
		 @bx.c_2("sub_title_finish")
		 public String subtitleFinish;

		@bx.a_2
		@bx.c_2("cloud_permit_desc_index")
		public String cloudPermitDescIndex;

		@bx.a_2
		@bx.c_2("common_permit_pic")
		public String commonPermitPic;

		@bx.a_2
		@bx.c_2("premium_permit_pic")
		public String premiumPermitPic;

		// 普通用户云盘模块公共描述文案
		@bx.a_2
		@bx.c_2("cloud_common_text")
		public String cloudCommonText;

		// 普通用户云盘模块增值文案
		@bx.a_2
		@bx.c_2("cloud_premium_text")
		public String cloudPremiumText;

		// 首次体验优惠标识
		@bx.a_2
		@bx.c_2("first_exp_purchase_desc")
		public String expPriceDesc;

		// 体验优惠描述
		@bx.a_2
		@bx.c_2("exp_purchase_desc")
		public String expPurchaseDesc;

		// 免费体验页标识
		@bx.a_2
		@bx.c_2("purchase_try_desc")
		public String purchaseTryDesc;

		@bx.a_2
		@bx.c_2("trial_purchase_desc")
		public String trialPurchaseDesc;

		@bx.a_2
		@bx.c_2("sub_purchase_desc")
		public String subPurchaseDesc;

		@bx.a_2
		@bx.c_2("purchase_no_credit_desc")
		public String purchaseNoCreditDesc;

		@bx.a_2
		@bx.c_2("period_credits")
		public String periodCredits;

		@bx.a_2
		@bx.c_2("red_dot_version")
		public String redDotVersion;

		@bx.a_2
		@bx.c_2("privilege_title")
		public String privilegeTitle;

		@bx.a_2
		@bx.c_2("permit_show_style")
		public String permitShowStyle;

		// 支付成功弹窗标题
		@bx.a_2
		@bx.c_2("success_pop_title")
		public String successPopTitle;

		// 支付成功弹窗描述
		@bx.a_2
		@bx.c_2("success_pop_desc")
		public String successPopDesc;

		// 支付成功弹窗按钮文案
		@bx.a_2
		@bx.c_2("success_pop_btn")
		public String successPopBtn;

		// 支付成功弹窗按钮跳转链接
		@bx.a_2
		@bx.c_2("success_btn_link")
		public String successBtnLink;

		// 支付失败弹窗标题
		@bx.a_2
		@bx.c_2("fail_pop_title")
		public String failPopTitle;

		// 支付失败弹窗描述
		@bx.a_2
		@bx.c_2("fail_pop_desc")
		public String failPopDesc;

		// 支付失败弹窗按钮文案
		@bx.a_2
		@bx.c_2("fail_pop_btn")
		public String failPopBtn;

		@bx.a_2
		@bx.c_2("privilege_icon")
		public String privilegeIcon;


		@bx.a_2
		@bx.c_2("button_mark")
		public String buttonMark;

		// 按钮后的符号控制
		@bx.a_2
		@bx.c_2("button_has_arrow")
		public String buttonHasArrow;


		@bx.a_2
		@bx.c_2("head_pic")
		public String headPic;

		@bx.a_2
		@bx.c_2("count_time")
		public String countTime;


		@bx.a_2
		@bx.c_2("ai_credit_button_text")
		public String aiCreditButtonText;

		@bx.a_2
		@bx.c_2("ai_credit_rules_one")
		public String aiCreditRulesOne;
        
		@bx.a_2
		@bx.c_2("ai_credit_rules_two")
		public String aiCreditRulesTwo;

		@bx.a_2
		@bx.c_2("ai_credit_rules_three")
		public String aiCreditRulesThree;

		@bx.a_2
		@bx.c_2("ai_credit_rules_four")
		public String aiCreditRulesFour;

		@bx.a_2
		@bx.c_2("ai_credit_rules_five")
		public String aiCreditRulesFive;

		@bx.a_2
		@bx.c_2("ai_credit_rules_six")
		public String aiCreditRuleSix;



		@bx.a_2
		@bx.c_2("ai_inapp_rules_one")
		public String aiInappRulesOne;

		@bx.a_2
		@bx.c_2("ai_inapp_rules_two")
		public String aiInappRulesTwo;

		@bx.a_2
		@bx.c_2("ai_inapp_rules_three")
		public String aiInappRulesThree;

		@bx.a_2
		@bx.c_2("ai_inapp_rules_four")
		public String aiInappRulesFour;

		@bx.a_2
		@bx.c_2("ai_inapp_rules_five")
		public String aiInappRulesFive;

		@bx.a_2
		@bx.c_2("ai_inapp_rules_six")
		public String aiInappRulesSix;



		@bx.a_2
		@bx.c_2("more_plans")
		public String morePlans;

		// 月包体验文案
		@bx.a_2
		@bx.c_2("month_trial_sku_desc")
		public String monthTrialSkuDesc;

		// 年包体验文案
		@bx.a_2
		@bx.c_2("year_trial_sku_desc")
		public String yearTrialSkuDesc;

		/**
		 * The string passed to c_2 here differs from the field name, as with default_index below.
		 * Search by that string, not the field name, to find these fields.
		 */
		@bx.a_2
		@bx.c_2("cancel_times")
		public String retainCancelTimes;

		/**
		 * cancel_times, default_index and retain_interval_days are all held as String. Any numeric
		 * use needs parsing, with a fallback for null or non-numeric text.
		 */
		@bx.a_2
		@bx.c_2("default_index")
		public String retainProductIndex;

		/**
		 * 间隔天数
		 */
		@bx.a_2
		@bx.c_2("retain_interval_days")
		public String retainIntervalDays;
	}


	public static class BannerInfo implements Serializable {
		private static final long serialVersionUID = -1770330298479800879L;

		// 横幅列表
		@bx.a_2
		@bx.c_2("banner_contents")
		public List<BannerContent> bannerContents;

	}

	/**
	 * 横幅列表元素的实体
	 */
	public static class BannerContent implements Serializable{
		private static final long serialVersionUID = -3306030803871479871L;

		// 横幅的标题
		@bx.a_2
		@bx.c_2("title")
		public String title;

		// 横幅内容
		@bx.a_2
		@bx.c_2("desc")
		public String desc;


		@bx.a_2
		@bx.c_2("core_pic")
		public String corePic;

		// 背景图片
		@bx.a_2
		@bx.c_2("bg_pic")
		public String bgPic;
	}

	public static class PaymentInfo implements Serializable {
		private static final long serialVersionUID = -7628377002672917602L;

		// 支付方式名称
		@bx.a_2
		@bx.c_2("name")
		public String name;

		//支付类型
		@bx.a_2
		@bx.c_2("payment_type")
		public String paymentType;

		// 支付方式图标地址
		@bx.a_2
		@bx.c_2("icon_url")
		public String iconUrl;

		@bx.a_2
		@bx.c_2("lang_name")
		public String langName;

		@bx.a_2
		@bx.c_2("pay_url")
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
		@bx.a_2
		@bx.c_2("ab_name")
		public String abName;

		// ab版本名称
		@bx.a_2
		@bx.c_2("ab_value")
		public String abValue;
	}

	public static class PermitDesc implements Serializable {
		private static final long serialVersionUID = -1658680642035973186L;

		/**
		 * This is a list of lists of Privilege. Each inner list is a separate group, unlike the
		 * flat privilegeList in PaywallStyle.
		 */
		@bx.a_2
		@bx.c_2("permit_contents")
		public List<List<Privilege>> privilegeList;
	}

	// 会员权益
	public static class Privilege implements Serializable {
		private static final long serialVersionUID = -8986192030628502023L;

		@bx.a_2
		@bx.c_2("image_url")
		public String imageUrl;

		@bx.a_2
		@bx.c_2("tag")
		public String tag;

		@bx.a_2
		@bx.c_2("title")
		public String title;

		@bx.a_2
		@bx.c_2("privilege_desc")
		public String privilegeDec;

		/**
		 * symbol is a primitive boolean, so it reads false until assigned. Unset and an explicit
		 * false look the same.
		 */
		@bx.a_2
		@bx.c_2("symbol")
		public boolean symbol;
	}
}
