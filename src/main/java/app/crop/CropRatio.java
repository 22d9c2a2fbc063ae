/*
 * Mutable holder of four crop ratios plus the isOddEvenSmmy flag; the defaults left 0, right 1,
 * top 0, bottom 1 mean nothing is cropped.
 */
package app.crop;

import java.io.Serializable;

public final class CropRatio implements Serializable {
    public float mLeftRatio = 0f;
    public float mRightRatio = 1.0f;
    public float mTopRatio = 0f;
    public float mBottomRatio = 1.0f;
    public boolean isOddEvenSmmy = false;

    /**
     * 设置裁剪比例
     */
    public void setRatio(float left, float right, float top, float bottom, boolean isOddEvenSmmy) {
        // Values are stored as given, with no range or order check, so left may exceed right.
        mLeftRatio = left;
        mRightRatio = right;
        mTopRatio = top;
        mBottomRatio = bottom;
        this.isOddEvenSmmy = isOddEvenSmmy;
    }

    public void setRatio(CropRatio ratio) {
        // Copies every field from ratio, which must not be null.
        mLeftRatio = ratio.getLeftRatio();
        mRightRatio = ratio.getRightRatio();
        mTopRatio = ratio.getTopRatio();
        mBottomRatio = ratio.getButtomRatio();
        isOddEvenSmmy = ratio.isOddEvenSmmy;
    }

    /**
     * 是否裁剪过
     *
     * @return true表示有裁剪， false表示无裁剪
     */
    public boolean hasCliped() {
        // Uses exact float comparison, so only the four default values count as uncropped; a right
        // ratio of 0.999 already reports a crop, and isOddEvenSmmy is ignored.
        boolean result = true;
        if (mLeftRatio == 0f && mRightRatio == 1.0f
                && mTopRatio == 0f && mBottomRatio == 1.0f)
            result = false;

        return result;
    }

    public float getLeftRatio() {
        return mLeftRatio;
    }

    public float getRightRatio() {
        return mRightRatio;
    }

    public float getTopRatio() {
        return mTopRatio;
    }

    public float getButtomRatio() {
        return mBottomRatio;
    }

    public boolean isOddEvenSmmy() {
        return isOddEvenSmmy;
    }

    public void setLeftRatio(float ratio) {
        mLeftRatio = ratio;
    }

    public void setRightRatio(float ratio) {
        mRightRatio = ratio;
    }

    public void setTopRatio(float ratio) {
        mTopRatio = ratio;
    }

    public void setButtomRatio(float ratio) {
        mBottomRatio = ratio;
    }

    public void setOddEvenSmmy(boolean oddEvenSmmy) {
        isOddEvenSmmy = oddEvenSmmy;
    }
}
