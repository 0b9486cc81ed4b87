// Stand-in for AndEngine's modifier base: a timed change of an entity with start and finish
// listeners. Time past the end is left to the caller (see onUpdate).
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {

	private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>(2);
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;

	public EntityModifier(final IEntityModifierListener pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	/**
	 * Always true here. AndEngine's modifiers return a flag that defaults to true and can be
	 * changed with setRemoveWhenFinished.
	 */
	@Override
	public boolean isRemoveWhenFinished() {
		return true;
	}

	@Override
	public float getSecondsElapsed() {
		return this.mSecondsElapsed;
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean removeModifierListener(final IModifierListener<IEntity> pModifierListener) {
		return this.mModifierListeners.remove(pModifierListener);
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
				listener.onModifierStarted(this, pItem);
			}
		}
		final float used = this.onManagedUpdate(pSecondsElapsed, pItem);
		if (this.mFinished) {
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mModifierListeners)) {
				listener.onModifierFinished(this, pItem);
			}
		}
		return used;
	}

	protected abstract void onManagedInitialize(final IEntity pItem);

	/**
	 * Advances the modifier, sets mFinished at its end and returns the seconds it used.
	 */
	protected abstract float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem);
}
