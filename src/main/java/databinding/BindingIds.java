package databinding;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BindingIds {
    public static final int all = 0; // _all
    public static final int fontHandler = 4;
}
