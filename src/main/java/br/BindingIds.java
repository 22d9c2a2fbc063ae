package br;

/** Ids of the binding variables, as the data binding compiler numbers them (its BR class); 0 is _all. */
public class BindingIds {
    public static final int ALL = 0; // _all
    public static final int _all = 0;
    public static final int handler = 5;
    public static final int itemPresenter = 7;
    public static final int presenter = 19;
}
