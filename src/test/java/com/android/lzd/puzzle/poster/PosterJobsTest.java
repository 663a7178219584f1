package com.android.lzd.puzzle.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.core.utils.FileUtils;
import com.android.core.utils.ZipUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.bean.Bounds;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.PuzzleBeean;
import com.android.lzd.puzzle.poster.customview.CustomFrameLayout;
import com.android.lzd.puzzle.poster.customview.ScrollZoomImageView;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.settings.MaterialLoader;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PosterJobsTest {
    private String red, blue;
    private Material material;

    @Before
    public void setUp() throws Exception {
        // what the copyFile service installs at first start: the bundled templates and a pattern
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "template.zip");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("template.zip")) {
            Files.copy(in, zip.toPath());
        }
        ZipUtils.unzipTo(zip.getPath(), FileUtils.ROOT_PATH);
        red = photo("red.jpg", Color.RED, 300, 200);
        blue = photo("blue.jpg", Color.BLUE, 200, 300);
        new File(MosaicFileManager.getInstance().mosaicDir).mkdirs();
        photo("../photo_mosaic/pm_graffiti_pattern_1.png", Color.GREEN, 20, 20);
        PuzzleManager.getInstance().loadDocuments(Arrays.asList(red, blue), new PuzzleManager.LoadCallback() {
            @Override
            public void onDocumentsLoaded(List<PuzzleDocument> documents) {
            }
        });
        material = MaterialLoader.loadMaterials(2, "2001").get(0);
    }

    private static String photo(String name, int color, int w, int h) throws Exception {
        File file = new File(FileUtils.ROOT_PATH + "/photos/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getCanonicalPath();
    }

    private PuzzleActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        intent.putExtra("preview_style_count", material);
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets worker threads (filters, AsyncTasks) run until done holds and their results reach the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    private static <T extends Fragment> T page(PuzzleActivity activity, Class<T> type, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getArguments().getInt("index") == index && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static List<ScrollZoomImageView> cells(ViewGroup layout) {
        List<ScrollZoomImageView> cells = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ScrollZoomImageView) {
                cells.add((ScrollZoomImageView) layout.getChildAt(i));
            }
        }
        return cells;
    }

    private static boolean isRed(ScrollZoomImageView cell) {
        Bitmap b = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static void touch(View v, int action, Rect at, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.exactCenterX(), at.exactCenterY(), 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void editorLaysOutThePhotosSwapsThemByDragAndSwitchesToTheSimpleGrid() throws Exception {
        PuzzleActivity activity = openEditor();
        final List<PuzzleDocument> docs = PuzzleManager.getInstance().getDocuments();
        // each page filters its photos with the template's preset when it shows
        waitFor(() -> docs.get(0).getProcessedBitmap() != null && docs.get(1).getProcessedBitmap() != null);
        CustomFrameLayout layout = page(activity, PuzzleFragment.class, 0).getContentLayout();
        List<ScrollZoomImageView> cells = cells(layout);
        assertEquals(2, cells.size());
        assertTrue(isRed(cells.get(0)));
        assertTrue(!isRed(cells.get(1)));

        // long press on the first cell, drag onto the second, release
        Rect from = new Rect(), to = new Rect();
        cells.get(0).getHitRect(from);
        cells.get(1).getHitRect(to);
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, from, down);
        idle();
        touch(layout, MotionEvent.ACTION_MOVE, to, down);
        touch(layout, MotionEvent.ACTION_UP, to, down);
        idle();
        cells = cells(layout);
        assertEquals(2, cells.size());
        assertTrue(!isRed(cells.get(0)));
        assertTrue(isRed(cells.get(1)));

        activity.findViewById(R.id.simple_template).performClick();
        idle();
        PuzzleSimpleFragment simple = page(activity, PuzzleSimpleFragment.class, 0);
        cells = cells(simple.contentLayout);
        assertEquals(2, cells.size());
        // puzzle_2_1: two columns side by side with the spacing between them
        assertEquals(cells.get(0).getLayoutParams().width, cells.get(1).getLayoutParams().width);
        assertTrue(cells.get(1).getLeft() > cells.get(0).getRight());
        assertEquals(cells.get(0).getTop(), cells.get(1).getTop());
    }

    @Test
    public void saveWritesImageAndHistoryThenShareScreenSavesToAlbumAndGoesHome() throws Exception {
        PuzzleActivity activity = openEditor();
        activity.findViewById(R.id.top_bar_right_label).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertNotNull(next);
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        String imagePath = next.getStringExtra("image_path");
        assertTrue(imagePath, new File(imagePath).getName().matches("IMG_\\d{8}_wc\\d+\\.jpg"));
        assertTrue(new File(imagePath).length() > 0);

        File[] history = new File(FileUtils.historyDir).listFiles();
        assertEquals(1, history.length);
        JsonObject info = new JsonParser().parse(new InputStreamReader(Files.newInputStream(history[0].toPath())))
                .getAsJsonObject().getAsJsonObject("MaterialInfo");
        JsonArray images = info.getAsJsonArray("image_list");
        assertEquals(red, images.get(0).getAsJsonObject().get("im_path").getAsString());
        assertEquals(blue, images.get(1).getAsJsonObject().get("im_path").getAsString());
        assertEquals(material.getMaterialPath(), info.getAsJsonObject("material").get("materialPath").getAsString());
        assertEquals(imagePath, info.get("resource_path").getAsString());
        assertEquals(history[0].getPath(), info.get("puzzle_info").getAsString());

        final SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class, next).setup().get();
        // auto-save is on by default
        waitFor(() -> share.findViewById(R.id.share_text).getVisibility() == View.VISIBLE);
        ShadowContentResolver resolver = shadowOf(share.getContentResolver());
        assertEquals(1, resolver.getInsertStatements().size());
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals(new File(imagePath).getName(), row.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME));
        assertTrue(new File(row.getAsString(MediaStore.Images.ImageColumns.DATA)).exists());
        assertEquals(share.getString(R.string.Saved_to_album), ((TextView) share.findViewById(R.id.share_text)).getText().toString());

        share.findViewById(R.id.top_bar_right_label).performClick();
        assertTrue(share.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everySimpleTemplateSlicesTheFrameIntoOneCellPerPhoto() throws Exception {
        int[] arrays = {R.array.puzzle2, R.array.puzzle3, R.array.puzzle4, R.array.puzzle5};
        for (int n = 2; n <= 5; n++) {
            for (String name : RuntimeEnvironment.getApplication().getResources().getStringArray(arrays[n - 2])) {
                PuzzleBeean puzzle;
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("pintu/" + name)) {
                    puzzle = new Gson().fromJson(new InputStreamReader(in), PuzzleBeean.class);
                }
                List<Bounds> bounds = puzzle.getmSlicerBean().getPicInfos(puzzle.getmSlicerBean(),
                        new Bounds(0, 0, 1000, 1000), new ArrayList<Bounds>(), 10);
                assertEquals(name, n, bounds.size());
                long area = 0;
                List<Rect> rects = new ArrayList<>();
                for (Bounds b : bounds) {
                    // getBottom/getRight are the x/y offsets, getTop/getLeft width/height
                    Rect r = new Rect(b.getBottom(), b.getRight(), b.getBottom() + b.getTop(), b.getRight() + b.getLeft());
                    assertTrue(name + " " + r, r.left >= 0 && r.top >= 0 && r.right <= 1000 && r.bottom <= 1000 && !r.isEmpty());
                    for (Rect o : rects) {
                        assertTrue(name + " " + r + " overlaps " + o, !Rect.intersects(r, o));
                    }
                    rects.add(r);
                    area += (long) r.width() * r.height();
                }
                assertTrue(name + " covers " + area, area > 900000);
            }
        }
    }
}
