// Stand-in for AndEngine's ScaleAtModifier: scales an entity around a given centre.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

public class ScaleAtModifier extends ScaleModifier {

	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(final float pDuration, final float pFrom, final float pTo, final float pScaleCenterX, final float pScaleCenterY, final IEaseFunction pEaseFunction) {
		super(pDuration, pFrom, pTo, null, pEaseFunction);
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
		pItem.setScaleCenter(this.mScaleCenterX, this.mScaleCenterY);
		super.onManagedInitialize(pItem);
	}
}
