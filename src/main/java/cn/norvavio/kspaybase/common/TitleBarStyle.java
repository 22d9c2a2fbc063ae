/*
 * Six title bar settings passed between components as a Parcelable. Each field is written and read
 * as an int in one fixed order: hideBar, shadowVisible, color, colorStyle, titleVisible,
 * overlayTitle. Booleans travel as 1 or 0, and any non-zero int reads back as true.
 */
package cn.norvavio.kspaybase.common;

import android.os.Parcel;
import android.os.Parcelable;

/** The title bar look a caller asks for through the "extra_titlebar_style" extra. */
public class TitleBarStyle implements Parcelable {
    public boolean hideBar;
    public boolean shadowVisible;
    public int color;
    public boolean colorStyle;
    public boolean titleVisible;
    public boolean overlayTitle;

    public TitleBarStyle() {
    }

    /**
     * The reads must follow writeToParcel's order exactly, so a new field has to go at the same
     * position in both methods.
     */
    protected TitleBarStyle(Parcel in) {
        hideBar = in.readInt() != 0;
        shadowVisible = in.readInt() != 0;
        color = in.readInt();
        colorStyle = in.readInt() != 0;
        titleVisible = in.readInt() != 0;
        overlayTitle = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hideBar ? 1 : 0);
        dest.writeInt(shadowVisible ? 1 : 0);
        dest.writeInt(color);
        dest.writeInt(colorStyle ? 1 : 0);
        dest.writeInt(titleVisible ? 1 : 0);
        dest.writeInt(overlayTitle ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field the platform looks up to rebuild instances and arrays.
     */
    public static final Creator<TitleBarStyle> CREATOR = new Creator<TitleBarStyle>() {
        @Override
        public TitleBarStyle createFromParcel(Parcel in) {
            return new TitleBarStyle(in);
        }

        @Override
        public TitleBarStyle[] newArray(int size) {
            return new TitleBarStyle[size];
        }
    };
}
