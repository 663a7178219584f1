/*
 * Builds each editor page on demand from the item at its position. The position goes into the
 * fragment's arguments under "index" and the item under "puzzleName". templateType picks both the
 * fragment class and how the item is stored, so set the type and the items before the pager asks
 * for pages.
 */
package com.android.lzd.puzzle.poster.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.poster.PuzzleFragment;
import com.android.lzd.puzzle.poster.PuzzleSimpleFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pages of the editor: one PuzzleFragment per Material in magazine mode, one PuzzleSimpleFragment
 * per template asset name in simple mode.
 */
public class PuzzleAdapter extends FragmentStatePagerAdapter {
    /**
     * Starts empty, so a pager attached before setItems shows no pages.
     */
    private ArrayList items = new ArrayList();
    /**
     * Defaults to 0; any value other than magazineType takes the simple branch.
     */
    private int templateType;

    public PuzzleAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the list as passed in; the pager picks up a changed list only after
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        // In magazine mode the items must be Serializable, in simple mode Strings; otherwise the
        // casts throw ClassCastException.
        if (templateType == PuzzleActivity.magazineType) {
            bundle.putSerializable("puzzleName", (Serializable) items.get(position));
            return PuzzleFragment.newInstance(bundle);
        }
        bundle.putString("puzzleName", (String) items.get(position));
        return PuzzleSimpleFragment.newInstance(bundle);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
