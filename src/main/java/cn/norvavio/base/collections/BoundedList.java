package cn.norvavio.base.collections;

import java.util.LinkedList;

/**
 * A list that keeps at most its capacity of elements: adding to a full list drops the oldest.
 */
public class BoundedList<T> extends LinkedList<T> {
    private final int capacity;

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T element) {
        super.add(element);
        while (size() > capacity) {
            removeFirst();
        }
        return true;
    }
}
