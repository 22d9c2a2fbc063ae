/*
 * Holds the int ids of bindable variables and properties. Bindings compare against these ids in
 * setVariable and pass them to notifyPropertyChanged. In the shown code, viewModel (18) is the id
 * that PdfSaveAsLayoutFragmentBinding accepts and announces.
 */
package binding;

/** Ids of the bindable properties and variables; _all stands for every property. */
public final class BR {
    /**
     * Zero is reserved for a change to every property at once.
     */
    public static final int _all = 0;
    public static final int actions = 1;
    public static final int convertHandler = 2;
    public static final int editViewModel = 3;
    public static final int fontHandler = 4;
    public static final int handler = 5;
    public static final int itemPresenter = 6;
    public static final int labelManagementViewModel = 7;
    public static final int labelViewModel = 8;
    public static final int memberInfo = 9;
    public static final int pageHandler = 10;
    public static final int photoModel = 11;
    public static final int pickViewModel = 12;
    public static final int pickerViewModel = 13;
    public static final int presenter = 14;
    public static final int refreshViewModel = 15;
    public static final int textBoxHandler = 16;
    public static final int toolsViewModel = 17;
    public static final int viewModel = 18;
    public static final int itemViewModel = 19;
    public static final int model = 20;
    public static final int pageViewModel = 21;
    public static final int passwordModel = 22;
    public static final int rowModel = 23;
    public static final int textPresenter = 24;

    /**
     * Private, so the class cannot be instantiated from outside and serves only as a holder of
     * constants.
     */
    private BR() {
    }
}
