package binding;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BR {
    public static final int _all = 0;
    public static final int all = 0; // _all
    public static final int convertHandler = 2;
    public static final int labelViewModel = 10;
    public static final int pageHandler = 13;
    public static final int refreshViewModel = 20;
    public static final int viewModel = 25;
}
