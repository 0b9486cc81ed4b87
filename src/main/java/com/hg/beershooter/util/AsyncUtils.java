/*
 * Runs a ProgressCallable on an Android AsyncTask, off the UI thread, and delivers its progress
 * and outcome back on the UI thread. Progress is first set to 0, then each value the callable
 * reports is forwarded to the same listener. The mException field carries a failure from
 * doInBackground to onPostExecute, which calls either the result callback or the error path.
 */
package com.hg.beershooter.util;

import android.os.AsyncTask;

import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.progress.IProgressListener;
import org.anddev.andengine.util.progress.ProgressCallable;

public class AsyncUtils {
	/**
	 * Runs the callable in the background and reports its progress to the given ProgressListener.
	 * Exceptions go to the exception callback, or to the log if there is none.
	 */
	public static <T> void doProgressAsync(final ProgressCallable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback, final IProgressListener pProgressListener) {
		new AsyncTask<Void, Integer, T>() {
			private Exception mException = null;

			@Override
			protected void onPreExecute() {
				pProgressListener.onProgressChanged(0);
			};

			@Override
			protected T doInBackground(final Void... params) {
				try {
					return pCallable.call(new IProgressListener() {
						@Override
						public void onProgressChanged(final int pProgress) {
							// publishProgress hands each value to onProgressUpdate, which runs on
							// the UI thread.
							publishProgress(pProgress);
						}
					});
				} catch (final Exception e) {
					// The exception is stored rather than thrown, so onPostExecute can route it.
					this.mException = e;
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(final Integer... values) {
				pProgressListener.onProgressChanged(values[0]);
			}

			@Override
			protected void onPostExecute(final T result) {
				if(this.isCancelled()){
					// Cancellation overrides any result and is reported through the error path.
					this.mException = new IllegalStateException();
				}

				if(this.mException == null) {
					pCallback.onCallback(result);
				} else {
					if(pExceptionCallback == null) {
						Debug.e("Error", this.mException);
					} else {
						pExceptionCallback.onCallback(this.mException);
					}
				}

				super.onPostExecute(result);
			};
		}.execute((Void[]) null);
	}
}
