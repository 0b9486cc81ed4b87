/*
 * A menu-item sprite with at least two tiles: tile 1 shows while pressed and tile 0 after release.
 * onClicked plays the click sound, unless sound is disabled, and then notifies the listener. An
 * optional title becomes a child, scaled down to fit and centred.
 */
package com.hg.beershooter.andengine;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.andengine.font.BitmapFontString;

import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Button extends AnimatedSpriteMenuItem implements IMenuItem {
	
	private boolean mIsToggleButton;
	private boolean mIsSoundEffectEnabled;
	private BitmapFontString mTitle;
	private IButtonListener mListener;
	
	public interface IButtonListener {	
		void onButtonClicked( Button pButton );
	}

	public Button(int pID, TiledTextureRegion pTiledTextureRegion, BitmapFontString pTitle, IButtonListener pListener) {
		super(pID, pTiledTextureRegion);
		// Starts off-screen at x = -1000 until the caller positions it.
		setPosition(-1000f, 0f);
		mTitle = pTitle;
		mListener = pListener;
		mIsSoundEffectEnabled = true;
		
		
		if( pTitle != null ) {
			// Title scale is min(1, (w - 16) / titleWidth): for a button 100 wide and a title 120
			// wide, that is 84 / 120 = 0.7; a title 80 wide keeps scale 1.
			float w = getWidth();
			float h = getHeight();
			
			// Scale the title, if it's too big
			pTitle.setScale( Math.min(1f, (w-16) / pTitle.getWidth()) );
			
			// Position the title in the center
			pTitle.setPosition(
				(w - pTitle.getWidthScaled())*.5f,
				(h - pTitle.getHeightScaled())*.5f
			);
			attachChild(mTitle);
		}
	}
	
	/**
	 * Only stored and read back through isToggleButton; onClicked and the tile changes here do not
	 * depend on it.
	 */
	public void setIsToggleButton( boolean pEnabled ) {
		mIsToggleButton = pEnabled;
	}
	
	public boolean isToggleButton() {
		return mIsToggleButton;
	}
	
	public void setSoundEffectEnabled( boolean pEnabled ) {
		mIsSoundEffectEnabled = pEnabled;
	}
	
	@Override
	public void onPressed() {
		this.setCurrentTileIndex(1);
	}
	
	@Override
	public void onReleased() {
		this.setCurrentTileIndex(0);	
	}
	
	public final void onClicked() {
		if (mIsSoundEffectEnabled) {
			// R_MENU_SOUND_BIERBUTTON is the click sound; the library must be loaded before any
			// click.
			BSInfo.soundLibrary.get(BSResources.R_MENU_SOUND_BIERBUTTON).play();
		}
		
		if (mListener != null) {
			mListener.onButtonClicked(this);
		}
	}
}
