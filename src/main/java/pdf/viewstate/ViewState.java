/*
 * Persisted view state holding a mode code, a save time, and a normal or reflow position, all
 * serialised with Gson. build converts it to a params object. Mode 0 gives PageRenderParams with
 * scale, offsets and page index. Mode 1 gives PageSelectionParams from cp and page number. Mode 2
 * gives ViewStateParams with rotation 1 and the normal position's zoom and scroll.
 */
package pdf.viewstate;

import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdf.params.PageRenderParams.PageRenderParamsBuilder;
import app.pdf.params.PageSelectionParams;
import app.pdf.params.PageSelectionParams.PageSelectionParamsBuilder;
import app.pdf.params.ViewStateParams;
import app.pdf.params.ViewStateParams.ViewStateParamsBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewState {
    /*
     * viewMode：
     * 0:普通或阅读(NORMAL)
     * 1:回流(REFLOW)
     * */
    @Expose
    @SerializedName("saveTime")
    public long saveTime = 0;

    @Expose
    @SerializedName("mode")
    public int mode;

    @Expose
    @SerializedName("normalData")
    public PagePosition normalData;
    @Expose
    @SerializedName("reflowData")
    public ReflowPosition reflowData;

    public ViewState(PagePosition position) {
        this(position, 0);
    }

    /**
     * Mode 2 instances must come from this constructor, since mode 2 also reads normalData; the
     * one-argument PagePosition constructor gives mode 0.
     */
    public ViewState(PagePosition position, int mode) {
        this.mode = mode;
        this.normalData = position;
    }

    /**
     * normalData stays null here, so build works on this instance only while mode remains 1.
     */
    public ViewState(ReflowPosition position) {
        mode = 1;
        this.reflowData = position;
    }

    public BaseParams build() {
        BaseParams params = null;
        // Any other mode falls through and returns null. A mode that doesn't match the data
        // present, such as mode 0 with only reflowData set, throws NullPointerException.
        switch (mode) {
            case 0:
                PagePosition data = this.normalData;
                PageRenderParamsBuilder pageBuilder = PageRenderParams.newBuilder();
                pageBuilder.withScale(data.scale).withOffsetX(data.offsetX).withOffsetY(data.offsetY).withIndex(data.pageNum);
                params = pageBuilder.getTarget();
                break;
            case 1:
                ReflowPosition pos = this.reflowData;
                PageSelectionParamsBuilder selectionBuilder = PageSelectionParams.newBuilder();
                // cp goes to withPageIndex and pageNum goes to withIndex.
                selectionBuilder.withPageIndex(pos.cp).withIndex(pos.pageNum);
                params = selectionBuilder.getTarget();
                break;
            case 2:
                PagePosition data2 = this.normalData;
                ViewStateParamsBuilder stateBuilder = ViewStateParams.newBuilder();
                // The builder chain ends in a ViewStateParams, on which zoom and scroll are set
                // before getTarget is read.
                ViewStateParams build1 = stateBuilder.withRotation(1).withIndex(data2.pageNum);
                build1.setZoomAndScroll(data2.scale, data2.offsetX, data2.offsetY);
                params = stateBuilder.getTarget();
                break;
        }
        return params;
    }

    @Override
    public String toString() {
        // No separator is added, and whichever position is unset prints as "null".
        return "Mode:" + mode + "Data:" + normalData + reflowData;
    }
}
