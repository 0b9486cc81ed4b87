// Stand-in for AndEngine's SoundLibrary.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.util.Library;

public class SoundLibrary extends Library<Sound> {
}
