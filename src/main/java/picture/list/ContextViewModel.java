/*
 * Base class that stores a Context given at construction for subclasses to use.
 */
package picture.list;

import android.content.Context;

public abstract class ContextViewModel {

    protected Context context;

    public ContextViewModel(Context context) {
        this.context = context;
    }

}
