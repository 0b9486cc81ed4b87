package com.hg.beershooter.game.sound;

import android.os.Build;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.util.RandomNumbers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundLibrary;

/**
 * Groups sound effects into lists and plays a random one from a list.
 */
public final class Sounds implements BSResources {

	/**
	 * List ids are contiguous from 0, which the range checks below rely on: any id from 0 to map
	 * size minus one is valid.
	 */
	public static final int	MALE_ORDER = 0;
	public static final int MALE_POSITIVE = 1;
	public static final int MALE_NEGATIVE = 2;
	public static final int FEMALE_ORDER = 3;
	public static final int FEMALE_POSITIVE = 4;
	public static final int FEMALE_NEGATIVE = 5;
	public static final int COW = 6;
	public static final int DEER = 7;
	public static final int BIRD = 8;
		
	private static Hashtable<Integer, List<Sound>> sSoundLists;
	
	// Sounds are only played above SDK 4 and on a sufficiently fast CPU
	private static final boolean FULL_SOUND_SUPPORT = Build.VERSION.SDK_INT > 4 && BSInfo.getCpuClockSpeed() > 590000;
	
	private Sounds() { /* Default constructor */ }
	
	public static void init() {
		// Repeat calls are no-ops until release() clears the lists.
		if(sSoundLists != null) {
			return;
		}
		// All nine lists must exist before sounds are added, because addSoundToListNamed bounds
		// ids by the current map size.
		sSoundLists = new Hashtable<Integer, List<Sound>>();
		sSoundLists.put(MALE_ORDER, new ArrayList<Sound>());
		sSoundLists.put(MALE_POSITIVE, new ArrayList<Sound>());
		sSoundLists.put(MALE_NEGATIVE, new ArrayList<Sound>());
		sSoundLists.put(FEMALE_ORDER, new ArrayList<Sound>());
		sSoundLists.put(FEMALE_POSITIVE, new ArrayList<Sound>());
		sSoundLists.put(FEMALE_NEGATIVE, new ArrayList<Sound>());
		sSoundLists.put(COW, new ArrayList<Sound>());
		sSoundLists.put(DEER, new ArrayList<Sound>());
		sSoundLists.put(BIRD, new ArrayList<Sound>());
		
		SoundLibrary sl = BSInfo.soundLibrary;
		// Each list gets a fixed range of library ids; moving an id to another list changes which
		// pool it is drawn from.
		addSoundToListNamed(sl.get(500), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(501), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(502), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(503), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(504), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(505), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(506), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(507), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(508), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(509), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(510), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(511), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(512), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(513), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(514), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(515), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(516), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(517), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(518), FEMALE_POSITIVE); 
		addSoundToListNamed(sl.get(519), FEMALE_POSITIVE); 
		addSoundToListNamed(sl.get(520), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(521), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(522), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(523), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(524), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(525), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(526), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(527), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(528), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(529), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(530), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(531), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(532), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(533), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(534), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(535), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(536), MALE_ORDER);
		addSoundToListNamed(sl.get(537), MALE_ORDER);
		addSoundToListNamed(sl.get(538), MALE_ORDER);
		addSoundToListNamed(sl.get(539), MALE_ORDER);
		addSoundToListNamed(sl.get(540), MALE_ORDER);
		addSoundToListNamed(sl.get(541), MALE_ORDER);
		addSoundToListNamed(sl.get(542), MALE_ORDER);
		addSoundToListNamed(sl.get(543), MALE_ORDER);
		addSoundToListNamed(sl.get(544), MALE_ORDER);
		addSoundToListNamed(sl.get(545), MALE_ORDER);
		addSoundToListNamed(sl.get(546), MALE_ORDER);
		addSoundToListNamed(sl.get(547), MALE_POSITIVE);
		addSoundToListNamed(sl.get(548), MALE_POSITIVE);
		addSoundToListNamed(sl.get(549), MALE_POSITIVE);
		addSoundToListNamed(sl.get(550), MALE_POSITIVE);
		addSoundToListNamed(sl.get(551), MALE_POSITIVE);
		addSoundToListNamed(sl.get(552), MALE_POSITIVE);
		addSoundToListNamed(sl.get(553), MALE_POSITIVE);
		addSoundToListNamed(sl.get(554), MALE_POSITIVE);
		addSoundToListNamed(sl.get(555), MALE_POSITIVE);
		addSoundToListNamed(sl.get(556), MALE_POSITIVE);
		addSoundToListNamed(sl.get(557), MALE_POSITIVE);
		addSoundToListNamed(sl.get(401), COW);
		addSoundToListNamed(sl.get(402), COW);
		addSoundToListNamed(sl.get(403), DEER);
		addSoundToListNamed(sl.get(404), DEER);
		addSoundToListNamed(sl.get(405), BIRD);
		addSoundToListNamed(sl.get(406), BIRD);		
	}
	
	public static void release() {
		if(sSoundLists != null) {
			// After release, playRandomFromList with full sound support would dereference null
			// until init runs again.
			sSoundLists.clear();
			sSoundLists = null;
		}
	}

	public static void playRandomFromList(int pListID) {
		// Map size sets the upper bound, so ids 0 to 8 pass and anything else is silently dropped.
		if(!FULL_SOUND_SUPPORT || pListID < MALE_ORDER || pListID > sSoundLists.size() - 1 ) {
			return;
		}
		List<Sound> list = sSoundLists.get(pListID);
		// Uniform pick over the list; an empty list would make the index call fail, so every list
		// must receive at least one sound.
		list.get(RandomNumbers.nextInt(list.size())).play();
	}

	private static void addSoundToListNamed(Sound pSound, int pListID) {
		if(pListID < MALE_ORDER || pListID > sSoundLists.size() - 1 ) {
			return;
		}
		List<Sound> list = sSoundLists.get(pListID);
		// Duplicates are skipped so each sound keeps an equal chance of being picked.
		if(!list.contains(pSound)) {
			list.add(pSound);
		}
	}

}
