package com.hg.beershooter.andengine;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;

/**
 * Handles the engine stuff. Overrides the screen size change event to
 * notify a listener about the new surface size.
 */
public class BSEngine extends Engine {

	/**
	 * Interface for the screen size change event
	 */
	public static interface IBSEngineScreenSizeChangeListener {
		/**
		 * Called after the engine has applied the new size, on each surface size change.
		 */
		void onScreenSizeChanged(BSEngine pEngine, int pSurfaceWidth, int pSurfaceHeight);
	}

	private IBSEngineScreenSizeChangeListener mScreenSizeChangeListener;

	public BSEngine(EngineOptions pEngineOptions,
			IBSEngineScreenSizeChangeListener pScreenSizeChangeListener) {
		super(pEngineOptions);
		mScreenSizeChangeListener = pScreenSizeChangeListener;
	}

	@Override
	public void setSurfaceSize(int pSurfaceWidth, int pSurfaceHeight) {
		super.setSurfaceSize(pSurfaceWidth, pSurfaceHeight);
		// The listener is not null-checked; a non-null listener must be passed to the constructor.
		mScreenSizeChangeListener.onScreenSizeChanged(this, pSurfaceWidth, pSurfaceHeight);
	}

	public void setCamera(Camera pCamera) {
		// Writes the inherited camera field directly, so the camera can be replaced after
		// construction.
		mCamera = pCamera;
	}
}
