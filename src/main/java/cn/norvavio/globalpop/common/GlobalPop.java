/*
 * Drives one pop layer. init stores the context and PopLayerItem, registers eight action handlers
 * in a fixed order, and copies the item's layer id, type and container content. invoke then hands
 * the content to the first registered action whose isSupport accepts the type and remembers that
 * action, so getRootView and refreshView work on its view. Click, exposure, banner, error and
 * view-attach listeners, the orientation flag and the host dialog are stored here for code holding
 * this instance; only the host dialog is passed on directly, during invoke. The debug flag is
 * static and shared by every instance.
 */
package cn.norvavio.globalpop.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.globalpop.bean.PopLayerItem;
import cn.norvavio.globalpop.invoke.ActivityPopAction;
import cn.norvavio.globalpop.invoke.BasePopAction;
import cn.norvavio.globalpop.invoke.DialogPopAction;
import cn.norvavio.globalpop.invoke.FloatPopAction;
import cn.norvavio.globalpop.invoke.NotificationAction;
import cn.norvavio.globalpop.invoke.RedDotAction;
import cn.norvavio.globalpop.invoke.ReportAction;
import cn.norvavio.globalpop.invoke.RequestAction;
import cn.norvavio.globalpop.invoke.ToastAction;
import cn.norvavio.moffice.ktangram.datasource.SampleDataParser;
import cn.norvavio.moffice.ktangram.view.KtRecyclerView;

