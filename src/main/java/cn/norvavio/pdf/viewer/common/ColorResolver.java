package cn.norvavio.pdf.viewer.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.shell.ReaderThemeManager;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the reader theme's colours (by styleable index, from ReaderThemeManager's cache) and
 * applies them to views. Integer.MIN_VALUE means "no colour" and leaves a view unchanged. It also
 * tells registered listeners when the reader window's layout has to be themed again.
 */
public final class ColorResolver {
    private static ColorResolver instance;
    private final List<LayoutChangeListener> listeners = new ArrayList<>();

    public interface LayoutChangeListener {
        void onWindowLayoutChanged();
    }

    private ColorResolver() {
    }

    public static synchronized ColorResolver getInstance() {
        if (instance == null) {
            instance = new ColorResolver();
        }
        return instance;
    }

    public synchronized void addListener(LayoutChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(LayoutChangeListener listener) {
        listeners.remove(listener);
    }

    /** Calls every listener, on a copy so that a listener may unregister itself. */
    public void refresh() {
        List<LayoutChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (LayoutChangeListener listener : copy) {
            listener.onWindowLayoutChanged();
        }
    }

    public static int getColor(int styleable) {
        return ReaderThemeManager.getColor(styleable);
    }

    public static int getDividerColor() {
        return getColor(R.styleable.reader_window_line_color);
    }

    public static void applyTextColor(int tint, int textColor, TextView[] views) {
        ReaderThemeManager.applyTextColors(tint, textColor, views);
    }

    public static void applyBackground(int color, View[] views) {
        if (color != Integer.MIN_VALUE) {
            ReaderThemeManager.setBackgroundColors(color, views);
        }
    }

    public static void applyTint(int color, ImageView[] views) {
        if (color != Integer.MIN_VALUE) {
            ReaderThemeManager.setImageTints(color, views);
        }
    }

    /** Text views take the colour as text colour, image views as tint, other views as background. */
    public static void tintViews(int color, View[] views) {
        if (color == Integer.MIN_VALUE) {
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                DisplayUtil.tintImageView((ImageView) view, color);
            } else if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }
}
