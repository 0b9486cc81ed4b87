package com.hg.beershooter.scene;

import com.hg.beershooter.activity.BeershooterActivity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.background.ColorBackground;

/**
 * An empty black scene which shows the splash screen once it has been drawn.
 */
public class EmptyScene extends ManagedScene {
	
	/**
	 * Set by the first draw. The next update then triggers the splash, so a black frame has
	 * appeared before any splash loading work starts.
	 */
	private boolean mHasBeenDrawn;
	private BeershooterActivity mBeershooterActivity;
	
	public EmptyScene(BeershooterActivity pBeershooterActivity) {
		setBackground(new ColorBackground(0, 0, 0));
		setBackgroundEnabled(true);
		mBeershooterActivity = pBeershooterActivity;
		mHasBeenDrawn = false;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        
        // Our EmptyScene has been drawn. We can now
        // show our splash screen scene.
        if(mHasBeenDrawn) {
        	mBeershooterActivity.showSplash();
        	// Cleared so showSplash runs only once even though updates keep coming, and so the
        	// activity reference is released.
        	mBeershooterActivity = null;
        }
 	}

	@Override
	public void onManagedDraw(GL10 pGL, Camera pCamera) {
        // The flag is set after drawing, not before, so the first update that sees it comes after
        // a completed frame.
        super.onManagedDraw(pGL, pCamera);
        
        mHasBeenDrawn = true;
	}

}
