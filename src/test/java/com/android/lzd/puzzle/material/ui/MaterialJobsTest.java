/*
 * Robolectric tests drive MaterialCenterActivity, its preview screen and the editor against a
 * PuzzleApiServer started on a free local port for each test, its URL published through the
 * api_base_url system property. Each test opens the centre, either from home for all templates or
 * with start_from and count_type extras for a photo count, then polls the main looper with waitFor
 * until Ion's results are shown. Cells are found by template id and clicked through their grid. A
 * download ends in a DecompressZip service intent that the test runs itself through
 * CategoryPullService. Results are checked on disk, in the greenDAO Material table and in the
 * comma-joined downloaded_template_ids preference.
 */
package com.android.lzd.puzzle.material.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.AppPreferences;
import com.android.core.utils.FileUtils;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.PackageUtils;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.greendao.gen.MaterialDao;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.activitys.CreateNewActivity;
import com.android.lzd.puzzle.activitys.MainActivity;
import com.android.lzd.puzzle.activitys.PhotoPickActivity;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.bean.TemplatePreviewInfo;
import com.android.lzd.puzzle.poster.MosaicFileManager;
import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.poster.PuzzleFragment;
import com.android.lzd.puzzle.server.PuzzleApiServer;
import com.android.lzd.puzzle.service.CategoryPullService;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The material centre against the API server stand-in on 127.0.0.1: list, download and install,
 * preview and use, manage-mode delete, the fixed-count list for the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {
    /**
     * Relative path, so it resolves against the working directory the tests run from; it is handed
     * to PuzzleApiServer as its data folder.
     */
    static final File DATA = new File("stubs/com/android/lzd/puzzle/server/data");
    private PuzzleApiServer server;

    /**
     * The value start(0) returns becomes the port in api_base_url; JUnit runs this before each
     * test, so the property is set before any activity is built.
     */
    @Before
    public void startServer() throws Exception {
        server = new PuzzleApiServer(DATA);
        System.setProperty("api_base_url", "http://127.0.0.1:" + server.start(0) + "/api/");
    }

    /**
     * Stopping the server and clearing the property keeps one test's port out of the next, which
     * starts its own server.
     */
    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api_base_url");
    }

    /** Runs the main looper (Ion posts its callbacks there) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline of 15 seconds: once it passes with the condition still false, the assert fails
        // with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advancing the paused main looper by 20 ms runs posted and delayed callbacks; the
            // short sleep then gives background threads time between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Opens the centre from home, where it lists all templates. */
    private MaterialCenterActivity openAllTemplates() throws Exception {
        // Marks the app as already run, so MainActivity is built on its not-first-run path.
        AppPreferences.setNotFirstRun();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click only records the started intent; the centre is then built from that very
        // intent so it gets the extras home put in.
        home.findViewById(R.id.home_material_center).performClick();
        final MaterialCenterActivity activity = Robolectric.buildActivity(MaterialCenterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final ListView list = activity.findViewById(R.id.material_center_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once the adapter holds two style rows and both rows exist as list
                // children; cell() reads children, so a count on the adapter alone could come too
                // early.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        return activity;
    }

    /** The grid cell of the template with this id, in the row of its style. */
    private static View cell(Activity activity, int id) {
        // Walks each visible list row and each row's grid, comparing the PuzzleTemplate id of
        // every grid item; returns null when no visible cell holds that id.
        ListView list = activity.findViewById(R.id.material_center_list);
        for (int r = 0; r < list.getChildCount(); r++) {
            GridView grid = list.getChildAt(r).findViewById(R.id.material_center_item_grid);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((SugarCategory.PuzzleTemplate) grid.getItemAtPosition(i)).id == id) {
                    return grid.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static void clickCell(Activity activity, int id) {
        // performItemClick needs the cell's position inside its own grid, taken from its parent;
        // the same number is passed as position and as id.
        View cell = cell(activity, id);
        GridView grid = (GridView) cell.getParent();
        int position = grid.indexOfChild(cell);
        grid.performItemClick(cell, position, position);
    }

    private static Material row(String id) {
        // unique() gives the one Material row with this MaterialId, or null when there is none;
        // the tests use null to tell a deleted template.
        return GreenDaoManager.getInstance().getSession().getMaterialDao().queryBuilder()
                .where(MaterialDao.Properties.MaterialId.eq(id)).build().unique();
    }

    /** Taps the download icon, waits for the zip, then runs the unpacking the listener starts. */
    private static void download(final Activity activity, final int id) throws Exception {
        // Waits until both the download icon and the downloading view are GONE, the state a
        // finished cell shows.
        cell(activity, id).findViewById(R.id.material_template_download).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cell(activity, id).findViewById(R.id.material_template_download).getVisibility() == View.GONE
                        && cell(activity, id).findViewById(R.id.material_template_downloading).getVisibility() == View.GONE;
            }
        });
        // Unpacking is a service start that is only recorded here, so the test takes the
        // DecompressZip intent and runs CategoryPullService on it with startId 1; the template is
        // installed by the time download returns, as the next test's checks rely on.
        Intent unzip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("DecompressZip", unzip.getAction());
        Robolectric.buildService(CategoryPullService.class, unzip).create().startCommand(0, 1);
    }

    @Test
    public void listsTheServersTemplatesByStyle() throws Exception {
        MaterialCenterActivity activity = openAllTemplates();
        ListView list = activity.findViewById(R.id.material_center_list);
        // Two rows, one per style, in no fixed order, so each row is identified by its title.
        for (int r = 0; r < 2; r++) {
            View row = list.getChildAt(r);
            String style = ((TextView) row.findViewById(R.id.material_center_item_title)).getText().toString();
            assertTrue(style, style.equals("fresh") || style.equals("classic"));
            // every template of the style shows in the row's grid (fresh has two rows), none downloaded yet
            GridView grid = row.findViewById(R.id.material_center_item_grid);
            // Four cells for fresh and two for classic; the second cell of each grid must still
            // show its download icon.
            assertEquals(style.equals("fresh") ? 4 : 2, grid.getChildCount());
            assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.material_template_download).getVisibility());
        }
        // Listing writes the server's response to puzzle_template_data in the app's private files;
        // the no-network test expects that file to be missing.
        assertTrue(activity.getFileStreamPath("puzzle_template_data").isFile());
    }

    @Test
    public void downloadInstallsTheTemplateAndTheEditorCanOpenIt() throws Exception {
        MaterialCenterActivity activity = openAllTemplates();
        download(activity, 2002201);

        // Installing unpacks into a folder named by the id under externalTemplateRoot, and the zip
        // is removed from downloadDir afterwards.
        File folder = new File(PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/2002201");
        assertTrue(new File(folder, "PuzzleInfo.json").isFile());
        assertFalse(new File(FileUtils.downloadDir, "2002201.zip").exists());
        // One download leaves the preference holding just that id, with no separator.
        assertEquals("2002201", PackageUtils.getDefaultPrefs(activity).getString("downloaded_template_ids", ""));
        Material material = row("2002201");
        // The Material row points at the installed folder and carries the photo amount 2.
        assertEquals(folder.getPath(), material.getMaterialPath());
        assertEquals(2, (int) material.getPhotoAmount());

        // create new lists it first in its category's row, titled by its own PuzzleInfo.json
        RecyclerView rows = Robolectric.buildActivity(CreateNewActivity.class).setup().get().findViewById(R.id.intentList);
        // RecyclerView creates children only after measure and layout; a 1080 by 6000 px pass
        // makes enough rows exist for getChildAt(1) to be the downloaded template's category row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 6000);
        View item = ((RecyclerView) rows.getChildAt(1).findViewById(R.id.intent_grid)).getChildAt(0);
        assertEquals("Classic Duo", ((TextView) item.findViewById(R.id.template_title)).getText().toString());

        // the preview of a downloaded template offers "use", which hands its Material to the picker
        clickCell(activity, 2002201);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        PreviewMaterialActivity pma = Robolectric.buildActivity(PreviewMaterialActivity.class, preview).setup().get();
        // A downloaded template hides the download button, so only "use" is offered.
        assertEquals(View.GONE, pma.findViewById(R.id.btn_download).getVisibility());
        pma.findViewById(R.id.btn_use_material).performClick();
        Intent pick = shadowOf(pma).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets the Material under preview_style_count, the same extra the editor is
        // then started with.
        Material picked = (Material) pick.getSerializableExtra("preview_style_count");

        // the editor lays two photos out in the downloaded template, as the picker hands them over
        // (the bundled templates are not installed here, so only the downloaded one can lay out)
        List<String> photos = new ArrayList<>();
        // Two 60 by 40 JPEGs under ROOT_PATH/photos act as the photos the picker returns.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(FileUtils.ROOT_PATH + "/photos/" + name);
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(file.getPath());
        }
        new File(MosaicFileManager.getInstance().mosaicDir).mkdirs(); // as installed at first start
        // The callback is empty; the editor built next reads the loaded documents from
        // PuzzleManager's singleton.
        PuzzleManager.getInstance().loadDocuments(photos, new PuzzleManager.LoadCallback() {
            public void onDocumentsLoaded(List<PuzzleDocument> documents) {
            }
        });
        final PuzzleActivity editor = Robolectric.buildActivity(PuzzleActivity.class,
                new Intent(pma, PuzzleActivity.class).putExtra("preview_style_count", picked)).setup().get();
        // Polls every fragment for a PuzzleFragment with a created view; three or more children in
        // its content layout mean the template was laid out.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
                    if (f instanceof PuzzleFragment && f.getView() != null
                            && ((PuzzleFragment) f).getContentLayout().getChildCount() >= 3) {
                        return true; // two photo cells and the poster overlay
                    }
                }
                return false;
            }
        });
    }

    private static void confirmDelete() {
        // Clicks positive on every showing dialog that has a positive_button, so the delete
        // confirmation is accepted without knowing which shown dialog it is; other dialogs are
        // left alone.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // home's update prompt may be there too
            if (dialog.isShowing() && dialog.findViewById(R.id.positive_button) != null) {
                dialog.findViewById(R.id.positive_button).performClick();
            }
        }
    }

    @Test
    public void thePreviewDownloadsThePageShown() throws Exception {
        MaterialCenterActivity activity = openAllTemplates();
        // Opens the preview of 2002201; next then moves to the second of its two pages, shown as
        // "2/2".
        clickCell(activity, 2002201);
        final PreviewMaterialActivity pma = Robolectric.buildActivity(PreviewMaterialActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        pma.findViewById(R.id.next_puzzle).performClick();
        assertEquals("2/2", ((TextView) pma.findViewById(R.id.top_bar_center)).getText().toString());
        // Downloading from the preview installs the page shown, so the saved id is 2002401 and not
        // 2002201, the one the preview was opened with.
        pma.findViewById(R.id.btn_download).performClick();
        waitFor(new Callable<Boolean>() {
            // The use button turns visible once the download has finished.
            public Boolean call() {
                return pma.findViewById(R.id.btn_use_material).getVisibility() == View.VISIBLE;
            }
        });
        // Only 2002401 was downloaded, so the preference holds just that id and its Material row
        // exists.
        assertEquals("2002401", PackageUtils.getDefaultPrefs(pma).getString("downloaded_template_ids", ""));
        assertNotNull(row("2002401"));
    }

    @Test
    public void manageModeDeletesTheDownloadedTemplate() throws Exception {
        MaterialCenterActivity activity = openAllTemplates();
        download(activity, 2001201);

        // top_bar_right_label toggles manage mode; 100 ms of looper time lets the switch finish
        // before the action bar is read.
        activity.findViewById(R.id.top_bar_right_label).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View delete = activity.findViewById(R.id.material_center_action_delete);
        // Delete stays disabled while nothing is selected and turns enabled by selecting the
        // downloaded cell.
        assertFalse(delete.isEnabled());
        clickCell(activity, 2001201);
        assertTrue(delete.isEnabled());
        delete.performClick();
        confirmDelete();

        final File folder = new File(PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/2001201");
        // Waits until both the installed folder and the Material row are gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !folder.exists() && row("2001201") == null;
            }
        });
        // With a null default the compare would fail if the key were removed, so this proves the
        // key stays with an empty value.
        assertEquals("", PackageUtils.getDefaultPrefs(activity).getString("downloaded_template_ids", null));
        // With its only download deleted, the centre shows the empty notice.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.material_center_empty_notice).getVisibility());
    }

    @Test
    public void aTemplateUnselectedAfterSelectAllIsKept() throws Exception {
        MaterialCenterActivity activity = openAllTemplates();
        download(activity, 2002201);
        download(activity, 2002401);
        activity.findViewById(R.id.top_bar_right_label).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Select one, select all, then tap 2002201 again: only 2002401 stays selected, so delete
        // must remove 2002401 and keep 2002201.
        clickCell(activity, 2002201);
        activity.findViewById(R.id.material_center_action_select_all).performClick();
        clickCell(activity, 2002201);
        activity.findViewById(R.id.material_center_action_delete).performClick();
        confirmDelete();

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row("2002401") == null;
            }
        });
        // The deselected template keeps both its folder and its Material row.
        assertTrue(new File(PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/2002201").isDirectory());
        assertNotNull(row("2002201"));
    }

    /** The centre as the editor opens it for two photos, once the server's two templates are listed. */
    private MaterialCenterActivity openTwoPhotoTemplates() throws Exception {
        // start_from 1 with count_type 2 is how the editor opens the centre for two photos; this
        // view has one grid, found directly by id, not a list of styles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialCenterActivity.class)
                .putExtra("start_from", 1).putExtra("count_type", 2);
        MaterialCenterActivity activity = Robolectric.buildActivity(MaterialCenterActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.material_center_item_grid);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ready once the grid's adapter holds the server's two templates and both cells
                // are children.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2;
            }
        });
        return activity;
    }

    @Test
    public void fromTheEditorTemplatesOfTheCountAreDownloadedDeletedAndReturned() throws Exception {
        final MaterialCenterActivity activity = openTwoPhotoTemplates();
        final GridView grid = activity.findViewById(R.id.material_center_item_grid);
        // The grid's title is the count_for_templates string formatted with the count 2.
        assertEquals(activity.getString(R.string.count_for_templates, 2),
                ((TextView) activity.findViewById(R.id.material_center_item_title)).getText().toString());
        // a tap on one not downloaded downloads it (both here)
        for (int i = 0; i < 2; i++) {
            // count is how many ids the preference should hold after the tap on cell i: 1, then 2;
            // the wait also needs the DecompressZip intent queued before it is run.
            final int count = i + 1;
            grid.performItemClick(grid.getChildAt(i), i, i);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return PackageUtils.getDefaultPrefs(activity).getString("downloaded_template_ids", "").split(",").length == count
                            && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
                }
            });
            // Runs the unpacking for the download just made, so the template is installed before
            // the next tap.
            Robolectric.buildService(CategoryPullService.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        }
        // manage mode deletes the second one: its folder, its row and its id
        final String second = String.valueOf(((SugarCategory.PuzzleTemplate) grid.getItemAtPosition(1)).id);
        // Enters manage mode, selects the second cell and deletes it after confirmation.
        activity.findViewById(R.id.top_bar_right_label).performClick();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        activity.findViewById(R.id.material_center_action_delete).performClick();
        confirmDelete();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !new File(PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/" + second).exists()
                        && row(second) == null;
            }
        });
        // Only the deleted id leaves the preference; the first download's id stays.
        assertFalse(PackageUtils.getDefaultPrefs(activity).getString("downloaded_template_ids", "").contains(second));

        // back in the list, a tap on the downloaded one returns it to the editor
        activity.findViewById(R.id.top_bar_right_label).performClick();
        // The second toggle left manage mode, so this tap on the downloaded cell returns it: the
        // centre finishes with RESULT_OK and a TemplatePreviewInfo under preview_style_count whose
        // image_count is 2.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        TemplatePreviewInfo info = (TemplatePreviewInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra("preview_style_count");
        assertEquals(2, info.image_count);
    }

    @Test
    public void inTheFixedCountListATemplateUnselectedAfterSelectAllKeepsItsPreview() throws Exception {
        final MaterialCenterActivity activity = openTwoPhotoTemplates();
        final GridView grid = activity.findViewById(R.id.material_center_item_grid);
        // both downloaded, each with its preview
        final File[] previews = new File[2];
        String ids = "";
        for (int i = 0; i < 2; i++) {
            SugarCategory.PuzzleTemplate t = (SugarCategory.PuzzleTemplate) grid.getItemAtPosition(i);
            previews[i] = new File(PuzzleTemplateUtils.TemplateDirs.internalTemplateRoot, t.previewInfo.getKeyWord() + "_preview.jpg");
            previews[i].getParentFile().mkdirs();
            assertTrue(previews[i].createNewFile());
            // Builds the comma-joined form, the first id then a comma and the second.
            ids += (i == 0 ? "" : ",") + t.id;
        }
        PackageUtils.putStringPreference(activity, "downloaded_template_ids", ids);

        // Manage mode, select the first, select all, deselect the first: only the second stays
        // selected.
        activity.findViewById(R.id.top_bar_right_label).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.material_center_action_select_all).performClick();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        activity.findViewById(R.id.material_center_action_delete).performClick();
        confirmDelete();
        // Only the selected template's preview file is removed; the wait ends when the second one
        // is gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !previews[1].exists();
            }
        });
        // The template deselected after select-all keeps its preview.
        assertTrue(previews[0].exists());
    }

    @Test
    public void aRecreatedCentreKeepsOneList() {
        // A null active network stops the centre from reaching the server, so this test does not
        // depend on it.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // recreate() tears the activity down and rebuilds it with its saved state; exactly one
        // fragment afterwards means the restored fragment was not joined by a second one.
        MaterialCenterActivity activity = Robolectric.buildActivity(MaterialCenterActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void withoutANetworkTheCentreSaysSoAndListsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network makes the centre report that it cannot connect.
        shadowOf(cm).setActiveNetworkInfo(null);
        MaterialCenterActivity activity = Robolectric.buildActivity(MaterialCenterActivity.class).setup().get();
        // 500 ms of looper time lets the toast be shown before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.could_not_connect_internet), ShadowToast.getTextOfLatestToast());
        // Nothing was fetched, so no response file was written.
        assertFalse(activity.getFileStreamPath("puzzle_template_data").exists());
        // getChildAt(0) is null because the list has no rows.
        assertNull(((ListView) activity.findViewById(R.id.material_center_list)).getChildAt(0));
    }
}
