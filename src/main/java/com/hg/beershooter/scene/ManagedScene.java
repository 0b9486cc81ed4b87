package com.hg.beershooter.scene;

import com.hg.beershooter.BSInfo;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;

/**
 * Base class for scenes.
 */
public abstract class ManagedScene extends CameraScene
{
	//-------------------------------------------------------------------------
	// variables
	//-------------------------------------------------------------------------
    private List<Music> mMusicPlayers;
    /**
     * Holds only the players that this scene itself paused, so that resume never starts a player
     * that was already stopped.
     */
    private List<Music> mPausedMusicPlayers;
    
    /**
     * Starts as true, so onBeforeDraw also runs before the very first draw.
     */
    private boolean mNotifyOnceWhenDrawn;
    
    
	//-------------------------------------------------------------------------
	// constructors
	//-------------------------------------------------------------------------
    public ManagedScene()
    {
        super();

        setCamera( BSInfo.engine.getCamera() );
        
        mNotifyOnceWhenDrawn = true;
        
        mMusicPlayers = new ArrayList<Music>();
        mPausedMusicPlayers = new ArrayList<Music>();        
    }
    
    
	//-------------------------------------------------------------------------
	// methods - protected
	//-------------------------------------------------------------------------
    /**
     * Override this method to be noticed when this scene is about to be shown and is prepared.
     */
    public void onPrepare()
    {
    	// empty
    }
    
    
    /**
     * Called when the scene is about to be pause.
     * The implementation pauses all registered music players and remembers them to resume them later on.
     */
    public void onPause()
    {
    	pauseMusicPlayers();
    }
    
    
    /**
     * Called when this scene was paused and will be shown again.
     * The implementation resumed all previously paused music players.
     */
    public void onResume()
    {
    	resumeMusicPlayers();
    }
    
    
    /**
     * Override this method to be noticed when this scene was added.
     */
    public void onAdded()
    {
    	// empty
    }
    
    
	/**
	 * Performs an animated show of all relevant components.
	 */
	protected void animateShow()
	{
		// empty
	}
	
	
	/**
	 * Performs an animated hide of all relevant components.
	 */
	protected void animateHide()
	{
		// empty
	}
    
    
	/**
	 * Registers a music player for this scene.<br>
	 * All registered music players get automatically paused and resumed when this scene is paused and resumed.<br>
	 * This method is usually called in the scenes constructor.
	 * @param pMusicPlayer The music player to register for this scene.
	 */
	protected void addMusicPlayer( Music pMusicPlayer )
	{
		if ( ! mMusicPlayers.contains( pMusicPlayer ) )
		{
			mMusicPlayers.add( pMusicPlayer );
		}
	}
	
	
	/**
	 * Clears all music players of this scene.<br>
	 * They are <em>not</em> stopped or disposed by this call.
	 */
	protected void removeAllMusicPlayers()
	{
		// The music players are only forgotten, not stopped; anything still playing keeps playing.
		mMusicPlayers.clear();
		mPausedMusicPlayers.clear();
	}
	
	
	/**
	 * Pauses all registered music players that are currently playing.
	 */
	private void pauseMusicPlayers()
	{
		Music musicPlayer;
		
		// Only players that were playing get paused and remembered; the contains check keeps a
		// player from being added twice across repeated pauses.
		for ( int i = mMusicPlayers.size() - 1; i >= 0; i-- )
		{
			musicPlayer = mMusicPlayers.get( i );
			
			if ( musicPlayer.isPlaying() )
			{
				musicPlayer.pause();
				
				if ( ! mPausedMusicPlayers.contains( musicPlayer ) )
				{
					mPausedMusicPlayers.add( musicPlayer );
				}
			}
		}		
	}
	
	
	/**
	 * Resumes all music players that have been paused by this scene before.
	 */
	private void resumeMusicPlayers()
	{
		Music musicPlayer;
		
		for ( int i = mPausedMusicPlayers.size() - 1; i >= 0; i-- )
		{
			musicPlayer = mPausedMusicPlayers.get( i );
			musicPlayer.resume();
		}		
		// The list is cleared after resuming, so a second onResume with no pause in between does
		// nothing.
		mPausedMusicPlayers.clear();
	}
	
	
	//-------------------------------------------------------------------------
	// methods - implementation
	//-------------------------------------------------------------------------
	@Override
	public void reset()
	{
		// not used
	}
    
    
	/**
	 * Called when the back button was pressed.
	 * @return True if this scene handles the back button, false otherwise.
	 */
	public boolean onBackPressed()
	{
        return false;
	}
	
	
	public boolean onMenuPressed()
	{
    	// default implementation
    	return false;
	}
    
    
	/**
	 * Request that this scene should be notified once before it is being drawn the next time.
	 */
    protected final void requestNotifyOnceWhenDrawn()
    {
		mNotifyOnceWhenDrawn = true;
    }
    
    
    /**
     * Override this method to do custom initialization tasks right before this scene is being drawn the
     * first time.
     * @param pGL GL10
     * @param pCamera Fakultative Camera
     */
    protected void onBeforeDraw( GL10 pGL, Camera pCamera )
    {
    	// empty to be customized
    }
    

    @Override
	protected void onManagedDraw( GL10 pGL, Camera pCamera )
	{
		super.onManagedDraw( pGL, pCamera );
	}
    
    
    @Override
    protected final void doDraw( GL10 pGL, Camera pCamera )
    {
    	// The flag is cleared only after the hook has run, so requestNotifyOnceWhenDrawn arms
    	// exactly one more call.
    	if ( mNotifyOnceWhenDrawn )
    	{
    		onBeforeDraw( pGL, pCamera );
    		mNotifyOnceWhenDrawn = false;
    	}
		super.doDraw( pGL, pCamera );
    }
}