import com.tmall.wireless.tangram.ext.BannerListener;
import cn.norvavio.moffice.ktangram.view.KtCellView;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.InternalErrorSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalPop {
    public static String TAG = "GlobalPop";

    private PopLayerItem mPopLayerItem;
    private String mType;
    private String mId;
    private String mContent;

    private BasePopAction mAction;
    private final List<BasePopAction> mInvoke = Collections.synchronizedList(new ArrayList<>());
    private Context mContext;

    private SimpleClickSupport mSimpleClickSupport;
    private ExposureSupport mExposureSupport;
    private BannerListener mBannerListener;

    private InternalErrorSupport mErrorSupport;
    private KtRecyclerView.ViewAttachStateChangeListener mViewAttachStateChangeListener;
    private boolean mNeedRenderWhenOriChange;
    private Dialog mHostDialog;

    /**
     * Static, so setDebug changes the flag for all GlobalPop instances at once.
     */
    private static boolean mDebug;

    public static boolean isDebug() {
        return mDebug;
    }

    public static void setDebug(boolean debug) {
        GlobalPop.mDebug = debug;
    }

    /**
     * With a null argument nothing is stored, mContent stays null and a later invoke returns
     * false. Each call that passes this check appends another eight actions; invoke still picks
     * the earliest match, and destroy reaches all of them.
     */
    public void init(Context context, PopLayerItem popLayerItem) {
        if (context == null || popLayerItem == null) {
            return;
        }
        this.mContext = context;
        // Preset to ACTIVITY; setType below replaces it, falling back to the same value when
        // layerType is empty.
        this.mType = PopType.ACTIVITY;
        this.mPopLayerItem = popLayerItem;
        // Context is handed over through a static call on SampleDataParser, not kept per instance.
        SampleDataParser.setContext(mContext);

        // 注册所有的 invoke
        mInvoke.add(new ActivityPopAction());
        // Order matters: invoke takes the first action whose isSupport accepts the type, so an
        // earlier action wins any type that two of them accept.
        mInvoke.add(new DialogPopAction());
        mInvoke.add(new FloatPopAction());
        mInvoke.add(new RedDotAction());
        mInvoke.add(new NotificationAction());
        mInvoke.add(new ReportAction());
        mInvoke.add(new RequestAction());
        mInvoke.add(new ToastAction());

        // String.valueOf turns a null layerId into the text "null", so getLayerId never returns
        // null after init.
        setLayerId(String.valueOf(popLayerItem.layerId));
        setType(popLayerItem.layerType);
        setContent(popLayerItem.containerContent);
    }

    public View getRootView() {
        return mAction != null ? mAction.getRootView() : null;
    }

    /**
     * Null or empty falls back to ACTIVITY: for example "" becomes "activity", while "float" is
     * kept unchanged.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            mType = PopType.ACTIVITY;
        } else {
            mType = type;
        }
    }

    /**
     * Returns false without touching any action when the content is null or empty, and also when
     * no registered action supports mType.
     */
    public boolean invoke() {
        if (TextUtils.isEmpty(mContent)) {
            return false;
        }
        for (BasePopAction action : mInvoke) {
            if (action.isSupport(mType)) {
                // The host dialog, possibly null, is pushed into the chosen action before it runs,
                // so setHostDialog must be called before invoke to have effect.
                action.setHostDialog(mHostDialog);
                // mAction is set before the action runs, so getRootView reflects this action even
                // if its invoke returns false.
                mAction = action;
                return action.invoke(this, mContext, mContent);
            }
        }
        return false;
    }

    /**
     * Destroys every registered action, not only the one invoke picked; the list and mAction are
     * left as they are.
     */
    public void destroy() {
        if (mInvoke != null) {
            for (BasePopAction action : mInvoke) {
                action.destroy();
            }
        }
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public void setLayerId(String layerId) {
        this.mId = layerId;
    }

    public String getLayerId() {
        return mId;
    }

    public Context getContext() {
        return mContext;
    }

    public void setViewAttachStateChangeListener(KtRecyclerView.ViewAttachStateChangeListener listener) {
        mViewAttachStateChangeListener = listener;
    }

    public KtRecyclerView.ViewAttachStateChangeListener getViewAttachStateChangeListener() {
        return mViewAttachStateChangeListener;
    }

    public PopLayerItem getPopLayerItem() {
        return mPopLayerItem;
    }

    public void setItemClickListener(SimpleClickSupport support) {
        this.mSimpleClickSupport = support;
    }

    public void setItemExposureListener(ExposureSupport support) {
        this.mExposureSupport = support;
    }

    public void setErrorListener(InternalErrorSupport support) {
        this.mErrorSupport = support;
    }

    public void setBannerListener(BannerListener listener) {
        mBannerListener = listener;
    }

    public BannerListener getBannerListener() {
        return mBannerListener;
    }
    public ExposureSupport getExposureListener() {
        return mExposureSupport;
    }

    public SimpleClickSupport getItemClickListener() {
        return mSimpleClickSupport;
    }

    public InternalErrorSupport getErrorListener(){
        return mErrorSupport;
    }

    public void setNeedRenderWhenOriChange(boolean needRender) {
        this.mNeedRenderWhenOriChange = needRender;
    }

    public boolean needRenderWhenOriChange() {
        return mNeedRenderWhenOriChange;
    }

    public void setHostDialog(Dialog mHostDialog) {
        this.mHostDialog = mHostDialog;
    }

    /**
     * 按 viewStringId 对未被销毁的 View 进行局部刷新
     */
    public boolean refreshView(String viewStringId) {
        // Needs both a non-empty id and a root view from the action chosen by invoke. The view id
        // is the absolute value of the string's hash, so "a" (hash 97) is looked up as view id 97.
        if (!TextUtils.isEmpty(viewStringId) && getRootView() != null) {
            int hashCode = Math.abs(viewStringId.hashCode());
            // The cast assumes the matched view implements KtCellView; any other view
            // type throws ClassCastException.
            KtCellView viewLifeCycle = (KtCellView) getRootView().findViewById(hashCode);
            if (viewLifeCycle != null) {
                // Rebinds the found view with its own current cell and reports true; a view not
                // found under the root gives false.
                viewLifeCycle.postBindView(viewLifeCycle.getCell());
                return true;
            }
        }
        return false;
    }
}
