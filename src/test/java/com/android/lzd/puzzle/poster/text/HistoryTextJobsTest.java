package com.android.lzd.puzzle.poster.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.startup.setting.FontManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The font list (settings' font screen over FontListAdapter): one row per font under assets/poster.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTextJobsTest {

    @Test
    public void fontScreenListsTheBundledFontsWithTheDefaultMarked() {
        FontManagerActivity activity = Robolectric.buildActivity(FontManagerActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.font_list);

        int bangers = Arrays.asList(FontListAdapter.fontFiles).indexOf("Bangers.ttf");
        assertTrue(bangers >= 0);
        assertEquals(FontListAdapter.fontFiles.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(bangers, null, list);
        assertEquals("Bangers", ((TextView) row.findViewById(R.id.text_font)).getText().toString());
        assertEquals(Color.parseColor("#ff9600"), ((ColorDrawable) row.getBackground()).getColor());
    }
}
