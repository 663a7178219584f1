/*
 * Sets up a screen with a title, a list filled by FontListAdapter, and a left bar label that
 * closes the screen.
 */
package com.android.lzd.puzzle.startup.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.ui.BaseActivity;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.poster.text.FontListAdapter;

/**
 * Lists the fonts the app ships under assets/poster, each drawn in its own typeface.
 */
public class FontManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first: the findViewById calls below return null until the layout is set.
        setContentView(R.layout.activity_font_manager);
        ((TextView) findViewById(R.id.top_bar_center)).setText(R.string.font_manager);
        ((ListView) findViewById(R.id.font_list)).setAdapter(new FontListAdapter(this));
        // Finishing only closes this screen; no result is set for the caller.
        findViewById(R.id.top_bar_left_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
