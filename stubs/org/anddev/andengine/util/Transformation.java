// Stand-in for AndEngine's Transformation: a 2D affine matrix, x' = a*x + c*y + tx, y' = b*x + d*y + ty.
package org.anddev.andengine.util;

public class Transformation {

	private float a = 1, b = 0, c = 0, d = 1, tx = 0, ty = 0;

	public Transformation setToIdentity() {
		this.a = 1; this.b = 0; this.c = 0; this.d = 1; this.tx = 0; this.ty = 0;
		return this;
	}

	public Transformation setTo(final Transformation pOther) {
		this.a = pOther.a; this.b = pOther.b; this.c = pOther.c; this.d = pOther.d; this.tx = pOther.tx; this.ty = pOther.ty;
		return this;
	}

	/** Applies pOther after this transformation. */
	public Transformation postConcat(final Transformation pOther) {
		return this.set(pOther.a * this.a + pOther.c * this.b, pOther.b * this.a + pOther.d * this.b,
				pOther.a * this.c + pOther.c * this.d, pOther.b * this.c + pOther.d * this.d,
				pOther.a * this.tx + pOther.c * this.ty + pOther.tx, pOther.b * this.tx + pOther.d * this.ty + pOther.ty);
	}

	public Transformation postTranslate(final float pX, final float pY) {
		this.tx += pX;
		this.ty += pY;
		return this;
	}

	public Transformation postScale(final float pScaleX, final float pScaleY) {
		return this.set(this.a * pScaleX, this.b * pScaleY, this.c * pScaleX, this.d * pScaleY, this.tx * pScaleX, this.ty * pScaleY);
	}

	public Transformation postRotate(final float pDegrees) {
		final double rad = Math.toRadians(pDegrees);
		final float cos = (float) Math.cos(rad);
		final float sin = (float) Math.sin(rad);
		return this.set(cos * this.a - sin * this.b, sin * this.a + cos * this.b, cos * this.c - sin * this.d,
				sin * this.c + cos * this.d, cos * this.tx - sin * this.ty, sin * this.tx + cos * this.ty);
	}

	public Transformation invert() {
		final float det = this.a * this.d - this.b * this.c;
		return this.set(this.d / det, -this.b / det, -this.c / det, this.a / det,
				(this.c * this.ty - this.d * this.tx) / det, (this.b * this.tx - this.a * this.ty) / det);
	}

	/** Transforms the points (x, y pairs) in place. */
	public void transform(final float[] pVertices) {
		for (int i = 0; i + 1 < pVertices.length; i += 2) {
			final float x = pVertices[i];
			final float y = pVertices[i + 1];
			pVertices[i] = this.a * x + this.c * y + this.tx;
			pVertices[i + 1] = this.b * x + this.d * y + this.ty;
		}
	}

	private Transformation set(final float pA, final float pB, final float pC, final float pD, final float pTX, final float pTY) {
		this.a = pA; this.b = pB; this.c = pC; this.d = pD; this.tx = pTX; this.ty = pTY;
		return this;
	}
}
