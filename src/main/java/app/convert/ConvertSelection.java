/*
 * Serializable holder for a list of selected page indexes and a long-picture mode flag. The
 * constructor and setter store the list reference as given, without copying it. The fixed
 * serialVersionUID keeps previously serialized instances readable.
 */
package app.convert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConvertSelection implements Serializable {
  private static final long serialVersionUID = 1000L;
  private boolean mIsConvert2LongPicMode;
  private List<Integer> mSelectedPageIndexList;
  public ConvertSelection(List<Integer> pageIndex, boolean isLongPic) {
    this.mSelectedPageIndexList = pageIndex;
    this.mIsConvert2LongPicMode = isLongPic;
  }
  public List<Integer> getSelectedPageIndexList() {
    return mSelectedPageIndexList;
  }
  public boolean isConvert2LongPicMode() {
    return this.mIsConvert2LongPicMode;
  }
  public void setIsConvertMode(boolean isLongPic) {
    this.mIsConvert2LongPicMode = isLongPic;
  }
  public void setSelectedPageIndexList(ArrayList<Integer> list) {
    this.mSelectedPageIndexList = list;
  }
}
