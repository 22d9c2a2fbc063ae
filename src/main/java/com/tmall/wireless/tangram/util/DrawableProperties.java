/*
 * Plain holder of the shape, size, corner, gradient, fill and stroke settings that
 * KDrawableBuilder writes through its setters and reads in build. A color of 0 counts as unset:
 * the state-list checks and the builder skip zero colors, so fully transparent black cannot be
 * chosen as a color.
 */
package com.tmall.wireless.tangram.util;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;

/**
 * 可变 shape Drawable 的属性, 由 KDrawableBuilder 使用
 */
class DrawableProperties
{
    int   shape                = GradientDrawable.RECTANGLE; // default to RECTANGLE shape

    int   solidColor;
    int   solidColorPressed;
    int   solidColorDisabled;
    int   solidColorSelected;

    int   strokeColor;
    int   strokeColorPressed;
    int   strokeColorDisabled;
    int   strokeColorSelected;
    int   strokeWidth;

    int   width                = ViewGroup.LayoutParams.MATCH_PARENT;
    int   height               = ViewGroup.LayoutParams.MATCH_PARENT;
    int cornerRadius = -1;
    int   topLeftRadius        = 0;
    int   topRightRadius       = 0;
    int   bottomRightRadius    = 0;
    int   bottomLeftRadius     = 0;

    int[] gradientColors;
    float centerX         = 0.5f;
    float centerY        = 0.5f;
    GradientDrawable.Orientation orientation;

    boolean   useRipple        = false;


    /**
     * Eight values as x/y pairs in the order GradientDrawable.setCornerRadii expects, clockwise
     * from top-left: top-left, top-right, bottom-right, bottom-left, each radius used for both x
     * and y.
     */
    public float[] getCornerRadii(){
        float[] radii = new float[8];
        radii[0] = topLeftRadius;
        radii[1] = topLeftRadius;
        radii[2] = topRightRadius;
        radii[3] = topRightRadius;
        radii[4] = bottomRightRadius;
        radii[5] = bottomRightRadius;
        radii[6] = bottomLeftRadius;
        radii[7] = bottomLeftRadius;
        return radii;
    }

    /**
     * Reads only the top-left corner, so it stands for every corner just when isSameCornerRadius
     * holds, which is the only case in which setupGradientDrawable calls it.
     */
    public int getCornerRadius(){
        return topLeftRadius;
    }

    boolean hasSolidColorStateList(){
        return solidColorPressed != 0 || solidColorDisabled != 0 || solidColorSelected != 0;
    }

    boolean hasStrokeColorStateList(){
        return strokeColorPressed != 0 || strokeColorDisabled != 0 || strokeColorSelected != 0;
    }


    public boolean isSameCornerRadius(){
        return topLeftRadius == topRightRadius
                && topLeftRadius == bottomLeftRadius
                && topLeftRadius == bottomRightRadius;
    }
}
