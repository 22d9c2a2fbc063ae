/*
 * Plain mutable bean: each getter returns what its setter stored, with no checks or derived
 * values. Every boolean starts false, so a new item is unselected, not free, not premium-only and
 * shows neither value until a caller sets those flags.
 */
package cn.norvavio.pdf.pay.entity.model;

import android.graphics.drawable.Drawable;

/**
 * One privilege row of a membership page: what free users get beside what premium users get.
 */
public class MemberItem {
    private String title;
    private String content;
    /**
     * Held by reference, so one Drawable given to several items is shared among them.
     */
    private Drawable icon;
    private boolean selected;
    /**
     * free and premiumOnly are set independently, and nothing here stops both being true.
     */
    private boolean free;
    private boolean premiumOnly;
    /**
     * The values and their show flags are kept apart, so a value can be stored yet hidden, or
     * shown while still null.
     */
    private String freeValue;
    private String premiumValue;
    private boolean showFreeValue;
    /**
     * Defaults to false, so the premium value stays hidden until a caller enables it.
     */
    private boolean showPremiumValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isPremiumOnly() {
        return premiumOnly;
    }

    public void setPremiumOnly(boolean premiumOnly) {
        this.premiumOnly = premiumOnly;
    }

    public String getFreeValue() {
        return freeValue;
    }

    public void setFreeValue(String freeValue) {
        this.freeValue = freeValue;
    }

    public String getPremiumValue() {
        return premiumValue;
    }

    public void setPremiumValue(String premiumValue) {
        this.premiumValue = premiumValue;
    }

    public boolean isShowFreeValue() {
        return showFreeValue;
    }

    public void setShowFreeValue(boolean showFreeValue) {
        this.showFreeValue = showFreeValue;
    }

    public boolean isShowPremiumValue() {
        return showPremiumValue;
    }

    public void setShowPremiumValue(boolean showPremiumValue) {
        this.showPremiumValue = showPremiumValue;
    }
}
