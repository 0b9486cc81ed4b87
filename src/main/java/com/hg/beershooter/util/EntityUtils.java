package com.hg.beershooter.util;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.shape.Shape;

/**
 * Collection of utilities for use with AndEngine Entities.
 */
public final class EntityUtils {
	
	/** Center horizontally / vertically */
	public static final int CENTER_X = 0;
	/**
	 * CENTER_X and CENTER_Y are both 0, so centering means "no edge flag set". An ORed mask of
	 * them is still 0.
	 */
	public static final int CENTER_Y = 0;
	
	/** Align to left edge */
	public static final int LEFT = 1 << 3;
	/** Align to right edge */
	public static final int RIGHT = 1 << 1;
	/** Align to top edge */
	public static final int TOP = 1;
	/** Align to bottom edge */
	public static final int BOTTOM = 1 << 2;
	
	private EntityUtils() {}
	
	/**
	 * Aligns a Shape relative to itself at a specified point.
	 * 
	 * @param pShapeToAlign The Shape to be aligned.
	 * @param pX Specifies a x-position in which the Shape should be aligned.
	 * @param pY Specifies a y-position in which the Shape should be aligned.
	 * @param pAlignment Can be combinations of {@link #LEFT}, {@link #TOP}, ...
	 * @see #centerShapeInArea
	 * @see #alignShapeInArea
	 */
	public static void alignShapeAtPoint(final Shape pShapeToAlign, final float pX, final float pY, final int pAlignment) {
		// alignShapeAtPoint treats (pX, pY) as the shape's centre by default. LEFT puts the left
		// edge on the point and RIGHT the right edge. Example: with width 40, LEFT gives x = pX,
		// RIGHT gives x = pX - 40 and centre gives pX - 20.
		final float swDiv2 = pShapeToAlign.getWidth() * 0.5f;
		final float shDiv2 = pShapeToAlign.getHeight() * 0.5f;
		float offsetX = -swDiv2;
		float offsetY = -shDiv2;
		// LEFT is tested before RIGHT, so a mask with both flags aligns left. TOP likewise wins
		// over BOTTOM.
		if ((pAlignment & LEFT) > 0) {
			offsetX += swDiv2;
		} else if ((pAlignment & RIGHT) > 0) {
			offsetX -= swDiv2;
		}
		if ((pAlignment & TOP) > 0) {
			offsetY += shDiv2;
		} else if ((pAlignment & BOTTOM) > 0) {
			offsetY -= shDiv2;
		}
		pShapeToAlign.setPosition(pX + offsetX, pY + offsetY);
	}
	
	/**
	 * Aligns a Shape in an area.
	 * 
	 * @param pShapeToAlign The Shape to be aligned.
	 * @param pAreaWidth The width of the area in which the Shape should be aligned.
	 * @param pAreaHeight The height of the area in which the Shape should be aligned.
	 * @param pAlignment Can be combinations of {@link #LEFT}, {@link #TOP}, ...
	 * @see #centerShapeInArea
	 * @see #alignShapeAtPoint
	 */
	public static void alignShapeInArea(final Shape pShapeToAlign, final float pAreaWidth, final float pAreaHeight, final int pAlignment) {
		final float sw = pShapeToAlign.getWidth();
		final float sh = pShapeToAlign.getHeight();
		final float x;
		final float y;
		// The area's origin is (0, 0). Example: a 40-wide shape in a 100-wide area sits at x = 30
		// when centred and x = 60 when aligned right. A shape wider than the area gets a negative
		// x.
		if ((pAlignment & LEFT) > 0) {
			x = 0;
		} else if ((pAlignment & RIGHT) > 0) {
			x = pAreaWidth - sw;
		} else {
			x = (pAreaWidth - sw) / 2.0f;
		}
		if ((pAlignment & TOP) > 0) {
			y = 0;
		} else if ((pAlignment & BOTTOM) > 0) {
			y = pAreaHeight - sh;
		} else {
			y = (pAreaHeight - sh) / 2.0f;
		}
		pShapeToAlign.setPosition(x, y);
	}
	
	/**
	 * Centers a Shape in an area horizontally and vertically.
	 * 
	 * @param pShapeToCenter The Shape to be centered.
	 * @param pAreaWidth The width of the area in which the Shape should be centered.
	 * @param pAreaHeight The height of the area in which the Shape should be centered.
	 * @see #alignShapeInArea
	 * @see #alignShapeAtPoint
	 */
	public static void centerShapeInArea(final Shape pShapeToCenter, final float pAreaWidth, final float pAreaHeight) {
		alignShapeInArea(pShapeToCenter, pAreaWidth, pAreaHeight, CENTER_X | CENTER_Y);
	}
	
