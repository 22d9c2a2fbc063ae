/*
 * Plain data holder for one row: the view type that chooses the layout and the bind branch, a
 * string resource id for the title, a drawable resource id for the icon and an optional
 * description. Header items use the one-argument constructor, which leaves the int fields at 0 and
 * the description null.
 */
package pdf.savepath;

public class SavePathItem {

    public int viewType;
    public int title;
    public int iconResId;
    public String description;

    public SavePathItem(int viewType) {
        this.viewType = viewType;
    }

    public SavePathItem(int iconResId, int title, int viewType) {
        this.iconResId = iconResId;
        this.title = title;
        this.viewType = viewType;
    }

    public SavePathItem(int iconResId, int title, String desription, int viewType) {
        this.iconResId = iconResId;
        this.title = title;
        this.description = desription;
        this.viewType = viewType;
    }

}
