/*
 * Fluent builder whose setters each write one setting into a single DrawableProperties and return
 * the builder, after which build turns the settings into a Drawable. If any pressed, selected or
 * disabled color is non-zero, build makes a StateListDrawable holding one GradientDrawable per
 * state that has a color; otherwise it makes one GradientDrawable. The result is wrapped in a
 * RippleDrawable when ripple() was called and Utils reports ripple support. The properties are
 * never reset, so default state colors filled in by one build stay for later builds from the same
 * builder.
 */
package com.tmall.wireless.tangram.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import cn.norvavio.moffice.ktangram.common.Utils;

public class KDrawableBuilder {
    /**
     * Used only to turn dp values into pixels in the InDp setters.
     */
    private final Context mContext;

    /**
     * Shared by every setter and build; it is created once and never replaced, so settings
     * accumulate across calls.
     */
    private DrawableProperties mProperties;

    public KDrawableBuilder(Context context){
        mProperties = new DrawableProperties();
        mContext = context;
    }

    public Drawable build(){
        return build(true);
    }

    /**
     * Passing false skips deriving state colors from the solid color, so only explicitly set state
     * colors lead to a state list.
     */
    public Drawable build(boolean setupDefaultVal){

        if(setupDefaultVal){
            setupDefaultValue();
        }

        Drawable drawable;
        if(needStateListDrawable()){
            GradientDrawable pressedDrawable = buildPressedDrawable();
            GradientDrawable selectedDrawable = buildSelectedDrawable();
            GradientDrawable disableDrawable = buildDisabledDrawable();
            GradientDrawable normalDrawable = buildNormalDrawable();

            StateListDrawable stateListDrawable = new StateListDrawable();
            drawable = stateListDrawable;

            // StateListDrawable uses the first entry whose states match, so the order matters: a
            // view both pressed and selected shows the pressed drawable, and the wildcard normal
            // entry must come last because it matches every state.
            if(pressedDrawable != null){
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }

            if(selectedDrawable != null){
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
            }

            if(disableDrawable != null){
                stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
            }

            // With neither solid nor stroke color set, no wildcard entry is added and a view in
            // none of the listed states draws nothing.
            if(normalDrawable != null){
                stateListDrawable.addState(StateSet.WILD_CARD, normalDrawable);
            }

        } else {
            //非 state list drawable
            GradientDrawable gradientDrawable = new GradientDrawable();
            drawable = gradientDrawable;

            // Shape, corners, base stroke and size go on before any colors so the color steps
            // below can override them.
            setupGradientDrawable(gradientDrawable);

            if (mProperties.solidColor != 0) {
                gradientDrawable.setColor(mProperties.solidColor);
            }
            // Set after the solid color; setColors replaces the solid fill with the gradient, so
            // gradient colors win when both are given.
            if(mProperties.gradientColors != null && mProperties.gradientColors.length > 0) {
                gradientDrawable.setColors(mProperties.gradientColors);
                gradientDrawable.setOrientation(mProperties.orientation);
                gradientDrawable.setGradientCenter(mProperties.centerX, mProperties.centerY);
            }
        }

        // Applied after either branch, so a state list is wrapped as a whole.
        if (Utils.isRippleSupported() && mProperties.useRipple) {
            drawable = wrapRippleDrawable(drawable);
        }

        return drawable;
    }

    /**
     * Overlay composited over the solid color to derive the default pressed and selected fills.
     */
    private static final int COLOR_PRESSED_FOREGROUND  = Color.parseColor("#1a000000");

