// Stand-in for AndEngine's Music: a music track's state (playing, paused, position, looping,
// volume); there is no audio device, so nothing sounds and the position only moves by seekTo.
package org.anddev.andengine.audio.music;

public class Music {

	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;
	private boolean mReleased;
	private int mPositionMillis;
	private float mVolume = 1;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	public boolean isPlaying() { return this.mPlaying; }
	public float getVolume() { return this.mVolume; }

	/** What would be heard: the track's volume times the master volume. */
	public float getActualVolume() {
		return this.mVolume * this.mMusicManager.getMasterVolume();
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		this.assertNotReleased();
		if (this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	public void resume() {
		this.assertNotReleased();
		if (this.mPaused) {
			this.play();
		}
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
		this.mPaused = false;
		this.mPositionMillis = 0;
	}

	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
		this.mPositionMillis = pMilliseconds;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public void setVolume(final float pVolume) {
		this.assertNotReleased();
		this.mVolume = pVolume;
	}

	public void release() {
		this.mPlaying = false;
		this.mPaused = false;
		this.mReleased = true;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music already released: " + this.mAssetPath);
		}
	}
}
