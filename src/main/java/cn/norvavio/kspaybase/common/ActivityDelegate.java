/*
 * Contract for a component that builds a view and supplies a display title.
 */
package cn.norvavio.kspaybase.common;

import android.view.View;

public interface ActivityDelegate {

	/**
	 * 构造一个view
	 * */
	View createView();

	/**
	 * delegate的显示title.
	 * */
	String getTitle();
}
