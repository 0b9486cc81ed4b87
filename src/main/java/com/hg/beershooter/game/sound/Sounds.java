/*
 * Sorts sounds from the shared sound library into nine lists and plays a random member of a list
 * on request. init fills the lists once and returns early on later calls until release clears and
 * drops the table. When sound support is on, playRandomFromList needs init to have run, because
 * the table is null before init and after release. Both the support flag and the list IDs are
 * checked before any list is read.
 */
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
	 * These list IDs are also the Hashtable keys. They must stay consecutive from 0, because both
	 * range checks compare an ID against the table's size.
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
		
	/**
	 * Each list holds distinct Sound objects; init creates all of the lists empty before it fills
	 * any of them.
	 */
	private static Hashtable<Integer, List<Sound>> sSoundLists;
	
	// Sounds are only played above SDK 4 and on a sufficiently fast CPU
	private static final boolean FULL_SOUND_SUPPORT = Build.VERSION.SDK_INT > 4 && BSInfo.getCpuClockSpeed() > 590000;
	
	private Sounds() { /* Default constructor */ }
	
	public static void init() {
		// Repeated calls do nothing, so the lists are not rebuilt or doubled. A fresh fill happens
		// only after release sets the table back to null.
		if(sSoundLists != null) {
			return;
		}
		// All nine lists must exist before filling starts, because addSoundToListNamed compares
		// the ID with the table size. With size 9, IDs 0 through 8 pass.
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
		
		// Adds up to 8 female negative, 10 female order, 8 female positive, 10 male negative, 11
		// male order and 11 male positive sounds, plus two each for cow, deer and bird. The
		// duplicate check in addSoundToListNamed can make a list shorter if the library returns
		// the same object twice.
		SoundLibrary sl = BSInfo.soundLibrary;
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_0), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_1), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_2), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_3), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_4), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_5), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_6), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_NEGATIVE_7), FEMALE_NEGATIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_0), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_1), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_2), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_3), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_4), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_5), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_6), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_7), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_8), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_ORDER_9), FEMALE_ORDER); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_0), FEMALE_POSITIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_1), FEMALE_POSITIVE); 
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_2), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_3), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_4), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_5), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_6), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_FEMALE_POSITIVE_7), FEMALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_0), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_1), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_2), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_3), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_4), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_5), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_6), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_7), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_8), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_NEGATIVE_9), MALE_NEGATIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_0), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_1), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_2), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_3), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_4), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_5), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_6), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_7), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_8), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_9), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_ORDER_10), MALE_ORDER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_0), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_1), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_2), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_3), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_4), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_5), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_6), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_7), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_8), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_9), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_MALE_POSITIVE_10), MALE_POSITIVE);
		addSoundToListNamed(sl.get(R_GAME_SOUND_COW_1), COW);
		addSoundToListNamed(sl.get(R_GAME_SOUND_COW_2), COW);
		addSoundToListNamed(sl.get(R_GAME_SOUND_DEER_1), DEER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_DEER_2), DEER);
		addSoundToListNamed(sl.get(R_GAME_SOUND_BIRD_1), BIRD);
		addSoundToListNamed(sl.get(R_GAME_SOUND_BIRD_2), BIRD);		
	}
	
	public static void release() {
		if(sSoundLists != null) {
			// Clearing the table and then setting it to null lets the next init rebuild it from
			// scratch instead of returning early.
			sSoundLists.clear();
			sSoundLists = null;
		}
	}

	public static void playRandomFromList(int pListID) {
		// The support flag is tested first, so while it is false the possibly null table is never
		// read. Out-of-range IDs are ignored: with nine lists, an ID of 9 or -1 returns without
		// playing anything.
		if(!FULL_SOUND_SUPPORT || pListID < MALE_ORDER || pListID > sSoundLists.size() - 1 ) {
			return;
		}
		List<Sound> list = sSoundLists.get(pListID);
		// The index comes from RandomNumbers with the list size as its bound, so the chosen list
		// must not be empty.
		list.get(RandomNumbers.nextInt(list.size())).play();
	}

	private static void addSoundToListNamed(Sound pSound, int pListID) {
		// This uses the same range rule as playRandomFromList, so an unknown ID silently drops the
		// sound.
		if(pListID < MALE_ORDER || pListID > sSoundLists.size() - 1 ) {
			return;
		}
		List<Sound> list = sSoundLists.get(pListID);
		// Skips a sound that is already in the list, so adding the same object twice leaves one
		// entry and does not bias the random pick.
		if(!list.contains(pSound)) {
			list.add(pSound);
		}
	}

}
