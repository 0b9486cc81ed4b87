package com.hg.beershooter.scene;

import com.hg.beershooter.BSInfo;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.util.constants.Constants;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

/**
 * This scene displays a zoom in animation from one scene to another (the scene transitioned
 * from is drawn behind, e.g. the {@link LoadingScene}).
 */
public class TransitionScene extends ManagedScene {

	/**
	 * Shared scratch buffer for one vertex transform; only used on the draw thread.
	 */
	private static final float[] V = new float[2];

	private static final float DURATION = 0.75f;

	private ManagedScene mFromScene;
	private ManagedScene mToScene;
	private Entity mDummy;

	public TransitionScene() {
		mDummy = new Entity();
	}

	/**
	 * Setup the scenes to transition to and from.
	 * @param pFromScene
	 * @param pToScene
	 */
	public void setScenes(ManagedScene pFromScene, ManagedScene pToScene) {
		mFromScene = pFromScene;
		mToScene = pToScene;
	}

	/**
	 * Start the animation.
	 */
	public void startTransition() {
		// size and zoom center cannot be set directly, so do zoom in on this dummy
		final float cx = BSInfo.viewportWidth / 2;
		final float cy = BSInfo.viewportHeight / 2;

		// The target scene starts at scale 0 around the screen centre and without a background so
		// the from scene shows around it.
		mToScene.setScale(0f);
		mToScene.setScaleCenter(cx, cy);
		mToScene.setBackgroundEnabled(false);

		// notify that the scene will be added
		mToScene.onAdded();
		mToScene.onPrepare();

		// zoom into center of display
		final ScaleModifier toScaleAnimation = new ScaleModifier(DURATION, 0f, 1f,
				new IEntityModifier.IEntityModifierListener() {
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}

					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// when finished, set the scene to display
						mToScene.setScale(1f);
						mToScene.setBackgroundEnabled(true);
						// Once the zoom ends the target becomes the only scene on the stack and
						// this transition is dropped.
						SceneManager.sharedSceneManager().set(mToScene);
					}
				}, EaseQuadInOut.getInstance());

		mDummy.setScale(0f);
		// The scale runs on the dummy entity; onManagedUpdate copies its scale to the target scene
		// each frame.
		mDummy.registerEntityModifier(toScaleAnimation);

		// the scene disables drawing of the background, in onManagedDraw() the subscenes are drawn
		// individually fit to the scale of the subscene (see scissor clipping)
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {

		// draw the background scene behind
		mFromScene.onDraw(pGL, pCamera);

		// draw to scene
		// - get transformed top-left corner of the target scene to calculate clipping rect
		V[Constants.VERTEX_INDEX_X] = 0;
		V[Constants.VERTEX_INDEX_Y] = 0;
		mToScene.getLocalToSceneTransformation().transform(V);
		// - max width of the target scene
		final float maxToSceneWidth = BSInfo.viewportWidth * mToScene.getScaleX();
		final float maxToSceneHeight = BSInfo.viewportHeight * mToScene.getScaleY();

		// - actual screen scaling
		final float sx = BSInfo.screenPixelRatioX;
		final float sy = BSInfo.screenPixelRatioY;
		final int clippingX = (int) (V[Constants.VERTEX_INDEX_X] * sx);
		// GL scissor coordinates start at the bottom, so y is flipped: camera height minus the
		// bottom edge of the scaled scene, then turned into pixels.
		final int clippingY = (int)
			((pCamera.getHeight() - (V[Constants.VERTEX_INDEX_Y] + maxToSceneHeight)) * sy);
		final int clippingWidth = (int) (maxToSceneWidth*sx);
		final int clippingHeight = (int) (maxToSceneHeight*sy);

		pGL.glEnable(GL10.GL_SCISSOR_TEST);
		// Clips drawing to the scaled rectangle of the target scene; e.g. at scale 0.5 on a
		// 480x320 viewport the box is 240x160 units.
		pGL.glScissor(clippingX, clippingY, clippingWidth, clippingHeight);
		mToScene.onDraw(pGL, pCamera);
		// Scissor test is turned off again so later drawing is not clipped.
		pGL.glDisable(GL10.GL_SCISSOR_TEST);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		mDummy.onUpdate(pSecondsElapsed);
		mToScene.setScale(mDummy.getScaleX());
	}

    @Override
    public boolean onMenuPressed() {
        // Menu and back keys are consumed so the transition cannot be interrupted.
        return true;
    }
    
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
