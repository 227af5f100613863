/*
 * Robolectric tests of the imaging filters, each used as a Picasso Transformation on a 40x30
 * synthetic picture held as ARGB ints. bitmap and apply move those arrays in and out of Bitmaps;
 * apply also asserts that the output keeps the input's size. One test checks the shared contract:
 * a new bitmap, a recycled source, unchanged size, opaque alpha and changed pixels. Others check
 * per-filter colour rules, equalisation of a narrow histogram, block, edge, emboss, blur and
 * mirror geometry, and that key() separates different settings.
 */
package imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import imaging.filters.BlockEffect;
import imaging.filters.DitherEffect;
import imaging.filters.EdgeEffect;
import imaging.filters.EmbossEffect;
import imaging.filters.EqualizeEffect;
import imaging.filters.ExposureEffect;
import imaging.filters.GrayEffect;
import imaging.filters.HsbEffect;
import imaging.filters.KaleidoscopeEffect;
import imaging.filters.LookupEffect;
import imaging.filters.MapColorsEffect;
import imaging.filters.MarbleEffect;
import imaging.filters.MirrorEffect;
import imaging.filters.PolarEffect;
import imaging.filters.QuantizeEffect;
import imaging.filters.RgbAdjustEffect;
import imaging.filters.SolarizeEffect;
import imaging.filters.ThresholdEffect;

@RunWith(RobolectricTestRunner.class)
public class ImagingEffectsTest {

    /**
     * 40x30 keeps every test to 1200 pixels while leaving room for 10x10 blocks and a 10-pixel
     * blur radius.
     */
    private static final int W = 40;
    private static final int H = 30;

    /** An opaque photo-like picture: red and green ramps and a blue texture. */
    private static int[] photo() {
        int[] p = new int[W * H];
        for (int y = 0, i = 0; y < H; y++) {
            for (int x = 0; x < W; x++, i++) {
                // Shifts bind tighter than |, so each channel is shifted before OR-ing: red =
                // x*255/39 (0 at x=0, 255 at x=39), green = y*255/29, and blue wraps mod 256, e.g.
                // x=10, y=5 gives 70 + 75 = 145.
                p[i] = 0xff000000 | (x * 255 / (W - 1)) << 16 | (y * 255 / (H - 1)) << 8 | ((x * 7 + y * y * 3) & 0xff);
            }
        }
        return p;
    }

    private static Bitmap bitmap(int[] p, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The pixels are copied row by row with stride w, starting at the top-left corner.
        b.setPixels(p, 0, w, 0, 0, w, h);
        return b;
    }

    private static int[] apply(Transformation t, int[] p, int w, int h) {
        // Both apply overloads fail the test if the filter changes the picture's size.
        Bitmap out = t.transform(bitmap(p, w, h));
        assertEquals(w, out.getWidth());
        assertEquals(h, out.getHeight());
        int[] q = new int[w * h];
        out.getPixels(q, 0, w, 0, 0, w, h);
        return q;
    }

    private static int[] apply(Transformation t, int[] p) {
        return apply(t, p, W, H);
    }

    /**
     * Collects the distinct pixel values, letting a test check which colours an output can
     * contain.
     */
    private static Set<Integer> colours(int[] p) {
        Set<Integer> s = new HashSet<>();
        for (int c : p) {
            s.add(c);
        }
        return s;
    }

    private static int channel(int p, int c) {
        // c = 0 is blue, 1 green and 2 red: channel(0xff123456, 2) = 0x12.
        return (p >> (c * 8)) & 0xff;
    }