    /**
     * Runs only when a solid color is set and fills only state colors still at 0, keeping explicit
     * ones. Disabled gets the solid color with its alpha scaled by 0.4 for dark colors or 0.6 for
     * light ones; pressed and selected get the same overlay result, so they look alike unless set.
     * Stroke state colors never get defaults.
     */
    private void setupDefaultValue() {
        if (mProperties.solidColor != 0) {

            if (mProperties.solidColorDisabled == 0) {
                double percent = Utils.isColorDark(mProperties.solidColor) ? 0.4 : 0.6;
                mProperties.solidColorDisabled = Utils.changeColorAlpha(mProperties.solidColor, percent);
            }

            if (mProperties.solidColorPressed == 0) {
                mProperties.solidColorPressed = Utils.compositeColors(COLOR_PRESSED_FOREGROUND, mProperties.solidColor);
            }

            if (mProperties.solidColorSelected == 0) {
                mProperties.solidColorSelected = Utils.compositeColors(COLOR_PRESSED_FOREGROUND, mProperties.solidColor);
            }
        }
    }

    /**
     * Returns null when neither a pressed fill nor a pressed stroke is set, so no pressed entry is
     * added. The base stroke from setupGradientDrawable stays unless a pressed stroke color
     * replaces it: with strokeColor set and only solidColorPressed given, the pressed drawable
     * keeps the normal stroke.
     */
    private GradientDrawable buildPressedDrawable(){

        if (mProperties.solidColorPressed == 0 && mProperties.strokeColorPressed == 0) {
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();

        setupGradientDrawable(gradientDrawable);

        if (mProperties.solidColorPressed != 0) {
            gradientDrawable.setColor(mProperties.solidColorPressed);
        }

        if(mProperties.gradientColors != null && mProperties.gradientColors.length > 0) {
            gradientDrawable.setColors(mProperties.gradientColors);
            gradientDrawable.setOrientation(mProperties.orientation);
            gradientDrawable.setGradientCenter(mProperties.centerX, mProperties.centerY);
        }

        if (mProperties.strokeColorPressed != 0) {
            gradientDrawable.setStroke(mProperties.strokeWidth, mProperties.strokeColorPressed);
        }

        return gradientDrawable;
    }

    /**
     * Same scheme as the pressed drawable, keyed on the selected fill and stroke colors.
     */
    private GradientDrawable buildSelectedDrawable() {

        if (mProperties.solidColorSelected == 0 && mProperties.strokeColorSelected == 0) {
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();

        setupGradientDrawable(gradientDrawable);

        if (mProperties.solidColorSelected != 0) {
            gradientDrawable.setColor(mProperties.solidColorSelected);
        }

        if(mProperties.gradientColors != null && mProperties.gradientColors.length > 0) {
            gradientDrawable.setColors(mProperties.gradientColors);
            gradientDrawable.setOrientation(mProperties.orientation);
            gradientDrawable.setGradientCenter(mProperties.centerX, mProperties.centerY);
        }

        if (mProperties.strokeColorSelected != 0) {
            gradientDrawable.setStroke(mProperties.strokeWidth, mProperties.strokeColorSelected);
        }

        return gradientDrawable;
    }

    /**
     * Same scheme as the pressed drawable, keyed on the disabled fill and stroke colors; its entry
     * matches whenever the view is not enabled.
     */
    private GradientDrawable buildDisabledDrawable() {

        if (mProperties.solidColorDisabled == 0 && mProperties.strokeColorDisabled == 0) {
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();

        setupGradientDrawable(gradientDrawable);

        if (mProperties.solidColorDisabled != 0) {
            gradientDrawable.setColor(mProperties.solidColorDisabled);
        }

        if(mProperties.gradientColors != null && mProperties.gradientColors.length > 0) {
            gradientDrawable.setColors(mProperties.gradientColors);
            gradientDrawable.setOrientation(mProperties.orientation);
            gradientDrawable.setGradientCenter(mProperties.centerX, mProperties.centerY);
        }

        if (mProperties.strokeColorDisabled != 0) {
            gradientDrawable.setStroke(mProperties.strokeWidth, mProperties.strokeColorDisabled);
        }

        return gradientDrawable;
    }

    /**
     * Returns null when both solidColor and strokeColor are 0, even if gradient colors are set, so
     * a gradient alone gives the state list no normal entry.
     */
    private GradientDrawable buildNormalDrawable() {

        if (mProperties.solidColor == 0 && mProperties.strokeColor == 0) {
            return null;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();

        setupGradientDrawable(gradientDrawable);

        if (mProperties.solidColor != 0) {
            gradientDrawable.setColor(mProperties.solidColor);
        }

        if(mProperties.gradientColors != null && mProperties.gradientColors.length > 0) {
            gradientDrawable.setColors(mProperties.gradientColors);
            gradientDrawable.setOrientation(mProperties.orientation);
            gradientDrawable.setGradientCenter(mProperties.centerX, mProperties.centerY);
        }

        if (mProperties.strokeColor != 0) {
            gradientDrawable.setStroke(mProperties.strokeWidth, mProperties.strokeColor);
        }

        return gradientDrawable;
    }

    /**
     * True as soon as any of the six state colors is non-zero, including those filled by
     * setupDefaultValue.
     */
    private boolean needStateListDrawable() {
        return mProperties.hasSolidColorStateList() || mProperties.hasStrokeColorStateList();
    }

    /**
     * Every state drawable starts from this common setup. Equal corners use a single radius;
     * otherwise the per-corner array is used. The stroke is drawn solid (dash width and gap 0) in
     * the base strokeColor. Width and height default to MATCH_PARENT, which is -1, and
     * GradientDrawable treats -1 as having no intrinsic size.
     */
    private void setupGradientDrawable(GradientDrawable gradientDrawable) {
        gradientDrawable.setShape(mProperties.shape);
        if(mProperties.isSameCornerRadius()){
            gradientDrawable.setCornerRadius(mProperties.getCornerRadius());
        } else {
            gradientDrawable.setCornerRadii(mProperties.getCornerRadii());
        }
        gradientDrawable.setStroke(mProperties.strokeWidth, mProperties.strokeColor, 0, 0);
        gradientDrawable.setSize(mProperties.width, mProperties.height);
    }

    /**
     * Checks support again so it returns the input unchanged when called on its own where ripples
     * are unavailable. With a null mask the ripple is clipped to the content drawable, and it uses
     * the same overlay color as the pressed default.
     */
    private Drawable wrapRippleDrawable(Drawable drawable) {
        if (!Utils.isRippleSupported()) {
            return drawable;
        }
        if (drawable == null) {
            return null;
        }

        int color = Color.parseColor("#1A000000");
        return new RippleDrawable(ColorStateList.valueOf(color), drawable, null);
    }

    public KDrawableBuilder strokeWidth(int strokeWidth){
        mProperties.strokeWidth = strokeWidth;

        return this;
    }

    /**
     * Converts dp to pixels with Utils.dip2px and stores the pixel value.
     */
    public KDrawableBuilder strokeWidthInDp(int strokeWidthInDp){
        int strokeWidth = Utils.dip2px(mContext, strokeWidthInDp);
        return strokeWidth(strokeWidth);
    }

    public KDrawableBuilder size(int width, int height){

        mProperties.width = width;
        mProperties.height = height;

        return this;
    }

    /**
     * Square size: both width and height take the same value.
     */
    public KDrawableBuilder size(int widthHeight){
        return size(widthHeight, widthHeight);
    }

    public KDrawableBuilder sizeInDp(int sizeInDp){
        int size = Utils.dip2px(mContext, sizeInDp);
        return size(size, size);
    }

    public KDrawableBuilder sizeInDp(int widthInDp, int heightInDp){
        int width = Utils.dip2px(mContext, widthInDp);
        int height = Utils.dip2px(mContext, heightInDp);
        return size(width, height);
    }

    /**
     * Sets all four corner fields, which are what build reads; the cornerRadius field is stored as
     * well.
     */
    public KDrawableBuilder cornerRadius(int cornerRadius){

        mProperties.cornerRadius = cornerRadius;

        cornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

        return this;
    }

    public KDrawableBuilder cornerRadiusInDp(int cornerRadiusInDp){
        int cornerRadius = Utils.dip2px(mContext, cornerRadiusInDp);

        mProperties.cornerRadius = cornerRadius;

        cornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

        return this;
    }

    /**
     * A radius far larger than any bounds; GradientDrawable limits a rectangle's radius to half
     * its shorter side, giving fully round ends.
     */
    public KDrawableBuilder rounded() {
        return cornerRadius(Integer.MAX_VALUE);
    }

    /**
     * Argument order is top-left, top-right, bottom-left, bottom-right, unlike the clockwise order
     * of getCornerRadii; each value is stored by name, so the mapping stays correct.
     */
    public KDrawableBuilder cornerRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadii, int bottomRightRadius){
        mProperties.topLeftRadius = topLeftRadius;
        mProperties.topRightRadius = topRightRadius;
        mProperties.bottomLeftRadius = bottomLeftRadii;
        mProperties.bottomRightRadius = bottomRightRadius;

        return this;
    }

    public KDrawableBuilder cornerRadiiInDp(int topLeftRadiusInDp, int topRightRadiusInDp, int bottomLeftRadiiInDp, int bottomRightRadiusInDp){
        int topLeftRadius = Utils.dip2px(mContext, topLeftRadiusInDp);
        int topRightRadius = Utils.dip2px(mContext, topRightRadiusInDp);
        int bottomLeftRadii = Utils.dip2px(mContext, bottomLeftRadiiInDp);
        int bottomRightRadius = Utils.dip2px(mContext, bottomRightRadiusInDp);

        return cornerRadii(topLeftRadius, topRightRadius, bottomLeftRadii, bottomRightRadius);
    }

    public KDrawableBuilder ripple(){
        mProperties.useRipple = true;

        return this;
    }

    /**
     * Stores the caller's array itself; any non-empty array applies to every state drawable and
     * overrides their solid fills.
     */
    public KDrawableBuilder gradientColors(int[] colors){
        mProperties.gradientColors = colors;

        return this;
    }

    public KDrawableBuilder gradientCenterXY(float centerX, float centerY){
        mProperties.centerX = centerX;
        mProperties.centerY = centerY;

        return this;
    }

    /**
     * Read only when non-empty gradient colors are set.
     */
    public KDrawableBuilder gradientOrientation(GradientDrawable.Orientation orientation) {
        mProperties.orientation = orientation;

        return this;
    }

    public KDrawableBuilder rectangle(){
        mProperties.shape = GradientDrawable.RECTANGLE;

        return this;
    }

    public KDrawableBuilder oval(){
        mProperties.shape = GradientDrawable.OVAL;

        return this;
    }

    /**
     * Zero means unset; a non-zero value also drives the default state colors derived in
     * build(true).
     */
    public KDrawableBuilder solidColor(int color){
        mProperties.solidColor = color;

        return this;
    }

    public KDrawableBuilder solidColorPressed(int color){
        mProperties.solidColorPressed = color;

        return this;
    }

    public KDrawableBuilder solidColorDisabled(int color){
        mProperties.solidColorDisabled = color;

        return this;
    }

    public KDrawableBuilder solidColorSelected(int color){
        mProperties.solidColorSelected = color;

        return this;
    }

    /**
     * Base stroke for every state drawable, replaced in a state only by a non-zero stroke color
     * for that state.
     */
    public KDrawableBuilder strokeColor(int color){
        mProperties.strokeColor = color;

        return this;
    }

    public KDrawableBuilder strokeColorPressed(int color){
        mProperties.strokeColorPressed = color;

        return this;
    }

    public KDrawableBuilder strokeColorDisabled(int color){
        mProperties.strokeColorDisabled = color;

        return this;
    }

    public KDrawableBuilder strokeColorSelected(int color){
        mProperties.strokeColorSelected = color;

        return this;
    }
}
