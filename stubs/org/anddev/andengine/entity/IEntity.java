// Stand-in for AndEngine's IEntity: what the game and the modifiers call on any entity.
package org.anddev.andengine.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.Transformation;

public interface IEntity extends IUpdateHandler {

	public float getX();
	public float getY();
	public void setPosition(final float pX, final float pY);

	public float getScaleX();
	public float getScaleY();
	public void setScale(final float pScale);
	public void setScale(final float pScaleX, final float pScaleY);
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY);

	public void setRotation(final float pRotation);
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY);

	public void setAlpha(final float pAlpha);

	public boolean isVisible();
	public void setVisible(final boolean pVisible);

	public int getZIndex();
	public void setZIndex(final int pZIndex);

	public IEntity getParent();
	public void setParent(final IEntity pEntity);
	public void attachChild(final IEntity pEntity);
	public void attachChild(final IEntity pEntity, final int pIndex);
	public boolean detachSelf();
	public boolean detachChild(final IEntity pEntity);
	public void detachChildren();
	public IEntity getChild(final int pIndex);
	public int getChildCount();
	public void sortChildren();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);
	public void clearUpdateHandlers();

	public void registerEntityModifier(final IEntityModifier pEntityModifier);
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier);
	public void clearEntityModifiers();

	public Transformation getLocalToSceneTransformation();
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

	public void onDraw(final GL10 pGL, final Camera pCamera);
}
