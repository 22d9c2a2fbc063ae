/*
 * Callbacks a pull-to-refresh header receives as the layout starts, moves, redraws, finishes and
 * resets a load.
 */
package cn.norvavio.kspaybase.common;

public interface PtrLoadingListener {

    void onStart();

    void onFinish();

    void onPositionChange(PtrIndicator indicator);

    void onUiPositionUpdate(PtrIndicator indicator, byte status);

    void onHeaderAttached(PtrHeaderViewLayout headerViewLayout);

    void reset();

    void setAnimViewVisibility(int visibility);

    void setAutoLoadingState(boolean enabled);
}
