// Stand-in for AndEngine's ProgressCallable.
package org.anddev.andengine.util.progress;

public interface ProgressCallable<T> {
	public T call(final IProgressListener pProgressListener) throws Exception;
}
