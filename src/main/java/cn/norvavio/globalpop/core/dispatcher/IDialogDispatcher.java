/*
 * Declares the dispatch of pop layers for a dialog in a given context.
 */
package cn.norvavio.globalpop.core.dispatcher;

import android.app.Dialog;
import android.content.Context;

public interface IDialogDispatcher extends IDispatcher<Dialog>{
    void dispatch(Context context, Dialog dialog);
}
