package app.binding;

/**
 * Ids of the bindable properties of the app's layouts. _all stands for every property at once.
 */
public class BR {
    public static final int _all = 0;
    public static final int handler = 1;
    public static final int itemViewModel = 2;
    public static final int model = 3;
    public static final int pageViewModel = 4;
    public static final int passwordModel = 5;
    public static final int presenter = 6;
    public static final int rowModel = 7;
    public static final int textPresenter = 8;
    public static final int viewModel = 9;
}
