// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another, handing
// the time one leaves over to the next.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifierGroup {

	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pModifierListener, final IEntityModifier... pModifiers) {
		super(pModifierListener, pModifiers);
	}

	@Override
	public float getDuration() {
		float duration = 0;
		for (final IEntityModifier modifier : this.mModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float left = pSecondsElapsed;
		do {
			final IEntityModifier current = this.mModifiers[this.mCurrentIndex];
			left -= current.onUpdate(left, pItem);
			if (current.isFinished()) {
				this.mCurrentIndex++;
			}
		} while (this.mCurrentIndex < this.mModifiers.length && (left > 0 || this.mModifiers[this.mCurrentIndex].getDuration() == 0));
		final float used = pSecondsElapsed - left;
		this.mSecondsElapsed += used;
		this.mFinished = this.mCurrentIndex >= this.mModifiers.length;
		return used;
	}
}
