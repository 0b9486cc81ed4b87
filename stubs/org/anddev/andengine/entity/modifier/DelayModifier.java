// Stand-in for AndEngine's DelayModifier: changes nothing for a while.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class DelayModifier extends SingleValueSpanEntityModifier {

	public DelayModifier(final float pDuration) {
		super(pDuration, 0, 0);
	}

	@Override
	protected void onSetInitialValue(final IEntity pItem, final float pValue) {
	}

	@Override
	protected void onSetValue(final IEntity pItem, final float pPercentageDone, final float pValue) {
	}
}
