package app.config;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BindingConstants {
    public static final int ALL = 0; // _all
    public static final int _all = 0;
    public static final int itemViewModel = 8;
    public static final int MODEL = 12; // model
    public static final int pageViewModel = 14;
    public static final int presenter = 19;
}
