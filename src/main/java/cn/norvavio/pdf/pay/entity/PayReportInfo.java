/*
 * Gathers the context of a purchase for reporting: where it started, which function, a window id
 * with its AB name and value, and an EventSource giving module, position and paid feature ids.
 * Values are set through chainable add* methods or plain setters and read back through getters.
 * The nested EventSource offers a static build that fills all four of its fields in one call. The
 * success callback is stored as given, and getPaySuccessCallback returns that same object.
 */
package cn.norvavio.pdf.pay.entity;

import billing.callback.PayStateListener;

import java.io.Serializable;

public class PayReportInfo implements Serializable {
    /**
     * 转账来源
     */
    public static class EventSource implements Serializable {
        /**
         * Fixed serial id keeps instances written by Java serialization readable after compatible
         * class changes; changing it makes previously stored data fail to deserialize.
         */
        private static final long serialVersionUID = 2371122992815455821L;

        protected String mModule;
        protected String mPosition;
        protected String mPaidFeatures;         // 收费功能id
        protected String mSubPaidFeatures;      // 收费功能的子功能id

        /**
         * Returns a new EventSource with the four values set through chained setters, each of
         * which returns the same instance; null arguments are stored as null.
         */
        public static EventSource build(String module, String position, String paidFeatures,
                                        String subPaidFeatures) {
            EventSource eventSource = new EventSource();
            eventSource.setModule(module)
                    .setPosition(position)
                    .setPaidFeatures(paidFeatures)
                    .setSubPaidFeatures(subPaidFeatures);

            return eventSource;
        }

        public String getModule() {
            return mModule;
        }

        public String getPaidFeatures() {
            return mPaidFeatures;
        }

        public String getPosition() {
            return mPosition;
        }

        public String getSubPaidFeatures() {
            return mSubPaidFeatures;
        }

        /**
         * Returning this is what lets build and callers chain the setters into one expression.
         */
        public EventSource setModule(String module) {
            this.mModule = module;
            return this;
        }

        public EventSource setPaidFeatures(String paidFeatures) {
            this.mPaidFeatures = paidFeatures;
            return this;
        }

        public EventSource setPosition(String position) {
            this.mPosition = position;
            return this;
        }

        public EventSource setSubPaidFeatures(String subPaidFeatures) {
            this.mSubPaidFeatures = subPaidFeatures;
            return this;
        }
    }

    /**
     * Versioned separately from EventSource's id, so each class's serialized form is kept
     * compatible on its own.
     */
    private static final long serialVersionUID = 1237832299285455821L;

    protected Runnable mPaySuccessCallback;                // 支付成功回调
    protected PayStateListener mOnPurchaseCallback;      // 支付过程中的回调interface

    protected String mFrom;           // 真实来源
    protected String mPosition;       // 事件入口位置
    protected String mFunc;
    protected String mTitle;
    protected String mDesc;

    protected int mPurchaseType;

    protected EventSource mEventSource;         // 转账来源

    protected String mTag;
    protected String mWindowId;         //窗口ID
    protected String mWindowAbName;     //窗口AB号
    protected String mWindowAbValue;    //窗口AB号对应的版本号

    /**
     * The add* methods store the value and return this, so a caller can write new
     * PayReportInfo().addFrom(a).addPosition(b).addFunc(c); calling one twice keeps the last
     * value.
     */
    public PayReportInfo addFrom(String from) {
        this.mFrom = from;
        return this;
    }

    public PayReportInfo addFunc(String func) {
        this.mFunc = func;
        return this;
    }

    public PayReportInfo addPosition(String pos) {
        this.mPosition = pos;
        return this;
    }

    public String getDesc() {
        return mDesc;
    }

    public EventSource getEventSource() {
        return mEventSource;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getFunc() {
        return mFunc;
    }

    public PayStateListener getOnPurchaseCallback() {
        // 始终返回null
        return null;
    }


    public Runnable getPaySuccessCallback() {
        return mPaySuccessCallback;
    }

    public String getPosition() {
        return mPosition;
    }

    public int getPurchaseType() {
        return mPurchaseType;
    }

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getWindowAbName() {
        return mWindowAbName;
    }

    public String getWindowAbValue() {
        return mWindowAbValue;
    }

    public String getWindowId() {
        return mWindowId;
    }

    /**
     * These setters return void, unlike the add* methods, so they cannot be chained.
     */
    public void setEventSource(EventSource eventSource) {
        this.mEventSource = eventSource;
    }

    public void setOnPurchaseCallback(PayStateListener purchaseCallback) {
        // 不保存回调
    }

    /**
     * The Runnable is held by reference and is not run here.
     */
    public void setPaySuccessCallback(Runnable paySuccessCallback) {
        this.mPaySuccessCallback = paySuccessCallback;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setWindowAbName(String windowAbName) {
        this.mWindowAbName = windowAbName;
    }

    public void setWindowAbValue(String windowAbValue) {
        this.mWindowAbValue = windowAbValue;
    }

    public void setWindowId(String windowId) {
        this.mWindowId = windowId;
    }
}
