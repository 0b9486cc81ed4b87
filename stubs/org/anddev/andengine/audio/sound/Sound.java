// Stand-in for AndEngine's Sound: a sound effect; with no audio device, playing it only counts.
package org.anddev.andengine.audio.sound;

public class Sound {

	private final SoundManager mSoundManager;
	private int mPlayCount;
	private float mVolume = 1;

	Sound(final SoundManager pSoundManager) {
		this.mSoundManager = pSoundManager;
	}

	public int getPlayCount() { return this.mPlayCount; }
	public float getVolume() { return this.mVolume; }
	public void setVolume(final float pVolume) { this.mVolume = pVolume; }

	/** What would be heard: the sound's volume times the master volume. */
	public float getActualVolume() {
		return this.mVolume * this.mSoundManager.getMasterVolume();
	}

	public void play() {
		this.mPlayCount++;
	}
}
