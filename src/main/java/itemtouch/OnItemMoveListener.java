/*
 * Implemented by an adapter to receive each drag step as from and to adapter positions.
 */
package itemtouch;

public interface OnItemMoveListener {

    void onItemMove(int from_position, int to_position);

}
