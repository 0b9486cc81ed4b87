// Stand-in for AndEngine's modifier groups: the modifiers a sequence or parallel modifier runs.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifierGroup extends EntityModifier {

	protected final IEntityModifier[] mModifiers;

	public EntityModifierGroup(final IEntityModifierListener pModifierListener, final IEntityModifier... pModifiers) {
		super(pModifierListener);
		this.mModifiers = pModifiers;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IEntityModifier modifier : this.mModifiers) {
			modifier.reset();
		}
	}

	@Override
	protected void onManagedInitialize(final IEntity pItem) {
	}
}
