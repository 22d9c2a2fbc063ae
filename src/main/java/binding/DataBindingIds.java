package binding;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class DataBindingIds {
    public static final int all = 0; // _all
    public static final int enabled = 0; // _all
    public static final int labelViewModel = 10;
    public static final int refreshViewModel = 20;
    public static final int viewModel = 25;
}
