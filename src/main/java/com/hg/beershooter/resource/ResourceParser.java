package com.hg.beershooter.resource;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.util.progress.IProgressListener;
import org.xmlpull.v1.XmlPullParser;

/**
 * This XML parser parses texture and audio
 * resources from a given bundle, returning the collected data to
 * a given handler implementation.
 * 
 * <p>Parsing fails (returning <code>false</code>) if e.g. the file contains 
 * missing or illegally formatted data.
 */
public class ResourceParser {

	// Members	
	/**
	 * The handler receiving parsed resources.
	 */
	private IResourceParserHandler mHandler;
	
	/**
	 * The stream to parse data from.
	 */
	private InputStream mResourceStream;
	
	/**
	 * The name of the currently loaded bundle we'll need
	 * to discern different bundle types within a single
	 * resource file.
	 */
	private String mBundleName;
	
/**
 * This handler interface moves all data-reading from
 * the parser.
 */	
public static interface IResourceParserHandler {
	
	/**
	 * Called when a texture resource got parsed. The given
	 * texture regions must be loaded before progression
	 * to the next parser job step.
	 * 
	 * @param pWidth
	 * 		The required width of the texture.
	 * @param pHeight
	 * 		The required height of the texture.
	 * @param pTextureRegions
	 * 		A list of texture regions which are defined on
	 * 		texture on the given asset path.
	 */	
	public void onTextureResource(
			final int pWidth,
			final int pHeight,
			final List<TextureRegionDescriptor> pTextureRegions);
	
	
	/**
	 * This callback is called by the parser as soon as sound information
	 * is available. The provided sound information can be used to load
	 * this individual sound.
	 * 
	 * @param pSound
	 * 		The descriptor of the sound object.
	 */
	public void onSoundResource(final AudioDescriptor pSound);
}
	
/**
 * This class describes a texture region that is part of
 * a texture on the given asset path.
 */	
public static class TextureRegionDescriptor {

	/**
	 * Type Definitions
	 */
	// Plain texture without animation
	public static final int PLAIN = 0;
	// Tiled texture with animation
	public static final int TILED = 1;
	
	// Members
	/**
	 * This region's ID.
	 */
	public int id;

	/**
	 * This region's name.
	 */
	public String name;
	
	/**
	 * The asset path of this image.
	 */
	public String path;
	
	/**
	 * The texture type.
	 */
	public int type = PLAIN;
	
	/**
	 * The texture position in pixels from the left side
	 * of the texture.
	 */
	public int texturePositionX = 0;

	/**
	 * The texture position in pixels from the top side
	 * of the texture.
	 */
	public int texturePositionY = 0;
	
	/**
	 * The number of tile rows (!= 0 if {@link #type} is {@link #TILED}).
	 */
	public int tileRows = 0;
	
	/**
	 * The number of tile columns (!= 0 if {@link #type} is {@link #TILED}).
	 */
	public int tileColumns = 0;
}
	
/**
 * This class describes an audio resource.
 */
public static class AudioDescriptor {

	/**
	 * The sound's ID.
	 */
	public int id;
	
	/**
	 * The path to this resource.
	 */
	public String path;
}

	/**
	 * The constructor of the resource parser.
	 * 
	 * @param pResourceStream
	 * 		The input stream from which a resource is read.
	 * @param pBundleName
	 * 		The name of the bundle to parse.
	 * @param pHandler
	 * 		The handler receiving all read data.
	 */
	public ResourceParser(
			final InputStream pResourceStream,
			final String pBundleName,
			final IResourceParserHandler pHandler) {
		
		mResourceStream = pResourceStream;
		mHandler = pHandler;
		mBundleName = pBundleName;
	}
	
	/**
	 * Utility method for quickly accessing an attribute by its name.
	 * 
	 * @param pParser
	 * 		The parser currently analyzing data.
	 * @param pAttributeName
	 * 		The attribute's name.
	 * @return The attribute value.
	 */
	private String attributeNamed(
			final XmlPullParser pParser,
			final String pAttributeName) {

		// Acquire number of attributes
		final int numAttributes = pParser.getAttributeCount();

		// Find matching attribute
		for (int i = 0; i < numAttributes; i++) {
			final String currentAttributeName = pParser.getAttributeName(i);
			if (pAttributeName.equalsIgnoreCase(currentAttributeName)) {
				return pParser.getAttributeValue(i);
			}
		}

		// No match
		return null;
	}
	
