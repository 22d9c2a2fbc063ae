/*
 * Holds one rendered region of a page: its bitmap, the request that fills it, and the transform
 * and clip used to place it. render and recycle go through PdfPageService whenever a RenderRequest
 * is attached to info.pageHandle, so the callback and the bitmap release may happen later.
 */
package pdf.tile;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.pdf.page.PdfPageService;

import cn.norvavio.moffice.pdf.core.std.DoneCallback;
import cn.norvavio.moffice.pdf.core.std.RenderRequest;

public class Tile {
    static class TileInfo {
        public int pageIndex;

        public RenderRequest pageHandle;
        public RectF bounds = new RectF();
        public float scale, offsetX, offsetY;
    }

    public RectF clipRect = new RectF();

    private boolean started;
    public Bitmap bitmap;
    public TileInfo info = new TileInfo();
    public Matrix transform = new Matrix();
    public int backgroundColor;
    public boolean invert;
    public boolean nightMode;

    /**
     * The callback is handed to runPageTaskNow when doPageAction accepts the request; otherwise it
     * is called at once, which includes the case where no request exists.
     */
    public void render(DoneCallback callback) {
        started = true;
        boolean pending=false;
        if (info.pageHandle != null&& PdfPageService.getInstance().doPageAction(info.pageIndex,info.pageHandle)) {
            PdfPageService.getInstance().runPageTaskNow(info.pageIndex,info.pageHandle,callback);
            pending=true;
        }
        if(callback!=null&&!pending) callback.onDone();
    }

    public boolean isValid(){
       return bitmap!=null&&!bitmap.isRecycled();
    }

    /**
     * When undoPageAction accepts the request, recycling waits for runPageTaskLater's callback;
     * otherwise the bitmap is recycled now. Nulling it makes isValid return false.
     */
    public void recycle() {
        if (info.pageHandle != null&& PdfPageService.getInstance().undoPageAction(info.pageIndex,info.pageHandle)) {
            PdfPageService.getInstance().runPageTaskLater(info.pageIndex,info.pageHandle, new DoneCallback() {
                @Override
                public void onDone() {
                    Bitmap bm = bitmap;
                    if (bm != null && !bm.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            });
        }else{
            Bitmap bm = bitmap;
            if (bm != null && !bm.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public String toString() {
        return "SglHDpage[" + info.pageIndex + info.scale + info.offsetX + info.offsetY + "]";
    }
}
