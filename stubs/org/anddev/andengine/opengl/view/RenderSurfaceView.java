// Stand-in for AndEngine's RenderSurfaceView. No GL surface: once the view has a size it tells
// the engine, takes the focus (so keys reach the game's window) and schedules a frame every 16 ms
// on the main looper, drawn against a GL10 that does nothing; its touches go to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {

	private static final long FRAME_MILLIS = 16;

	/** Answers every call with nothing (false, 0 or null). */
	private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class }, new InvocationHandler() {
		@Override
		public Object invoke(final Object pProxy, final Method pMethod, final Object[] pArgs) {
			final Class<?> type = pMethod.getReturnType();
			return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
		}
	});

	private Engine mEngine;
	private boolean mFramesScheduled;
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			RenderSurfaceView.this.mEngine.onDrawFrame(NO_GL);
			RenderSurfaceView.this.postDelayed(this, FRAME_MILLIS);
		}
	};

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
		this.setFocusableInTouchMode(true);
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if (this.mEngine != null && pWidth > 0 && pHeight > 0) {
			this.mEngine.setSurfaceSize(pWidth, pHeight);
			if (!this.mFramesScheduled) {
				this.mFramesScheduled = true;
				this.requestFocus();
				this.post(this.mFrame);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		this.removeCallbacks(this.mFrame);
		this.mFramesScheduled = false;
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		return this.mEngine != null && this.mEngine.onTouch(pEvent);
	}
}
