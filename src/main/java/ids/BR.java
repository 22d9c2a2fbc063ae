package ids;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BR {
    public static final int _all = 0;
    public static final int all = 0; // _all
    public static final int actions = 1;
    public static final int photoModel = 16;
    public static final int pickViewModel = 17;
    public static final int textBoxHandler = 22;
    public static final int viewModel = 25;
}
