package generated;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class DataBindingIds {
    public static final int labelManagementViewModel = 9;
    public static final int viewModel = 25;
}