    @Test
    public void everyEffectChangesAPhotoKeepsSizeAndAlphaAndRecyclesTheSource() {
        // Non-default marble, kaleidoscope and mirror settings are used here, so those filters
        // visibly alter this small picture.
        MarbleEffect marble = new MarbleEffect();
        marble.xScale = 7f;
        marble.yScale = 9f;
        KaleidoscopeEffect kaleidoscope = new KaleidoscopeEffect();
        kaleidoscope.sides = 5;
        MirrorEffect mirror = new MirrorEffect();
        mirror.gap = 0.05f;
        Transformation[] effects = {new DitherEffect(), new ExposureEffect(), new GrayEffect(),
                new HsbEffect(0.5f, 0.5f, 0.5f), new LookupEffect(), new MapColorsEffect(), new QuantizeEffect(),
                new RgbAdjustEffect(), new SolarizeEffect(), new ThresholdEffect(), new StackBlurEffect(),
                marble, kaleidoscope, mirror, new PolarEffect(), new BlockEffect((byte) 0), new EmbossEffect(),
                new EdgeEffect(), new EqualizeEffect()};
        int[] photo = photo();
        for (Transformation e : effects) {
            Bitmap source = bitmap(photo, W, H);
            Bitmap result = e.transform(source);
            String name = e.getClass().getSimpleName();
            // The result must be a different bitmap from the source, and the source must have been
            // recycled.
            assertNotSame(name, source, result);
            assertTrue(name + " recycles its source", source.isRecycled());
            assertEquals(name, W, result.getWidth());
            assertEquals(name, H, result.getHeight());
            int[] out = new int[W * H];
            result.getPixels(out, 0, W, 0, 0, W, H);
            // Every filter must change at least one pixel of this photo.
            assertFalse(name + " changes the photo", Arrays.equals(photo, out));
            for (int p : out) {
                // >>> brings alpha down as 0..255 without sign extension; every pixel must stay
                // fully opaque.
                assertEquals(name + " keeps alpha", 0xff, p >>> 24);
            }
        }
    }

    @Test
    public void colourRules() {
        int[] photo = photo();
        // Thresholding may produce only opaque black and opaque white.
        assertEquals(new HashSet<>(Arrays.asList(0xff000000, 0xffffffff)), colours(apply(new ThresholdEffect(), photo)));

        int[] gray = apply(new GrayEffect(), photo);
        for (int p : gray) {
            assertTrue(channel(p, 0) == channel(p, 1) && channel(p, 1) == channel(p, 2));
        }
        // More than 10 distinct greys show the gray result still follows the picture and is not a
        // single flat fill.
        assertTrue(colours(gray).size() > 10);

        int[] solar = apply(new SolarizeEffect(), photo);
        int[] exposed = apply(new ExposureEffect(), photo);
        int[] warm = apply(new RgbAdjustEffect(), photo);
        for (int i = 0; i < photo.length; i++) {
            for (int c = 0; c < 3; c++) {
                // Solarize keeps every channel at 127 or below, and exposure never darkens any
                // channel.
                assertTrue(channel(solar[i], c) <= 127);
                assertTrue(channel(exposed[i], c) >= channel(photo[i], c));
            }
            // With c = 2 red and c = 0 blue, the RGB adjustment may raise red but never raise
            // blue.
            assertTrue(channel(warm[i], 2) >= channel(photo[i], 2) && channel(warm[i], 0) <= channel(photo[i], 0));
        }
        // White is already at the top, so exposure must leave it at 255 rather than wrap.
        assertEquals(0xffffffff, apply(new ExposureEffect(), new int[] {0xffffffff}, 1, 1)[0]);

        // red, green, blue turn green, blue, red
        int[] primaries = {0xffff0000, 0xff00ff00, 0xff0000ff};
        assertEquals(Arrays.toString(new int[] {0xff00ff00, 0xff0000ff, 0xffff0000}),
                Arrays.toString(apply(new MapColorsEffect(), primaries, 3, 1)));
        // half a hue turn: red becomes cyan
        assertEquals(0xff00ffff, apply(new HsbEffect(0.5f, 0f, 0f), new int[] {0xffff0000}, 1, 1)[0]);
        // The lookup table keeps pure black and pure white unchanged.
        assertEquals(Arrays.toString(new int[] {0xff000000, 0xffffffff}),
                Arrays.toString(apply(new LookupEffect(), new int[] {0xff000000, 0xffffffff}, 2, 1)));

        for (int p : apply(new DitherEffect(), photo)) {
            for (int c = 0; c < 3; c++) {
                int v = channel(p, c);
                // Dithering leaves each channel at one of three levels: 0, 127 or 255.
                assertTrue(v == 0 || v == 127 || v == 255);
            }
        }
        // Quantising leaves at most 16 distinct colours.
        assertTrue(colours(apply(new QuantizeEffect(), photo)).size() <= 16);
    }

