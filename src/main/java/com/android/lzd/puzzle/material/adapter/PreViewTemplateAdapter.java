/*
 * Supplies a view pager with one PreviewFragment per template, each built from that template's
 * preview_url. FragmentStatePagerAdapter calls getItem again whenever a page has to be shown anew,
 * so fragments are created per visit rather than kept. currentPosition is only stored and returned
 * here.
 */
package com.android.lzd.puzzle.material.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.material.ui.PreviewFragment;

import java.util.ArrayList;

public class PreViewTemplateAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SugarCategory.PuzzleTemplate> templates;
    public int currentPosition = 0;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public PreViewTemplateAdapter(FragmentManager fm, ArrayList<SugarCategory.PuzzleTemplate> templates) {
        super(fm);
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only reached for positions below getCount, so templates is non-null here.
        return PreviewFragment.newInstance(templates.get(position).preview_url);
    }


}
