/*
 * Plain Serializable records with public fields and no behaviour: a category and its nested
 * PuzzleTemplate. The snake_case field names are used as they stand, so renaming one changes the
 * name that reflection-based tools see.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;

public class SugarCategory implements Serializable{
    public int id;
    public int class_id;
    public String name;
    public int version;
    public int position;
    public int platform_id;
    public long created_at;
    public String preview_url;
    public int app_id;
    public String description;
    public String content;

    public static class PuzzleTemplate implements Serializable {
        public int id;
        public int group_id;
        public int resource_id;
        public int position;
        public long created_at;
        public String description;
        public String name;
        public String preview_url;
        public String metadata;
        public String url;
        public String content;
        /**
         * Starts at 0 for every new template; nothing here changes or interprets it.
         */
        public int downloadStatus = 0;
        public TemplatePreviewInfo previewInfo;
    }
}
