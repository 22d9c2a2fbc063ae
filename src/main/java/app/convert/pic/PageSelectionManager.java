/*
 * Keeps the list of selected PDF page indices, which lives in the shared ConvertSelection model
 * and is edited in place, within a count limit taken from ThumbnailManager's total page number. In
 * long-picture mode a second limit applies: the summed page scales must stay within the thumbnail
 * width. The constructor replaces an oversized default selection through selectAll(true),
 * toggleSelection adds or removes one page and shows a toast when a limit refuses it, and
 * selectAll clears and refills the list.
 */
package app.convert.pic;

import android.content.Context;

import app.convert.ConvertSelection;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.util.ToastUtil;
import pdf.thumbnail.ThumbnailManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 封装PDF页码选择相关设置
 */
public class PageSelectionManager implements ConvertHost<Integer, List<Integer>> {

    private ConvertSelection model = null;

    private Context context = null;

    public PageSelectionManager(Context context, ConvertSelection model) {
        // Keeps the application context rather than the one passed in, so the manager does not
        // hold a screen alive; it is used only for the limit toast.
        this.context = context.getApplicationContext();
        this.model = model;
        // Runs after both fields are set because it reads the model and the page count.
        applyDefaultSelection();
    }

    private List<Integer> getSelectedPageList() {
        return model.getSelectedPageIndexList();
    }

    private int getPageLimit() {
        return ThumbnailManager.getInstance().getTotalPageNum();
    }

    private void applyDefaultSelection() {
        if (model.isConvert2LongPicMode()) {
            // isLimitReached also adds the page after the last listed one, so a selection that
            // merely leaves no room is replaced too.
            if (isLimitReached(model.getSelectedPageIndexList())) { // 如果默认选择已经超过限制了，则清空后重新全选
                selectAll(true);
            }
        } else {
            // Outside long mode only the count matters; a list exactly as long as the page count
            // is kept.
            if (model.getSelectedPageIndexList().size() > getPageLimit()) {
                selectAll(true);
            }
        }
    }

    /**
     * True when the model's selected list is at the page count, or, in long mode, when the listed
     * pages plus the page after the last one in list order exceed the thumbnail width. Example
     * with width 10 and every scale 3: [0,1] sums 6, plus page 2 gives 9, so false; [0,1,2] gives
     * 12, so true.
     */
    private boolean isLimitReached(List<Integer> indexList) {
        if (getSelectedPageList().size() >= getPageLimit()) {
            return true;
        }
        if (model.isConvert2LongPicMode()) {
            int maxWidth = ThumbnailManager.getInstance().getThumbnailWidth();

            // index keeps the last value iterated, not the largest, so the lookahead depends on
            // list order; with an empty list it stays 0 and page 1's scale is tested.
            int index = 0;
            float sumWidth = 0.0f;
            Iterator<Integer> iterator = indexList.iterator();
            while (iterator.hasNext()) {
                index = iterator.next();
                sumWidth += ThumbnailManager.getInstance().getPageScale(index);
            }
            // Skips the lookahead when the last page is the document's final page, so no scale is
            // read past the end.
            if (index < getPageLimit() - 1) {
                sumWidth += ThumbnailManager.getInstance().getPageScale(index + 1);
            }

            if (sumWidth > maxWidth) {
                return true;
            }
        }
        return false;
    }

    public List<Integer> getPageList() {
        return getSelectedPageList();
    }

    public boolean isFull() {
        return isLimitReached(getSelectedPageList());
    }

    /**
     * Sums the candidate's scale with every selected page's scale; a sum exactly equal to the
     * width still fits.
     */
    private boolean exceedsWidthWith(Integer index) {
        float sumWidth = ThumbnailManager.getInstance().getPageScale(index);
        for (Integer selected : getSelectedPageList()) {
            sumWidth += ThumbnailManager.getInstance().getPageScale(selected);
        }
        return sumWidth > ThumbnailManager.getInstance().getThumbnailWidth();
    }

    /**
     * 选择指定页码，或者取消页码的选择
     * @param index 切换的页码
     */
    public boolean toggleSelection(Integer index) {
        if (getSelectedPageList().contains(index)) { // 包含index，说明要取消index的选择
            // Because index is an Integer object, remove(Object) drops the matching page value
            // rather than the element at that position.
            getSelectedPageList().remove(index); // 典型移除List.Integer的误差坑
            return true;
        }
        // Limits apply only when adding: the count first, then in long mode the width; removing is
        // never refused.
        if (getSelectedPageList().size() >= getPageLimit()
                || (model.isConvert2LongPicMode() && exceedsWidthWith(index))) {
            ToastUtil.show(context, R.string.pdf_shell_long_pic_limited);
            return false;
        }
        getSelectedPageList().add(index); // 默认选择index
        return true;
    }

    /**
     * 清空或者全选所有页码
     * @param selectedAll
     */
    public void selectAll(boolean selectedAll) {
        // Clearing first means selectAll(false) leaves an empty list and both fill branches start
        // from nothing.
        getSelectedPageList().clear();
        if (!selectedAll) {
            return;
        }
        if (model.isConvert2LongPicMode()) { // 长图模式时，只选择累计宽度未达到限制的前面的页码
            int index = 0;
            final int imgTotal = getPageLimit();
            float available = ThumbnailManager.getInstance().getThumbnailWidth();
            float sumWidth = 0.0f;
            // Stops at the first page whose running sum reaches the width, even if a later,
            // smaller page would fit. Example: width 10, scales 4,4,4 give sums 4, 8, 12, so pages
            // 0 and 1 are kept.
            while (index < imgTotal) {
                sumWidth += ThumbnailManager.getInstance().getPageScale(index);
                if (sumWidth >= available) {
                    break;
                } else {
                    getSelectedPageList().add(index);
                    index++;
                }
            }
        } else {
            // 全选所有页码
            int pageCount = getPageLimit();
            ArrayList<Integer> selected = new ArrayList<>(pageCount);
            // Installs a new list sized to the page count; the adds below go through
            // getSelectedPageList, so they rely on the model returning the list just set.
            model.setSelectedPageIndexList(selected);
            if (selectedAll) {
                int index = 0;
                while (index < pageCount) {
                    getSelectedPageList().add(index++);
                }
            }
        }
    }

    @Override
    public ConvertSelection getModel() {
        return model;
    }
}