	/**
	 * Starts parsing the resource bundle.
	 */
	public boolean parse(final IProgressListener pProgressListener) {	
		
		final XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(mResourceStream, null);
			
			boolean bundleFound = false;
			boolean parseFinished = false;
			
			int event = parser.getEventType();
			
			float progressCurrentPercent = 0.0f;
			float progressStepPercent = 0.0f;
			
			// Temporary bundle loading fields 
			int textureWidth = 0;
			int textureHeight = 0;
			String assetBasePath = "";
			List<TextureRegionDescriptor> textureRegions = null;
			
			// Get to the right bundle first
			while(!bundleFound && event != XmlPullParser.END_DOCUMENT) {
				
				if(event == XmlPullParser.START_TAG) {
					
					final String tag = parser.getName();
					
					if("bundle".equalsIgnoreCase(tag)) {
						
						// Bundle elements without a name attribute end parsing with a failure,
						// since the null name is dereferenced.
						String currentBundleName = attributeNamed(parser, "name"); 
						
						if(!currentBundleName.equals(mBundleName)) {
							event = parser.next();
							continue;
						}
						
						// Store number of resources to load
						final int numResources = Integer.parseInt(attributeNamed(parser, "count"));
						progressCurrentPercent = 0;
						// Each texture-region and sound adds this step. For example, count="4"
						// gives steps of 0.25, so progress reads 25, 50, 75, 100. A count of 0
						// makes the step infinite.
						progressStepPercent = 1.0f / numResources;
						
						bundleFound = true;
						// Skips parser.next() so the loop below starts on this bundle's own start
						// tag.
						continue;
					}
				}
				
				event = parser.next();
			}
			
			if(!bundleFound) {
				// Caught below, so a missing bundle makes parse return false.
				throw new RuntimeException("Cannot find requested resource bundle");
			}
	        
			// Start parsing
			while(!parseFinished && event != XmlPullParser.END_DOCUMENT) {
			
				switch(event) {
				
					case XmlPullParser.START_TAG:
					{
						final String tag = parser.getName();
		                
						if("set".equalsIgnoreCase(tag)) {
							
		                	// Acquire current assets base path
		                	final String basePath = attributeNamed(parser, "base-path");
		                	assetBasePath = basePath == null ? "" : basePath;
		                }
		                else if("texture".equalsIgnoreCase(tag)) {
		                	
		                	textureWidth = Integer.parseInt(attributeNamed(parser, "width"));
		                	textureHeight = Integer.parseInt(attributeNamed(parser, "height"));
		                	
		                	// A texture-region outside any texture element hits a null list and
		                	// fails the parse.
		                	textureRegions = new ArrayList<TextureRegionDescriptor>();
		                }
		                else if("texture-region".equalsIgnoreCase(tag)) {
		        
		                	final TextureRegionDescriptor textureRegion = new TextureRegionDescriptor();
		                	
		                	// Acquire ID
		                	String data = attributeNamed(parser, "id");
		                	if(data == null || ("".equals(data))) {
		                		throw new Exception("No texture region id");
		                	}
		                	
		                	textureRegion.id = Integer.parseInt(data);
		                	
		                	// Acquire path
		                	data = attributeNamed(parser, "path");
		                	if(data == null || ("".equals(data))) {
		                		throw new Exception("No texture region path");
		                	}
		                	
		                	textureRegion.path = assetBasePath + data;
		                	
		                	// Acquire x & y
		                	data = attributeNamed(parser, "x");
		                	if(data != null) {
		                		textureRegion.texturePositionX = Integer.parseInt(data);
		                	}
		                	
		                	data = attributeNamed(parser, "y");
		                	if(data != null) {
		                		textureRegion.texturePositionY = Integer.parseInt(data);
		                	}
		                	
		                	// Acquire rows & cols
		                	data = attributeNamed(parser, "rows");
		                	if(data != null) {
		                		textureRegion.tileRows = Integer.parseInt(data);
		                	}
		                	
		                	data = attributeNamed(parser, "cols");
		                	if(data != null) {
		                		textureRegion.tileColumns = Integer.parseInt(data);
		                	}
		                	
		                	// Acquire type
		                	data = attributeNamed(parser, "type");
		                	// A missing or unknown type fails the whole parse; there is no default
		                	// to plain.
		                	if("plain".equalsIgnoreCase(data)) {
		                		textureRegion.type = TextureRegionDescriptor.PLAIN;
		                	}
		                	else if("tiled".equalsIgnoreCase(data)) {
		                		textureRegion.type = TextureRegionDescriptor.TILED;
		                		
		                		// Rows and cols must appear before this check can pass; both must
		                		// be at least 1 for a tiled region.
		                		if(textureRegion.tileRows <= 0 || textureRegion.tileColumns <= 0) {
		                			throw new Exception("Tiled texture regions must have at least one row and column each");
		                		}
		                	}
		                	else {
		                		throw new Exception("Invalid texture region type");
		                	}
		                	
		                	textureRegions.add(textureRegion);
		                	
		                	// Update progress
		                	if(pProgressListener != null) {
		                    	progressCurrentPercent += progressStepPercent;
		                		pProgressListener.onProgressChanged((int)(progressCurrentPercent * 100));
		                	}
		                }
		                else if("sound".equalsIgnoreCase(tag)) {
		
		                	final AudioDescriptor sound = new AudioDescriptor();
		                	
		                	// Acquire ID
		                	String data = attributeNamed(parser, "id");
		                	if(data == null || ("".equals(data))) {
		                		throw new Exception("No sound id");
		                	}
		                	
		                	sound.id = Integer.parseInt(data);
		                	
		                	// Acquire path
		                	data= attributeNamed(parser, "path");
		                	if(data == null || ("".equals(data))) {
		                		throw new Exception("No sound path");
		                	}		                	
		                	
		                	sound.path = assetBasePath + data;
		                	
		                	// Hand sound to handler
		                	mHandler.onSoundResource(sound);
		                	
		                	if(pProgressListener != null) {
		                    	progressCurrentPercent += progressStepPercent;
		                		pProgressListener.onProgressChanged((int)(progressCurrentPercent * 100));
		                	}
		                }
					}
					break;
					
					case XmlPullParser.END_TAG:
					{
						final String tag = parser.getName();
						
						// Bundle complete?
						if("bundle".equalsIgnoreCase(tag)) {
							// Stops at the first bundle end tag, so later bundles in the same file
							// are never read.
							parseFinished = true;
						}
						
						// Set ended?
						else if("set".equalsIgnoreCase(tag)) {
							// Get rid of the base path again
							assetBasePath = "";
						}
						
						// Texture ended?
						else if("texture".equalsIgnoreCase(tag)) {
							
							// Texture complete -> report handler to load in texture regions
							mHandler.onTextureResource(textureWidth, textureHeight, textureRegions);
						}
					}
					break;
					
				default:
					break;
				}
	
				// Move to next element
				event = parser.next();
			}
		} catch(Exception e) {
			return false;
		}
		
		return true;
	}
}
