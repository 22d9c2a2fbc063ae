package itemtouch;

/**
 * Told by ItemDragCallback when a drag starts and when the dragged item is let go. A view holder
 * that implements it is told about its own drag.
 */
public interface DragStateListener {

    void onDragStart();

    void onDragEnd();
}
