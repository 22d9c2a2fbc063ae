/*
 * Runs doInBackground on a thread borrowed from KThreadPool and delivers the result on the main
 * looper. execute calls onPreExecute on the caller's thread, and the worker then posts message 1
 * with the result. finish returns the thread to the pool and calls onCancelled or onPostExecute
 * depending on the cancelled flag. Because thread is reset to null, an instance can run again once
 * it has finished.
 */
package com.norvavio.overseaad.s2s.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class KAsyncTask<Params, Progress, Result> {

	private volatile boolean cancelled;
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish((Result) msg.obj);
				break;

			case 2:
				onProgressUpdate((Progress[]) msg.obj);
				break;
			default:
				break;
			}
		}
	};
	private KThread thread;
	private Params[] params;
	private Runnable worker = new Runnable() {

		@Override
		public void run() {
			Result result = null;
			try {
				result = doInBackground(params);
			} catch (Throwable e) {
				// A failed run ends as cancelled, so onPostExecute never gets a missing result.
				cancelled = true;
				throw e;
			} finally {
				// Posting from finally means finish runs, and the thread is recycled, even when
				// doInBackground throws.
				handler.obtainMessage(1, result).sendToTarget();
			}
		}
	};

	private void finish(Result result) {
		if(thread != null) {
			thread.recycle();
			thread = null;
		}
		if (cancelled) {
			onCancelled();
		} else {
			onPostExecute(result);
		}
	}

	/**
	 * Sets the flag, and interrupts only when asked; doInBackground keeps running unless it checks
	 * isCancelled, and the outcome is reported through onCancelled. Returns false before execute,
	 * after finish, and on a second call.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		if (thread != null && !cancelled) {
			cancelled = true;
			if (mayInterruptIfRunning) {
				thread.interrupt();
			}
			return true;
		}
		return false;
	}

	protected abstract Result doInBackground(Params... params);

	public final KAsyncTask<Params, Progress, Result> execute(Params... params) {
		if (thread != null) {
			throw new IllegalStateException(
					"Cannot execute task: the task is already running.");
		}
		thread = KThreadPool.obtainThread();
		cancelled = false;
		onPreExecute();
		// If the pool supplies no thread, the worker never runs and no callback follows
		// onPreExecute.
		if (thread != null) {
			this.params = params;
			thread.execute(worker);
		}
		return this;
	}

	protected void onCancelled() {

	}

	protected void onPostExecute(Result result) {

	}

	protected void onPreExecute() {

	}

	protected void onProgressUpdate(Progress... values) {

	}

	public final boolean isCancelled() {
		return cancelled;
	}

	public final boolean isExecuting() {
		return thread != null;
	}

	/**
	 * Also true before execute has been called.
	 */
	public final boolean isFinished() {
		return !isExecuting();
	}
	
	public void setName(String name) {
		if(thread != null) {
			thread.setName(name);
		}
	}

}
