package com.hg.beershooter.scene;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.game.sound.Sounds;
import com.hg.beershooter.resource.ResourceLoader;

import java.util.Hashtable;
import java.util.Stack;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The SceneManager provides basic scene management. This class in fact manages the most important
 * scenes needed for the game.
 */
public final class SceneManager implements ResourceLoader.IResourceLoaderCallback {

	private static SceneManager sSharedSceneManager;

	private Hashtable<String, ManagedScene> mScenes;
	private Stack<ManagedScene> mSceneStack;

	private Engine mEngine;

	private SceneManager(Engine pEngine) {
		mEngine = pEngine;
		mScenes = new Hashtable<String, ManagedScene>();
		mSceneStack = new Stack<ManagedScene>();
	}

	public void release() {
		mEngine = null;
		mScenes.clear();
		mScenes = null;
		mSceneStack.clear();
		mSceneStack = null;
		// Clears the singleton, so the next sharedSceneManager() builds a new manager with the
		// current engine.
		sSharedSceneManager = null;
	}

	public final static SceneManager sharedSceneManager() {
		if (sSharedSceneManager == null)
			sSharedSceneManager = new SceneManager(BSInfo.engine);
		return sSharedSceneManager;
	}

	/**
	 * Start showing the game scene. Loading the resources runs on the update thread.
	 * - show the LoadingScene
	 * - in background load the corresponding resources
	 * - when done, show the GameScene
	 */
	public void showGameScene() {
		// show loading scene
		set("loading");

		// load game resources and start game
		BSInfo.engine.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				final LoadingScene loadingScene = (LoadingScene) get("loading");
				final ResourceLoader resourceLoader = ResourceLoader.sharedResourceLoader();
				// Loads the "game" bundle; this manager is the callback, so onResourceBundleLoaded
				// runs when it is done.
				resourceLoader.loadResourceBundleNamed("xml/resources.xml", "game", loadingScene, SceneManager.this);
			}
		});
	}
	
	@Override
	public void onResourceBundleLoaded(String pBundleName) {
		// Frees memory after loading before the game scene is built.
		System.gc();

		if ("game".equalsIgnoreCase(pBundleName)) {
			Sounds.init();

			final Music menuMusic = BSInfo.getMenuMusicPlayer();
			menuMusic.pause();
			// Menu music is paused and rewound so it starts from the beginning when played again.
			menuMusic.seekTo(0);
			
			GameScene game = (GameScene) sharedSceneManager().get("game");
			// The game scene is created once and reused on later starts.
			if (game == null) {
				game = new GameScene();
				sharedSceneManager().put(game, "game");
			}
			game.startGame();

			final TransitionScene transition = new TransitionScene();
			// The loading scene stays drawn behind while the game scene zooms in; the transition
			// then replaces it via set().
			transition.setScenes((ManagedScene)sharedSceneManager().get("loading"), game);
			sharedSceneManager().set(transition);
			transition.startTransition();
		}
	}
	
	public boolean onBackPressed() {
		if (mSceneStack.size() > 0) {
			return mSceneStack.peek().onBackPressed();
		} else {
			return false;
		}
	}
	
	public boolean onMenuPressed() {
		if (mSceneStack.size() > 0) {
			return mSceneStack.peek().onMenuPressed();
		} else {
			return false;
		}
	}

	public void onPause() {
		if (mSceneStack.size() > 0)
			mSceneStack.peek().onPause();
	}
	
	public void onResume() {
		if (mSceneStack.size() > 0)
			mSceneStack.peek().onResume();
	}

	public void put(ManagedScene pScene, String pName) {
		// An existing name keeps its first scene; the new scene is not stored.
		if (mScenes.containsKey(pName)) {
			mScenes.get(pName);
		} else {
			mScenes.put(pName, pScene);
		}
	}

	public Scene get(String pName) {
		return mScenes.get(pName);
	}

	public void set(final String pName) {
		if (mScenes.containsKey(pName)) {
			this.set(mScenes.get(pName));
		}
	}
	
	public void set(final ManagedScene pScene) {
		if (pScene != null) {
			// set() clears the stack, so goBack() cannot return to earlier scenes.
			mSceneStack.clear();
			mSceneStack.push(pScene);

			pScene.onAdded();
			pScene.onPrepare();
			mEngine.setScene(pScene);
		}
	}

	public void putOnTop(String pName) {
		if (mScenes.containsKey(pName)) {
			putOnTop(mScenes.get(pName));
		} else {
			// Unlike set(String), an unknown name is an error here rather than ignored.
			throw new IllegalArgumentException("Unknown scene name");
		}
	}
	
	public void putOnTop(final ManagedScene pScene) {
		if (pScene != null) {
			mSceneStack.push(pScene);
			
			pScene.onAdded();
			pScene.onPrepare();
			mEngine.setScene(pScene);
		}
	}

	/**
	 * Remove the top scene from the stack and set the next one
	 * @return <code>true</code> if there is a scene set, otherwise <code>false</code>.
	 */
	public boolean goBack() {
		// At least two scenes are needed: the one being left and the one to return to.
		if (mSceneStack.size() < 2) {
			// all scenes in stack consumed
			return false;
		}
		
		// remove top scene from stack - pop will return the topmost (i.e. the one we are leaving)
		mSceneStack.pop();
		
		// get the now top most scene and set it
		final ManagedScene newTopScene = mSceneStack.peek();
		// onAdded() is not called again, only onPrepare(), since the scene was already on the
		// stack.
		newTopScene.onPrepare();
		mEngine.setScene(newTopScene);
		
		System.gc();
		
		return true;
	}
}
