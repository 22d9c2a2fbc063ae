/*
 * Keeps an undo/redo history in two deques. mainStack holds applied entries, newest at its tail,
 * and tempStack holds undone entries for redo. undo moves the tail of mainStack onto tempStack,
 * and redo moves it back. push appends a new entry and clears tempStack, which discards the undone
 * branch. undo, redo and advance are synchronized, but push, clear and the query methods are not.
 */
package pdf.annotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 *  用栈实现撤销/重做操作
 */
public class UndoStack<T> {

	private LinkedBlockingDeque<T> mainStack = null;
	private LinkedBlockingDeque<T> tempStack = null;

	public UndoStack() {
		mainStack = new LinkedBlockingDeque<>();
		tempStack = new LinkedBlockingDeque<>();
	}

	public synchronized T undo() {
		if (mainStack.isEmpty()) {
			// An empty history throws rather than returning null, so callers check canUndo first.
			throw new IllegalArgumentException("the main stack is empty");
		}
		T t = mainStack.removeLast();
		if (t == null) {
			throw new NullPointerException("the element is null ");
		}
		tempStack.offer(t);
		return t;
	}

	public boolean canUndo() {
		return !mainStack.isEmpty();
	}

	public boolean canRedo() {
		return !tempStack.isEmpty();
	}

	public void clear() {
		mainStack.clear();
		tempStack.clear();
	}

	public synchronized T redo() {
		if (tempStack.isEmpty()) {
			// Same rule as undo: check canRedo before calling.
			throw new IllegalArgumentException("the temp stack is empty");
		}
		T t = tempStack.removeLast();
		if (t == null) {
			throw new NullPointerException("the element is null ");
		}
		mainStack.offer(t);
		return t;
	}

	/**
	 * Steps forward one entry, as redo does, when there is one; nothing is returned or thrown.
	 */
	public synchronized void advance() {
		if (!tempStack.isEmpty()) {
			mainStack.offer(tempStack.removeLast());
		}
	}

	public List<T> getUndoList() {
		List<T> list = new ArrayList<>(mainStack.size());
		if (mainStack.isEmpty()) {
			return list;
		}
		Iterator<T> iterator = mainStack.iterator();
		while (iterator.hasNext()){
			T next = iterator.next();
			list.add(next);
		}
		return list;
	}

	/**
	 * Lists undo entries oldest first, then redo entries in tempStack order. For example, push A,
	 * B, C and undo twice: main is [A], temp is [C,B], and getAll gives [A,C,B]. The next redo
	 * returns B.
	 */
	public List<T> getAll(){
		List<T> list = new ArrayList<>(mainStack.size()+tempStack.size());
		list.addAll(getUndoList());
		for (T t : getRedoList()) {
			list.add(t);
		}
		return list;
	}

	public List<T> getRedoList() {
		List<T> list = new ArrayList<>(tempStack.size());
		if (tempStack.isEmpty()) {
			return list;
		}
		Iterator<T> iterator = tempStack.iterator();
		while (iterator.hasNext()) {
			T next = iterator.next();
			list.add(next);
		}
		return list;
	}

	public boolean isEmpty() {
		return mainStack.isEmpty()&&tempStack.isEmpty();
	}

	public T peek() {
		// Unlike undo, this returns null when nothing can be undone, and it never removes
		// anything.
		if(mainStack==null||mainStack.size()==0){
			return null;
		}
		return mainStack.getLast();
	}

	public void push(T t) {
		mainStack.offer(t);
		// A new action invalidates every undone entry, so canRedo becomes false.
		tempStack.clear();
	}
}
