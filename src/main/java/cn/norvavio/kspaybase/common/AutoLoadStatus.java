/*
 * Extends the auto-load switch with loading state, reset, change notification and status text.
 */
package cn.norvavio.kspaybase.common;

public interface AutoLoadStatus extends AutoLoadable{
	boolean isEnabled();
	boolean isLoading();
	void resetStatus();
	void onStatusChanged();
	String getStatusText();
}
