/*
 * Groups product identifiers under an int label. A group is built either from one item or from a
 * list with its duplicates removed.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 商品分组
 */

public class ProductGroup {
    private String name;
    private int label;
    private List<String> items;

    public ProductGroup(int label, String item) {
        this.label = label;
        setItem(item);
    }

    public String getLabel() {
        return name;
    }

    public List<String> getItems() {
        return items;
    }


    public int getType() {
        return label;
    }

    /**
     * Replaces the whole item list with a new one-element mutable list, discarding any earlier
     * items.
     */
    public void setItem(String item) {
        List<String> list = new ArrayList<>();
        list.add(item);
        this.items = list;
    }

    // duplicates are dropped
    public ProductGroup(int label, List<String> items){
        this.label = label;
        // Passing through a HashSet also loses the caller's order, so ["a","b","a"] gives two
        // items in no fixed order; a null list throws NullPointerException.
        this.items = new ArrayList<>(new HashSet<>(items));
    }
}
