/*
 * Parcelable pair of an enabled switch and a count, built through a constructor or read back from
 * a Parcel. The enabled flag travels as one byte (1 or 0) ahead of the count, and the Parcel
 * constructor reads them in that same order, so any nonzero byte reads back as enabled.
 */
package cn.norvavio.pdf.document.entites;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshEntry implements Parcelable {

    public static final Creator<RefreshEntry> CREATOR = new Creator<RefreshEntry>() {
        @Override
        public RefreshEntry createFromParcel(Parcel in) {
            return new RefreshEntry(in);
        }

        @Override
        public RefreshEntry[] newArray(int size) {
            return new RefreshEntry[size];
        }
    };
    private boolean enabled;
    private int count;

    protected RefreshEntry(Parcel in) {
        enabled = in.readByte() != 0;
        count = in.readInt();
    }

    public RefreshEntry() {
    }

    public RefreshEntry(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeInt(this.count);
    }
}
