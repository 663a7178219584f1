/*
 * Robolectric tests for the light-room filter presets and for the paths that apply them to
 * bitmaps. setUp deletes the light_room_filters folder under FileUtils.rootPath before every test,
 * so each test either writes its own preset folders into presetDir or unpacks the bundled zip
 * through installAsset. That helper copies the asset to the place where FilterManager looks,
 * unzips it, asserts the install and returns the presets by name. Other tests feed those presets
 * to a PuzzleDocument: one applies them through a callback polled on the main looper, one goes
 * through TaskExecutor, and one follows a JSON save and load of the document state. The last tests
 * cover TiltShiftFilterGroup and PixelBitmap.
 */
package com.android.lzd.puzzle.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.android.core.utils.FileUtils;
import com.android.core.utils.TaskExecutor;
import com.android.core.utils.ZipUtils;
import com.android.lightroom.core.TiltShiftFilterGroup;
import com.android.lightroom.core.WLFilter;
import com.android.lightroom.core.WLGPUImageVibranceFilter;
import com.android.lightroom.core.WLProcessUnit;
import com.android.lightroom.core.color.PixelBitmap;
import com.android.lightroom.core.compose.ComposeFilter;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.WLDocumentPuzzleWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {

    private Context context;
    /**
     * The PresetFX folder that the tests write into; expected preset and texture paths are built
     * from it.
     */
    private File presetDir;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        presetDir = new File(FileUtils.rootPath + "/light_room_filters/PresetFX");
        // Deleting the whole folder removes what earlier tests wrote or unzipped, so the presets
        // found are only those the current test creates.
        FileUtils.delete(FileUtils.rootPath + "/light_room_filters");
    }

    /** The shipped asset, unzipped where the copyFile service puts it, gives the bundled presets. */
    private Map<String, WLPresetFilter> installAsset() throws Exception {
        File zip = new File(FileUtils.rootPath + "/light_room_filters.zip");
        // The parent folder is created first, since FileOutputStream cannot create missing
        // directories.
        zip.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open("light_room_filters.zip");
             OutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[8192];
            // The loop copies in chunks of up to 8192 bytes and stops when read returns -1 at the
            // end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The zip is unpacked in place; the assertion that follows checks that FilterManager now
        // reports the filters as installed.
        ZipUtils.unzip(zip.getPath());
        assertTrue(FilterManager.isFilterInstalled());
        return new FilterManager().getPresetFilters(context);
    }

    private void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void presetsAreReadFromTheirFolders() throws Exception {
        write(new File(presetDir, "Beta/Lookup.post"), "lookup");
        write(new File(presetDir, "Beta/preview.post"), "preview");
        write(new File(presetDir, "Alpha/ColorMatrix.txt"),
                "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16");
        // The number and name in this file stand for a blend unit whose filter class does not
        // exist; the later assertions rely on that.
        write(new File(presetDir, "Alpha/2.Unknown.png"), "no such blend mode");
        // A plain file directly under PresetFX is not a folder, so it must not appear among the
        // presets.
        write(new File(presetDir, "notes.txt"), "a file, not a preset");

        Map<String, WLPresetFilter> presets = new FilterManager().getPresetFilters(context);

        // Beta was written first, yet the keys come back as Alpha then Beta, in name order.
        assertEquals(Arrays.asList("Alpha", "Beta"), new ArrayList<>(presets.keySet()));
        WLPresetFilter beta = presets.get("Beta");
        // preview.post becomes the preset's preview path rather than a unit, so Beta ends with a
        // single unit.
        assertEquals(presetDir.getPath() + "/Beta/preview.post", beta.mPreview);
        assertEquals(1, beta.getProcessUnits().size());
        WLProcessUnit lookup = beta.getProcessUnits().get(0);
        assertEquals("jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter", lookup.getFilterName());
        assertEquals(presetDir.getPath() + "/Beta/Lookup.post", lookup.getTexturePath1());

        WLPresetFilter alpha = presets.get("Alpha");
        // Alpha has no preview file, so its preview stays null.
        assertNull(alpha.mPreview);
        WLProcessUnit matrix = alpha.getProcessUnits().get(0);
        assertEquals("jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter", matrix.getFilterName());
        // The sixteen values are read row by row and stored transposed: file value 2 (row 0,
        // column 1) lands at index 4, and value 5 (row 1, column 0) lands at index 1.
        assertArrayEquals(new float[]{1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15, 4, 8, 12, 16},
                (float[]) matrix.getFilterMap().get("setColorMatrix"), 0f);
        // The blend unit names a class that does not exist: it is listed, but building leaves it out.
        assertEquals(2, alpha.getProcessUnits().size());
        List<GPUImageFilter> filters = WLFilter.getFilterGroupByUnits(alpha.getProcessUnits(), context);
        // Of the two units, only the colour matrix one produces a filter.
        assertEquals(1, filters.size());
        assertTrue(filters.get(0) instanceof GPUImageColorMatrixFilter);
    }

    @Test
    public void shippedAssetHoldsTheBundledPresets() throws Exception {
        Map<String, WLPresetFilter> presets = installAsset();

        // The shipped zip yields six presets, listed in name order.
        assertEquals(Arrays.asList("Cool", "Fade", "Lookup1", "Mono", "Original", "Warm"),
                new ArrayList<>(presets.keySet()));
        for (WLPresetFilter preset : presets.values()) {
            // The preview path is the assertion message, so a failure names the missing file.
            assertTrue(preset.mPreview, new File(preset.mPreview).isFile());
            for (WLProcessUnit unit : preset.getProcessUnits()) {
                assertTrue(unit.getFilterName(), WLFilter.getFilterByUnit(unit, context) != null);
                if (unit.getTexturePath1() != null) {
                    // Every texture in the bundle must decode to an image 512 pixels wide.
                    assertEquals(512, BitmapFactory.decodeFile(unit.getTexturePath1()).getWidth());
                }
            }
        }
        assertEquals(16, ((float[]) presets.get("Mono").getProcessUnits().get(0).getFilterMap().get("setColorMatrix")).length);
    }

    @Test
    public void presetAppliedThroughTheDocumentKeepsTheSourceSize() throws Exception {
        WLPresetFilter lookup1 = installAsset().get("Lookup1");
        PuzzleDocument doc = new PuzzleDocument("cell.jpg");
        doc.getState().setPresetFilter(lookup1);
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        final Bitmap[] result = new Bitmap[1];
        // error starts as true, so the test fails unless the callback actually reports success.
        final boolean[] error = {true};

        doc.applyFilters(source, context, new PuzzleDocument.ProcessCallback() {
            @Override
            public void onProcessed(Bitmap processed, Bitmap src, boolean failed) {
                result[0] = processed;
                error[0] = failed;
            }
        });
        // The callback is posted to the main looper, so the loop idles it after every 10 ms sleep,
        // giving up after 500 rounds, about 5 seconds.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(error[0]);
        // The filtered result must keep the 40 by 30 size of the source.
        assertEquals(40, result[0].getWidth());
        assertEquals(30, result[0].getHeight());
    }

    @Test
    public void taskExecutorAnswersOnTheMainThread() throws Exception {
        PuzzleDocument doc = new PuzzleDocument("cell.jpg");
        doc.getState().setPresetFilter(installAsset().get("Warm"));
        Bitmap source = Bitmap.createBitmap(20, 50, Bitmap.Config.ARGB_8888);
        final Bitmap[] result = new Bitmap[1];
        final boolean[] onMain = new boolean[1];

        TaskExecutor.getInstance().submitFilter(source, context, doc, new GPUImage.ResponseListener<Bitmap>() {
            @Override
            public void response(Bitmap bitmap) {
                result[0] = bitmap;
                onMain[0] = Looper.myLooper() == Looper.getMainLooper();
            }
        }).get(5, TimeUnit.SECONDS);
        assertNull(result[0]);
        // Idling the main looper runs the queued response, which records that it ran on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(onMain[0]);
        assertEquals(20, result[0].getWidth());
        assertEquals(50, result[0].getHeight());
    }

    @Test
    public void chainNamesMapOntoFiltersAndSurviveASavedState() throws Exception {
        PuzzleDocument doc = new PuzzleDocument("cell.jpg");
        WLDocumentPuzzleWrapper wrapper = new WLDocumentPuzzleWrapper(doc, context);
        wrapper.applyAdjustment("Vibrance", 0.5f);
        wrapper.applyAdjustment("Exposure", 0.3f);
        wrapper.applyAdjustment("SkinBuffing", 0.7f);
        doc.getState().setPresetFilter(installAsset().get("Mono"));

        // The state goes through JSON: the colour matrix comes back as a list of numbers.
        doc.saveState();
        // The colour matrix goes through JSON and comes back as a list of numbers, and the chain
        // is built only from the reloaded state.
        doc.loadState();
        List<GPUImageFilter> chain = doc.createFilterChain(context);

        // The chain holds six filters: plain GPUImageFilter at both ends, Vibrance before Exposure
        // in the order they were applied, then ComposeFilter; position 1 is not checked.
        assertEquals(6, chain.size());
        assertSame(GPUImageFilter.class, chain.get(0).getClass());
        assertTrue(chain.get(2) instanceof WLGPUImageVibranceFilter);
        assertTrue(chain.get(3) instanceof GPUImageExposureFilter);
        assertTrue(chain.get(4) instanceof ComposeFilter);
        assertSame(GPUImageFilter.class, chain.get(5).getClass());
        // The preset group holds the Mono colour-matrix filter built from the restored state.
        List<GPUImageFilter> preset = WLFilter.getFilterGroupByUnits(
                doc.getState().getPresetFilter().getProcessUnits(), context);
        assertTrue(preset.get(0) instanceof GPUImageColorMatrixFilter);
    }

    @Test
    public void tiltShiftGroupDrawsBeforeACentreIsSet() {
        TiltShiftFilterGroup group = new TiltShiftFilterGroup();
        // init is the only setup before onDraw, which gets texture 0 and null buffers; the test
        // passes if that draw throws nothing.
        group.init();

        // Drawn as the renderer would, before apply or setCenter.
        group.onDraw(0, null, null);
    }

    @Test
    public void pixelBitmapReadsTheChannelsOfTheLoadedImage() {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.rgb(200, 100, 50));
        PixelBitmap pixels = new PixelBitmap(source);

        // Color.rgb(200, 100, 50) must read back as red 200 and blue 50 at the single pixel.
        assertEquals(200, pixels.getRed(0, 0));
        assertEquals(50, pixels.getBlue(0, 0));
    }

    @Test
    public void pixelBitmapStoresAWrittenColourAsItStoresALoadedOne() {
        Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.rgb(200, 100, 50));
        PixelBitmap pixels = new PixelBitmap(source);
        int loaded = pixels.getPixel(0, 0);
        // Writing back the same three channel values must give the same stored int that loading
        // the bitmap produced.
        pixels.setArgb(0, 0, 200, 100, 50);

        assertEquals(loaded, pixels.getPixel(0, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pixelBitmapTurnedAQuarterGivesAnOutputOfTheTurnedSize() {
        PixelBitmap pixels = new PixelBitmap(Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888));
        pixels.rotate(90);
        // updateOutput is called before getOutput is read; after a 90 degree turn the 2 by 1
        // source must give a 1 by 2 output.
        pixels.updateOutput();

        assertEquals(1, pixels.getOutput().getWidth());
        assertEquals(2, pixels.getOutput().getHeight());
    }
}
