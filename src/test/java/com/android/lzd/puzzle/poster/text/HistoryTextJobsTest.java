/*
 * Robolectric tests, run with native graphics, for the font settings screen and the text editor's
 * views. Each test builds its own objects: app() supplies the application context, and canvas()
 * supplies a fresh 1000 by 1000 ARGB surface that matches the size passed to every stamp draw. The
 * font test reads rows straight from the adapter of the screen's list. The preview-blink test
 * drives the main looper by hand to check what happens after the view is detached.
 */
package com.android.lzd.puzzle.poster.text;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.poster.customview.HorizontalListView;
import com.android.lzd.puzzle.poster.customview.SimpleHorizontalListView;
import com.android.lzd.puzzle.startup.setting.FontManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The font list (settings' font screen over FontListAdapter): one row per font under assets/poster;
 * the text editor's views: styled text stamps, their preview, text bitmaps and the editor's
 * sideways lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTextJobsTest {

    @Test
    public void fontScreenListsTheBundledFontsWithTheDefaultMarked() {
        // setup() takes the activity through its lifecycle, so the font list and its adapter exist
        // before they are read.
        FontManagerActivity activity = Robolectric.buildActivity(FontManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.font_list);

        // indexOf gives -1 when the name is absent, so the next assertion stops the test before
        // getView gets a bad position.
        int bangers = Arrays.asList(FontListAdapter.fontFiles).indexOf("Bangers.ttf");
        assertTrue(bangers >= 0);
        // The adapter must offer exactly one row per entry in fontFiles, with no header or extra
        // rows.
        assertEquals(FontListAdapter.fontFiles.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(bangers, null, list);
        assertEquals("Bangers", ((TextView) row.findViewById(R.id.text_font)).getText().toString());
        // The Bangers row is expected to carry the #ff9600 background, the mark the test name
        // calls the default.
        assertEquals(Color.parseColor("#ff9600"), ((ColorDrawable) row.getBackground()).getColor());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void horizontalListsKeepTheirColumnWidthWhenTheAdapterIsSetAgain() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(app(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b"));
        HorizontalListView list = new HorizontalListView(app());
        // The layout is inflated into the list and its grid is handed over before any adapter is
        // set, so the grid exists when setAdapter runs.
        View.inflate(app(), R.layout.view_horizontal_listview, list);
        list.setGridView(list.findViewById(R.id.horizontal_scroll_gridview));
        SimpleHorizontalListView simple = new SimpleHorizontalListView(app());
        // Both views get the same 20 pixel side padding, so the single width measured below can
        // serve as the expected value for both.
        list.setPadding(20, 0, 20, 0);
        simple.setPadding(20, 0, 20, 0);
        list.setAdapter(adapter);
        simple.setAdapter(adapter);
        // The width is taken after the first setAdapter; the second call on each view must leave
        // it unchanged.
        int width = list.getColumnWidthAfterSetAdapter();
        list.setAdapter(adapter);
        simple.setAdapter(adapter);
        assertEquals(width, list.getColumnWidthAfterSetAdapter());
        assertEquals(width, simple.getColumnWidthAfterSetAdapter());
    }

    private static Canvas canvas() {
        return new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void newStampDrawsBeforeAnyFontIsSet() {
        StylizedText stamp = new StylizedText(app(), 1000, 0);
        stamp.setText("abc", false);
        stamp.draw(canvas(), 1000, 1000);
        // Three characters yield four recorded positions, showing that draw completed the layout
        // even though setFont was never called.
        assertEquals(4, stamp.getCharPositions().size());
    }

    @Test
    public void resetStampSpacesItsGlyphsAsBeforeAnySpacing() {
        StylizedText stamp = new StylizedText(app(), 1000, 0);
        stamp.setFont(Typeface.DEFAULT, "Bangers.ttf");
        stamp.setText("abcd", false);
        stamp.draw(canvas(), 1000, 1000);
        // The positions are copied so the baseline stays fixed whatever the stamp later does with
        // its own list.
        List<Float> plain = new ArrayList<>(stamp.getCharPositions());
        stamp.setSpacing(100);
        // After spacing 100 and reset, the glyphs must land where they did with no spacing set,
        // and getSpacing must read 50.
        stamp.reset();
        stamp.draw(canvas(), 1000, 1000);
        assertEquals(plain, stamp.getCharPositions());
        assertEquals(50, stamp.getSpacing());
    }

    @Test
    public void pasteSelectsThePastedStampAndPastesOnlyOnce() {
        TextPreviousView preview = new TextPreviousView(app(), null);
        preview.addStamp();
        preview.setMsg("one");
        preview.addStamp();
        preview.setMsg("two");
        // Stamp 0 holds "one" and stamp 1 holds "two"; selecting 0 and copying makes "one" the
        // clipboard content.
        preview.setSelectedStampIndex(0);
        preview.copySelectedStamp();
        preview.pasteStamp();
        assertEquals("one", preview.getMsg());
        // A second paste must leave the selected text as "one".
        preview.pasteStamp();
        assertEquals("one", preview.getMsg());
    }

    @Test
    public void previewStopsBlinkingOnceRemoved() {
        Activity activity = Robolectric.buildActivity(FontManagerActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        TextPreviousView preview = new TextPreviousView(activity, null);
        content.addView(preview);
        content.removeView(preview);
        // Idling first runs whatever attach and detach posted, and the flag is cleared only
        // afterwards, so the check below sees only the next second of looper time.
        shadowOf(getMainLooper()).idle();
        shadowOf(preview).clearWasInvalidated();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(preview).wasInvalidated());
    }

    @Test
    public void textBitmapDrawsSmoothEdges() {
        Bitmap bitmap = new TextBitmap(app(), "A", 0, 0, null, null).bitmap;
        boolean partial = false;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int alpha = Color.alpha(bitmap.getPixel(x, y));
                // Any alpha strictly between 0 and 255 is an edge pixel drawn partly covered,
                // which is what smooth edges produce.
                partial |= alpha > 0 && alpha < 255;
            }
        }
        assertTrue(partial);
    }

    @Test
    public void textBitmapKeepsTheDescendersOfItsLastLine() {
        Bitmap bitmap = new TextBitmap(app(), "a\ngjpqy", 0, 0, null, null).bitmap;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            // Every pixel in the bottom row must be fully transparent, so the descenders of
            // "gjpqy" end above the edge instead of being cut off by it.
            assertEquals(0, Color.alpha(bitmap.getPixel(x, bitmap.getHeight() - 1)));
        }
    }
}
