/*
 * Describes the home tool row. Each tool is put together through ToolItemBuilder, whose build
 * copies the builder's current values into a ToolItem with final fields. setTools replaces the
 * whole list at once. The model reports section type 0, so it sits in its own section apart from
 * types 1, 2, 3 and 99.
 */
package cn.norvavio.pdf.document.item.model;

import android.view.View;

import cn.norvavio.pdf.document.item.DocumentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of tool buttons on the home screen, in the order they were set.
 */
public class ToolsGroupModel implements DocumentItem {
    public enum ToolTier {FREE, CHARGE}

    /** One tool: its title, a remote icon with a bundled fallback, its tier and its click. */
    public static class ToolItem {
        public final String title;
        public final String iconUrl;
        public final int iconRes;
        public final ToolTier tier;
        public final View.OnClickListener clickListener;

        /**
         * Package-private, so code outside this package can make a ToolItem only through the
         * builder. Later builder changes do not reach an item already built.
         */
        ToolItem(ToolItemBuilder builder) {
            this.title = builder.title;
            this.iconUrl = builder.iconUrl;
            this.iconRes = builder.iconRes;
            this.tier = builder.tier;
            this.clickListener = builder.clickListener;
        }
    }

    public static class ToolItemBuilder {
        private String title;
        private String iconUrl;
        private int iconRes;
        /**
         * Tools are FREE unless setTier says otherwise. An unset iconRes stays 0, and unset
         * references stay null.
         */
        private ToolTier tier = ToolTier.FREE;
        private View.OnClickListener clickListener;

        public ToolItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ToolItemBuilder setIcon(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public ToolItemBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ToolItemBuilder setTier(ToolTier tier) {
            this.tier = tier;
            return this;
        }

        public ToolItemBuilder setOnClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public ToolItem build() {
            return new ToolItem(this);
        }
    }

    private final List<ToolItem> toolItems = new ArrayList<>();

    /**
     * The list is cleared first, so null leaves the row empty. The tools are copied in, so later
     * changes to the caller's list do not reach the model.
     */
    public void setTools(List<ToolItem> tools) {
        toolItems.clear();
        if (tools != null) {
            toolItems.addAll(tools);
        }
    }

    public List<ToolItem> getToolItems() {
        return toolItems;
    }

    @Override
    public int type() {
        return 0;
    }
}
