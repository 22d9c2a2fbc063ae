// Stands in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime), which no
// registry serves: an observable Parcelable value.
package androidx.databinding;

import android.os.Parcelable;

public class ObservableParcelable<T extends Parcelable> extends ObservableField<T> {
    public ObservableParcelable() {
    }

    public ObservableParcelable(T value) {
        super(value);
    }
}
