/*
 * Supplies the higher-priced subscription offers as two display items, monthly and yearly. Each
 * item is built from the trial SKU, and the no-trial SKU is attached through setOriginal. Prices
 * are fixed dollar amounts whose numeric amount is in hundredths, so 1499 pairs with "$14.99".
 */
package pay.product;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductInfo.ProductBuilder;
import cn.norvavio.pdf.pay.payment.ProductItem;

public class PlusMemberCatalog extends ProductCatalog {

    public PlusMemberCatalog(Context context) {
        // ProductCatalog sets context and the products pay-method list, and both builders below
        // use them.
        super(context);
    }

    @Override
    public ProductItem buildMonthlyProducts() {
        // Trial variant: a trial period of 3 and withTrialSKU(true) on a one-month plan (period 1,
        // unit M).
        ProductInfo m3dTrail = new cn.norvavio.pdf.pay.payment.ProductInfo.ProductBuilder().withType("subs").withPrice("$14.99").withAmount(1499L).withCurrencySymbol("$").withKPaySkuId(3889L).withOriginalAmount(199L).withOriginalPriceDisplay("$14.99").withUnit("month").withPeriod(1).withPeriodUnit("M").withTrialPeriod(3).withItemId(1767).withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(true).withAvgPriceAmount("$14.99").withAvgPriceAmountNum(1499.0D).withAvgPriceUnit("month").withProductId("pro_monthly_3t_1499_p1mp3d_231130025151").withClientId("PDF_PRO").build();

        ProductInfo m = new ProductBuilder().withType("subs").withPrice("$14.99").withAmount(1499L).withCurrencySymbol("$").withKPaySkuId(3890L).withOriginalAmount(1499L).withOriginalPriceDisplay("$14.99").withUnit("month").withPeriod(1).withPeriodUnit("M").withItemId(1768).withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(false).withAvgPriceAmount("$14.99").withAvgPriceAmountNum(1499.0D).withAvgPriceUnit("month").withProductId("pro_monthly_1499_p1m_231130025248").withClientId("PDF_PRO").build();

        // The subtitle is empty, so the monthly offer shows no savings hint; the shown item is the
        // trial one, and setOriginal attaches the no-trial one.
        ProductItem monthProducts = ProductInfo.createShopWindowPayProduct(context.getString(R.string.pdf_pay_member_billing_price_title), "", m3dTrail);
        monthProducts.setOriginal(ProductInfo.createShopWindowPayProduct(context.getString(R.string.pdf_pay_member_billing_price_title), "", m));

        return monthProducts;
    }

    @Override
    public ProductItem buildYearlyProducts() {
        // $59.99 over 12 months is about $5.00; the $4.99 per-month average (499 hundredths) is a
        // fixed value, not computed here.
        ProductInfo y3dTrail = new ProductBuilder().withType("subs").withPrice("$59.99").withAmount(5999L).withCurrencySymbol("$").withKPaySkuId(3891L).withOriginalAmount(5999L).withTrialPeriod(3).withOriginalPriceDisplay("$59.99").withUnit("year").withItemId(1769).withPeriod(1).withPeriodUnit("Y").withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(true).withAvgPriceAmount("$4.99").withAvgPriceAmountNum(499.0D).withAvgPriceUnit("month").withProductId("pro_monthly_3t_5999_p1yp3d_231130025421").withClientId("PDF_PRO").build();


        ProductInfo y = new ProductBuilder().withType("subs").withPrice("$59.99").withAmount(5999L).withCurrencySymbol("$").withKPaySkuId(3892L).withOriginalAmount(5999L).withOriginalPriceDisplay("$59.99").withUnit("year").withPeriod(1).withPeriodUnit("Y").withPayMethod(products).withOriginalCurrencySymbol("$").withTrialSKU(false).withItemId(1770).withAvgPriceAmount("$4.99").withAvgPriceAmountNum(499.0D).withAvgPriceUnit("month").withProductId("pro_yearly_5999_p1y_231130025616").withClientId("PDF_PRO").build();

        // Both items carry the fixed hint 67% through formatSaveHint; it is not derived from the
        // prices here.
        ProductItem monthProducts = ProductInfo.createShopWindowPayProduct(context.getString(R.string.pdf_pay_member_billing_price_title), formatSaveHint("67%"), y3dTrail);
        monthProducts.setOriginal(ProductInfo.createShopWindowPayProduct(context.getString(R.string.pdf_pay_member_billing_price_title), formatSaveHint("67%"), y));
        return monthProducts;
    }
}
