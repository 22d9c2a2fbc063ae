/*
 * Holds one landing-page configuration as a Gson-mapped bean: each field carries @Expose and a
 * @SerializedName equal to its JSON key, so it is filled when a config is parsed with Gson.
 * containerContent is read through ContainerContentAdapter rather than Gson's default string
 * handling. GlobalPop.init takes layerId, layerType and containerContent from it to choose and
 * feed a pop action, and RenderProps pairs it with a target view.
 */
package cn.norvavio.globalpop.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.globalpop.utils.ContainerContentAdapter;

import java.io.Serializable;

/**
 * 落地页配置实体，每个实例对应一个落地页
 */
public class PopLayerItem implements Serializable {

    // 是否开启该落地页配置
    @Expose
    @SerializedName("enable")
    public boolean enable = true;

    // 落地页配置 Id
    @Expose
    @SerializedName("layerId")
    public String layerId;

    /**
     * Has no initializer, so it stays null whenever the config omits the key; the same holds for
     * every String field in this class.
     */
    @Expose
    @SerializedName("specificTag")
    public String specificTag;

    @Expose
    @SerializedName("excludeGroupId")
    public String excludeGroupId;

    // 落地页配置类型，对应 PopType 的内容
    @Expose
    @SerializedName("layerType")
    public String layerType;

    /**
     * Left false when the key is absent, while enable above starts true, so a config that leaves
     * out enable is treated as switched on.
     */
    @Expose
    @SerializedName("sameIndex")
    public boolean sameIndex;

    // 落地页面打开的延迟时间
    @Expose
    @SerializedName("delayTime")
    public long delayTime = 0;

    // 宿主页面类型
    @Expose
    @SerializedName("hostPageType")
    public String hostPageType;

    // 宿主页面 Id
    @Expose
    @SerializedName("hostPageId")
    public String hostPageId;

    // 锚点 View Id
    @Expose
    @SerializedName("hostViewId")
    public String hostViewId;

    // 如果 hostViewId 匹配不成功，备份的 ViewId
    @Expose
    @SerializedName("pseudoHostViewId")
    public String pseudoHostViewId;

    // 关联的 View List
    @Expose
    @SerializedName("relateViews")
    public String relateViews;

    // view 容器的类型
    @Expose
    @SerializedName("containerType")
    public String containerType;
    
    // 弹窗强制指定附着的 view id
    @Expose
    @SerializedName("attachViewId")
    public String attachViewId;

    // 弹窗强制指定附着的 view id
    @Expose
    @SerializedName("attachViewStringId")
    public String attachViewStringId;

    // view 容器的实现内容
    @Expose
    @JsonAdapter(ContainerContentAdapter.class)
    @SerializedName("containerContent")
    public String containerContent;

    // 点击 view 的 id
    @Expose
    @SerializedName("clickViewId")
    public String clickViewId;

    // 点击 view 的 id
    @Expose
    @SerializedName("clickViewStringId")
    public String clickViewStringId;

    // 实际的点击事件 view 定位(clickViewId/clickViewStringId)需往父 view 层级寻找的距离
    @Expose
    @SerializedName("realClickViewDistance")
    public int realClickViewDistance;

    // 实际的落地页地锚点 view hostView 需往父 view 层级寻找的距离
    @Expose
    @SerializedName("realHostViewDistance")
    public int realHostViewDistance;

    // 相对锚点 View 的位置信息，表示该落地页生成的 View 需放在这个位置哪个 View 的后面
    @Expose
    @SerializedName("behindOf")
    public String behindOf;

    // 高程用来决定 View 的遮挡顺序
    @Expose
    @SerializedName("elevation")
    public int elevation;

    /**
     * usageForAI, dismissAction, clickAction, usageForStatus and usageForAIBeta are kept as raw
     * strings; nothing in this class parses or checks their content.
     */
    @Expose
    @SerializedName("usageForAI")
    public String usageForAI;

    @Expose
    @SerializedName("dismissAction")
    public String dismissAction;

    @Expose
    @SerializedName("clickAction")
    public String clickAction;

    @Expose
    @SerializedName("usageForStatus")
    public String usageForStatus;

    @Expose
    @SerializedName("usageForAIBeta")
    public String usageForAIBeta;

    // 最多展示次数
    @Expose
    @SerializedName("maxDisplayCount")
    public long maxDisplayCount;

    // 最短展示时间间隔
    @Expose
    @SerializedName("minDisplayInterval")
    public long minDisplayInterval;

    /**
     * Defaults to false, as does requirePreload below, when the key is missing.
     */
    @Expose
    @SerializedName("renderSenseOrientation")
    public boolean renderSenseOrientation;

    /**
     * 是否需要预渲染
     */
    @Expose
    @SerializedName("requirePreload")
    public boolean requirePreload;

}