    @Test
    public void equalizeSpreadsANarrowHistogramOverTheFullRange() {
        int[] narrow = new int[W * H];
        for (int i = 0; i < narrow.length; i++) {
            int v = 100 + i % 21;
            // Red and blue run 100..120 and green runs 120 down to 100, so every channel covers
            // only 21 values.
            narrow[i] = 0xff000000 | v << 16 | (120 - i % 21) << 8 | v;
        }
        int[] out = apply(new EqualizeEffect(), narrow);
        for (int c = 0; c < 3; c++) {
            int min = 255;
            int max = 0;
            for (int p : out) {
                min = Math.min(min, channel(p, c));
                max = Math.max(max, channel(p, c));
            }
            // Equalising must stretch each channel out to the full 0..255 range.
            assertEquals(0, min);
            assertEquals(255, max);
        }
    }

    @Test
    public void neighbourhoodAndGeometryRules() {
        int[] photo = photo();
        // side 4 + 6: uniform 10x10 blocks, neighbours differ
        int[] blocks = apply(new BlockEffect((byte) 6), photo);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Each pixel must equal its block's top-left corner: x=23, y=17 maps to (20, 10).
                assertEquals(blocks[y / 10 * 10 * W + x / 10 * 10], blocks[y * W + x]);
            }
        }
        // Neighbouring blocks to the right and below must differ, so the blocks are not one flat
        // colour.
        assertNotEquals(blocks[0], blocks[10]);
        assertNotEquals(blocks[0], blocks[10 * W]);

        int[] flat = new int[W * H];
        Arrays.fill(flat, 0xff5a8c3c);
        // On a flat picture edge detection finds nothing (black), emboss gives mid grey 0x80, and
        // blur changes nothing.
        assertEquals(Set.of(0xff000000), colours(apply(new EdgeEffect(), flat)));
        assertEquals(Set.of(0xff808080), colours(apply(new EmbossEffect(), flat)));
        assertEquals(Set.of(0xff5a8c3c), colours(apply(new StackBlurEffect(), flat)));
        // blur radius 10: a white dot spreads evenly over 10 pixels on each side
        int[] dot = new int[41];
        Arrays.fill(dot, 0xff000000);
        dot[20] = 0xffffffff;
        int[] spread = apply(new StackBlurEffect(), dot, 41, 1);
        for (int k = 1; k <= 20; k++) {
            // The spread is symmetric about the dot at index 20.
            assertEquals(spread[20 - k], spread[20 + k]);
            // Exactly the 10 pixels on each side of the dot turn non-black.
            assertEquals(k <= 10, spread[20 - k] != 0xff000000);
            // Brightness in green never increases moving outward from the dot.
            assertTrue(channel(spread[20 - k + 1], 1) >= channel(spread[20 - k], 1));
        }

        // gap 0.05 of 40: columns 19 and 20 black, the left half reflected onto the right
        MirrorEffect mirror = new MirrorEffect();
        mirror.gap = 0.05f;
        int[] mirrored = apply(mirror, photo);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < 19; x++) {
                assertEquals(photo[y * W + x], mirrored[y * W + x]);
                // Columns 0..18 are kept, and each is copied to W-1-x: column 0 lands on 39 and
                // column 18 on 21.
                assertEquals(photo[y * W + x], mirrored[y * W + W - 1 - x]);
            }
            // The two centre columns, 19 and 20, form the black gap.
            assertEquals(0xff000000, mirrored[y * W + 19]);
            assertEquals(0xff000000, mirrored[y * W + 20]);
        }
    }

    @Test
    public void keyTellsSettingsApart() {
        MarbleEffect marble = new MarbleEffect();
        MarbleEffect wider = new MarbleEffect();
        wider.xScale = 7f;
        KaleidoscopeEffect kaleidoscope = new KaleidoscopeEffect();
        kaleidoscope.sides = 5;
        MirrorEffect mirror = new MirrorEffect();
        mirror.gap = 0.05f;
        String[] keys = {marble.key(), wider.key(), new KaleidoscopeEffect().key(), kaleidoscope.key(),
                new MirrorEffect().key(), mirror.key(), new BlockEffect((byte) 0).key(), new BlockEffect((byte) 200).key(),
                new HsbEffect(0.5f, 0.5f, 0.5f).key(), new HsbEffect(0.5f, 0.5f, 0f).key(),
                new GrayEffect().key(), new ThresholdEffect().key()};
        // All 12 keys are distinct, including those for different byte values and differing HSB
        // settings.
        assertEquals(keys.length, new HashSet<>(Arrays.asList(keys)).size());
        // Equal settings must produce equal keys.
        assertEquals(new BlockEffect((byte) 6).key(), new BlockEffect((byte) 6).key());
    }
}
