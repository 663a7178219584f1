package com.android.lzd.puzzle.bean;

import java.io.Serializable;

public class TemplatePreviewInfo implements Serializable {
    // 拼接模板的类别 拼接图片数量
    public int image_count;
    // 模板风格
    public String style;
    // 拼接模板名称
    public String name;

    /**
     * 获取图片数量+拼接模板名称 这样的key 返回
     */
    public String getKeyWord() {
         // Example: 4 images named "grid" give "4_grid"; a null name gives "4_null".
         return image_count + "_" + name;
    }
}
