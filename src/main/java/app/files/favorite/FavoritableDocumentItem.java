/*
 * Turns a recent-reading node into a new node that also carries favorite and selection flags
 * through ItemState. Both flags start false and change only through the setters.
 */
package app.files.favorite;

import app.model.ItemState;
import app.recent2.LocalFileData;
import app.recent2.RecentReadingNode;

import cn.norvavio.pdf.share.util.ObjectUtil;

public final class FavoritableDocumentItem extends RecentReadingNode implements ItemState {
  private boolean select = false;
  private boolean favorite = false;

  public FavoritableDocumentItem(LocalFileData data) {
    super(data);
  }

  /**
   * Rejects null with checkNotNull, then builds the new item from the source node's data field
   * alone, so flags set on the result never touch the source node.
   */
  public static FavoritableDocumentItem conversionWarp(RecentReadingNode localFileNote) {
    RecentReadingNode note = ObjectUtil.checkNotNull(localFileNote, "Can't be null");
    return new FavoritableDocumentItem(note.data);
  }

  @Override
  public boolean isFavorite() {
    return favorite;
  }

  @Override
  public boolean isSelected() {
    return select;
  }

  @Override
  public void setFavorite(boolean value) {
    favorite = value;
  }

  @Override
  public void setSelected(boolean value) {
    select = value;
  }
}
