/*
 * Holds a payment source string with an optional detail and extra, and can travel through a
 * Parcel. The parcel carries source and then detail, in the order createFromParcel reads them back
 * into the two-argument constructor, so extra is not carried across and comes back null.
 */
package cn.norvavio.kspaybase.payment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PaySource implements Parcelable {
    public static final Parcelable.Creator<PaySource> CREATOR = new Parcelable.Creator<PaySource>() {
        @Override // android.os.Parcelable.Creator
        public PaySource createFromParcel(Parcel parcel) {
            return new PaySource(parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public PaySource[] newArray(int size) {
            return new PaySource[size];
        }
    };
    private String detail;
    private String extra;
    private String source;

    public PaySource(String source, String detail) {
        this(source, detail, null);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.source);
        parcel.writeString(this.detail);
    }

    public PaySource(String source, String detail, String extra) {
        this.source = source;
        this.extra = extra;
        // A null or empty detail leaves the field null rather than storing an empty string.
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        this.detail = detail;
    }
}
