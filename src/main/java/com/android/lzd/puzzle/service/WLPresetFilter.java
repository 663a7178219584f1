/*
 * Filter subtype filled by FilterManager; the constructor is package-private.
 */
package com.android.lzd.puzzle.service;

import com.android.lightroom.core.WLFilter;

public class WLPresetFilter extends WLFilter {

    private String       mFilterId;

    WLPresetFilter() {
    }
}
