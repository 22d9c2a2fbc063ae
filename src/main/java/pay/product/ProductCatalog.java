/*
 * Base for the product catalogs. It holds the context, a payment-method list with one entry that
 * subclasses pass to every product, and a formatter for the savings hint. The two build methods
 * throw unless a subclass overrides them.
 */
package pay.product;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.payment.ProductInfo;
import cn.norvavio.pdf.pay.payment.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class ProductCatalog {
    protected Context context;

    protected final List<ProductInfo.PayMethod> products;

    public ProductCatalog(Context context) {
        this.context = context;
        products = new ArrayList<>();
        // One list per catalog, shared by every product that catalog builds.
        products.add(new ProductInfo.PayMethod("GOOGLE_PAY", true));
    }

    public String formatSaveHint(String hint) {
        // The hint goes into the public_save_any resource through String.format, for example "44%"
        // for the pro yearly offer.
        return String.format(context.getString(R.string.public_save_any), hint);
    }

    public ProductItem buildMonthlyProducts() {
        throw new NullPointerException();
    }

    public ProductItem buildYearlyProducts() {
        throw new NullPointerException();
    }
}
