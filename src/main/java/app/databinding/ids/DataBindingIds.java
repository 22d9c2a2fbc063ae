package app.databinding.ids;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class DataBindingIds {
    public static final int _all = 0;
    public static final int viewModel = 25;
}
