// Stand-in for AndEngine's IShape.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {

	public float getWidth();
	public float getHeight();
	public float getBaseWidth();
	public float getBaseHeight();
	public float getWidthScaled();
	public float getHeightScaled();

	public boolean collidesWith(final IShape pOtherShape);

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction);

	public void setCullingEnabled(final boolean pCullingEnabled);
}
