/*
 * Runs the template catalogue, photo picker, camera and captured-photo preview end to end under
 * Robolectric, tapping each screen's real views and checking the intents, extras, toasts and
 * results it produces. setUp installs the Media provider under the MediaStore authority and a back
 * camera at id 0; tearDown clears the camera list, which ShadowCamera keeps in static state. The
 * tests share helpers: addPhoto and insertRow fill the gallery, startCamera builds a camera screen
 * and fires its surface callbacks, capture presses the shutter and polls until the saved photo
 * appears, and click lets the main looper run after each tap.
 */
package com.android.lzd.puzzle.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.core.utils.AppPreferences;
import com.android.core.utils.FileUtils;
import com.android.core.utils.ZipUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.settings.MaterialLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Template catalogue, photo picking and the camera, run through the app's own screens. MediaStore
 * is a small provider over SQLite; the camera is Robolectric's shadow camera handing out a JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AlbumJobsTest.JpegCamera.class)
public class AlbumJobsTest {
    private Application app;
    /**
     * Set by startCamera so a test can drive the camera screen's lifecycle later, as the
     * preview-delete test does with pause and resume.
     */
    private ActivityController<CameraActivity> cameraScreen;
    /**
     * The provider instance itself, kept so tests can inspect the last cursor it handed out.
     */
    private Media media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under MediaStore's authority, so the app's content resolver
        // queries on MediaStore URIs reach this SQLite table.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Back sensor mounted at 90 degrees; a front camera is added only in the test that
        // switches to it, at id 1.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    @After
    public void tearDown() {
        // Camera info is static in ShadowCamera, so without clearing it, a front camera or an
        // emptied list would carry into the next test.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void catalogueListsTheBundledTemplatesByCategory() throws Exception {
        // Unzips the bundled templates into the app's root folder before the catalogue reads them.
        installTemplates();

        ActivityController<CreateNewActivity> screen = Robolectric.buildActivity(CreateNewActivity.class).setup();
        CreateNewActivity activity = screen.get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.intentList);
        // RecyclerView creates its rows only after measure and layout, so without this getChildAt
        // would find nothing.
        layout(rows);

