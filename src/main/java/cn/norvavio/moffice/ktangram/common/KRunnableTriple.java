/*
 * A pooled Runnable that runs up to three Runnables in order, skipping nulls, and then puts itself
 * back on a static free list. obtain reuses the list head when there is one, so an instance must
 * not be run or held after its run completes.
 */
package cn.norvavio.moffice.ktangram.common;

public class KRunnableTriple implements Runnable
	{

	// 对象池定义
	private static KRunnableTriple _listHead;

	public static synchronized KRunnableTriple obtain(Runnable first,
			Runnable second) {
		return obtain(first, second, null);
	}

	public static synchronized KRunnableTriple obtain(Runnable first,
			Runnable second,
			Runnable third) {

		KRunnableTriple task = _listHead;

		if (task == null) {
			task = new KRunnableTriple();
		} else {
			_listHead = task._next;
		}

		task.first = first;
		task.second = second;
		task.third = third;

		task._next = null;

		return task;

	}

	/**
	 * Clears the references so that pooled instances do not keep finished tasks alive, then pushes
	 * the instance onto the free list.
	 */
	private static synchronized void recycle(KRunnableTriple task) {
		task.first = null;
		task.second = null;
		task.third = null;

		task._next = _listHead;
		_listHead = task;
	}

	private Runnable first;
	private Runnable second;
	private Runnable third;

	// 对象池链表中的下一个节点
	private KRunnableTriple _next;

	@Override
	public void run() {

		if (first != null) {
			first.run();
		}

		if (second != null) {
			second.run();
		}

		if (third != null) {
			third.run();
		}

		// 执行完归位
		recycle(this);

	}

}
