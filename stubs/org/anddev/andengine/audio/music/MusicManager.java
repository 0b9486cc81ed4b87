// Stand-in for AndEngine's MusicManager: the master volume of all music.
package org.anddev.andengine.audio.music;

public class MusicManager {

	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
