/*
 * Singleton reader component that caches the current theme's colors and tells listeners when the
 * theme is refreshed. Colors are read from the theme style held by the annotation task queue state
 * into a static cache keyed by styleable index; Integer.MIN_VALUE marks a missing color, and the
 * text helpers skip that value. Touch and share dialog backgrounds are chosen from the render
 * view's reading background mode. onDetach clears listeners, cache and instance, so colors reload
 * on the next attach.
 */
package app.shell;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import annotationsupport.AnnotationTaskQueue;

import app.log.Logger;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReaderThemeManager extends app.base2.ReaderComponent {

    private final String tag = ReaderThemeManager.class.getSimpleName();

    private List<ThemeListener> listeners = new ArrayList<>();

    /**
     * Static, so getColor works without an instance; emptied on every reload and on detach.
     */
    private static SparseIntArray colorCache = new SparseIntArray();

    private static volatile ReaderThemeManager instance;

    public interface ThemeListener {
        void onThemeChanged();
    }

    private ReaderThemeManager() {

    }

    /**
     * Tint and text color are each skipped on their own when equal to Integer.MIN_VALUE.
     */
    public static void applyTextColors(int imagetint, int textColor, TextView ... views) {
        for (TextView tv : views) {
            if (imagetint != Integer.MIN_VALUE) DisplayUtil.tintCompoundDrawables(tv, imagetint);
            if (textColor != Integer.MIN_VALUE) tv.setTextColor(textColor);
        }
    }

    public static void applyTextTint(int imagetint, TextView ... views) {
        for (TextView tv : views) {
            if (imagetint != Integer.MIN_VALUE) DisplayUtil.tintCompoundDrawables(tv, imagetint);
        }
    }

    /**
     * Needs the reader and returns early without it. The cache is cleared before reading, so if
     * reading throws, the exception is printed and the cache holds only the colors stored before
     * it.
     */
    private void loadThemeColors() {
        if (reader == null) {
            Logger.debug(tag, "activity is null");
            return;
        }
        try {
            colorCache.clear();
            TypedArray typedArray = null;
            int resId = AnnotationTaskQueue.getInstance().getStateHolder().getThemeStyle();
            typedArray =   reader.obtainStyledAttributes(resId, R.styleable.reader);
            colorCache.put(R.styleable.reader_window_background_color, typedArray.getColor(R.styleable.reader_window_background_color, Integer.MIN_VALUE));
            colorCache.put(R.styleable.reader_window_line_color, typedArray.getColor(R.styleable.reader_window_line_color, Integer.MIN_VALUE));
            colorCache.put(R.styleable.reader_window_icon_color, typedArray.getColor(R.styleable.reader_window_icon_color, Integer.MIN_VALUE));
            colorCache.put(R.styleable.reader_window_text_color, typedArray.getColor(R.styleable.reader_window_text_color, Integer.MIN_VALUE));
            colorCache.put(R.styleable.reader_window_lager_line_color,typedArray.getColor(R.styleable.reader_window_lager_line_color, Integer.MIN_VALUE));
            typedArray.recycle();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer.MIN_VALUE for any key not loaded.
     */
    public static int getColor(int name) {
        int length = colorCache.size();
        return colorCache.get(name, Integer.MIN_VALUE);
    }

    public static ReaderThemeManager getInstance() {
        if (instance == null) {
            synchronized (ReaderThemeManager.class) {
                if (instance == null) {
                    instance = new ReaderThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps the reading background mode to a touch drawable: 16 night, 2 gray, 8 green, 4 yellow; 1
     * and any other value give the plain rectangle.
     */
    public static int getTouchBackground() {
        int mode = getBackgroundMode();
        switch (mode) {
            case 1:
            default:
                return R.drawable.touch_bg_rectangle;
            case 16:
                return R.drawable.reader_theme_night_touch;
            case 2:
                return R.drawable.reader_theme_gray_touch;
            case 8:
                return R.drawable.reader_theme_green_touch;
            case 4:
                return R.drawable.reader_theme_yellow_touch;
        }
    }

    /**
     * Falls back to mode 1 when no component or render view exists. Each getComponent call may
     * create the component if the manager has a reader.
     */
    private static int getBackgroundMode() {
        int mode = 1;
        if (ReaderManager.getInstance() != null && ReaderManager.getInstance().getComponent() != null
                && ReaderManager.getInstance().getComponent().getRenderView() != null) {
            mode = ReaderManager.getInstance().getComponent().getRenderView().getReadBGMode();
        }
        return mode;
    }

    /**
     * Same mode mapping as getTouchBackground; an unknown mode keeps the default background.
     */
    public static int getShareDialogBackground(){
        int bgId = R.drawable.reader_share_dialog_default_bg;
        int mode = getBackgroundMode();
        switch (mode){
            case 1:
                bgId = R.drawable.reader_share_dialog_default_bg;
                break;
            case 16:
                bgId = R.drawable.reader_share_dialog_night_bg;
                break;
            case 2:
                bgId = R.drawable.reader_share_dialog_gray_bg;
                break;
            case 8:
                bgId = R.drawable.reader_share_dialog_green_bg;
                break;
            case 4:
                bgId = R.drawable.reader_share_dialog_yellow_bg;
                break;
        }

        return bgId;
    }

    public static void setBackgrounds(Drawable shapedrawable,View ... views) {
        for (View v : views) {
            v.setBackground(shapedrawable);
        }
    }

    public static void setBackgroundColors(int shapedrawable,View ... views) {
        for (View v : views) {
            v.setBackgroundColor(shapedrawable);
        }
    }

    /**
     * Has no Integer.MIN_VALUE check; every view is tinted with the color as given.
     */
    public static void setImageTints(int color,ImageView ... views) {
        for (ImageView v : views) {
            DisplayUtil.tintImageView(v, color);
        }
    }

    public static void setTextColors(int color,TextView ... views) {
        for (TextView v : views) {
            if (color != Integer.MIN_VALUE) {
                v.setTextColor(color);
            }
        }
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }


    @Override
    protected void onDetach() {
        Logger.info(tag,"disposeInternal");
        listeners.clear();
        colorCache.clear();
        instance = null;
    }

    /**
     * loadThemeColors needs reader and returns early without it, so it follows super.attach.
     */
    @Override
    public void attach(BasePDFReader reader) {
        super.attach(reader);
        loadThemeColors();
    }

    /**
     * Reloads before notifying so listeners read the new colors through getColor. Listeners must
     * not add or remove listeners from onThemeChanged, since the ArrayList iterator would then
     * throw ConcurrentModificationException.
     */
    public void refreshTheme() {
        loadThemeColors();
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ThemeListener listener = (ThemeListener) iterator.next();
            listener.onThemeChanged();
        }
    }

    /**
     * Ignores a listener already registered, as judged by equals.
     */
    public void addListener(ThemeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
