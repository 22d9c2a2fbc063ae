package com.norvavio.overseaad.s2s.util;

import java.util.ArrayDeque;

/**
 * Keeps finished KThreads for reuse. A recycled thread waits in the pool until obtainThread hands
 * it out again; beyond MAX_IDLE idle threads, recycled ones quit.
 */
final class KThreadPool {
	private static final int MAX_IDLE = 4;
	private static final ArrayDeque<KThread> sIdle = new ArrayDeque<>();

	private KThreadPool() {
	}

	static KThread obtainThread() {
		synchronized (sIdle) {
			while (!sIdle.isEmpty()) {
				KThread thread = sIdle.pop();
				if (!thread.isQuiting()) {
					thread.ready = false;
					return thread;
				}
			}
		}
		return KThread.startThread();
	}

	/**
	 * Runs r once on a pooled thread after delayMillis; the thread goes back to the pool after.
	 */
	static void threadExecute(Runnable r, long delayMillis) {
		obtainThread().executeDelayed(r, delayMillis);
	}

	static void recycle(KThread thread) {
		if (thread == null || thread.isQuiting()) {
			return;
		}
		synchronized (sIdle) {
			if (thread.ready) {
				return;
			}
			if (sIdle.size() < MAX_IDLE) {
				thread.ready = true;
				sIdle.push(thread);
				return;
			}
		}
		thread.quit();
	}
}
