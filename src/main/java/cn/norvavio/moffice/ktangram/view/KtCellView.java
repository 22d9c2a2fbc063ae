package cn.norvavio.moffice.ktangram.view;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/** A tangram view that keeps the cell it was last bound to. */
public interface KtCellView extends ITangramViewLifeCycle {
    BaseCell getCell();
}
