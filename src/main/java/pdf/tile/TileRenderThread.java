/*
 * Runs tile rendering on its own HandlerThread. requestRender queues a Tile on the worker handler,
 * and renderTile prepares a RenderRequest for it and hands that to PdfPageService. The Tile is
 * then posted back to resultHandler for the single weakly held listener. Requests made before the
 * worker looper exists are reposted on the result handler until it does.
 */
package pdf.tile;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.pdf.page.PdfPageService;

import app.log.Logger;

import cn.norvavio.moffice.pdf.core.std.RenderRequest;

import check.Preconditions;

import java.lang.ref.WeakReference;

//渲染在子线程进行
public class TileRenderThread extends HandlerThread {

    private static final String logTag = null;
    private static final int cmdRender=1,cmdResultRendered=2;

    //在创建本对象的线程上分发渲染结果
    private static class ResultHandler extends Handler{
        /**
         * One listener slot held weakly: setListener replaces it, and clearListener empties it
         * only when the referent matches.
         */
        public void setListener(WeakReference<TileListener> listener) {
            this.listenerRef = listener;
        }
        public void clearListener(WeakReference<TileListener> listener){
            if(listenerRef!=null&&listenerRef.get()==listener.get())
                listenerRef=null;
        }
        WeakReference<TileListener> listenerRef;
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== cmdResultRendered){
                Tile render= (Tile) msg.obj;
                WeakReference<TileListener> ref=listenerRef;
                if(ref!=null&&ref.get()!=null){
                    listenerRef.get().onTileRendered(render);
                }
            }
        }
    };

    public interface TileListener {
        public void onTileRendered(Tile render);
    }

    /**
     * Built on the constructing thread with the no-argument Handler constructor, so it uses that
     * thread's Looper, which must exist.
     */
    private ResultHandler resultHandler = new ResultHandler();

    /**
     * Stays null until onLooperPrepared runs on the new thread.
     */
    private Handler workHandler;
    private Matrix matrix=new Matrix();

    public TileRenderThread() {
        super(TileRenderThread.class.getSimpleName());
    }



    /**
     * The result is posted even when renderTile returned early for a missing or recycled bitmap.
     */
    private void onRenderMessage(Message msg) {
        if (msg.what == cmdRender) {
            Preconditions.assertTrue(msg.obj instanceof Tile);
            final Tile render = (Tile) msg.obj;

            renderTile(render);
            Message.obtain(resultHandler,cmdResultRendered,render).sendToTarget();
        }
    }





    /**
     * Clears the bitmap to the background colour and maps page units to bitmap pixels as offset +
     * scale * x; with scale 2 and offsetX 150, page x 0 lands at pixel 150. The request is stored
     * on the tile so Tile.render and Tile.recycle can refer to it.
     */
    private Tile renderTile(Tile render) {
        Bitmap bm=render.bitmap;
        if(bm==null || bm.isRecycled()) return render;
        try {
            render.bitmap.eraseColor(render.backgroundColor);
            matrix.reset();
            matrix.preTranslate(render.info.offsetX,render.info.offsetY);
            matrix.preScale(render.info.scale,render.info.scale);
            RenderRequest req =  RenderRequest.createSimple(render.bitmap,matrix, render.info.bounds, render.nightMode,render.invert);
            render.info.pageHandle=req;
            PdfPageService.getInstance().setPageStyle(render.info.pageIndex,req);
        }catch (Exception e){
            Logger.e(logTag,"the bitmap has been recycled!",e);
        }
        return render;
    }


    public void cancelRender() {
        if(workHandler==null) return;
        workHandler.removeMessages(cmdRender);
    }

    /**
     * Pending results and the listener are dropped so nothing is delivered after shutdown; quit
     * also drops queued renders.
     */
    public void shutdown(){
        resultHandler.removeMessages(cmdResultRendered);
        resultHandler.listenerRef=null;
        quit();
    }

    /**
     * Any queued render that has not started is dropped first, so only the newest request waits.
     */
    public void requestRender(Tile render) {
        if (workHandler != null) {
            workHandler.removeMessages(cmdRender);
            Message.obtain(workHandler, cmdRender, render).sendToTarget();
        }else {
          resultHandler.post(new Runnable() {
              @Override
              public void run() {
                  requestRender(render);
              }
          });
        }
    }

    public void addListener(TileListener listener) {
        resultHandler.setListener(new WeakReference<>(listener));
    }

    public void removeListener(TileListener listener){
        resultHandler.clearListener(new WeakReference<>(listener));
    }


    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        workHandler = new Handler(this.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onRenderMessage(msg);
            }
        };
    }

    @Override
    public boolean quit() {
        cancelRender();
        return super.quit();
    }
}
