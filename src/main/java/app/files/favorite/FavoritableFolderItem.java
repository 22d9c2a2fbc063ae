/*
 * Makes a copy of a local folder node that also carries favorite and selection flags through
 * ItemState, both false at creation. The three constructors match the ways the node can be built:
 * by path, by data, or by children plus data.
 */
package app.files.favorite;

import app.cloud.LocalFileNode;
import app.recent2.LocalFileData;

import app.model.ItemState;

import cn.norvavio.pdf.share.util.ObjectUtil;

public final class FavoritableFolderItem extends LocalFileNode implements ItemState {
  private boolean select = false;
  private boolean favorite = false;

  public FavoritableFolderItem(String pathname) {
    super(pathname);
  }

  public FavoritableFolderItem(LocalFileData data) {
    super(data);
  }

  public FavoritableFolderItem(LocalFileData[] children, LocalFileData data) {
    super(children, data);
  }

  public static FavoritableFolderItem conversionWarp(LocalFileNode localFileNote) {
    LocalFileNode note = ObjectUtil.checkNotNull(localFileNote, "Can't be null");
    LocalFileData data = note.data;
    // A source node without data is rebuilt from its path alone. Otherwise its children and data
    // are handed to the new node, and the flags start false either way.
    return data == null ?
        new FavoritableFolderItem(note.getPath()) :
        new FavoritableFolderItem(note.children, data);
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
