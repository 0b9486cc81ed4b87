// Stand-in for AndEngine's IProgressListener.
package org.anddev.andengine.util.progress;

public interface IProgressListener {
	public void onProgressChanged(final int pProgress);
}
