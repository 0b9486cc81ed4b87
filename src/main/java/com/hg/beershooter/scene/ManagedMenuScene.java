package com.hg.beershooter.scene;

import android.view.MotionEvent;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.FlagShape;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Base class for menu scenes.
 */
public abstract class ManagedMenuScene extends ManagedScene implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener
{
    //-------------------------------------------------------------------------
	// variables
    //-------------------------------------------------------------------------
	private List<Button> mButtons;
	/**
	 * The button that is currently held down, or null if none is; only this button can be clicked
	 * on touch up.
	 */
	private Button mSelectedButton;
	
    private boolean mBackHandled;
    private Music mMenuMusicPlayer;
    
    //-------------------------------------------------------------------------
	// constructors
    //-------------------------------------------------------------------------
    public ManagedMenuScene()
    {
        super();
        
        mButtons = new ArrayList<Button>( 4 );
        
        mSelectedButton = null;

        // All menu scenes register the same shared player, so the pause and resume in ManagedScene
        // apply to it in every menu.
        mMenuMusicPlayer = BSInfo.getMenuMusicPlayer();
        addMusicPlayer( mMenuMusicPlayer );
        
        /* Setup touch handling. */
        setTouchEventHandlingEnabled( true );
    }
    
    //-------------------------------------------------------------------------
	// getter & setter
    //-------------------------------------------------------------------------
    protected Music getMenuMusicPlayer()
    {
    	return mMenuMusicPlayer;
    }
    
    //-------------------------------------------------------------------------
    // methods - public
    //-------------------------------------------------------------------------
    @Override
	public void onPrepare()
	{
		// Each time the scene is shown, back-button handling is allowed to run once again.
		mBackHandled = false;
		
		FlagShape flagShape = BSInfo.flagShape;
		// One shared flag shape moves between scenes: it is detached from its previous parent and
		// placed at index 0 so that it draws behind everything else.
		flagShape.detachSelf();
		attachChild( flagShape, 0 );
	}
    
    
    /**
     * Configure touch event handling.
     * @param pEnabled True to enable touch event handling, false to disable it.
     */
    public void setTouchEventHandlingEnabled( boolean pEnabled )
    {
    	/* Setup touch handling. */
        if ( pEnabled )
        {
        	setOnAreaTouchListener( this );
        	setOnSceneTouchListener( this );
        }
        else
        {
        	// With both listeners removed, the scene ignores all touches until it is enabled
        	// again.
        	setOnAreaTouchListener( null );
        	setOnSceneTouchListener( null );
        }
    }
    
    
    //-------------------------------------------------------------------------
    // methods - Scene implementation
    //-------------------------------------------------------------------------
    @Override
	public boolean onAreaTouched( TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY )
	{
		if ( pTouchArea instanceof Button )
		{
			Button touchedButton = (Button) pTouchArea;
            
			switch ( pSceneTouchEvent.getAction() )
            {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    
                	// Sliding a finger onto another button moves the pressed state to that button.
                	if ( touchedButton != mSelectedButton)
                	{
	                    if ( mSelectedButton != null )
	                    {
	                    	mSelectedButton.onReleased();
	                    }
	                    mSelectedButton = touchedButton;
	                    mSelectedButton.onPressed();
                	}
                    break;

                case MotionEvent.ACTION_UP:
                	
                	// A button only counts as clicked if the touch goes up on the same button that
                	// received the press.
                	if ( touchedButton == mSelectedButton )
	                {
                    	mSelectedButton.onClicked();
                    	
                    	// Toggle buttons behave like radio buttons: the clicked one stays pressed
                    	// and all other toggle buttons are released.
                    	if ( mSelectedButton.isToggleButton() )
                    	{
                    		int numItems = mButtons.size();
                    		Button buttonToToggle;
                    		
                    		for ( int i = 0; i < numItems; i++ )
                    		{
                    			buttonToToggle = mButtons.get( i );
                    			if ( buttonToToggle != mSelectedButton &&
                    				 buttonToToggle.isToggleButton() )
                    				buttonToToggle.onReleased();
                    		}

                    	}
                    	else
                    	{
                    		mSelectedButton.onReleased();
                    	}                    	
                    	mSelectedButton = null;
	                }
                	break;

                // Any other action, such as a cancel, releases the selected button without
                // clicking it.
                default:
                    if ( mSelectedButton != null)
                    {
                    	mSelectedButton.onReleased();
                        mSelectedButton = null;
                    }
                    break;
            }
		}
		
		// Always returns true, so the touch is treated as used even when the area is not a Button.
		return true;
	}


	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
        // A touch outside every area cancels the pending press.
        if ( mSelectedButton != null)
        {
        	mSelectedButton.onReleased();
            mSelectedButton = null;
        }
		return true;
	}


    //-------------------------------------------------------------------------
    // methods - back button handling
    //-------------------------------------------------------------------------
	/**
     * Sets that the back button has been handled.<br>
     * This method should be called by sub classes in their {@link #handleBackPressed()} method implementation to
     * ensure that {@link #handleBackPressed()} is not called again.
     */
    protected void setBackHandled()
    {
        mBackHandled = true;
    }


    /**
     * Indicates if this scene handles the back button.
     * @return True if this scene handles back button actions, false otherwise.
     */
    protected abstract boolean handlesBackButton();


    /**
     * Implementors handle back button actions here.<br>
     * The method is only called if {@link #handlesBackButton()} returns true and the back button has not been
     * handled before.
     * @return True if this scene handled the back button, false otherwise.
     */
    protected abstract boolean handleBackPressed();


    @Override
	public final boolean onBackPressed()
	{
        final boolean handlesBackButton = handlesBackButton();
        if ( handlesBackButton && !mBackHandled )
        {
            // After handleBackPressed returns true, it is not called again until the next
            // onPrepare.
            mBackHandled = handleBackPressed();
        }
        // The return value tells whether this scene takes back presses at all, not whether this
        // particular press was handled.
        return handlesBackButton;
	}


    //-------------------------------------------------------------------------
    // backend
    //-------------------------------------------------------------------------
    public final void addButton( Button pButton )
    {
    	// Duplicates are ignored, so a button is never attached or registered as a touch area
    	// twice.
    	if ( ! mButtons.contains( pButton ) )
    	{
    		mButtons.add( pButton );
    		
    		attachChild( pButton );
    		registerTouchArea( pButton );
    	}
    }
    
    
    protected final List<Button> getButtons()
    {
    	return mButtons;
    }
}
