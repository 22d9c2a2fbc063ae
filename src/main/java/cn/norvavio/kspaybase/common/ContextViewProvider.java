/*
 * Minimal delegate that returns a blank View built from the stored context and has no title.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.view.View;

public class ContextViewProvider implements ActivityDelegate {
	private Context context;

	public ContextViewProvider(Context context) {
		this.context = context;
	}

	@Override
	public View createView() {
		return new View(context);
	}

	@Override
	public String getTitle() {
		return null;
	}
}
