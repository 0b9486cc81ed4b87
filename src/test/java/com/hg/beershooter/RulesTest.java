/*
 * Unit tests that run under Robolectric without a game host. ResourceParser reads one named bundle
 * from an XML descriptor and reports textures, regions and sounds through a handler, with progress
 * along the way. BitmapFont is measured from an asset descriptor, BitmapFontString alignment is
 * checked, and EntityUtils placement is checked at a point and in an area.
 */
package com.hg.beershooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hg.beershooter.andengine.font.BitmapFont;
import com.hg.beershooter.andengine.font.BitmapFontString;
import com.hg.beershooter.resource.ResourceParser;
import com.hg.beershooter.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.vertex.VertexBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on: the resource descriptor, the bitmap fonts and shape alignment. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Two bundles. Region 2 gives only x and region 3 only y; both sit under a set with a base
	 * path, while the sounds sit outside it. The game bundle declares a count of 4.
	 */
	private static final String DESCRIPTOR = "<resources>"
			+ "<bundle name=\"menu\" count=\"1\"><sound id=\"1\" path=\"a.mp3\"/></bundle>"
			+ "<bundle name=\"game\" count=\"4\"><set base-path=\"g/\"><texture width=\"64\" height=\"32\">"
			+ "<texture-region id=\"2\" path=\"b.png\" x=\"4\" type=\"plain\"/>"
			+ "<texture-region id=\"3\" path=\"c.png\" y=\"8\" type=\"tiled\" rows=\"1\" cols=\"2\"/>"
			+ "</texture></set><sound id=\"4\" path=\"d.mp3\"/><sound id=\"5\" path=\"e.mp3\"/></bundle>"
			+ "</resources>";

	@Test
	public void aBundleYieldsOnlyItsOwnEntriesWithBasePathsAndProgressToOneHundred() {
		final List<String> found = new ArrayList<String>();
		final List<Integer> progress = new ArrayList<Integer>();
		assertTrue(parse(DESCRIPTOR, "game", found, progress));
		// Regions get the set's base path, and sounds keep their bare paths. A missing x or y
		// reads as 0, and a tiled region shows columns × rows.
		assertEquals(List.of("texture 64x32", "region 2 g/b.png 4,0 plain", "region 3 g/c.png 0,8 tiled 2x1",
				"sound 4 d.mp3", "sound 5 e.mp3"), found);
		// Progress grows in steps of 100 divided by the count: a count of 4 gives 25, 50, 75 and
		// 100.
		assertEquals(List.of(25, 50, 75, 100), progress);
	}

	@Test
	public void aMissingBundleOrABrokenRegionFailsTheParse() {
		// No "help" bundle exists, so the parse fails. A region without a type, with zero rows or
		// without an id fails it as well.
		assertFalse(parse(DESCRIPTOR, "help", new ArrayList<String>(), null));
		assertFalse(parse(DESCRIPTOR.replace("type=\"plain\"", ""), "game", new ArrayList<String>(), null));
		assertFalse(parse(DESCRIPTOR.replace("rows=\"1\"", "rows=\"0\""), "game", new ArrayList<String>(), null));
		assertFalse(parse(DESCRIPTOR.replace("id=\"2\" ", ""), "game", new ArrayList<String>(), null));
	}

	@Test
	public void fontsMeasureAdvancesFallBackToTheSpaceAndNeedTheirDescriptor() {
		final Texture texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapFont font = BitmapFont.createFromAsset(RuntimeEnvironment.getApplication(), "font/font80.xml", texture);
		final int space = font.measureStringWidth(" ");
		assertTrue(space > 0);
		// The euro sign measures as the space, so "8€8" is two eights plus one space.
		assertEquals(font.measureStringWidth("8") * 2 + space, font.measureStringWidth("8\u20ac8"));
		assertEquals(32, font.getHeight());
		// A font whose descriptor asset is missing throws.
		assertThrows(RuntimeException.class, () -> BitmapFont.createFromAsset(RuntimeEnvironment.getApplication(), "font/none.xml", texture));
	}

	@Test
	public void aFontStringAlignsItsLinesAsItsLastUpdateAsked() {
		final BitmapFont font = BitmapFont.createFromAsset(RuntimeEnvironment.getApplication(), "font/font80.xml",
				new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA));
		final BitmapFontString string = new BitmapFontString(font, "8\n888");
		// Right alignment shifts the short first line by the width difference between "888" and
		// "8", measured from the default start.
		final float right = firstGlyphX(string) + font.measureStringWidth("888") - font.measureStringWidth("8");
		string.updateString("8\n888", BitmapFontString.RIGHT);
		assertEquals(right, firstGlyphX(string), 0);
		// An update without an alignment keeps the last one given, RIGHT.
		string.updateString("8\n888");
		assertEquals(right, firstGlyphX(string), 0);
	}

	private static float firstGlyphX(final BitmapFontString pString) {
		// The first float of the vertex buffer, the x of the first glyph's first vertex.
		return GameHost.<VertexBuffer>field(pString, "mVertexBuffer").getFloatBuffer().mFloatBuffer.get(0);
	}

	@Test
	public void shapesAlignAtAPointAndInAnArea() {
		final Rectangle shape = new Rectangle(0, 0, 40, 20);
		EntityUtils.alignShapeAtPoint(shape, 100, 100, EntityUtils.LEFT | EntityUtils.TOP);
		assertPosition(shape, 100, 100);
		// RIGHT | BOTTOM puts the far corner at the point: 100 - 40 = 60 and 100 - 20 = 80.
		EntityUtils.alignShapeAtPoint(shape, 100, 100, EntityUtils.RIGHT | EntityUtils.BOTTOM);
		assertPosition(shape, 60, 80);
		// CENTER_X alone gives x 100 - 20 = 80, and y comes out as 100 - 10 = 90.
		EntityUtils.alignShapeAtPoint(shape, 100, 100, EntityUtils.CENTER_X);
		assertPosition(shape, 80, 90);
		// BOTTOM in an 800 × 480 area gives y 480 - 20 = 460, and x comes out as (800 - 40) / 2 =
		// 380.
		EntityUtils.alignShapeInArea(shape, 800, 480, EntityUtils.BOTTOM);
		assertPosition(shape, 380, 460);
		// Centring gives (800 - 40) / 2 = 380 and (480 - 20) / 2 = 230.
		EntityUtils.centerShapeInArea(shape, 800, 480);
		assertPosition(shape, 380, 230);
	}

	private static void assertPosition(final Rectangle pShape, final float pX, final float pY) {
		assertEquals(pX, pShape.getX(), 0);
		assertEquals(pY, pShape.getY(), 0);
	}

	private static boolean parse(final String pXml, final String pBundle, final List<String> pFound, final List<Integer> pProgress) {
		final ResourceParser parser = new ResourceParser(new ByteArrayInputStream(pXml.getBytes(StandardCharsets.UTF_8)), pBundle,
				new ResourceParser.IResourceParserHandler() {
					@Override
					public void onTextureResource(final int pWidth, final int pHeight, final List<ResourceParser.TextureRegionDescriptor> pRegions) {
						pFound.add("texture " + pWidth + "x" + pHeight);
						for (final ResourceParser.TextureRegionDescriptor region : pRegions) {
							pFound.add("region " + region.id + " " + region.path + " " + region.texturePositionX + "," + region.texturePositionY
									+ (region.type == ResourceParser.TextureRegionDescriptor.TILED ? " tiled " + region.tileColumns + "x" + region.tileRows : " plain"));
						}
					}

					@Override
					public void onSoundResource(final ResourceParser.AudioDescriptor pSound) {
						pFound.add("sound " + pSound.id + " " + pSound.path);
					}
				});
		// With no progress list, null is passed instead of a listener.
		return parser.parse(pProgress == null ? null : pProgress::add);
	}
}
