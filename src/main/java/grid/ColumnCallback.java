package grid;

/** Told when the toolbar's column button is tapped, to switch how many thumbnails a row shows. */
public interface ColumnCallback {

    void onColumnClick();
}
