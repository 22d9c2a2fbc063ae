package bindingids;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class DataBindingIds {
    public static final int valueId = 0; // _all
    public static final int viewModelChanged = 25; // viewModel
    public static final int viewModelId = 25; // viewModel
}
