/*
 * Hosts one embedded child activity at a time through the group's LocalActivityManager. onCreate
 * starts either the more-games web activity or the game activity, and the static switchActivity
 * methods later replace it. All of these share the static instance, so switchActivity needs
 * onCreate to have run first. A switch asked for while a child is still being started is kept in
 * pendingIntent, and onCreate replays it once its own start returns. Menu and volume keys get the
 * group's default handling, and every other key goes to the current child.
 */
package com.hg.beershooter.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.hg.android.Configuration;
import com.hg.android.mg.MoreGames;
import com.hg.android.mg.MoreGamesWebActivity;

/**
 * @description
 * Activity for Beershooter.
 */
public class Main extends ActivityGroup {
	
	public static final int DIALOG_SOUND_SETTINGS = 1;

	public static final Class<? extends Activity> moreGamesActivityClass = MoreGamesWebActivity.class;	
	public static final Class<? extends Activity> gameActivityClass = BeershooterActivity.class;
	
	public static boolean inAppBillingOverride;
	/**
	 * Set in onCreate; the static methods dereference it without a null check.
	 */
	private static Main instance;
	/**
	 * Gives each started child a new id ("0", "1", ...), so a new child never reuses the id of the
	 * one just destroyed.
	 */
	private static int activityID = 0;
	
	private View contentView;
	/**
	 * Set by switchActivity; onCreate reads it so it does not install the first child's window
	 * when that child has already asked to be replaced.
	 */
	private boolean switchedStartingActivity;
	/**
	 * True while startActivity runs. switchActivity then queues the intent instead of destroying
	 * and starting a child inside another child's start.
	 */
	private boolean isActivityStarting;
	/**
	 * Holds at most one deferred intent; a later request replaces an earlier one.
	 */
	private Intent pendingIntent;
	
	// --------------------------------------------------------------------------------
	// Android Activity Methods
	// --------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        instance = this;

		Configuration.init(this);
		MoreGames.init(this);

		// Set before the first start so that a switchActivity call made from the child's own
		// creation is deferred.
		isActivityStarting = true;
		switchedStartingActivity = false;

		// Start activity according to MoreGames intro
		if (MoreGames.hasMoreGamesIntro()) {
			// The first child gets id "0" and activityID becomes 1.
			Window w = getLocalActivityManager().startActivity(
					String.valueOf(activityID++), new Intent(this, moreGamesActivityClass));
			if( !switchedStartingActivity ) {
				setContentView(w.getDecorView());
			}	
		} else {
			Window w = getLocalActivityManager().startActivity(
					String.valueOf(activityID++), new Intent(this, gameActivityClass));
			if( !switchedStartingActivity ) {
				setContentView(w.getDecorView());
			}
		}
		
		// The start has ended, so the replayed switch below takes the immediate path in
		// switchActivity.
		isActivityStarting = false;				
		
		if( pendingIntent != null ) {
			switchActivity(pendingIntent);
			pendingIntent = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Ends the whole process with the group, so static state such as instance and activityID
		// starts fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	// --------------------------------------------------------------------------------
	// Main Methods
	// --------------------------------------------------------------------------------
	
	public static Main getInstance() {
		return instance;
	}
	
	public static void switchActivity( Class<? extends Activity> nextActivity ) {
		// The intent uses instance as its context, so this fails if onCreate has not run yet.
		Main.switchActivity(new Intent(instance, nextActivity));
	}
	
	public static void switchActivity( Intent i ) {
		// Notify the switch is in progress
		instance.switchedStartingActivity = true;
		
		if( instance.isActivityStarting ) {
			if( instance.pendingIntent != null ) {
				// There's already an Intent waiting to be handled
				// so we'll override it!
				Log.w("cc", "Overriding Pending Intent: " + instance.pendingIntent);
			}
			// Nothing else is done now; onCreate starts this intent after its first start returns.
			instance.pendingIntent = i;
		}
		else {
			// Replace old Activity with new one
			LocalActivityManager m = instance.getLocalActivityManager();
			String runningActivity = m.getCurrentId();
			// Destroys the running child, finishing it, before the replacement starts.
			m.destroyActivity(runningActivity, true);
			
			// Marks the start so that a switch requested during the new child's creation is
			// queued, not nested.
			instance.isActivityStarting = true;
			Window w = m.startActivity(String.valueOf(activityID++), i);	
			instance.isActivityStarting = false;
			instance.getCurrentActivity().onWindowFocusChanged(true); // make sure this is called before the new contentView is assigned
			// Kept in a field so setWakeLock can reach the current root view.
			instance.contentView = w.getDecorView().getRootView();
			instance.setContentView(instance.contentView);
			
			// Set WakeLock
			instance.setWakeLock();
		}
	}
	
	// --------------------------------------------------------------------------------
	// Events
	// --------------------------------------------------------------------------------
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Menu and volume keys keep the group's default handling; any other key goes to the
		// current child, or is reported unhandled (false) when there is none.
		switch(keyCode) {
		
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			ret = super.onKeyDown(keyCode, event);
			break;
		
		default:
			Activity a = getCurrentActivity();
			if( a != null ) {
				ret = a.onKeyDown(keyCode, event);
			} else {
				ret = false;
			}
		}

		return ret;
	}
	
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ) {
		// Routes key releases the same way onKeyDown routes presses.
		boolean ret;
		switch(keyCode) {
		
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			ret = super.onKeyUp(keyCode, event);
			break;
		
		default:
			Activity a = getCurrentActivity();
			if( a != null ) {
				ret = a.onKeyUp(keyCode, event);
			} else {
				ret = false;
			}
		}
		
		return ret;
	}
	
	// --------------------------------------------------------------------------------
	// Helper Methods
	// --------------------------------------------------------------------------------
	
	private void setWakeLock() {
		// The screen is not kept on
		if( contentView != null ) {
			// contentView is assigned only in switchActivity, so a child started directly by
			// onCreate never reaches this call.
			contentView.setKeepScreenOn(false);
		}
	}
	
	// --------------------------------------------------------------------------------
	// Options Menu and Dialogs
	// --------------------------------------------------------------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}
}
