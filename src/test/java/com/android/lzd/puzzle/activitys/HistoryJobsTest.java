/*
 * Robolectric tests that write history entries into FileUtils.historyDir and then drive
 * HistoryActivity and FinalPreviewActivity with clicks. Each entry is a JSON file plus a JPEG, in
 * the shape that saveEntry documents. clearHistory empties the shared directory before every test,
 * and saveEntry builds entries in whatever order a test needs. Then a test asserts on list rows,
 * on which files still exist on disk, and on dialogs, toasts and started intents. Every click is
 * followed by a main-looper idle, and every row lookup forces a layout, so posted UI work and
 * bound view holders are in place before any assertion.
 */
package com.android.lzd.puzzle.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.core.utils.DateUtils;
import com.android.core.utils.FileUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.startup.view.PhotoShareDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * The history list and the final preview, over history JSONs in the editor's format.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /**
     * Holds only the JPEGs and is removed by JUnit after each test, while the JSONs live in
     * historyDir, which clearHistory has to empty by hand.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two millisecond timestamps, with NEWER larger by 900000000, so NEWER's entry is the one
     * expected at row 0.
     */
    private static final long OLDER = 1765000000000L;
    private static final long NEWER = 1765900000000L;

    /**
     * Runs before every test because historyDir is a fixed path, so JSONs left by an earlier test
     * would otherwise show up as extra rows; mkdirs makes sure the directory exists before it is
     * listed.
     */
    @Before
    public void clearHistory() {
        File dir = new File(FileUtils.historyDir);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** Writes one entry as PuzzleActivity's save does: the image, then HisInfo_..._wc<ms>.json. */
    private File[] saveEntry(long ms, boolean magazine) throws Exception {
        // The timestamp in the name keeps two entries in one test apart, since
        // TemporaryFolder.newFile throws if the file already exists.
        File image = tmp.newFile("IMG_20251206_wc" + ms + ".jpg");
        // An 8x8 bitmap compressed as JPEG at quality 90 gives a real, decodable image for the
        // list and the preview to load.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        File json = new File(FileUtils.historyDir, "HisInfo_20251206_wc" + ms + ".json");
        JsonObject sub = new JsonObject();
        JsonArray photos = new JsonArray();
        // Two photo records, "/photos/<ms>_0.jpg" and "/photos/<ms>_1.jpg", which the re-edit test
        // later finds in PuzzleManager in this order.
        for (int i = 0; i < 2; i++) {
            JsonObject doc = new JsonObject();
            doc.addProperty("im_path", "/photos/" + ms + "_" + i + ".jpg");
            photos.add(doc);
        }
        sub.add("image_list", photos);
        sub.addProperty("create_date", ms);
        sub.addProperty("template_name", "IMG_20251206_wc" + ms);
        // Records the JSON's own absolute path inside the entry.
        sub.addProperty("puzzle_info", json.getAbsolutePath());
        // A magazine entry carries a material object whose fields the re-edit test reads back; any
        // other entry gets currentTemplate and SimpleTemplate instead, which the preview refuses
        // to re-edit.
        if (magazine) {
            JsonObject material = new JsonObject();
            material.addProperty("materialId", "m" + ms);
            material.addProperty("categoryId", "2001");
            material.addProperty("photoAmount", 2);
            material.addProperty("isNew", false);
            material.addProperty("materialPath", "2_photos/m" + ms);
            material.addProperty("materialThumbnailPath", "2_photos/m" + ms + "/thumbnail.jpg");
            sub.add("material", material);
        } else {
            sub.addProperty("currentTemplate", 1);
            sub.addProperty("SimpleTemplate", 0);
        }
        // Points at the image in tmp, which the delete tests expect to disappear together with the
        // JSON.
        sub.addProperty("resource_path", image.getAbsolutePath());
        JsonObject root = new JsonObject();
        root.add("MaterialInfo", sub);
        FileWriter w = new FileWriter(json);
        w.write(root.toString());
        w.close();
        // Index 0 is the JSON and index 1 is the image, which is how the delete tests read the
        // result.
        return new File[] {json, image};
    }

    /**
     * Runs every task queued on the main looper, so work posted by a click or by activity setup is
     * done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Measures and lays out the list at a fixed 720x2560 size so the RecyclerView binds view
     * holders; without a layout pass, findViewHolderForAdapterPosition would find no holder.
     */
    private static View row(HistoryActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.historyList);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2560);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(HistoryActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.history_item_title)).getText().toString();
    }

    /**
     * Reads the adapter's count, which needs no layout, unlike row.
     */
    private static int count(HistoryActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.historyList)).getAdapter().getItemCount();
    }

    private HistoryActivity openHistory() {
        // setup takes the activity through create, start and resume, and idle then finishes
        // whatever loading it posted.
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listShowsEntriesNewestFirstWithTheirDate() throws Exception {
        // The older entry is written first, so newest-first order comes from sorting and not from
        // file creation order.
        saveEntry(OLDER, true);
        saveEntry(NEWER, true);
        HistoryActivity activity = openHistory();

        assertEquals(2, count(activity));
        assertEquals("IMG_20251206_wc" + NEWER, title(activity, 0));
        assertEquals("IMG_20251206_wc" + OLDER, title(activity, 1));
        TextView date = (TextView) row(activity, 0).findViewById(R.id.history_item_type);
        // The date label is the history_time string filled with formatChineseDate of the entry's
        // create_date.
        assertEquals(activity.getString(R.string.history_time, DateUtils.formatChineseDate(NEWER)), date.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.material_center_empty_notice).getVisibility());
    }

    @Test
    public void deleteFromItemMenuRemovesThatEntrysJsonAndImageOnly() throws Exception {
        File[] older = saveEntry(OLDER, true);
        File[] newer = saveEntry(NEWER, true);
        HistoryActivity activity = openHistory();

        // row 0 is the newest entry, whose file is listed last
        click(row(activity, 0).findViewById(R.id.history_options_btn));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the delete item, since the shadow popup draws
        // no menu that could be clicked.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        // Both files of the deleted entry are gone, while both files of the other entry survive.
        assertFalse(newer[0].exists());
        assertFalse(newer[1].exists());
        assertTrue(older[0].exists());
        assertTrue(older[1].exists());
        assertEquals(1, count(activity));
        assertEquals("IMG_20251206_wc" + OLDER, title(activity, 0));
    }

    @Test
    public void editModeDeletesTheSelectedEntries() throws Exception {
        File[] older = saveEntry(OLDER, true);
        File[] newer = saveEntry(NEWER, true);
        HistoryActivity activity = openHistory();

        // The top-bar label switches the list into edit mode, in which delete stays disabled until
        // a row is selected.
        click(activity.findViewById(R.id.top_bar_right_label));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_pannel).getVisibility());
        assertFalse(activity.findViewById(R.id.action_delete).isEnabled());
        // In edit mode, tapping a row's overlay selects that row; the same tap outside edit mode
        // opens the preview, as openPreviewOfRow relies on.
        click(row(activity, 1).findViewById(R.id.cover_overlay));
        assertTrue(activity.findViewById(R.id.action_delete).isEnabled());
        click(activity.findViewById(R.id.action_delete));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(1, count(activity));
        assertEquals(activity.getString(R.string.history_del_success), ShadowToast.getTextOfLatestToast());
        // the files go on a worker thread
        for (int i = 0; i < 50 && (older[0].exists() || older[1].exists()); i++) {
            Thread.sleep(20);
        }
        assertFalse(older[0].exists());
        assertFalse(older[1].exists());
        assertTrue(newer[0].exists());
        assertTrue(newer[1].exists());
    }

    @Test
    public void emptyHistoryButtonReturns1001() {
        // With no entries, the empty notice shows, and its button sets result code 1001 and
        // finishes the activity.
        HistoryActivity activity = openHistory();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.material_center_empty_notice).getVisibility());
        click(activity.findViewById(R.id.material_center_to_download));
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * Robolectric records the intent started by a row tap but does not launch it, so the preview
     * is built here from that same intent.
     */
    private FinalPreviewActivity openPreviewOfRow(int position) {
        HistoryActivity history = openHistory();
        click(row(history, position).findViewById(R.id.cover_overlay));
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(FinalPreviewActivity.class.getName(), intent.getComponent().getClassName());
        FinalPreviewActivity preview = Robolectric.buildActivity(FinalPreviewActivity.class, intent).setup().get();
        idle();
        return preview;
    }

    @Test
    public void tapOpensPreviewWithDateAndShare() throws Exception {
        saveEntry(NEWER, true);
        FinalPreviewActivity preview = openPreviewOfRow(0);

        TextView title = (TextView) preview.findViewById(R.id.top_bar_center);
        assertEquals(preview.getString(R.string.history_time, DateUtils.formatChineseDate(NEWER)), title.getText().toString());
        // A visible right label on the preview is the re-edit entry point used in the re-edit
        // test.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.top_bar_right_label).getVisibility());
        click(preview.findViewById(R.id.final_preview_view_share_button));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void previewWithoutAnEntryOpensNoShare() {
        // Only the open-share flag is set, with no history entry, so tapping share must not open
        // any dialog.
        Intent intent = new Intent().putExtra(FinalPreviewActivity.openShareExtra, true);
        FinalPreviewActivity preview = Robolectric.buildActivity(FinalPreviewActivity.class, intent).setup().get();
        click(preview.findViewById(R.id.final_preview_view_share_button));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reEditOpensEditorWithEntrysPhotosAndTemplate() throws Exception {
        // Row 0 is the newer magazine entry and row 1 is the older simple-grid one.
        saveEntry(OLDER, false);
        saveEntry(NEWER, true);
        FinalPreviewActivity preview = openPreviewOfRow(0);

        click(preview.findViewById(R.id.top_bar_right_label));
        Intent editor = shadowOf(preview).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the entry's Material under the "preview_style_count" extra, with the id,
        // category and path written by saveEntry.
        Material material = (Material) editor.getSerializableExtra("preview_style_count");
        assertEquals("m" + NEWER, material.getMaterialId());
        assertEquals("2001", material.getCategoryId());
        assertEquals("2_photos/m" + NEWER, material.getMaterialPath());
        // The photos are handed over through the PuzzleManager singleton, keeping the image_list
        // order.
        assertEquals(2, PuzzleManager.getInstance().getDocuments().size());
        assertEquals("/photos/" + NEWER + "_0.jpg", PuzzleManager.getInstance().getDocuments().get(0).getPath());
        assertEquals("/photos/" + NEWER + "_1.jpg", PuzzleManager.getInstance().getDocuments().get(1).getPath());

        // a simple-grid entry is not re-edited
        FinalPreviewActivity simple = openPreviewOfRow(1);
        click(simple.findViewById(R.id.top_bar_right_label));
        assertNull(shadowOf(simple).getNextStartedActivity());
        assertEquals(simple.getString(R.string.Do_not_support_re_editing), ShadowToast.getTextOfLatestToast());
    }
}
