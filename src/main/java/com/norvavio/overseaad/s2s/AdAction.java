/*
 * Base for one click-handling strategy: support decides whether it applies to an item, execute
 * performs it, and init runs once before any use.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;

public abstract class AdAction<T> {
    private String adSpace = null;

    public abstract boolean execute(Context context, T info);

    public String getAdSpace() {
        return this.adSpace;
    }

    public void init(Context context) {
    }

    public void setAdSpace(String adSpace) {
        this.adSpace = adSpace;
    }

    public abstract boolean support(T t);
}
