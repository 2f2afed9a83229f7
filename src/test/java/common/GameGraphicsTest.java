/*
 * Checks GetFontLattice and GetPicturePixels of the game view against the host's real rendering,
 * which native graphics mode enables, on a fully set-up GameCity761Activity.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import dormevia.GameCityBigcasion.GameCity761Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Glyphs and picture pixels, drawn and decoded by the host's real graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameGraphicsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Counts pixels with any non-zero ARGB value, so fully transparent black counts as blank.
	 */
	static int inked(int[] pixels) {
		int count = 0;
		for (int p : pixels) if (p != 0) count++;
		return count;
	}

	@Test
	public void glyphsAreCroppedToTheBandOfTheirSizeAndPicturesGiveTheirPixels() throws Exception {
		ActivityController<GameCity761Activity> controller = Robolectric.buildActivity(GameCity761Activity.class).setup();
		GameSurfaceView view = controller.get().m_clGameView;

		int[] a = view.GetFontLattice("A", "sans-serif", 32, Color.WHITE, false, false);
		// Size 32 records a band in _fontOffset whose height lies between 1 and 64; the lattice is
		// that height times 32 ints for one glyph or two, so its width does not follow the text.
		GameSurfaceView.FontInfo band = view._fontOffset.get(32);
		assertTrue(band.height > 0 && band.height <= 64);
		assertEquals(band.height * 32, a.length);
		assertTrue(inked(a) > 0);
		int[] g = view.GetFontLattice("gA", "sans-serif", 32, Color.WHITE, true, false);
		assertEquals(a.length, g.length);
		assertTrue(inked(g) > 0);
		// A space draws nothing, so every pixel stays zero.
		assertEquals(0, inked(view.GetFontLattice(" ", "sans-serif", 32, Color.WHITE, false, false)));

		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.setPixel(0, 0, Color.RED);
		File file = new File(tmp.getRoot(), "pic.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		int[] pixels = view.GetPicturePixels(file.getPath());
		// The result leads with width and height, 3 and 2, then the six pixels row by row: red at
		// (0,0), blue elsewhere.
		assertArrayEquals(new int[] {3, 2, Color.RED, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE}, pixels);
		// A missing file gives null rather than an empty array.
		assertNull(view.GetPicturePixels(new File(tmp.getRoot(), "none.png").getPath()));

		// Takes the activity through the rest of its lifecycle, so the test ends with it
		// destroyed.
		controller.pause().stop().destroy();
	}
}
