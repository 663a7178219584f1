/*
 * Pins the exact query string RequestParams builds, so a change in pair order or value encoding
 * fails a plain string compare.
 */
package com.android.lzd.puzzle.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The request parameters PuzzleApi signs: the MD5 covers convert2url() as built.
 */
public class MaterialJobsTest {
    @Test
    public void paramsKeepInsertionOrderAndEncodeValues() {
        RequestParams params = new RequestParams();
        params.add("time", 17975344801L);
        params.add("page", 1);
        params.add("message", "a b&c=\u4e2d");
        params.add("contact", (String) null);
        // A space becomes '+', '&' and '=' are percent-escaped, the CJK character goes as its
        // UTF-8 bytes, and a null String gives an empty value.
        assertEquals("time=17975344801&page=1&message=a+b%26c%3D%E4%B8%AD&contact=", params.convert2url());
    }
}
