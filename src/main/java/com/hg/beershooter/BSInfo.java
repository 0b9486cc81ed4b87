/*
 * Keeps the game's shared objects and settings in static fields, so any class can reach the
 * engine, activity, resource libraries, display values and audio settings without passing them
 * around. init creates the texture, font and sound libraries and the ad controller; release clears
 * these references, frees the menu music, removes the ad and requests a garbage collection. The
 * menu music player is built lazily and needs engine and applicationContext set first. The CPU
 * clock helpers run cat on a sysfs file and turn its digits into a number.
 */
package com.hg.beershooter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.hg.beershooter.admob.AdController;
import com.hg.beershooter.andengine.FlagShape;
import com.hg.beershooter.andengine.font.BitmapFont;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.SoundLibrary;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.region.TextureRegionLibrary;
import org.anddev.andengine.util.Library;

public class BSInfo implements BSConstants {

	public static Engine engine;
	
	public static Activity activity;
	
	public static Context applicationContext;

	public static DisplayMetrics displayMetrics;

	public static TextureRegionLibrary textureLibrary;

	public static Library<BitmapFont> fontLibrary;
	
	public static SoundLibrary soundLibrary;
	
	public static FlagShape flagShape;
	
	public static float pixelsPerInchX;

	public static float pixelsPerInchY;

	public static float  screenPixelRatioX;
	public static float  screenPixelRatioY;

	public static float viewportWidth;
	public static float viewportHeight;
	public static float viewportAspectRatio;

	public static float pivotX;
	public static float pivotY;
	
	public static boolean runningOnTabletDevice;

	public static boolean vibrationEnabled;
	public static float musicVolume;
	public static float soundVolume;
	
	public static AdController adController;

	public static float squaredTargetHitRadius;

	public static float secondsPlayed;
	
	private static Music sMenuMusicPlayer;
	
	public static void init() {
		displayMetrics = new DisplayMetrics();
		textureLibrary = new TextureRegionLibrary();
		fontLibrary = new Library<BitmapFont>();
		soundLibrary = new SoundLibrary();
		adController = new AdController();
	}

	/**
	 * Only swaps in a fresh DisplayMetrics object; nothing here fills its fields.
	 */
	public static void setDisplayMetrics() {
		displayMetrics = new DisplayMetrics();
	}
	
	public static void release() {
		engine = null;
		activity = null;
		applicationContext = null;
		displayMetrics = null;
		textureLibrary = null;
		fontLibrary = null;
		soundLibrary = null;
		flagShape = null;
		if(sMenuMusicPlayer != null){
			sMenuMusicPlayer.release();
			sMenuMusicPlayer = null;
		}
		// adController must be non-null here, so release needs a prior init and cannot run twice
		// without another init between.
		adController.removeAd();
		adController = null;
		System.gc();
	}
	
	public static Music getMenuMusicPlayer(){
		// Built on first call, looping from position 0 at full volume; if loading throws
		// IOException the field stays null, null is returned and the next call tries again.
		if(sMenuMusicPlayer == null) {
			try {
				sMenuMusicPlayer = MusicFactory.createMusicFromAsset(
							engine.getMusicManager(),
							applicationContext,
							MENU_MUSIC_ASSET_PATH
						);
				sMenuMusicPlayer.setLooping(true);
				sMenuMusicPlayer.seekTo(0);
				sMenuMusicPlayer.setVolume(1.0f);
			} catch (IOException e) {
			}
		}
		return sMenuMusicPlayer;
	}
	
	/**
	 * Determines the CPU frequency of the device
	 *
	 * @return int. The maximum clock speed of the device, or -1 if it could not be read.
	 */
	public static int getCpuClockSpeed(){
		int freq = getCpuClockSpeed("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq");
		// The hardware limit file is read only when the scaling limit file yields -1.
		if(freq == -1){
			freq = getCpuClockSpeed("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		}
		return freq;
	}

	public static int getCpuClockSpeed(String path) {
		String line = "";
		InputStream is = null;
		Process process = null;

		int clockSpeed = -1;

		try {
			String[] execArray = new String[2];
			execArray[0] = "/system/bin/cat";
			execArray[1] = path;
			ProcessBuilder cmd = new ProcessBuilder(execArray);
			process = cmd.start();
			is = process.getInputStream();
			byte[] re = new byte[1024];
			int read;
			// Chunks are appended in order until end of stream, so output longer than the
			// 1024-byte buffer is still read whole.
			while ((read = is.read(re)) != -1) {
				line = line + new String(re, 0, read);
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}

		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (Exception e) {
					// ignore
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		// Only ASCII digits are kept, so "1200000\n" gives 1200000; digits from separate parts are
		// joined, and empty output, no digits or a value above Integer.MAX_VALUE leave -1.
		if(line.length() > 0){
			StringBuffer cpuFreq = new StringBuffer(line.length());
			for(int i = 0; i < line.length(); i++){
				char digit = line.charAt(i);
				if(digit >= '0' && digit <= '9'){
					cpuFreq.append(digit);
				}
			}
			if(cpuFreq.length() > 0){
				try {
					clockSpeed = Integer.parseInt(cpuFreq.toString());
				} catch(NumberFormatException nfe){
					// ignore
				}
			}
		}
		return clockSpeed;
	}
	
}
