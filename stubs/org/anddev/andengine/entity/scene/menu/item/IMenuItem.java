// Stand-in for AndEngine's IMenuItem.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	public int getID();

	public void onPressed();

	public void onReleased();
}
