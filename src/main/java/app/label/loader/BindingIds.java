package app.label.loader;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BindingIds {
    public static final int all = 0; // _all
    public static final int passwordModel = 15;
    public static final int presenter = 19;
    public static final int rowModel = 21;
    public static final int textPresenter = 23;
    public static final int viewModel = 25;
}
