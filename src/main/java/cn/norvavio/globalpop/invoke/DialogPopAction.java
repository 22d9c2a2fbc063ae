/*
 * Shows dialog-type pops in a FullScreenDialog that is built and rendered on the first Activity
 * invoke and reused afterwards. The KTangram render forwards the pop's listeners to the pop and
 * closes the dialog on a "dismiss.close" cell action. It re-renders on rotation through the base
 * class. Cancelling the dialog sends synthetic cells to the pop's item click listener. A context
 * that is not an Activity only reports code 1006, and invoke returns true in every case.
 */
package cn.norvavio.globalpop.invoke;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.globalpop.R;
import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.globalpop.view.FullScreenDialog;
import cn.norvavio.moffice.ktangram.common.KTangram;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

public class DialogPopAction extends BasePopAction {

    @Override
    public boolean isSupport(String type) {
        return TextUtils.equals(type, PopType.DIALOG);
    }

    /**
     * Created lazily and then kept, so content passed to later invokes is not rendered again.
     */
    FullScreenDialog dialog;

    @Override
    public boolean invoke(GlobalPop globalPop, Context context, String content) {
        if (context instanceof Activity) {
            if (dialog == null) {
                dialog = new FullScreenDialog(context);
                dialog.setContentView(R.layout.layout_main);
                KTangram KTangram = new KTangram(context, content);
                KTangram.setDebug(GlobalPop.isDebug());
                KTangram.setItemExposureListener(globalPop.getExposureListener());
                KTangram.setBannerListener(globalPop.getBannerListener());
                KTangram.setErrorListener(globalPop.getErrorListener());
                KTangram.setViewAttachStateChangeListener(globalPop.getViewAttachStateChangeListener());
                KTangram.setItemClickListener(new SimpleClickSupport() {
                    @Override
                    public void defaultClick(View targetView, BaseCell cell, int eventType) {
                        super.defaultClick(targetView, cell, eventType);
                        if (globalPop.getItemClickListener() != null) {
                            globalPop.getItemClickListener().defaultClick(targetView, cell, eventType);
                        }
                        // A cell whose action is "dismiss.close" closes the dialog, after the
                        // pop's own listener has seen the click.
                        if (TextUtils.equals(cell.optStringParam("action"), "dismiss.close")) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void setOptimizedMode(boolean optimizedEnable) {
                        // Optimized mode is forced on whatever flag is passed.
                        super.setOptimizedMode(true);
                    }
                });

                KTangram.parseData2View(dialog.findViewById(R.id.root_content));
                // The dialog's decor view serves as the root searched for attach views and watched
                // for rotation.
                renderWhenOrientationChange(globalPop, KTangram, content, dialog.getWindow().getDecorView(), dialog.findViewById(R.id.root_content));
            }
            // Set on every invoke, replacing the previous listener, so it always refers to the
            // latest globalPop.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (globalPop.getItemClickListener() != null && globalPop.getPopLayerItem() != null) {
                        try {
                            // A cancel becomes a cell with action "dialog.onDismiss", a null view
                            // and event type -1. A second cell follows carrying the layer's
                            // dismissAction when one is set.
                            BaseCell cell = new BaseCell<>();
                            cell.extras.putOpt("action", "dialog.onDismiss");
                            globalPop.getItemClickListener().defaultClick(null, cell, -1);
                            if (!TextUtils.isEmpty(globalPop.getPopLayerItem().dismissAction)) {
                                BaseCell extActionCell = new BaseCell<>();
                                extActionCell.extras.putOpt("action", globalPop.getPopLayerItem().dismissAction);
                                globalPop.getItemClickListener().defaultClick(null, extActionCell, -1);
                            }
                        } catch (Exception e) {
                            // Listener failures are reported with code 1010 under "dismiss"
                            // instead of propagating out of the cancel callback.
                            PopStatUtil.stat("dismiss", globalPop.getPopLayerItem().layerId,
                                    1010, e.getLocalizedMessage()
                            );
                        }
                    }
                }
            });
            if (!dialog.isShowing()) {
                Activity activity = (Activity) context;
                // Showing a dialog for a finishing or destroyed Activity fails, so the show is
                // skipped and the dialog stays hidden.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                }
            }
        } else {
            PopStatUtil.stat("popup", globalPop == null
                            || globalPop.getPopLayerItem() == null ? "" : globalPop.getPopLayerItem().layerId,
                    1006, "context not instance of activity"
            );
        }
        //dialog always return true
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only dismisses; the dialog reference is kept, so a later invoke reuses it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public View getRootView() {
        // Before the first successful invoke there is no dialog, and the base's null is returned.
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return super.getRootView();
    }
}
