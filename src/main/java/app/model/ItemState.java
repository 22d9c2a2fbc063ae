/*
 * Contract for items with selected and favorite flags, each readable and settable.
 */
package app.model;

public interface ItemState {

  boolean isSelected();

  boolean isFavorite();

  void setSelected(boolean selected);

  void setFavorite(boolean favorite);
}
