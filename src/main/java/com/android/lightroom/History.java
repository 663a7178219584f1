package com.android.lightroom;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot list with a cursor. push drops the entries after the cursor, then appends and moves
 * the cursor onto the new entry; back and forward move the cursor and return the entry there.
 */
public class History {

    private final List<String> entries = new ArrayList<>();
    private int cursor = -1;

    public void push(String entry) {
        while (entries.size() > cursor + 1) {
            entries.remove(entries.size() - 1);
        }
        entries.add(entry);
        cursor = entries.size() - 1;
    }

    public boolean hasPrevious() {
        return cursor > 0;
    }

    public boolean hasNext() {
        return cursor < entries.size() - 1;
    }

    public String back() {
        if (hasPrevious()) {
            cursor--;
        }
        return current();
    }

    public String forward() {
        if (hasNext()) {
            cursor++;
        }
        return current();
    }

    /**
     * The entry at the cursor, or null when nothing was pushed.
     */
    public String current() {
        return cursor < 0 ? null : entries.get(cursor);
    }
}
