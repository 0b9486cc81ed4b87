// Stand-in for AndEngine's EngineOptions: what the engine starts with.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;

public class EngineOptions {

	private final Camera mCamera;

	/**
	 * Takes only a camera, unlike AndEngine, whose constructor also takes fullscreen, screen
	 * orientation and a resolution policy.
	 */
	public EngineOptions(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}
}