        // first run: a guide to "show more", then one to the templates; each shows once
        screen.windowFocusChanged(true);
        // Both guides share one PopupWindow: dismissing the first swaps its text to the second
        // guide and shows it again.
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.guide_create_more), ((TextView) guide.getContentView()).getText().toString());
        guide.dismiss();
        // The test requires this flag to read false once the guide has been dismissed.
        assertFalse(AppPreferences.isCreateMoreGuideShown());
        assertEquals(activity.getString(R.string.guide_select_create), ((TextView) guide.getContentView()).getText().toString());
        assertTrue(guide.isShowing());
        guide.dismiss();
        assertFalse(AppPreferences.isCreateGuideShown());

        String[] details = new String[5];
        for (int i = 0; i < 5; i++) {
            details[i] = text(rows.getChildAt(i), R.id.intent_details);
            // Row i is titled with entry i of the categorize array, so the rows follow that
            // array's order.
            assertEquals(activity.getResources().getStringArray(R.array.categorize)[i], text(rows.getChildAt(i), R.id.intent_title));
        }
        // 2001 holds one template per photo count, the others one or two
        String[] expected = new String[5];
        // Expected template counts per row, in the same order as the titles.
        int[] counts = {5, 2, 1, 1, 1};
        for (int i = 0; i < 5; i++) expected[i] = activity.getString(R.string.count_for_templates, counts[i]);
        assertArrayEquals(expected, details);

        View first = rows.getChildAt(0);
        RecyclerView grid = (RecyclerView) first.findViewById(R.id.intent_grid);
        // Collapsed, the first row shows 4 of its 5 templates and offers the show-more toggle; the
        // row with 2 templates has no toggle.
        assertEquals(4, grid.getAdapter().getItemCount());
        TextView more = (TextView) first.findViewById(R.id.intent_show_more_or_less);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.intent_show_more_or_less).getVisibility());
        more.performClick();
        // Laid out again so the expanded row's views are rebuilt before they are read.
        layout(rows);
        first = rows.getChildAt(0);
        assertEquals(5, ((RecyclerView) first.findViewById(R.id.intent_grid)).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.show_less), text(first, R.id.intent_show_more_or_less));

        // the title comes from the template's PuzzleInfo.json
        View item = ((RecyclerView) first.findViewById(R.id.intent_grid)).getChildAt(0);
        assertEquals("Single 1-1", text(item, R.id.template_title));
        // Tapping the cover opens the add-images dialog; its gallery button starts the picker with
        // the template as a serialized Material.
        click(item.findViewById(R.id.cover_overlay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.add_from_gallery));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), next.getComponent().getClassName());
        Material material = (Material) next.getSerializableExtra("preview_style_count");
        // Index 0 of the first row's grid is the one-photo template, stored in the poster_1_1
        // folder.
        assertEquals("poster_1_1", material.getMaterialPath());
        assertEquals(1, (int) material.getPhotoAmount());
    }

    @Test
    public void catalogueClosesEachTemplatesInfoFile() throws Exception {
        installTemplates();
        // Building and laying out the catalogue is what reads each template's PuzzleInfo.json.
        layout(Robolectric.buildActivity(CreateNewActivity.class).setup().get().findViewById(R.id.intentList));
        int open = 0;
        // Each entry of /proc/self/fd links to the file that descriptor holds open, so this counts
        // info files still open; it relies on Linux.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // A descriptor can close between listing and reading its link; that IOException is
                // skipped, since a closed file is what the test wants.
                if (Files.readSymbolicLink(fd.toPath()).toString().endsWith("PuzzleInfo.json")) open++;
            } catch (IOException gone) {
            }
        }
        assertEquals(0, open);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void catalogueRowsAreSpacedByTheirDimension() {
        CreateNewActivity activity = Robolectric.buildActivity(CreateNewActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.intentList);
        layout(rows);
        // At xhdpi a dp is two pixels, so matching getDimension's pixel value shows the spacing
        // was converted rather than used as a raw dp number.
        assertEquals((int) activity.getResources().getDimension(R.dimen.spacing_between_intent_row_in_dp),
                rows.getLayoutManager().getBottomDecorationHeight(rows.getChildAt(0)));
    }

    @Test
    public void pickingTheTemplatesCountOfPhotosOpensTheEditor() {
        // Dates added of 100, 200 and 300 set the order; the gif is the newest row yet never
        // appears, so the grid holds the two PNGs, newest first.
        String older = addPhoto("Travel", "a.png", 100);
        String newer = addPhoto("Food", "b.png", 200);
        addPhoto("Food", "c.gif", 300);
        // template(2) is the first two-photo template of category 2001; false makes the picker
        // multi-select.
        PhotoPickActivity activity = startPicker(template(2), false);
        // the album guide shows once
        activity.onWindowFocusChanged(true);
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.guide_select_album), ((TextView) guide.getContentView()).getText().toString());
        guide.dismiss();
        assertFalse(AppPreferences.isPhotoGuideShown());
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(Arrays.asList(newer, older), items(grid.getAdapter()));
        // the album dropdown starts with all photos, then the albums, newest first
        ListAdapter albums = ((android.widget.ListView) activity.findViewById(R.id.photo_album_list)).getAdapter();
        assertEquals(Arrays.asList(activity.getString(R.string.all_photo), "Food", "Travel"), items(albums));

        // Position 0 is the newest photo; one of two is not enough, so the editor stays closed and
        // a toast names the required count.
        grid.performItemClick(null, 0, 0);
        click(activity.findViewById(R.id.rl_go_puzzle));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(String.format(activity.getString(R.string.must_photos_selected), 2), ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 1, 1);
        assertEquals(",已经选中2张", text(activity.getWindow().getDecorView(), R.id.txt_pintu_num));
        // A third tap once two are chosen is refused with the maximum message, and the selection
        // keeps both photos, as the documents below show.
        grid.performItemClick(null, 0, 0);
        assertEquals(String.format(activity.getString(R.string.most_photos_selected), 2), ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.rl_go_puzzle));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("poster_2_1", ((Material) next.getSerializableExtra("preview_style_count")).getMaterialPath());
        // PuzzleManager keeps the chosen photos in the order they were tapped: newer first, then
        // older.
        assertEquals(newer, PuzzleManager.getInstance().getDocuments().get(0).getPath());
        assertEquals(older, PuzzleManager.getInstance().getDocuments().get(1).getPath());
    }

    @Test
    public void thePickerClosesItsGalleryCursor() {
        addPhoto("Travel", "a.png", 100);
        startPicker(template(1), false);
        // last is the cursor from the provider's most recent query; the picker must close it after
        // loading.
        assertTrue(media.last.isClosed());
    }

    @Test
    public void singlePickReturnsThePathAndRefusesBrokenFiles() throws Exception {
        String photo = addPhoto("Travel", "a.png", 100);
        // A file holding text instead of image bytes sits next to the real photo; its later date
        // puts it first in the grid.
        File broken = new File(new File(photo).getParentFile(), "broken.jpg");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not an image".getBytes());
        out.close();
        insertRow(broken.getPath(), "Travel", 200);

        PhotoPickActivity activity = startPicker(template(1), true);
        // In single-pick mode the bottom bar with the go button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.album_bottom_bar).getVisibility());
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        grid.performItemClick(null, 0, 0);
        assertEquals(activity.getString(R.string.photo_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // a camera closed without a photo leaves the picker open
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the camera permission held, the camera button starts the camera at once; its empty
        // captured_photos result must not close the picker.
        click(activity.findViewById(R.id.camera_into));
        Intent none = new Intent().putExtra("captured_photos", new String[0]);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, none);
        assertFalse(activity.isFinishing());

        grid.performItemClick(null, 1, 1);
        // Position 1 is the real photo; in single-pick mode one tap returns it and finishes.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo, shadowOf(activity).getResultIntent().getStringExtra("image_path"));
    }

    @Test
    public void aCameraCaptureReturnsItsFileToThePicker() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PhotoPickActivity picker = startPicker(template(2), false);
        click(picker.findViewById(R.id.camera_into));
        // 10001 is the request code the picker uses for the camera, and CAPTURE_MAX_SIZE carries
        // the template's photo count of 2.
        ShadowActivity.IntentForResult forResult = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(10001, forResult.requestCode);
        assertEquals(2, forResult.intent.getIntExtra(PhotoPickActivity.CAPTURE_MAX_SIZE, 0));

        CameraActivity camera = startCamera(forResult.intent);
        // capture returns the path of the last MediaStore row, which the camera inserted when
        // saving.
        String path = capture(camera);
        // A non-empty file shows the JPEG bytes were written to disk.
        assertTrue(new File(path).length() > 0);
        assertEquals(camera.getString(R.string.complete), text(camera.getWindow().getDecorView(), R.id.close));
        click(camera.findViewById(R.id.close));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // The result carries the saved path under captured_photos, in an array.
        assertArrayEquals(new String[]{path}, result.getStringArrayExtra("captured_photos"));

        shadowOf(picker).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        assertEquals(",已经选中1张", text(picker.getWindow().getDecorView(), R.id.txt_pintu_num));
        // the camera put the photo in MediaStore, so the reloaded gallery shows it
        assertEquals(Arrays.asList(path), items(((GridView) picker.findViewById(R.id.gridView)).getAdapter()));
    }

    @Test
    public void deletingInThePreviewDropsThePhotoFromTheCamerasResult() {
        Intent intent = new Intent(app, CameraActivity.class).putExtra("CAPTURE_MAX_SIZE", 2).putExtra(CreateNewActivity.TAG, true);
        CameraActivity camera = startCamera(intent);
        String path = capture(camera);
        // started from the catalogue, the camera wants all the template's photos
        click(camera.findViewById(R.id.close));
        assertFalse(camera.isFinishing());
        // One of two photos has been taken, so the toast reports 1 still missing and the screen
        // stays.
        assertEquals(app.getString(R.string.lack_images, 1), ShadowToast.getTextOfLatestToast());

        click(camera.findViewById(R.id.captured_photos));
        // The thumbnail starts CapturedPreviewActivity; its intent is built into a real screen
        // here.
        Intent previewIntent = shadowOf(camera).getNextStartedActivity();
        CapturedPreviewActivity preview = Robolectric.buildActivity(CapturedPreviewActivity.class, previewIntent).setup().get();
        assertEquals("1/1", text(preview.getWindow().getDecorView(), R.id.captured_preview_index));
        click(preview.findViewById(R.id.captured_delete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the delete removes both the file and its MediaStore row, then closes the
        // preview.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(preview.isFinishing());
        assertFalse(new File(path).exists());
        assertEquals(0, query(path).getCount());

        // back on the camera with nothing left, the label is "cancel" again and the result is empty
        cameraScreen.pause().resume();
        assertEquals(app.getString(R.string.cancel), text(camera.getWindow().getDecorView(), R.id.close));
        click(camera.findViewById(R.id.close));
        assertEquals(0, shadowOf(camera).getResultIntent().getStringArrayExtra("captured_photos").length);
    }

    @Test
    public void theFrontPreviewIsTurnedBackForItsMirrorAndItsPhotoStaysUpright() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Front sensor at 270 degrees, at id 1 beside the back camera from setUp.
        ShadowCamera.addCameraInfo(1, front);
        CameraActivity camera = startCamera(new Intent(app, CameraActivity.class).putExtra("CAPTURE_MAX_SIZE", 1));
        click(camera.findViewById(R.id.camera_switch));
        // For a front camera the preview turns by (360 - 270) % 360 = 90 degrees on an unrotated
        // display.
        assertEquals(90, JpegCamera.displayOrientation);
        // the sensor's red left half turns 270 degrees to the bottom of the photo
        Bitmap photo = BitmapFactory.decodeFile(capture(camera));
        // Sampled in the middle column: near the bottom it must be red and near the top it must
        // not, so the saved photo was turned, not only mirrored.
        assertTrue(Color.red(photo.getPixel(photo.getWidth() / 2, photo.getHeight() - 2)) > 200);
        assertTrue(Color.red(photo.getPixel(photo.getWidth() / 2, 1)) < 50);
    }

    @Test
    public void theCameraTakesTheLargestPictureSizeBelow2048() {
        // Sizes are given in the parameters' string form; 2048 is not below 2048, so 1600x1200 is
        // the expected pick.
        Camera.open(0).getParameters().set("picture-size-values", "2048x1536,1600x1200,640x480");
        startCamera(new Intent(app, CameraActivity.class));
        assertEquals(1600, Camera.open(0).getParameters().getPictureSize().width);
    }

    @Test
    public void noCameraClosesTheCameraScreen() {
        ShadowCamera.clearCameraInfo();
        // With no camera info the screen cannot open a camera and finishes during setup.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup().get();
        assertTrue(camera.isFinishing());
        assertEquals(app.getString(R.string.camera_open_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addImagesDialogOpensTheGalleryOrTheCameraAndTheCameraOpensTheEditor() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CreateNewActivity activity = Robolectric.buildActivity(CreateNewActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.intentList);
        layout(rows);
        // the tapped template opens the dialog and is remembered for the camera's result
        click(((RecyclerView) rows.getChildAt(0).findViewById(R.id.intent_grid)).getChildAt(2).findViewById(R.id.cover_overlay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.image_cap_text_view_message, 3), text(dialog.getWindow().getDecorView(), R.id.intent_details));
        click(dialog.findViewById(R.id.add_from_gallery));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("poster_3_1", ((Material) gallery.getSerializableExtra("preview_style_count")).getMaterialPath());

        // Reopened so its camera button can be tapped; the same dialog serves both buttons.
        dialog.show();
        click(dialog.findViewById(R.id.add_from_camera));
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, forResult.requestCode);
        assertEquals(3, forResult.intent.getIntExtra("CAPTURE_MAX_SIZE", 0));
        assertTrue(forResult.intent.getBooleanExtra(CreateNewActivity.TAG, false));

        // Three real photo files, so the editor receives paths that exist.
        List<String> shots = Arrays.asList(addPhoto("Camera", "1.png", 1), addPhoto("Camera", "2.png", 2), addPhoto("Camera", "3.png", 3));
        Intent data = new Intent().putExtra("captured_photos", shots.toArray(new String[0]));
        // Returning them to the catalogue opens the editor with the template remembered from the
        // tap, and all three photos are handed to PuzzleManager.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, data);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("poster_3_1", ((Material) editor.getSerializableExtra("preview_style_count")).getMaterialPath());
        assertEquals(3, PuzzleManager.getInstance().getDocuments().size());
    }

    private void installTemplates() throws Exception {
        // ZipUtils takes a file path, so the asset stream is first copied to a file in the cache
        // folder.
        InputStream in = app.getAssets().open("template.zip");
        File zip = new File(app.getCacheDir(), "template.zip");
        FileOutputStream out = new FileOutputStream(zip);
        byte[] buf = new byte[8192];
        // read returns -1 at the end and never 0 for a non-empty buffer, so > 0 is enough to stop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        out.close();
        ZipUtils.unzipTo(zip.getPath(), FileUtils.ROOT_PATH);
    }

    private Material template(int count) {
        // First template of category 2001 with the given photo count; get(0) throws if there is
        // none.
        return MaterialLoader.loadMaterials(count, "2001").get(0);
    }

    private PhotoPickActivity startPicker(Material material, boolean radio) {
        // preview_style_count carries the template, and is_radio selects single pick.
        Intent intent = new Intent(app, PhotoPickActivity.class).putExtra("preview_style_count", material).putExtra("is_radio", radio);
        return Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
    }

    private CameraActivity startCamera(Intent intent) {
        cameraScreen = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity camera = cameraScreen.get();
        SurfaceView surfaceView = (SurfaceView) camera.findViewById(R.id.surfaceView);
        // Robolectric's surface holder never reports a surface, so its callbacks are fired by hand
        // with a 480 x 640 size, as a real surface would report when it appears.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surfaceView)).getFakeSurfaceHolder();
        // Iterates a copy, so a callback that adds or removes callbacks does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        return camera;
    }

    /**
     * Presses the shutter and waits for the saved photo to come back to the screen.
     */
    private String capture(CameraActivity camera) {
        View thumbnail = camera.findViewById(R.id.captured_photos);
        click(camera.findViewById(R.id.camera));
        // The save finishes asynchronously, so this waits up to 3000 x 10 ms = 30 s, idling the
        // main looper each time so the posted UI update can run.
        for (int i = 0; i < 3000 && thumbnail.getVisibility() != View.VISIBLE; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The query has no order, so the row read last is taken as the new photo.
        assertTrue(cursor.moveToLast());
        return cursor.getString(0);
    }

    private String addPhoto(String album, String name, long dateAdded) {
        File dir = new File(FileUtils.ROOT_PATH, "photos/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // An 8 x 8 PNG is enough to decode as a valid image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // Wrapped as an AssertionError so callers need not declare IOException.
            throw new AssertionError(e);
        }
        insertRow(file.getPath(), album, dateAdded);
        return file.getPath();
    }

    /**
     * Adds a gallery row without writing a file, so a test can list a file of any content.
     */
    private void insertRow(String path, String album, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private Cursor query(String path) {
        return app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null);
    }

    private static void layout(View view) {
        // Exactly 1080 x 6000 px, tall enough that rows below the first are laid out as children
        // too.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /**
     * ButterKnife ignores a second click until the main looper has run once.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> list = new ArrayList<>();
        // Collects getItem for every position, so tests compare the adapter's items as one list.
        for (int i = 0; i < adapter.getCount(); i++) list.add(adapter.getItem(i));
        return list;
    }

    /**
     * The device's camera: hands the picture callback a real JPEG, red on the sensor's left half,
     * and keeps the last preview orientation set.
     */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Static, so a test reads it without the shadow instance; it keeps the value from the most
         * recent camera of any test.
         */
        static int displayOrientation;
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            Paint red = new Paint();
            red.setColor(Color.RED);
            new Canvas(bitmap).drawRect(0, 0, 20, 30, red);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Only the jpeg callback runs, with the real Camera object; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }

        @Implementation
        @Override
        protected void setDisplayOrientation(int degrees) {
            super.setDisplayOrientation(degrees);
            displayOrientation = degrees;
        }
    }

    /**
     * MediaStore's images table. Rows inserted without an album get their folder's name, as the
     * media scanner gives them.
     */
    public static class Media extends ContentProvider {
        private SQLiteDatabase db;
        Cursor last;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, fresh for each provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_added INTEGER,"
                    + " _display_name TEXT, mime_type TEXT, datetaken INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An empty selection is treated the same as none, and each cursor is kept in last
            // before it is returned.
            return last = db.query("images", projection, selection == null || selection.isEmpty() ? null : selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (!values.containsKey(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new File(values.getAsString("_data")).getParentFile().getName());
            }
            // The returned URI ends with the new row id; for example, a row with _data under
            // photos/Camera gets the album name Camera above.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The URI is ignored, since every URI maps to the one images table.
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }
    }
}
