// Stand-in for AndEngine's Engine: holds the camera, the scene and the managers, and runs the
// frames its RenderSurfaceView schedules: an update (runnables queued with runOnUpdateThread,
// then queued touches, then the scene), then a draw of the scene against the given GL10. Time
// comes from SystemClock, so the host's clock drives the game.
package org.anddev.andengine.engine;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {

	protected Camera mCamera;
	private Scene mScene;
	private final TextureManager mTextureManager = new TextureManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private boolean mRunning;
	private long mLastTickMillis = -1;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() { return this.mCamera; }
	public Scene getScene() { return this.mScene; }
	public void setScene(final Scene pScene) { this.mScene = pScene; }
	public TextureManager getTextureManager() { return this.mTextureManager; }
	public SoundManager getSoundManager() { return this.mSoundManager; }
	public MusicManager getMusicManager() { return this.mMusicManager; }

	public void start() {
		if (!this.mRunning) {
			this.mLastTickMillis = -1;
			this.mRunning = true;
		}
	}

	public void stop() {
		this.mRunning = false;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	/** Runs pRunnable at the start of the next update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** Turns surface pixels into camera units; the scene gets the touch at the next update. */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		if (this.mSurfaceWidth > 0 && this.mSurfaceHeight > 0) {
			final float x = this.mCamera.getMinX() + pMotionEvent.getX() * this.mCamera.getWidth() / this.mSurfaceWidth;
			final float y = this.mCamera.getMinY() + pMotionEvent.getY() * this.mCamera.getHeight() / this.mSurfaceHeight;
			synchronized (this.mTouchEvents) {
				this.mTouchEvents.add(new TouchEvent(pMotionEvent.getActionMasked(), x, y));
			}
		}
		return true;
	}

	/** One frame: does nothing while the engine is stopped. */
	public void onDrawFrame(final GL10 pGL) {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = this.mLastTickMillis < 0 ? 0 : (now - this.mLastTickMillis) / 1000f;
		this.mLastTickMillis = now;
		this.onUpdate(secondsElapsed);
		if (this.mScene != null) {
			this.mScene.onDraw(pGL, this.mCamera);
		}
	}

	protected void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[0]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		final TouchEvent[] touchEvents;
		synchronized (this.mTouchEvents) {
			touchEvents = this.mTouchEvents.toArray(new TouchEvent[0]);
			this.mTouchEvents.clear();
		}
		for (final TouchEvent touchEvent : touchEvents) {
			if (this.mScene != null) {
				this.mScene.onSceneTouchEvent(touchEvent);
			}
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}
}
