/*
 * Turns a local file item into a new item that carries favorite and selection flags through
 * ItemState. Both flags start false when the item is built.
 */
package app.files.favorite;

import app.file.LocalFileItem;
import app.model.ItemState;

import cn.norvavio.pdf.share.util.ObjectUtil;

public final class FavoritableFileItem extends LocalFileItem implements ItemState {
  private boolean select = false;
  private boolean favorite = false;

  public FavoritableFileItem(String pathname) {
    super(pathname);
  }

  public static FavoritableFileItem conversionWarp(LocalFileItem localFileItem) {
    // Only the source's path is passed on, so the result's flags start false whatever the source
    // held.
    return new FavoritableFileItem(ObjectUtil.checkNotNull(localFileItem, "Can't be null").getPath());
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
