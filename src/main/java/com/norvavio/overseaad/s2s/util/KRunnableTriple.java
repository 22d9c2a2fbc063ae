/*
 * Chains up to three Runnables into one and runs them in order, keeping instances on a static
 * synchronized free list for reuse. After run, the instance is cleared and back in the pool, so it
 * must not be run or kept again. If one of the Runnables throws, recycle is skipped and the
 * instance is simply not reused.
 */
package com.norvavio.overseaad.s2s.util;

public class KRunnableTriple implements Runnable {
	private static KRunnableTriple sPool;
	private KRunnableTriple next;
	private Runnable first;
	private Runnable second;
	private Runnable third;

	private static synchronized void recycle(KRunnableTriple pair) {
		pair.first = null;
		pair.second = null;
		pair.third = null;
		pair.next = sPool;
		sPool = pair;
	}

	public static synchronized KRunnableTriple obtain(Runnable first,
			Runnable second, Runnable third) {
		KRunnableTriple res;
		if (sPool == null) {
			res = new KRunnableTriple();
		} else {
			res = sPool;
			sPool = sPool.next;
		}
		res.first = first;
		res.second = second;
		res.third = third;
		res.next = null;
		return res;
	}

	public static synchronized KRunnableTriple obtain(Runnable first,
			Runnable second) {
		return obtain(first, second, null);
	}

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
		recycle(this);
	}
}
