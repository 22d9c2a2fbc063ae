/*
 * Actions the picture-edit screen exposes to its layout binding: undo, redo, complete and add
 * picture.
 */
package app.picture.edit;

public interface PictureEditListener {
    void onUndo();
    void onRedo();
    void onComplete();
    void onAddPicture();
}
