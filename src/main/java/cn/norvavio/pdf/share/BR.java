package cn.norvavio.pdf.share;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BR {
    public static final int CONSTANT_VALUE = 6; // item
}
