package com.hg.beershooter.resource;

import com.hg.beershooter.BSInfo;
import com.hg.beershooter.util.AsyncUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Callback;
import org.anddev.andengine.util.progress.IProgressListener;
import org.anddev.andengine.util.progress.ProgressCallable;

/**
 * This class implements a singleton-pattern resource loader for
 * loading different types of resources into the game's asset
 * database.
 */
public final class ResourceLoader implements
		ResourceParser.IResourceParserHandler {

	// Statics
	/**
	 * The one and only instance of this {@link ResourceLoader}.
	 */
	private static ResourceLoader sSharedResourceLoader;

	/**
	 * This method retrieves the single instance of the
	 * {@link ResourceLoader}.
	 * 
	 * @return The one and only {@link ResourceLoader}.
	 */
	public static ResourceLoader sharedResourceLoader() {
		// Not synchronized
		if (sSharedResourceLoader == null) {
			// Created lazily on first call without synchronization, so first use should come from
			// a single thread.
			sSharedResourceLoader = new ResourceLoader();
		}

		return sSharedResourceLoader;
	}

	/**
	 * This private constructor creates the {@link ResourceLoader}.
	 */
	private ResourceLoader() {
		// Nothing to do here
	}

	public void loadResourceBundleNamed(
			final String pResourceDescriptorPath,
			final String pResourceBundleName,
			final IProgressListener pProgressListener,
			final IResourceLoaderCallback pCallback) {
		
		// Set asset base paths
		TextureRegionFactory.setAssetBasePath("");
		MusicFactory.setAssetBasePath("");
		SoundFactory.setAssetBasePath("");
		
        final ResourceLoaderJob job = 
        	new ResourceLoaderJob(
        			pResourceDescriptorPath,
        			pResourceBundleName,
        			this,
        			pCallback);

        // The job is both the background work and its completion callback.
        AsyncUtils.doProgressAsync(job, job, null, pProgressListener);
	}
	
	/**
	 * Builds at most one texture per texture element, and only when one of its regions is not yet
	 * in the library. Regions already loaded are skipped, so parsing a bundle twice loads nothing
	 * twice.
	 */
	@Override
	public void onTextureResource(final int pWidth, final int pHeight,
			List<ResourceParser.TextureRegionDescriptor> pTextureRegions) {

		// Lazily-load texture here
		Texture texture = null;

		// Load regions
		for (ResourceParser.TextureRegionDescriptor textureRegion : pTextureRegions) {
			
			if(textureRegion.type == ResourceParser.TextureRegionDescriptor.PLAIN) {

				// See if this region had already been loaded
				if (BSInfo.textureLibrary.get(textureRegion.id) == null) {

					// Do lazy material creation now
					if (texture == null) {
						texture = new Texture(pWidth, pHeight,
								TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					}

					final TextureRegion loadedRegion = TextureRegionFactory
							.createFromAsset(texture,
									BSInfo.applicationContext,
									textureRegion.path,
									textureRegion.texturePositionX,
									textureRegion.texturePositionY);

					BSInfo.textureLibrary.put(textureRegion.id, loadedRegion);
				}
			}
			else if(textureRegion.type == ResourceParser.TextureRegionDescriptor.TILED) {
				// See if this region had already been loaded
				if (BSInfo.textureLibrary.getTiled(textureRegion.id) == null) {
		
					// Do lazy material creation now
					if (texture == null) {
						texture = new Texture(pWidth, pHeight,
								TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					}
		
					final TiledTextureRegion loadedRegion = TextureRegionFactory
							.createTiledFromAsset(texture,
									BSInfo.applicationContext,
									textureRegion.path,
									textureRegion.texturePositionX,
									textureRegion.texturePositionY,
									textureRegion.tileColumns,
									textureRegion.tileRows);
		
					BSInfo.textureLibrary.put(textureRegion.id, loadedRegion);
				}
			}
		}

		// If loaded, report back to engine to start loading texture immediately
		if (texture != null) {
			// Handed to the texture manager only after all its regions are placed, so the whole
			// atlas is loaded once.
			BSInfo.engine.getTextureManager().loadTexture(texture);
		}
	}

	/**
	 * A sound whose asset fails to open is left out of the library with no error, and loading
	 * carries on.
	 */
	@Override
	public void onSoundResource(ResourceParser.AudioDescriptor pSound) {

		try {
			// Check if already loaded
			if (BSInfo.soundLibrary.get(pSound.id) == null) {
				final Sound loadedSound = SoundFactory.createSoundFromAsset(
						BSInfo.engine.getSoundManager(),
						BSInfo.applicationContext, pSound.path);

				BSInfo.soundLibrary.put(pSound.id, loadedSound);
			}
		} catch (IOException e) {
			// Out of luck then
		}
	}
	
	private static final class ResourceLoaderJob implements ProgressCallable<Boolean>, Callback<Boolean> {
		
        private String mResourceDescriptorPath;
        private String mResourceBundleName;
        private ResourceParser.IResourceParserHandler mHandler;
        private IResourceLoaderCallback mCallback;

        public ResourceLoaderJob(
        		String pResourceDescriptorPath,
        		String pResourceBundleName,
        		ResourceParser.IResourceParserHandler pHandler,
        		IResourceLoaderCallback pCallback) {
        	
        	mResourceDescriptorPath = pResourceDescriptorPath;
        	mResourceBundleName = pResourceBundleName;
            mHandler = pHandler;
            mCallback = pCallback;
        }

		@Override
		public Boolean call(IProgressListener pProgressListener) throws Exception {
			
            // Path is relative to the application's assets folder; open throws IOException when
            // the file is missing.
            final InputStream is = BSInfo.applicationContext.getAssets().open(mResourceDescriptorPath);

            if (is == null) {
                  throw new IllegalArgumentException("Resource descriptor file not found");
            }
            
            final ResourceParser parser = new ResourceParser(is, mResourceBundleName, mHandler);
            
			return parser.parse(pProgressListener);
		}

		/**
		 * Reports the bundle as loaded whatever the parse result was.
		 */
		@Override
		public void onCallback(final Boolean pCallbackValue) {
            mCallback.onResourceBundleLoaded(mResourceBundleName);
		}
	}
	
    public interface IResourceLoaderCallback {

        public void onResourceBundleLoaded(final String pResourceBundleName);
    }
}
