package cn.zalveTo.application.winclass.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务: doInBackground runs on a background thread, one task after another, and
 * onPostExecute gets its result on the main thread.
 */
public abstract class MyAsyncTask<Params, Progress, Result> {
	/**
	 * One thread is shared by every subclass, so a slow doInBackground delays all tasks queued
	 * after it.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final void execute(final Params... params) {
		// The main looper is used whatever thread calls execute. If doInBackground throws,
		// onPostExecute is not called for that task.
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			public void run() {
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}
}
