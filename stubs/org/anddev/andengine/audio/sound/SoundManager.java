// Stand-in for AndEngine's SoundManager: the master volume of all sound effects.
package org.anddev.andengine.audio.sound;

public class SoundManager {

	private float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
