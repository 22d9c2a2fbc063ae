/*
 * Replaces or overlays page content with a new KTangram page built from the next-page data. It
 * finds a KtTopContainerView in the same view tree by the hashed "rootView" name in the action
 * data. When finish is set, that container is cleared and refilled in place. Otherwise the new
 * page is inflated with the container's listeners and added over the whole root view.
 */
package cn.norvavio.moffice.ktangram.invoker;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.support.ErrorListener;
import cn.norvavio.moffice.ktangram.view.KtTopContainerView;

import com.tmall.wireless.tangram.structure.BaseCell;

public class JumpAction extends Actions {
    @Override
    public void execute(View v, BaseCell cell) {
        // Nothing happens without a next page or a source view, even before the event check.
        if (getNextPage() == null || v == null) return;
        if (getEvent() == -1 || getEvent() == geTouchEvent()) {
            try {
                View rootView = v.getRootView();
                KtTopContainerView topContainerView = rootView.findViewById(Math.abs(getData().optString("rootView").hashCode()));
                // With no matching container the jump is dropped silently.
                if (topContainerView == null) return;
                LinearLayout topHolderParent = (LinearLayout) topContainerView.getParent();

                // The new KTangram copies the global performance mode and debug flag so the new
                // page renders under the same settings as the current one.
                boolean mode = KTangram.getPerformanceMode();
                boolean debug = DebugLog.ENABLE;
                KTangram ktangram = new KTangram(v.getContext(), getNextPage().toString());
                ktangram.setPerformanceMode(mode);
                ktangram.setDebug(debug);
                if (isFinish()) {
                    // Views are removed and the container is reset with a null cell before
                    // updateTopContainView rebuilds it under the same parent.
                    topContainerView.removeAllViews();
                    topContainerView.cellInited(null);
                    ktangram.updateTopContainView(topHolderParent, topContainerView, true);
                } else {
                    // Click, attach-state, error, banner and exposure listeners are taken from the
                    // existing container, so events from the added page reach the same handlers.
                    ktangram.setItemClickListener(topContainerView.getSimpleClickSupport());
                    ktangram.setViewAttachStateChangeListener(topContainerView.getViewAttachStateChangeListener());
                    ktangram.setErrorListener(topContainerView.getErrorSupport());
                    ktangram.setBannerListener(topContainerView.getBannerListener());
                    ktangram.setItemExposureListener(topContainerView.getExposureSupport());
                    LinearLayout content = new LinearLayout(v.getContext());
                    // The parsed view is added directly to the root view at full width and height,
                    // on top of what is already there, and that root must be a ViewGroup.
                    View add = ktangram.parseData2View(content);
                    ((ViewGroup) rootView).addView(add, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

            } catch (Exception e) {
                DebugLog.e("KTangramManager", e.getMessage(), e);
                // Any failure is logged and reported through ErrorListener using the cell of the
                // source view, which is cast to KtCellView.
                ErrorListener.onError(
                        ((KtCellView) v).getCell(),
                        null,
                        10101,
                        ""
                );
            }
        }
    }

    @Override
    public boolean isSupport() {
        return TextUtils.equals("jump", getType()) && getSupport();
    }

    @Override
    public boolean supportNext() {
        return getSupportNext();
    }


}
