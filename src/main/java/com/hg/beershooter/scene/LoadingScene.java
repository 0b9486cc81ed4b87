/*
 * Loading screen: a bar sprite with a clipped fill sprite centered on top of it and a loading
 * label above. As an IProgressListener it clips the fill's width to the reported percentage.
 * onPrepare builds the shared flag shape once in BSInfo and attaches it first among this scene's
 * children. Back and menu presses both return true.
 */
package com.hg.beershooter.scene;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.BSResources;
import com.hg.beershooter.R;
import com.hg.beershooter.andengine.ClippedSprite;
import com.hg.beershooter.andengine.FlagShape;
import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.util.EntityUtils;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.progress.IProgressListener;

public class LoadingScene extends ManagedScene implements IProgressListener {

	private TextureRegion mProgressBarTextureRegion;
	private TextureRegion mProgressTextureRegion;
	private ClippedSprite mProgressSprite;
	private BitmapFontString mLoadingMessage;

	public LoadingScene(TextureRegion pProgressBarTextureRegion, TextureRegion pProgressTextureRegion) {
		mProgressBarTextureRegion = pProgressBarTextureRegion;
		mProgressTextureRegion = pProgressTextureRegion;

		float w = BSInfo.viewportWidth;
		float h = BSInfo.viewportHeight;

		Sprite progressBarSprite = new Sprite(0, 0, mProgressBarTextureRegion);
		EntityUtils.centerShapeInArea(progressBarSprite, w, h);
		this.attachChild(progressBarSprite);

		mProgressSprite = new ClippedSprite(0, 0, mProgressTextureRegion);
		EntityUtils.centerShapeInArea(mProgressSprite, w, h);
		this.attachChild(mProgressSprite);

		BitmapFont font = BSInfo.fontLibrary.get(BSResources.R_TEXT_FONT);
		String message = BSInfo.applicationContext.getResources().getString(R.string.loading);
		mLoadingMessage = new BitmapFontString(font, message);
		// The label's bottom edge sits 2 pixels above the bar's top.
		EntityUtils.alignShapeAtPoint(mLoadingMessage, w / 2, progressBarSprite.getY() - 2, EntityUtils.BOTTOM);
		this.attachChild(mLoadingMessage);
	}

	public void onPrepare() {
		// The flag shape and its texture are built only the first time; later preparations reuse
		// the instance kept in BSInfo.flagShape.
		if (BSInfo.flagShape == null) {
			TextureRegionFactory.setAssetBasePath("");

			Texture flagTexture = new Texture(512, 256, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			TextureRegion flagTextureRegion = TextureRegionFactory.createFromAsset(flagTexture, BSInfo.applicationContext, "graphics/flag_pattern.png", 0, 0);
			BSInfo.flagShape = new FlagShape(flagTexture, flagTextureRegion.getWidth(), flagTextureRegion.getHeight());

			BSInfo.engine.getTextureManager().loadTexture(flagTexture);
		}

		super.onPrepare();

		FlagShape flagShape = BSInfo.flagShape;
		// Detached first because the shared shape may still belong to another scene; index 0 draws
		// it behind the bar and label.
		flagShape.detachSelf();
		this.attachChild(flagShape, 0);

		// Resets the fill to empty on every preparation.
		onProgressChanged(0);
	}

	public void onProgressChanged(int pProgress) {
		// Maps 0 to 100 onto a width fraction, e.g. 40 gives 0.4 of the fill's width at full
		// height.
		mProgressSprite.setClipSizeAsPercentageOfBounds(pProgress / 100f, 1.0f);
	}

	public boolean onBackPressed() {
		return true;
	}

	public boolean onMenuPressed() {
		return true;
	}
}
