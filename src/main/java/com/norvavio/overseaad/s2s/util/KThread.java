/*
 * Wraps a Thread that runs its own Looper and accepts Runnables through a Handler; KThreadPool
 * hands instances out and takes them back. The state field is a bit set guarded by the object's
 * monitor: bit 1 is set once the handler exists, bit 4 while a work item runs, and bit 16 after
 * the loop ends. Each change wakes waiters with notifyAll. Work posted after quitting is dropped
 * silently.
 */
package com.norvavio.overseaad.s2s.util;

import android.os.Handler;
import android.os.Looper;

public final class KThread implements Runnable {
	/**
	 * 保存线程有效的标志位 如果线程无效，不要使用post等方法
	 */
	private volatile boolean quitting;
	/**
	 * 线程
	 */
	private Thread thread;
	/**
	 * 消息处理handler
	 */
	private Handler handler;

	volatile boolean ready;

	private volatile int state;

	volatile int pendingCount;
	
	

	private KThread() {
		thread = new Thread(this, "KThread");
	}

	/**
	 * Blocks until run() has created the handler (bit 1), so the handler is never null on return.
	 * An interrupt does not end the wait; it is set again once the wait is over.
	 */
	static KThread startThread() {
		KThread kThread = new KThread();
		kThread.thread.start();
		boolean interrupted = false;
		synchronized (kThread) {
			while ((kThread.state & 1) != 1) {
				try {
					kThread.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		return kThread;
	}

	/**
	 * post一个runnable到线程中
	 * 
	 * @param r
	 */
	private void post(Runnable r) {
		postDelayed(r, 0);
	}

	/**
	 * post一个runnable到线程中
	 * 
	 * @param r
	 */
	private void postDelayed(Runnable r, long delayMillis) {
		// Once quitting is set, new work is discarded rather than queued, and the caller gets no
		// error.
		if (isQuiting()) {
			return;
		}
		if (delayMillis > 0) {
			handler.postDelayed(r, delayMillis);
		} else {
			handler.post(r);
		}
	}

	/**
	 * 获取一个KThread对象 KThread的生命周期请参考KThreadPool。
	 * 
	 * @return
	 */
	public static KThread obtain() {
		return KThreadPool.obtainThread();
	}

	/**
	 * On interrupt, the InterruptedException escapes unchecked through rethrow instead of being
	 * swallowed.
	 */
	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public static void sleep(long ms, int ns) {
		try {
			Thread.sleep(ms, ns);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * 重新抛出异常，无需声明受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased, so the original throwable is thrown as is; the return
		// type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * 调用工具线程运行一个runnable
	 * 
	 * @param r
	 */
	public static void threadExecute(Runnable r) {
		threadExecute(r, 0);
	}

	/**
	 * 调用工具线程运行一个runnable
	 * 
	 * @param r
	 * @param delayMillis
	 */
	public static void threadExecute(Runnable r, long delayMillis) {
		KThreadPool.threadExecute(r, delayMillis);
	}

	/**
	 * The work item recycles this thread into the pool after the task, so the caller gives up the
	 * thread here.
	 */
	final void executeDelayed(Runnable run, long delayMillis) {
		postDelayed(new WorkItem(run, true), delayMillis);
	}

	/**
	 * 在线程中执行runnable
	 */
	public final void execute(Runnable run) {
		post(new WorkItem(run, false));
	}

	final void quit() {
		quitLooper(false);
	}

	public final Handler getHandler() {
		return handler;
	}

	/**
	 * 结束loop
	 */
	final void quitLooper(boolean force) {
		if (isQuiting()) {
			return;
		}
		// The quit is posted, so messages already queued run before the looper stops; force also
		// interrupts the thread.
		quitting = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					Looper.myLooper().quit();
				}
			});
		if (force) {
			interrupt();
		}
	}
	
	

	public final void interrupt() {
		thread.interrupt();
	}

	public final boolean isQuiting() {
		return quitting;
	}

	/**
	 * 回收KThread对象
	 */
	public final void recycle() {
		KThreadPool.recycle(this);
	}

	@Override
	public final void run() {
		Looper.prepare();
		handler = new Handler();
		// 通知线程状态
		synchronized (this) {
			this.state |= 1;
			this.notifyAll();
		}
		try {
			Looper.loop();
		} finally {
			// 通知线程状态
			synchronized (this) {
				this.state |= 16;
				this.notifyAll();
			}
		}
	}
	
	public void setName(String name) {
		if(name == null) {
			thread.setName("");
		} else {
			thread.setName(name);
		}
	}

	/**
	 * Returns at once when no item is running; otherwise waits until the item clears bit 4.
	 * Interruptions are ignored.
	 */
	public final void waitWorkDone() {
		synchronized (this) {
			while ((this.state & 4) == 4) {
				try {
					this.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private class WorkItem implements Runnable {
		private final Runnable task;
		private final boolean quit;

		WorkItem(Runnable task, boolean quit) {
			this.task = task;
			this.quit = quit;
		}

		@Override
		public void run() {
			// 通知要执行任务
			synchronized (KThread.this) {
				KThread.this.state |= 4;
				KThread.this.notifyAll();
			}
			try {
				// A throwing task is only printed, so the bit-4 clear and the recycle below still
				// happen and the looper keeps running.
				task.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// 通知不再执行任务
			synchronized (KThread.this) {
				KThread.this.state &= ~4;
				KThread.this.notifyAll();
			}
			if (quit) {
				recycle();
			}
		}

	}

}
