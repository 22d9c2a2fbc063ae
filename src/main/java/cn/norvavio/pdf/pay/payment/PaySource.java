/*
 * Parses and rebuilds a payment source, a semicolon-separated string of a function, a position and
 * an optional retain marker. create splits the string into those parts, and getSource joins them
 * back in the same layout, so the two round-trip. getVasSource builds a separate ampersand-joined
 * form that can also include a third-party file type. The function name and pay page are extra
 * values that take no part in either string.
 */
package cn.norvavio.pdf.pay.payment;

import android.text.TextUtils;

import java.io.Serializable;

public class PaySource implements Serializable {
    public static final String LANDING_PAGE = "landingpage";
    public static final String NEW_TEMPLATE = "new_template";
    public static final String TEMPLATE = "template";
    public static final String QUICK_PAY = "quickpay";
    public static final String PREMIUM_CENTER = "premium_center";
    public static final String WPS_PREMIUM = "wps_premium";
    public static final String MORE_PAY = "morepay";
    private static final long serialVersionUID = 4512146378329192121L;
    public static final int PAY_PAGE_HEAD_LAYOUT_BEFORE = -1;
    public static final int PAY_PAGE_HEAD_LAYOUT_LEFT_RIGHT = 0;
    public static final int PAY_PAGE_HEAD_LAYOUT_UP_DOWN = 1;
    private String mFunc;
    private String mPosition;
    private String mFuncName;
    private String mThirdFileType;

    private String payPage;

    /**
     * Set only through setFromRetain, which create calls when a third part is present.
     */
    private boolean mIsFromRetain = false;


    /**
     * For example, "morepay;banner" gives func "morepay" and position "banner". Null or empty
     * input throws. A third part equal to "retain" sets the retain flag, so "a;b;retain" sets it
     * to true. split drops trailing empty parts, so "a;" gives one part and a null position.
     */
    public static PaySource create(String source) {
        if(TextUtils.isEmpty(source)){
            throw new RuntimeException("Source is null. Are you kidding me?");
        }
        String[] arr = source.split(";");
        int length = arr.length;
        switch (length) {
            case 1:
                return new PaySource(arr[0]);
            case 2:
                return new PaySource(arr[0], arr[1]);
            default: {
                PaySource paySource = new PaySource(arr[0], arr[1]);
                paySource.setFromRetain("retain".equals(arr[2]));
                return paySource;
            }
        }
    }

    /**
     * Chains to the three-argument constructor with null position and name, so mThirdFileType
     * stays null.
     */
    public PaySource(String func) {
        this(func, null);
    }

    public PaySource(String func, String second) {
        this(func, second, null);
    }

    public PaySource(String func, String second, String funcName) {
        mFunc = func;
        mFuncName = funcName;

        // An empty second part leaves mPosition null, so getSource treats "" and null the same
        // way.
        if (!TextUtils.isEmpty(second)) {
            mPosition = second;
        }
    }

    public PaySource(String func, String second, String funcName, String thirdFileType) {
        mFunc = func;
        mFuncName = funcName;
        mThirdFileType = thirdFileType;

        if (!TextUtils.isEmpty(second)) {
            mPosition = second;
        }
    }

    public String getFunc() {
        return mFunc;
    }

    public String getFuncName() {
        return mFuncName;
    }


    public String getPayPage() {
        return payPage;
    }

    public String getPosition() {
        return mPosition;
    }

    /**
     * Builds the inverse of create. E.g. func "morepay" with position "banner" and retain set
     * gives "morepay;banner;retain", and without retain gives "morepay;banner".
     */
    public String getSource() {
        String result = mFunc;
        if (!TextUtils.isEmpty(mPosition)) {
            result = result + ";" + mPosition;

            if (mIsFromRetain) {
                result = result + ";retain";
            }
        } else {
            // Without a position, the empty middle slot keeps "retain" in third place.
            // "func;;retain" splits into three parts, so create again sees the retain marker and
            // leaves the position null.
            if (mIsFromRetain) {
                result += ";;retain";
            }
        }

        return result;
    }

    /**
     * E.g. func "morepay", position "banner" and file type "pdf" give
     * "morepay&banner&pdf&newlandingpage"; with no file type the third segment is omitted.
     */
    public String getVasSource() {
        if (mThirdFileType != null && !TextUtils.isEmpty(mThirdFileType)) {
            return mFunc + "&" + mPosition + "&" + mThirdFileType + "&newlandingpage";
        } else {
            return mFunc + "&" + mPosition + "&newlandingpage";
        }

    }

    public void setFromRetain(boolean fromRetain) {
        mIsFromRetain = fromRetain;
    }

    public void setFunc(String func) {
        this.mFunc = func;
    }

    public void setPayPage(String payPage) {
        this.payPage = payPage;
    }


}
