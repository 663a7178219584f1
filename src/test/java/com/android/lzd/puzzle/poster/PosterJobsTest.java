/*
 * Robolectric tests with native graphics run the poster editor, PuzzleActivity with its magazine
 * and simple-grid pages, and the save and share screen, on real bitmaps. setUp installs the
 * bundled template and filter zips under FileUtils.ROOT_PATH, writes a red 300x200 and a blue
 * 200x300 photo plus a mosaic pattern, loads the two photos as PuzzleManager's shared documents
 * and takes a two-photo Material from MaterialLoader. Tests act through synthetic touch events,
 * clicks and the latest popup window, and poll with waitFor so filter work and AsyncTask results
 * reach the main looper. cells() and isRed() then tell which photo sits in which cell from each
 * cell's centre pixel.
 */
package com.android.lzd.puzzle.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.android.core.utils.AppPreferences;
import com.android.core.utils.FileUtils;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.ZipUtils;
import com.android.greendao.gen.MaterialDao;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.activitys.PhotoPickActivity;
import com.android.lzd.puzzle.bean.Bounds;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.PuzzleBeean;
import com.android.lzd.puzzle.bean.TemplateBean;
import com.android.lzd.puzzle.bean.TemplatePreviewInfo;
import com.android.lzd.puzzle.material.ui.MaterialCenterActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterJobsTest {
    /**
     * Canonical paths of the two photos; history, replacement and document checks compare against
     * these exact strings.
     */
    private String red, blue;
    /**
     * Template the editor opens with; openEditor reads this field, so a test may replace it before
     * opening.
     */
    private Material material;

    @Before
    public void setUp() throws Exception {
        // ButterKnife ignores clicks until a posted runnable re-enables them; a test that ends right
        // after a click drops that runnable with its looper, so clicks are enabled here again
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, hence the null target; reflection reaches it because it is not
        // public.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // AsyncTasks run their background part at once on the calling thread, not on the
        // process-wide serial executor; their results still reach the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // what the copyFile service installs at first start: the bundled templates, the filters and a pattern
        for (String asset : new String[] {"template.zip", "light_room_filters.zip"}) {
            // Assets open only as streams, so each zip is copied into the cache dir first and
            // unzipped from that path into ROOT_PATH.
            File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), asset);
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
                Files.copy(in, zip.toPath());
            }
            ZipUtils.unzipTo(zip.getPath(), FileUtils.ROOT_PATH);
        }
        // Landscape red and portrait blue: isRed tells the two apart, and their differing shapes
        // exercise both orientations in the cells.
        red = photo("red.jpg", Color.RED, 300, 200);
        blue = photo("blue.jpg", Color.BLUE, 200, 300);
        new File(MosaicFileManager.getInstance().mosaicDir).mkdirs();
        // The relative name climbs from photos into photo_mosaic, writing a green 20 by 20 PNG
        // there as the pattern.
        photo("../photo_mosaic/pm_graffiti_pattern_1.png", Color.GREEN, 20, 20);
        // The callback is empty; the editor reads the documents from PuzzleManager's singleton
        // once built.
        PuzzleManager.getInstance().loadDocuments(Arrays.asList(red, blue), new PuzzleManager.LoadCallback() {
            @Override
            public void onDocumentsLoaded(List<PuzzleDocument> documents) {
            }
        });
        // get(0) needs at least one Material returned for 2 and "2001", which depends on
        // template.zip having been unpacked above.
        material = MaterialLoader.loadMaterials(2, "2001").get(0);
    }

    /**
     * PNG when the name ends in .png, otherwise JPEG at quality 95; the canonical path returned is
     * the form compared with document paths and history entries.
     */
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

    /**
     * Opens whatever the material field holds at the time of the call.
     */
    private PuzzleActivity openEditor() {
        return editor(material).get();
    }

    /**
     * A null material starts the editor without preview_style_count; setup() runs create through
     * resume, and idle() then lets posted work run before the controller is returned.
     */
    private static ActivityController<PuzzleActivity> editor(Material material) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class);
        if (material != null) {
            intent.putExtra("preview_style_count", material);
        }
        ActivityController<PuzzleActivity> editor = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
        idle();
        return editor;
    }

    /** A material of a category that has no templates for two photos. */
    private static Material emptyCategory() {
        // The Material is built in memory only and, unlike the downloaded ones in other tests, is
        // never inserted into MaterialDao.
        Material m = new Material();
        m.setMaterialId("2009201");
        m.setCategoryId("2009");
        m.setPhotoAmount(2);
        m.setMaterialPath("poster_2_1");
        return m;
    }

    /** Long press on a cell, released in place: the menu of replace, rotate, flip and reset. */
    private static View longPressMenu(CustomFrameLayout layout, int index) {
        // DOWN, then 600 ms of looper time so the long-press fires, then UP at the same point with
        // the same downTime; the popup is the latest one the application showed.
        Rect cell = new Rect();
        cells(layout).get(index).getHitRect(cell);
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, cell, down);
        idle();
        touch(layout, MotionEvent.ACTION_UP, cell, down);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * 600 ms is past the platform's default long-press timeout of 500 ms, so an idle between DOWN
     * and UP turns a touch into a long press.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lets worker threads (filters, AsyncTasks) run until done holds and their results reach the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of a 50 ms sleep and a 600 ms looper idle; it does not fail when the
        // limit is reached, leaving that to the assertion after it, and the final idle runs
        // callbacks posted by the last round.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    /**
     * Several pages can sit in the fragment manager at once, so a page is matched by type, its
     * index argument and a created view; none found fails the test.
     */
    private static <T extends Fragment> T page(PuzzleActivity activity, Class<T> type, int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getArguments().getInt("index") == index && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** The editor's first page, once each page's preset has filtered both photos. */
    private static CustomFrameLayout firstPage(PuzzleActivity activity) throws InterruptedException {
        // The document list is shared with the editor; both processed bitmaps set means both
        // photos have been filtered.
        final List<PuzzleDocument> docs = PuzzleManager.getInstance().getDocuments();
        waitFor(() -> docs.get(0).getProcessedBitmap() != null && docs.get(1).getProcessedBitmap() != null);
        return page(activity, PuzzleFragment.class, 0).getContentLayout();
    }

    /**
     * Only ScrollZoomImageView children are photo cells; template texts and overlays in the same
     * layout are skipped, and child order is kept.
     */
    private static List<ScrollZoomImageView> cells(ViewGroup layout) {
        List<ScrollZoomImageView> cells = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ScrollZoomImageView) {
                cells.add((ScrollZoomImageView) layout.getChildAt(i));
            }
        }
        return cells;
    }

    /**
     * Samples the centre pixel of the bitmap the cell shows: red above 200 with blue below 60
     * counts as the red photo, while the blue photo has red near 0 and fails.
     */
    private static boolean isRed(ScrollZoomImageView cell) {
        Bitmap b = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    /**
     * A one-pointer event at the centre of the rect; getHitRect gives a child's bounds in its
     * parent, so the point is in the layout's coordinates. Sharing downTime makes DOWN, MOVE and
     * UP one gesture, and recycle returns the event to its pool after dispatch.
     */
    private static void touch(View v, int action, Rect at, long down) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.exactCenterX(), at.exactCenterY(), 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void editorLaysOutThePhotosSwapsThemByDragAndSwitchesToTheSimpleGrid() throws Exception {
        // Red photo in the first cell and blue in the second, in the order they were loaded.
        PuzzleActivity activity = openEditor();
        CustomFrameLayout layout = firstPage(activity);
        List<ScrollZoomImageView> cells = cells(layout);
        assertEquals(2, cells.size());
        assertTrue(isRed(cells.get(0)));
        assertTrue(!isRed(cells.get(1)));

        // long press on the first cell, drag onto the second, release
        Rect from = new Rect(), to = new Rect();
        // DOWN on the first cell, an idle past the long-press time, MOVE onto the second cell and
        // UP there swap the two photos.
        cells.get(0).getHitRect(from);
        cells.get(1).getHitRect(to);
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, from, down);
        idle();
        touch(layout, MotionEvent.ACTION_MOVE, to, down);
        touch(layout, MotionEvent.ACTION_UP, to, down);
        idle();
        // Cells are read again after the drop rather than reused from before it.
        cells = cells(layout);
        assertEquals(2, cells.size());
        assertTrue(!isRed(cells.get(0)));
        assertTrue(isRed(cells.get(1)));

        // tap a template text, type in the popup, confirm
        TextView text = null;
        // Searches the children from the last backwards and stops at the first TextView, the
        // topmost template text.
        for (int i = layout.getChildCount() - 1; text == null; i--) {
            if (layout.getChildAt(i) instanceof TextView) {
                text = (TextView) layout.getChildAt(i);
            }
        }
        text.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edittext)).setText("Summer");
        // Confirming writes the typed text into the template text and closes the popup.
        popup.getContentView().findViewById(R.id.sure).performClick();
        assertEquals("Summer", text.getText().toString());
        assertTrue(!popup.isShowing());

        // simple_template switches to the PuzzleSimpleFragment pages, which lay the photos into
        // the simple grid.
        activity.findViewById(R.id.simple_template).performClick();
        idle();
        PuzzleSimpleFragment simple = page(activity, PuzzleSimpleFragment.class, 0);
        cells = cells(simple.contentLayout);
        assertEquals(2, cells.size());
        // puzzle_2_1: two columns side by side with the spacing between them
        assertEquals(cells.get(0).getLayoutParams().width, cells.get(1).getLayoutParams().width);
        assertTrue(cells.get(1).getLeft() > cells.get(0).getRight());
        assertEquals(cells.get(0).getTop(), cells.get(1).getTop());

        // the detail popup: a background pattern tiles the frame, the spacing bar sets the gap
        activity.findViewById(R.id.edid_detail).performClick();
        // The detail popup's first pattern item is clicked with a view the adapter builds for
        // position 0; the frame's background then becomes a BitmapDrawable.
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView patterns = detail.findViewById(R.id.horizontal_scroll_gridview);
        patterns.performItemClick(patterns.getAdapter().getView(0, null, patterns), 0, 0);
        assertTrue(simple.contentLayout.getBackground() instanceof BitmapDrawable);
        ((SeekBar) detail.findViewById(R.id.simple_space_seek)).setProgress(30);
        // Progress 30 must give a gap of 30 px, measured as the right cell's left margin minus the
        // left cell's left margin and width, within 1 px.
        FrameLayout.LayoutParams left = (FrameLayout.LayoutParams) cells.get(0).getLayoutParams();
        FrameLayout.LayoutParams right = (FrameLayout.LayoutParams) cells.get(1).getLayoutParams();
        assertEquals(30, right.leftMargin - left.leftMargin - left.width, 1);
    }

    @Test
    public void saveWritesImageAndHistoryThenShareScreenSavesToAlbumAndGoesHome() throws Exception {
        PuzzleActivity activity = openEditor();
        // The top bar's right label saves; SaveAndShareActivity starts only once saving is done,
        // so the started intent is polled.
        activity.findViewById(R.id.top_bar_right_label).performClick();
        final Intent[] started = new Intent[1];
        // The lambda keeps the intent it took, because getNextStartedActivity removes it from the
        // queue.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertNotNull(next);
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        String imagePath = next.getStringExtra("image_path");
        // A saved name is IMG_, eight digits, _wc, a number and .jpg, for instance
        // IMG_20260101_wc1.jpg.
        assertTrue(imagePath, new File(imagePath).getName().matches("IMG_\\d{8}_wc\\d+\\.jpg"));
        assertTrue(new File(imagePath).length() > 0);

        // the history entry of this image (the folder may hold entries of other tests)
        JsonObject info = null;
        // Each file in historyDir is JSON with a MaterialInfo object; the entry whose
        // resource_path equals the saved image belongs to this save.
        File entry = null;
        for (File f : new File(FileUtils.historyDir).listFiles()) {
            JsonObject o = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("MaterialInfo");
            if (imagePath.equals(o.get("resource_path").getAsString())) {
                info = o;
                entry = f;
            }
        }
        assertNotNull(info);
        // image_list keeps the photo order red then blue, material.materialPath names the
        // template, and puzzle_info points back at the entry's own file.
        JsonArray images = info.getAsJsonArray("image_list");
        assertEquals(red, images.get(0).getAsJsonObject().get("im_path").getAsString());
        assertEquals(blue, images.get(1).getAsJsonObject().get("im_path").getAsString());
        assertEquals(material.getMaterialPath(), info.getAsJsonObject("material").get("materialPath").getAsString());
        assertEquals(entry.getPath(), info.get("puzzle_info").getAsString());

        final SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class, next).setup().get();
        // auto-save is on by default
        waitFor(() -> share.findViewById(R.id.share_text).getVisibility() == View.VISIBLE);
        List<String> names = new ArrayList<>();
        // Lists display names of all MediaStore images; the saved file's name among them means
        // auto-save added it to the album.
        try (Cursor rows = share.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            while (rows.moveToNext()) {
                names.add(rows.getString(rows.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)));
            }
        }
        assertTrue(names.contains(new File(imagePath).getName()));
        assertEquals(share.getString(R.string.Saved_to_album), ((TextView) share.findViewById(R.id.share_text)).getText().toString());

        // Lets posted work finish before the home button on the share screen is clicked.
        idle();
        // Going home finishes both the share screen and the editor beneath it.
        share.findViewById(R.id.top_bar_right_label).performClick();
        assertTrue(share.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingACellOffersThePresetsAndTheChosenOneFiltersThatPhoto() throws Exception {
        PuzzleActivity activity = openEditor();
        final List<PuzzleDocument> docs = PuzzleManager.getInstance().getDocuments();
        CustomFrameLayout layout = firstPage(activity);
        // DOWN and UP with no idle between make a tap, which opens the preset strip instead of the
        // long-press menu.
        Rect cell = new Rect();
        cells(layout).get(0).getHitRect(cell);
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, cell, down);
        touch(layout, MotionEvent.ACTION_UP, cell, down);
        idle();
        View strip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView presets = strip.findViewById(R.id.horizontal_scroll_gridview);
        // Six presets; position 3 is Mono.
        assertEquals(6, presets.getAdapter().getCount());
        View mono = presets.getAdapter().getView(3, null, presets);
        assertEquals("Mono", ((TextView) mono.findViewById(R.id.filter_text)).getText().toString());

        // The bitmap from before the click is kept so the wait ends when a new processed bitmap
        // replaces it.
        final Bitmap before = docs.get(0).getProcessedBitmap();
        presets.performItemClick(mono, 3, 3);
        waitFor(() -> docs.get(0).getProcessedBitmap() != before);
        assertEquals("Mono", docs.get(0).getState().getPresetFilter().mFilterName);
        // The cell shows the very bitmap the document holds, compared by identity and not by
        // pixels.
        assertTrue(((BitmapDrawable) cells(layout).get(0).getDrawable()).getBitmap() == docs.get(0).getProcessedBitmap());
        // A view freshly built for position 3 shows as chosen, so the selection lives in the
        // adapter's data and not only in the clicked view.
        assertTrue(presets.getAdapter().getView(3, null, presets).findViewById(R.id.filter_choose).isSelected());
    }

    @Test
    public void aFilterStaysWithItsCellWhenAnotherCellIsTappedBeforeItEnds() throws Exception {
        PuzzleActivity activity = openEditor();
        final List<PuzzleDocument> docs = PuzzleManager.getInstance().getDocuments();
        CustomFrameLayout layout = firstPage(activity);
        Rect first = new Rect(), second = new Rect();
        cells(layout).get(0).getHitRect(first);
        cells(layout).get(1).getHitRect(second);
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, first, down);
        touch(layout, MotionEvent.ACTION_UP, first, down);
        // No idle after the tap, so Mono is clicked before any filter result has been handled on
        // the main thread.
        PopupWindow strip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView presets = strip.getContentView().findViewById(R.id.horizontal_scroll_gridview);
        presets.performItemClick(presets.getAdapter().getView(3, null, presets), 3, 3);
        // before the filter's result reaches the main thread: dismiss the strip, tap the blue cell
        strip.dismiss();
        // The tap on the blue cell comes while the first cell's Mono result is still waiting on
        // the looper.
        down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, second, down);
        touch(layout, MotionEvent.ACTION_UP, second, down);
        // Once the pending result runs, the second cell still shows blue and the first shows
        // document 0's processed bitmap, so the result reached the cell it was started for.
        idle();
        assertTrue(!isRed(cells(layout).get(1)));
        assertTrue(((BitmapDrawable) cells(layout).get(0).getDrawable()).getBitmap() == docs.get(0).getProcessedBitmap());
    }

    @Test
    public void longPressOffersReplaceAndThePickedPhotoFillsTheCell() throws Exception {
        PuzzleActivity activity = openEditor();
        CustomFrameLayout layout = firstPage(activity);
        Rect cell = new Rect();
        cells(layout).get(0).getHitRect(cell);
        long down = SystemClock.uptimeMillis();
        touch(layout, MotionEvent.ACTION_DOWN, cell, down);
        idle();
        touch(layout, MotionEvent.ACTION_UP, cell, down);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The edit entry of the long-press menu starts the photo picker for a result, with
        // is_radio true.
        menu.findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("is_radio", false));

        // receiveResult hands back image_path as the picker would; blue replaces red, so neither
        // cell is red afterwards.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", blue));
        idle();
        assertEquals(2, cells(layout).size());
        assertTrue(!isRed(cells(layout).get(0)));
        assertTrue(!isRed(cells(layout).get(1)));
    }

    @Test
    public void aReplacedPhotoStaysWhenTheCellIsReset() throws Exception {
        PuzzleActivity activity = openEditor();
        CustomFrameLayout layout = firstPage(activity);
        longPressMenu(layout, 0).findViewById(R.id.edit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", blue));
        idle();
        // The document's own path changes to the blue photo, not only the bitmap shown.
        assertEquals(blue, PuzzleManager.getInstance().getDocuments().get(0).getPath());

        final PuzzleDocument doc = PuzzleManager.getInstance().getDocuments().get(0);
        final Bitmap before = doc.getProcessedBitmap();
        // Reset filters the document again; it must start from the replaced blue photo, so the
        // cell stays not red.
        longPressMenu(layout, 0).findViewById(R.id.reset).performClick();
        waitFor(() -> doc.getProcessedBitmap() != before);
        assertTrue(!isRed(cells(layout).get(0)));
    }

    @Test
    public void resetRefiltersACellWhosePlaceholderPrefersAnUnknownFilter() throws Exception {
        // a downloaded template like poster_2_1 whose placeholders prefer a filter the app doesn't have
        File dir = new File(FileUtils.ROOT_PATH + "/download/plain_2_1");
        // Copies every file of the bundled poster_2_1 into a folder under download, laid out as a
        // downloaded template.
        dir.mkdirs();
        File bundled = new File(FileUtils.ROOT_PATH + "/template/poster_2_1");
        for (File f : bundled.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        // Every placeholder in PuzzleInfo.json gets preferredPresetFilterIdentifier set to Vivid,
        // and the file is written back.
        JsonObject info = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "PuzzleInfo.json").toPath()), "UTF-8")).getAsJsonObject();
        for (com.google.gson.JsonElement cell : info.getAsJsonArray("imagePlaceholders")) {
            cell.getAsJsonObject().addProperty("preferredPresetFilterIdentifier", "Vivid");
        }
        Files.write(new File(dir, "PuzzleInfo.json").toPath(), info.toString().getBytes("UTF-8"));
        // Replaces the field so openEditor opens this template, inserted into MaterialDao like a
        // download.
        material = new Material();
        material.setMaterialId("2001299");
        material.setCategoryId("2001");
        material.setPhotoAmount(2);
        material.setIsNew(true);
        material.setIsOnline(true);
        material.setMaterialPath(dir.getPath());
        material.setMaterialThumbnailPath(dir.getPath() + "/thumbnail.post");
        GreenDaoManager.getInstance().getSession().getMaterialDao().insert(material);

        PuzzleActivity activity = openEditor();
        // The downloaded template need not be page 0, so the pager's current item selects the page
        // to act on.
        int current = ((ViewPager) activity.findViewById(R.id.puzzlecustomviewpager)).getCurrentItem();
        final PuzzleDocument doc = PuzzleManager.getInstance().getDocuments().get(0);
        waitFor(() -> doc.getProcessedBitmap() != null);
        CustomFrameLayout layout = page(activity, PuzzleFragment.class, current).getContentLayout();
        final Bitmap before = doc.getProcessedBitmap();
        longPressMenu(layout, 0).findViewById(R.id.reset).performClick();
        // Reset still yields a new processed bitmap, the cell shows that exact bitmap, and the
        // photo still reads as red.
        waitFor(() -> doc.getProcessedBitmap() != before);
        assertTrue(((BitmapDrawable) cells(layout).get(0).getDrawable()).getBitmap() == doc.getProcessedBitmap());
        assertTrue(isRed(cells(layout).get(0)));
    }

    @Test
    public void withoutATemplateTheEditorOffersTheTemplatesOfEveryCategoryForThePhotos() throws Exception {
        // A null material starts the editor with no template passed in.
        PuzzleActivity activity = editor(null).get();
        // the bundled two-photo templates: one of category 2001, one of 2002
        assertTrue(((ViewGroup) activity.findViewById(R.id.template_choose_list)).getChildCount() >= 2);
        // firstPage still finds two cells, so a template was laid out for the two photos.
        assertEquals(2, cells(firstPage(activity)).size());
    }

    @Test
    public void aCategoryWithoutTemplatesOpensWithAnEmptyStripAndTheSimpleGridFillsItsSlots() throws Exception {
        // the first photo is stored 200x300 with an orientation tag of a quarter turn: upright it is wide
        String turned = photo("turned.jpg", Color.RED, 200, 300);
        // Writes the orientation tag into the file itself; loadDocuments then reloads the
        // documents as turned and blue.
        ExifInterface exif = new ExifInterface(turned);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        PuzzleManager.getInstance().loadDocuments(Arrays.asList(turned, blue), new PuzzleManager.LoadCallback() {
            @Override
            public void onDocumentsLoaded(List<PuzzleDocument> documents) {
            }
        });
        // The extra idle lets the editor finish setting up before the strip is counted.
        PuzzleActivity activity = editor(emptyCategory()).get();
        idle();
        // The category has no two-photo templates, so the template strip has no children.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.template_choose_list)).getChildCount());

        // no magazine page decoded the photos, so the simple grid scales them itself
        activity.findViewById(R.id.simple_template).performClick();
        idle();
        // The bitmap shown in the first simple cell must be at least the cell's layout size in
        // both directions; the message gives its size on failure.
        ScrollZoomImageView cell = cells(page(activity, PuzzleSimpleFragment.class, 0).contentLayout).get(0);
        Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() >= cell.getLayoutParams().width
                && shown.getHeight() >= cell.getLayoutParams().height);
        // and back to the empty magazine strip
        activity.findViewById(R.id.simple_template).performClick();
        // A second click on simple_template switches back, and the change_template control is
        // visible again.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_template).getVisibility());
    }

    @Test
    public void rotatingTheScreenKeepsThePhotos() throws Exception {
        // The controller is kept so that the same activity can be recreated below.
        ActivityController<PuzzleActivity> editor = editor(material);
        firstPage(editor.get());
        // recreate runs the lifecycle to destroy and builds a new instance from the saved state;
        // afterwards PuzzleManager still holds two documents and the new first page two cells.
        editor.recreate();
        idle();
        assertEquals(2, PuzzleManager.getInstance().getDocuments().size());
        assertEquals(2, cells(firstPage(editor.get())).size());
    }

    @Test
    public void moreTemplatesOpensTheMaterialCentreAndShowsTheChosenDownloadedTemplate() throws Exception {
        MaterialDao dao = GreenDaoManager.getInstance().getSession().getMaterialDao();
        // Registers both bundled templates as downloaded Material rows of category 2001 so they
        // are listed as downloads.
        for (String dir : new String[] {"poster_2_1", "poster_2_2"}) {
            Material m = new Material();
            // charAt(9) is the last digit of poster_2_1 and poster_2_2, so the ids are 200121 and
            // 200122.
            m.setMaterialId("20012" + dir.charAt(9));
            m.setCategoryId("2001");
            m.setPhotoAmount(2);
            m.setIsNew(true);
            m.setIsOnline(true);
            m.setMaterialPath(FileUtils.ROOT_PATH + "/template/" + dir);
            m.setMaterialThumbnailPath(m.getMaterialPath() + "/thumbnail.post");
            dao.insert(m);
        }
        PuzzleActivity activity = openEditor();
        // More templates starts MaterialCenterActivity with start_from 1 and count_type 2.
        activity.findViewById(R.id.puzzle_change_view_more).performClick();
        Intent centre = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaterialCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(1, centre.getIntExtra("start_from", 0));
        assertEquals(2, centre.getIntExtra("count_type", 0));

        // The returned choice carries image_count 2 and the poster name read from poster_2_2's
        // PuzzleInfo.json, which is how the editor is meant to find the template.
        TemplatePreviewInfo chosen = new TemplatePreviewInfo();
        chosen.image_count = 2;
        chosen.name = new Gson().fromJson(new String(Files.readAllBytes(new File(FileUtils.ROOT_PATH
                + "/template/poster_2_2/PuzzleInfo.json").toPath()), "UTF-8"), TemplateBean.class).getPosterName();
        shadowOf(activity).receiveResult(centre, Activity.RESULT_OK, new Intent().putExtra("preview_style_count", chosen));
        idle();
        // the two downloaded ones come before the bundled one
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.puzzlecustomviewpager)).getCurrentItem());
        // Three templates in the strip, with the chosen poster_2_2 at pager item 1.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.template_choose_list)).getChildCount());
    }

    @Test
    public void withAutoSaveOffTheShareScreenSavesOnTheButtonAndSharesThroughTheChooser() throws Exception {
        // With auto-save off the share screen shows its save button instead of saving at once.
        AppPreferences.setAutoSave(false);
        // The red JPEG is copied to a name of the saved-image form on external storage.
        String image = new File(Environment.getExternalStorageDirectory(), "IMG_20260101_wc1.jpg").getPath();
        Files.copy(new File(red).toPath(), new File(image).toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShareActivity.class);
        intent.putExtra("image_path", image);
        final SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        final View save = share.findViewById(R.id.share_btn_save_to_album);
        assertEquals(View.VISIBLE, save.getVisibility());
        // The button hides at once, and the saved text appears when saving is done.
        save.performClick();
        assertEquals(View.GONE, save.getVisibility());
        waitFor(() -> share.findViewById(R.id.share_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_text).getVisibility());
        idle();

        // The share button starts a chooser wrapping an ACTION_SEND of type image/jpeg.
        share.findViewById(R.id.share_qq).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // from N on the receiver gets a content uri of the file with a read grant
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content uri, and the read grant flag is set on the send intent.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads the uri through the content resolver byte by byte and compares it with the file,
        // showing that the uri serves that image.
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            for (int b; (b = in.read()) != -1; ) {
                read.write(b);
            }
        }
        assertTrue(Arrays.equals(Files.readAllBytes(new File(image).toPath()), read.toByteArray()));
    }

    @Test
    public void everySimpleTemplateSlicesTheFrameIntoOneCellPerPhoto() throws Exception {
        // Resource arrays of simple-template asset names for 2 to 5 photos, indexed by n - 2.
        int[] arrays = {R.array.puzzle2, R.array.puzzle3, R.array.puzzle4, R.array.puzzle5};
        for (int n = 2; n <= 5; n++) {
            for (String name : RuntimeEnvironment.getApplication().getResources().getStringArray(arrays[n - 2])) {
                PuzzleBeean puzzle;
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("pintu/" + name)) {
                    puzzle = new Gson().fromJson(new InputStreamReader(in), PuzzleBeean.class);
                }
                // Slices a 1000 by 1000 frame with 10 as the last argument; each template must
                // yield exactly one bound per photo.
                List<Bounds> bounds = puzzle.getSlicer().getPicInfos(puzzle.getSlicer(),
                        new Bounds(0, 0, 1000, 1000), new ArrayList<Bounds>(), 10);
                assertEquals(name, n, bounds.size());
                long area = 0;
                List<Rect> rects = new ArrayList<>();
                for (Bounds b : bounds) {
                    // getBottom/getRight are the x/y offsets, getTop/getLeft width/height
                    Rect r = new Rect(b.getBottom(), b.getRight(), b.getBottom() + b.getTop(), b.getRight() + b.getLeft());
                    // Each cell lies inside the frame and is not empty.
                    assertTrue(name + " " + r, r.left >= 0 && r.top >= 0 && r.right <= 1000 && r.bottom <= 1000 && !r.isEmpty());
                    // Checked against every earlier cell, so no two cells of one template overlap.
                    for (Rect o : rects) {
                        assertTrue(name + " " + r + " overlaps " + o, !Rect.intersects(r, o));
                    }
                    rects.add(r);
                    area += (long) r.width() * r.height();
                }
                // Cells must cover more than 900000 of the frame's 1000000 px, leaving under 10%
                // to gaps.
                assertTrue(name + " covers " + area, area > 900000);
            }
        }
    }
}
