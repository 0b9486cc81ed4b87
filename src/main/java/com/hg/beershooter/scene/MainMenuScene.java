/*
 * Runs the main menu. The constructor builds an animated shooter sprite, a logo, three managed
 * buttons and a separate link button that is only registered as a touch area. Each onPrepare
 * resets the shot timer and calls animateShow, which slides the buttons in from the right, the
 * shooter in from the left and the logo down from the top, then fades the link button in after one
 * second. The shooter's slide-in sets mNextShotAnimationTime, which lets onManagedUpdate fire the
 * shot animation at random intervals. Clicking a managed button disables touch and calls
 * animateHide, then switches scene one second later.
 */
package com.hg.beershooter.scene;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.MotionEvent;

import com.hg.beershooter.BSConstants;
import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.andengine.Button;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.util.EntityUtils;
import com.hg.beershooter.util.RandomNumbers;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

public class MainMenuScene extends ManagedMenuScene implements BSConstants, BSResources, Button.IButtonListener
{
    //-------------------------------------------------------------------------
    // constants
    //-------------------------------------------------------------------------
    private static final int START = 0;
    /**
     * Button IDs that onButtonClicked switches on; FACEBOOK is checked first and never reaches the
     * delayed scene switch.
     */
    private static final int HIGHSCORES = 1;
    private static final int HELP = 2;
    private static final int FACEBOOK = 3;

    
    /**
     * One 100 ms duration for each entry of FRAME_INDEXES, so both arrays must keep the same
     * length, nine here.
     */
    private static final long[] FRAME_DURATIONS = new long[] { 100, 100, 100, 100, 100, 100, 100, 100, 100 };
    private static final long FRAME_DURATION = 100;
    /**
     * Plays tiles 0 to 7 and ends on tile 0 again, so the shooter comes to rest on its idle tile.
     */
    private static final int[] FRAME_INDEXES = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 0 };
    
    
    //-------------------------------------------------------------------------
    // variables
    //-------------------------------------------------------------------------
    private AnimatedSprite mBeershooterSprite;
    private Sprite mLogoSprite;
    private Button mFacebookButton;
    /**
     * The pending fade-in of the link button, cancelled by animateHide.
     */
    private TimerHandler mFacebookButtonShowTimer;

    /**
     * Runs when one shot animation finishes, because onManagedUpdate starts it with a loop count
     * of 0; resetting to tile 0 leaves the sprite idle until the next shot.
     */
    private final AnimatedSprite.IAnimationListener mBeershooterAnimationListener = new AnimatedSprite.IAnimationListener()
    {
		@Override
		public void onAnimationEnd( final AnimatedSprite pAnimatedSprite )
		{
			mBeershooterSprite.stopAnimation();
			mBeershooterSprite.setCurrentTileIndex( 0 );
		}
    };
	

	/**
	 * Seconds added up by onManagedUpdate since the last onPrepare; nothing else resets it.
	 */
	private float mNextShotAnimationTimer;
    /**
     * Timer value at which the next shot fires; zero or below, as the -1 set by onPrepare and
     * animateHide, turns shooting off.
     */
    private float mNextShotAnimationTime;
        
	
    
    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------
    public MainMenuScene()
    {
    	/*
    	 * Create background.
    	 */
    	mBeershooterSprite = new AnimatedSprite(0, 0, BSInfo.textureLibrary.getTiled( R_MENU_BEERSHOOTER ));
    	// Attached before the logo and buttons, so they are drawn over it.
    	attachChild( mBeershooterSprite );
    	
    	TextureRegion logoTextureRegion = BSInfo.textureLibrary.get( R_MENU_LOGO );
    	mLogoSprite = new Sprite( 0, 0, logoTextureRegion );
    	attachChild( mLogoSprite );
    	
    	
    	/*
    	 * Create menu items.
    	 */
    	Resources res = BSInfo.applicationContext.getResources();
    	
    	BitmapFont menuBitmapFont = BSInfo.fontLibrary.get(R_TEXT_FONT);
        
        BitmapFontString startMenuItemTitle = new BitmapFontString(menuBitmapFont, res.getString(R.string.start) );
        BitmapFontString highscoresMenuItemTitle = new BitmapFontString(menuBitmapFont, res.getString(R.string.highscores) );
        BitmapFontString helpMenuItemTitle = new BitmapFontString(menuBitmapFont, res.getString(R.string.help) );
        
        // Each managed button gets its own clone, so changing the current tile of one button's
        // region leaves the others untouched.
        TiledTextureRegion menuButtonTextureRegion = BSInfo.textureLibrary.getTiled(R_BASE_BUTTON);
        
        // addButton keeps this order in getButtons, and animateShow stacks the buttons top to
        // bottom in that order.
        addButton( new Button(START, menuButtonTextureRegion.clone(), startMenuItemTitle, this) );
        addButton( new Button(HIGHSCORES, menuButtonTextureRegion.clone(), highscoresMenuItemTitle, this) );
        addButton( new Button(HELP, menuButtonTextureRegion.clone(), helpMenuItemTitle, this) );

        /*
         * Create facebook button
         */
        mFacebookButton = new Button( FACEBOOK, BSInfo.textureLibrary.getTiled(R_FACEBOOK_BUTTON), null, this );
        mFacebookButton.setPosition( BSInfo.viewportWidth - mFacebookButton.getWidth() - 8, BSInfo.viewportHeight - mFacebookButton.getHeight() - 8 );
        // Alpha blending is needed for the fades in animateShow and animateHide to be visible.
        mFacebookButton.setBlendFunction( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
        mFacebookButton.setSoundEffectEnabled( false );
        registerTouchArea( mFacebookButton );
        attachChild( mFacebookButton );
    }

    
    //-------------------------------------------------------------------------
    // methods
    //-------------------------------------------------------------------------
    @Override
    public void onAdded()
    {
    	
    	// The music player comes from ManagedMenuScene, so it is shared across menu scenes. If it
    	// is already playing, nothing restarts it; otherwise a new one-shot timer starts it 1.5 s
    	// later.
    	final Music menuMusicPlayer = getMenuMusicPlayer();
    	
    	/* Start music slightly delayed. */
    	if ( !menuMusicPlayer.isPlaying() )
    	{
        	registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
        	{
        	    @Override
        	    public void onTimePassed(final TimerHandler pTimerHandler)
        	    {
        	    	menuMusicPlayer.play();
        	    }
        	}));    		
    	}
    }
    
    
    @Override
    public void onPrepare()
    {
    	super.onPrepare();
    	
        // Played on every prepare, not only the first.
        BSInfo.soundLibrary.get(R_MENU_SOUND_JODLER).play();            
        
        /*
         * Beershooter animation.
         */
        mNextShotAnimationTimer = 0;
        // Shooting stays off until the shooter's slide-in listener in animateShow sets a positive
        // time.
        mNextShotAnimationTime = -1;       
        
    	// Runs after super.onPrepare, which clears the back-handled flag and puts the flag shape
    	// at child index 0.
    	animateShow();
    }
	
    
    /**
     * Calculates the width of this menu.
     * @return The width.
     */
    private float menuWidth()
    {
    	List<Button> buttons = getButtons();
    	// The result is the widest button; with no buttons it stays at Float.MIN_VALUE, the
    	// smallest positive float.
    	float width = Float.MIN_VALUE;
    	
    	for ( Button button : buttons )
    	{
    		width = Math.max(width, button.getWidth());
    	}
    	
    	return width;
    }
    
    
    /**
     * Calculates the height of this menu.
     * @return The height.
     */
    private float menuHeight()
    {
    	List<Button> buttons = getButtons();
    	float height = 0;
    	
    	for ( Button button : buttons )
    	{
    		height += button.getHeight();
    	}
    	
    	// Button heights plus one spacing between each pair of neighbours, e.g. three 60-pixel
    	// buttons give 180 + 2 * MENU_ITEM_SPACING.
    	return height + ( (buttons.size() - 1) * MENU_ITEM_SPACING );
    }
    
    
    @Override
    protected void animateShow()
    {
    	float menuWidth = menuWidth();
    	float menuHeight = menuHeight();
    	// Centres the column in the viewport, then shifts it right by half the logo width, e.g.
    	// (480 + 200 - 160) / 2 = 260.
    	float menuTopLeftX = ( BSInfo.viewportWidth + mLogoSprite.getWidth() - menuWidth ) / 2f;
    	float menuTopLeftY = ( BSInfo.viewportHeight - menuHeight ) / 2f;
    	
    	float y = menuTopLeftY;
    	
    	float duration;
    	IEntityModifier modifier;
    	
    	List<Button> buttons = getButtons();
    	Button menuItem;
    	
    	int numMenuItems = buttons.size();
    	
    	for ( int i = 0; i < numMenuItems; i++ )
    	{
    		menuItem = buttons.get( i );
    		
        	// Each button starts just past the right edge at its final row; y then moves down by
        	// that button's height plus the spacing.
        	menuItem.setPosition( BSInfo.viewportWidth, y );
        	y += menuItem.getHeight() + MENU_ITEM_SPACING;       	
        	
            // Removes any hide slide still running, so only the new slide moves the button.
            menuItem.clearEntityModifiers();
            
    		/*
    		 * Animate menuItem. 
    		 */
        	duration = MENU_ANIM_SECS_PER_PIXEL * Math.abs( menuItem.getX() - menuTopLeftX );
        	
        	// Button i waits i extra MENU_ANIM_IN_NEXT_MENU_ITEM_DELAY steps, so they arrive one
        	// after another; EaseBackOut overshoots the target and settles back.
        	modifier = new SequenceEntityModifier( new DelayModifier( MENU_ANIM_IN_MENU_ITEMS_DELAY + (i * MENU_ANIM_IN_NEXT_MENU_ITEM_DELAY) ),
        										   new MoveXModifier( duration, menuItem.getX(), menuTopLeftX, EaseBackOut.getInstance() ) );
        	menuItem.registerEntityModifier( modifier );
    	}
    	
        /*
         * Beershooter animated.
         */
        float beershooterStartX = -mBeershooterSprite.getWidth();
        // Starts one sprite width left of the screen, with its bottom at the viewport's bottom
        // edge plus 1 pixel, and slides to x = -1; the duration follows from that width.
        float beershooterStartY = BSInfo.viewportHeight - mBeershooterSprite.getHeight() + 1;
        mBeershooterSprite.setPosition( beershooterStartX, beershooterStartY );
    	
        duration = MENU_ANIM_SECS_PER_PIXEL * Math.abs(mBeershooterSprite.getX());
        
        mBeershooterSprite.clearEntityModifiers();
        
        mBeershooterSprite.registerEntityModifier( new SequenceEntityModifier( 
        												new IEntityModifier.IEntityModifierListener()
        												{

															@Override
															public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem )
															{
																// not used
															}


															@Override
															public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem )
															{
																// Turns shooting on. mNextShotAnimationTimer has
																// counted since onPrepare, so the first shot fires 3
																// s after prepare, or at the next update if the
																// slide-in took longer.
																mNextShotAnimationTime = 3f;
															}
        												},
        										   new DelayModifier(MENU_ANIM_IN_BEERSHOOTER_DELAY),
        										   new MoveXModifier( duration, mBeershooterSprite.getX(), -1f )) );
        

        /*
         * Logo
         */
    	mLogoSprite.setPosition( MENU_LOGO_MARGIN_LEFT, -mLogoSprite.getHeight() );
    	mLogoSprite.clearEntityModifiers();
    	
    	// Drops the logo from just above the top edge to MENU_LOGO_MARGIN_TOP after
    	// MENU_ANIM_IN_LOGO_DELAY.
    	EntityUtils.animateY( mLogoSprite, mLogoSprite.getY(), MENU_LOGO_MARGIN_TOP, MENU_ANIM_SECS_PER_PIXEL, MENU_ANIM_IN_LOGO_DELAY );
    	
    	// Turns touch back on after onButtonClicked disabled it.
    	setTouchEventHandlingEnabled( true );
    	
    	// Hidden until the timer below fires one second later and fades it from 0 to 1 over 0.25
    	// s.
    	mFacebookButton.setAlpha( 0 );
    	
    	mFacebookButton.clearEntityModifiers();
    	mFacebookButtonShowTimer = new TimerHandler( 1f, new ITimerCallback()
    	{

			@Override
			public void onTimePassed( TimerHandler pTimerHandler )
			{
				mFacebookButton.registerEntityModifier( new AlphaModifier( 0.25f, 0f, 1f, new IEntityModifier.IEntityModifierListener()
				{

					@Override
					public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem )
					{
						// not used 
					}

					@Override
					public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem )
					{
						// Sets the final alpha exactly to 1 once the fade ends.
						mFacebookButton.setAlpha( 1 );
					}
				} ) );
			}
		} );
    	registerUpdateHandler( mFacebookButtonShowTimer );
    }
    
    
    @Override
    protected void animateHide()
    {
    	float menuWidth = menuWidth();
    	float menuHeight = menuHeight();
    	// Same layout as animateShow, so the hide starts from the resting positions even if the
    	// show slide had not finished.
    	float menuTopLeftX = ( BSInfo.viewportWidth + mLogoSprite.getWidth() - menuWidth ) / 2f;
    	float menuTopLeftY = ( BSInfo.viewportHeight - menuHeight ) / 2f;
    	
    	float y = menuTopLeftY;
    	
    	float duration;
    	IEntityModifier modifier;
    	
     	List<Button> buttons = getButtons();
     	Button menuItem;
     	
 		int menuItemsSize = buttons.size();
 		
    	for ( int i = 0; i < menuItemsSize; i++ )
    	{
    		menuItem = buttons.get( i );
    		
        	// Snaps the button to its resting place before sliding it out, which gives every
        	// button a known start.
        	menuItem.setPosition( menuTopLeftX, y );    		
        	y += menuItem.getHeight() + MENU_ITEM_SPACING;       	
        	
            menuItem.clearEntityModifiers();
            
    		/*
    		 * Animate menuItem. 
    		 */
        	duration = MENU_ANIM_SECS_PER_PIXEL_FASTER * Math.abs(menuItem.getX() - BSInfo.viewportWidth );
        	
        	// A fixed 0.5 s wait, then a stagger of MENU_ANIM_OUT_NEXT_MENU_ITEM_DELAY per button;
        	// EaseBackIn pulls back slightly before speeding off.
        	modifier = new SequenceEntityModifier( new DelayModifier( 0.5f + (i * MENU_ANIM_OUT_NEXT_MENU_ITEM_DELAY) ),
        										   new MoveXModifier( duration, menuItem.getX(), BSInfo.viewportWidth, EaseBackIn.getInstance() ) );
        	menuItem.registerEntityModifier( modifier );
    	}    	
    	
        /*
         * Beershooter animated.
         */
        mBeershooterSprite.setPosition( -1, BSInfo.viewportHeight - mBeershooterSprite.getHeight() + 1 );        
        // From x = -1 to -width the distance is width - 1 pixels.
        duration = MENU_ANIM_SECS_PER_PIXEL_FASTER * Math.abs(mBeershooterSprite.getX() + mBeershooterSprite.getWidth());
        
        // Ends any shot in progress on frame 0 before the sprite slides out; shooting stays off
        // until the next show's slide-in turns it on again.
        mBeershooterSprite.stopAnimation( 0 );
        mNextShotAnimationTime = -1;
        modifier = new SequenceEntityModifier( new DelayModifier( MENU_ANIM_OUT_BEERSHOOTER_DELAY ),
        									   new MoveXModifier( duration, mBeershooterSprite.getX(), -mBeershooterSprite.getWidth()) );
        

        
        mBeershooterSprite.registerEntityModifier( modifier );
        

        /*
         * Animate logo.
         */
    	mLogoSprite.setPosition( MENU_LOGO_MARGIN_LEFT, MENU_LOGO_MARGIN_TOP );
    	// Lifts the logo from its resting margin back above the top edge.
    	EntityUtils.animateY( mLogoSprite, mLogoSprite.getY(), -mLogoSprite.getHeight(), MENU_ANIM_SECS_PER_PIXEL_FASTER, MENU_ANIM_OUT_LOGO_DELAY );
    	
    	
    	// Forces full opacity so the fade-out below always runs from 1, even if the fade-in had
    	// not finished.
    	mFacebookButton.setAlpha( 1 );
    	
    	// A fade-in that the show has not started yet must not start while the menu leaves.
    	unregisterUpdateHandler( mFacebookButtonShowTimer );
    	// Also cancels a fade-in that has already started.
    	mFacebookButton.clearEntityModifiers();
    	mFacebookButton.registerEntityModifier( new AlphaModifier( 0.25f, 1f, 0f, new IEntityModifier.IEntityModifierListener()
        {

			@Override
			public void onModifierStarted( IModifier<IEntity> pModifier, IEntity pItem )
			{
				// not used
			}

			@Override
			public void onModifierFinished( IModifier<IEntity> pModifier, IEntity pItem )
			{
				// Sets the final alpha exactly to 0 once the fade ends.
				mFacebookButton.setAlpha( 0 );
			}
		} ) );
    }
    
    
	@Override
	protected void onManagedUpdate( float pSecondsElapsed )
	{
		// Runs the superclass update first, so children and entity modifiers advance before the
		// shot check.
		super.onManagedUpdate(pSecondsElapsed);
		
		// Counts even while shooting is off, which is why onPrepare resets it.
		mNextShotAnimationTimer += pSecondsElapsed;
	
		if ( mNextShotAnimationTime > 0 )
        {
        	if ( mNextShotAnimationTimer > mNextShotAnimationTime )
        	{
        		// A running shot is stopped and reset, so a new one always starts from tile 0.
        		mBeershooterSprite.stopAnimation();
                mBeershooterSprite.setCurrentTileIndex( 0 );

                
            	mBeershooterSprite.animate( FRAME_DURATIONS, FRAME_INDEXES, 0, mBeershooterAnimationListener );
            	// Added to the target, not to the current timer, so the gap between shots is 2 to
            	// 6 seconds of scene time; e.g. target 3 and timer 3.02 fire a shot and move the
            	// target to something like 7.4.
            	mNextShotAnimationTime += RandomNumbers.nextFloat( 2, 6 );
            	
            	/*
            	 * Play sound.
            	 */
            	BSInfo.soundLibrary.get( R_GAME_SOUND_BEER_SPURT ).play();
        	}
        }
	}
    
    
    /*
     * (non-Javadoc)
     * @see com.hg.beershooter.andengine.Button.IButtonListener#onButtonClicked( com.hg.beershooter.andengine.Button )
     */
    @Override
    public void onButtonClicked( final Button pButton )
    {
    	if ( pButton.getID() == FACEBOOK )
    	{
    		// Opens the page in a browser through a view intent and returns at once; touch stays
    		// on and the menu does not hide.
    		Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.facebook.com/examplestudio" ) );
    		BSInfo.activity.startActivity( browserIntent );
    		
    		return;
    	}
    	
        // Stops further clicks while the hide plays, so one button cannot trigger two scene
        // switches.
        setTouchEventHandlingEnabled( false );
        
        animateHide();
        
        /* Start delayed. */
        registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback()
    	{
    	    @Override
    	    public void onTimePassed(final TimerHandler pTimerHandler)
    	    {
    	        switch ( pButton.getID() )
    	        {
	    	    	case START:
	    	            SceneManager.sharedSceneManager().showGameScene();
	    	            break;
	
	    	        case HIGHSCORES:
	                    SceneManager.sharedSceneManager().putOnTop( "highscores" );
	                    break;
	
	    	        case HELP:
	                    SceneManager.sharedSceneManager().putOnTop( "help" );
	                    break;
    	        }
    	    }
    	}));        
    }
    
    
    @Override
    public void onPause()
    {
    	// super pauses the registered music; the shooter is put back on its idle tile.
    	super.onPause();
    	
		mBeershooterSprite.stopAnimation();
		mBeershooterSprite.setCurrentTileIndex( 0 );
    }
    
    
    @Override
    public boolean onMenuPressed()
    {
		mBeershooterSprite.stopAnimation();
		mBeershooterSprite.setCurrentTileIndex( 0 );
    	
    	// Returns what ManagedScene.onMenuPressed returns, which is false there.
    	return super.onMenuPressed();
    }
    
    
    @Override
	protected boolean handlesBackButton()
	{
		// Because this returns false, ManagedMenuScene.onBackPressed returns false and never calls
		// handleBackPressed.
		return false;
	}


	@Override
	protected boolean handleBackPressed()
	{
		// Resets the shooter to its idle tile when called; it returns false, so mBackHandled would
		// stay false.
		mBeershooterSprite.stopAnimation();
		mBeershooterSprite.setCurrentTileIndex( 0 );
		
		return false;
	}
    
	
	/**
	 * The link button is handled here because it is not in the managed button list. The call to
	 * super still follows: the link button is a Button there too, so super selects it (releasing
	 * the selected managed button) and clicks it on release; it is not clicked here as well.
	 */
	@Override
	public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY )
	{
		if ( pTouchArea == mFacebookButton )
		{
			switch ( pSceneTouchEvent.getAction() )
			{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					// Called on every down or move over the link button, even while it is already
					// selected, when super makes no press call.
					mFacebookButton.onPressed();
					break;
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
	}
	
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		// onAreaTouched always returns true, so AndEngine only calls this for touches outside the
		// registered areas; these release the link button's pressed state as well as super's
		// selected button.
		mFacebookButton.onReleased();
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}
}
