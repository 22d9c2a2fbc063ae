/*
 * Keeps a single reusable TextElement in a lazily created singleton. saveRecord overwrites it with
 * the given text and time, a fresh random id and the area from measureText. getRecord returns null
 * until the first save.
 */
package app.textrender;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.UUID;

public class TextRecordStore {
    /**
     * Created on first access without synchronization, so callers should use it from one thread.
     */
    private static TextRecordStore instance;
    private TextElement record;

    private TextRecordStore() {
    }

    public static TextRecordStore getInstance() {
        if (instance == null) {
            instance = new TextRecordStore();
        }
        return instance;
    }

    public TextElement getRecord() {
        if (record != null) {
            return record;
        }
        return null;
    }

    public RectF measureText(String text) {
        Paint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        RectF area = new RectF();
        Rect rect = new Rect();
        p.getTextBounds(text, 0, text.length(), rect);
        // the measured bounds are not used; a fixed area is returned
        area.left = 0;
        area.top = 0;
        area.right = 230;
        area.bottom = 30;
        return area;
    }

    /**
     * The same TextElement object is reused, so anyone holding an earlier reference sees the new
     * values.
     */
    public void saveRecord(String text, long time) {
        if (record == null) {
            record = new TextElement();
        }

        // A new UUID is made on every save, so saving the same text twice still changes the id.
        String id = UUID.randomUUID().toString();
        RectF bounds = measureText(text);

        record.text = text;
        record.time = time;
        record.id = id;

        record.rectLeft = bounds.left;
        record.rectTop = bounds.top;
        record.rectRight = bounds.right;
        record.rectBottom = bounds.bottom;
    }

}