	/**
	 * Animates the position of an entity from startX to endX with a constant velocity in x direction.
	 * 
	 * @param pEntity The entity to be moved.
	 * @param pFromX The initial x position.
	 * @param pToX The final x position.
	 * @param pSecondsPerPixel The animation speed in seconds/pixel.
	 * @param pSecondsDelayed The time overlay at animation start.
	 */
	@SuppressWarnings("unused")
	public static void animateX(final IEntity pEntity, final float pFromX, final float pToX, final float pSecondsPerPixel, final float pSecondsDelayed) {
		animateX(pEntity, pFromX, pToX, pSecondsPerPixel, pSecondsDelayed, null);
	}
	
	/**
	 * Animates the position of an entity from startX to endX with a constant speed in x direction.
	 * 
	 * @param pEntity The entity to be moved.
	 * @param pFromX The initial x position.
	 * @param pToX The final x position.
	 * @param pSecondsPerPixel The animation speed in seconds/pixel.
	 * @param pSecondsDelayed The time overlay at animation start.
	 * @param pAnimationFinishListener The animation finish listener.
	 */
	public static void animateX(final IEntity pEntity, final float pFromX, final float pToX, final float pSecondsPerPixel, final float pSecondsDelayed, final IEntityModifier.IEntityModifierListener pAnimationFinishListener) {
		// The duration grows with the distance. Example: 0.01 s per pixel over 200 pixels takes 2
		// s.
		final float duration = pSecondsPerPixel * Math.abs(pFromX - pToX);
		// A zero distance or zero speed registers no modifier. The listener is then called at once
		// with a null modifier, so listeners must accept null.
		if (duration > 0) {
			if (pSecondsDelayed > 0) {
				// With a delay, the listener sits on the sequence, so it fires only after the
				// delay and the move both end.
				pEntity.registerEntityModifier(new SequenceEntityModifier(pAnimationFinishListener,
	                    new DelayModifier(pSecondsDelayed), new MoveXModifier(duration, pFromX, pToX)));
			} else {
				pEntity.registerEntityModifier(new MoveXModifier(duration, pFromX, pToX, pAnimationFinishListener));
			}
		} else if (pAnimationFinishListener != null) {
			pAnimationFinishListener.onModifierFinished(null, pEntity);
		}
	}
	
	/**
	 * Animates the position of an entity from startY to endY with a constant speed in y direction.
	 * 
	 * @param pEntity The entity to be moved.
	 * @param pFromY The initial y position.
	 * @param pToY The final y position.
	 * @param pSecondsPerPixel The constant speed of the animation in seconds / pixel.
	 * @param pSecondsDelayed The time overlay at animation start.
	 */
	@SuppressWarnings("unused")
	public static void animateY(final IEntity pEntity, final float pFromY, final float pToY, final float pSecondsPerPixel, final float pSecondsDelayed) {
		animateY(pEntity, pFromY, pToY, pSecondsPerPixel, pSecondsDelayed, null);
	}
	
	/**
	 * Animates the position of an entity from startY to endY with a constant speed in y direction.
	 * 
	 * @param pEntity The entity to be moved.
	 * @param pFromY The initial y position.
	 * @param pToY The final y position.
	 * @param pSecondsPerPixel The constant speed of the animation in seconds / pixel.
	 * @param pSecondsDelayed The time overlay at animation start.
	 * @param pAnimationFinishListener The animation finish listener.
	 */
	public static void animateY(final IEntity pEntity, final float pFromY, final float pToY, final float pSecondsPerPixel, final float pSecondsDelayed, final IEntityModifier.IEntityModifierListener pAnimationFinishListener) {
		// The duration grows with the distance. Example: 0.01 s per pixel over 200 pixels takes 2
		// s.
		final float duration = pSecondsPerPixel * Math.abs(pFromY - pToY);
		// A zero distance or zero speed registers no modifier. The listener is then called at once
		// with a null modifier, so listeners must accept null.
		if (duration > 0) {
			if (pSecondsDelayed > 0) {
				pEntity.registerEntityModifier(new SequenceEntityModifier(pAnimationFinishListener,
	                    new DelayModifier(pSecondsDelayed), new MoveYModifier(duration, pFromY, pToY)));
			} else{
				pEntity.registerEntityModifier(new MoveYModifier(duration, pFromY, pToY, pAnimationFinishListener));
			}
		} else if (pAnimationFinishListener != null) {
			pAnimationFinishListener.onModifierFinished(null, pEntity);
		}
	}
}
