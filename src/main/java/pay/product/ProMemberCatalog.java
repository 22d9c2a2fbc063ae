/*
 * Supplies the lower-priced subscription offers, $2.99 monthly and $19.99 yearly, in the same
 * shape as PlusMemberCatalog. Each display item holds the trial SKU and carries the no-trial SKU
 * as its original.
 */
package pay.product;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductInfo.ProductBuilder;
import cn.norvavio.pdf.pay.payment.ProductItem;

public class ProMemberCatalog extends ProductCatalog {

    private Context memberContext;

    public ProMemberCatalog(Context context) {
        super(context);
        // Holds the same context the parent keeps in context; the builders here read this copy.
        this.memberContext = context;
    }

    @Override
    public ProductItem buildMonthlyProducts() {
        // Amounts are hundredths of the dollar price, so 299 matches $2.99, and the monthly
        // average 299.0 equals the monthly price.
        ProductInfo m3dTrail = new cn.norvavio.pdf.pay.payment.ProductInfo.ProductBuilder().withType("subs").withPrice("$2.99").withAmount(299L).withCurrencySymbol("$").withKPaySkuId(3885L).withOriginalAmount(299L).withOriginalPriceDisplay("$2.99").withUnit("month").withPeriod(1).withPeriodUnit("M").withItemId(1763).withTrialPeriod(3).withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(true).withProductId("pro_monthly_3t_299_p1mp3d_231130024158").withClientId("PDF_PRO").withAvgPriceAmount("$2.99").withAvgPriceAmountNum(299.0D).withAvgPriceUnit("month").build();

        ProductInfo m = new ProductBuilder().withType("subs").withPrice("$2.99").withAmount(299L).withCurrencySymbol("$").withKPaySkuId(3886L).withOriginalAmount(299L).withOriginalPriceDisplay("$2.99").withUnit("month").withPeriod(1).withPeriodUnit("M").withItemId(1764).withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(false).withProductId("pro_monthly_299_p1m_231130024403").withAvgPriceAmount("$2.99").withAvgPriceAmountNum(299.0D).withAvgPriceUnit("month").withClientId("PDF_PRO").build();

        // No savings hint for the monthly offer, matching PlusMemberCatalog.
        ProductItem monthProducts = ProductInfo.createShopWindowPayProduct(memberContext.getString(R.string.pdf_pay_member_billing_price_title), "", m3dTrail);
        monthProducts.setOriginal(ProductInfo.createShopWindowPayProduct(memberContext.getString(R.string.pdf_pay_member_billing_price_title), "", m));
        return monthProducts;
    }

    @Override
    public ProductItem buildYearlyProducts() {
        // The yearly average $1.66 is fixed: 19.99 / 12 is about 1.666, written here as 166
        // hundredths.
        ProductInfo y3dTrail = new ProductBuilder().withType("subs").withPrice("$19.99").withAmount(1999L).withCurrencySymbol("$").withKPaySkuId(3887L).withOriginalAmount(1999L).withOriginalPriceDisplay("$19.99").withUnit("year").withPeriod(1).withPeriodUnit("Y").withItemId(1765).withTrialPeriod(3).withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(true).withAvgPriceAmount("$1.66").withAvgPriceAmountNum(166.0D).withAvgPriceUnit("month").withProductId("pro_yearly_3t_1999_p1yp3d_231130024740").withClientId("PDF_PRO").build();

        ProductInfo y = new ProductBuilder().withType("subs").withPrice("$19.99").withAmount(1999L).withCurrencySymbol("$").withKPaySkuId(3888L).withOriginalAmount(1999L).withOriginalPriceDisplay("$19.99").withUnit("year").withPeriod(1).withPeriodUnit("Y").withItemId(1766).withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(false).withAvgPriceAmount("$1.66").withAvgPriceAmountNum(166.0D).withAvgPriceUnit("month").withProductId("pro_yearly_1999_p1y_231130025017").withClientId("PDF_PRO").build();

        // The 44% savings hint is a fixed string passed to formatSaveHint.
        ProductItem monthProducts = ProductInfo.createShopWindowPayProduct(memberContext.getString(R.string.pdf_pay_member_billing_price_title), formatSaveHint("44%"), y3dTrail);
        monthProducts.setOriginal(ProductInfo.createShopWindowPayProduct(memberContext.getString(R.string.pdf_pay_member_billing_price_title), formatSaveHint("44%"), y));
        return monthProducts;
    }
}
