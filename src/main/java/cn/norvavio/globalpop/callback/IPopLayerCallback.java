package cn.norvavio.globalpop.callback;

import android.view.View;

import cn.norvavio.globalpop.bean.PopLayerItem;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Host hooks for layer events. Every method also receives the PopLayerItem, so one callback can
 * tell which layer fired.
 */
public interface IPopLayerCallback {
    /**
     * 点击回调
     * @param view  宿主 view 对象
     * @param cell   落地页的数据结构对象
     */
    void onClick(View view, BaseCell cell, PopLayerItem layerItem);

    /**
     * 展示回调
     * @param view  宿主 view 对象
     * @param cell   落地页的数据结构对象
     */
    void onShow(View view, BaseCell cell,  PopLayerItem layerItem);

    /**
     * error 回调
     */
    void onError(int errorCode, String errorMsg, PopLayerItem layerItem);

    /**
     * 横幅卡片翻页
     * @param view    宿主 view 对象
     * @param cell   落地页的数据结构对象
     */
    void onBannerPageSelected(View view, BaseCell cell, PopLayerItem layerItem);

}
