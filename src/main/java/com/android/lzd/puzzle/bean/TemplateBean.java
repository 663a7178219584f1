/*
 * Describes one poster template: the name of the finished image, a display name, a preferred size,
 * and the lists of image and text placeholders laid out on the canvas. Being Serializable, it can
 * be written out by Java serialization with its fields, provided their types also support it.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 模板类别 控制一个画布上的图片 文字占位
 */
public class TemplateBean implements Serializable {
    // 此模板拼接完成后的对应的图片名称
    private String posterImageName;
    private String posterName;
    private PreferredPosterSize preferredPosterSize;
    /**
     * The getters hand back these list objects themselves rather than copies, so a caller's
     * changes show up in the template; both stay null until their setters run.
     */
    private ArrayList<ImagePlaceholderBean> imagePlaceholders;
    private ArrayList<TextPlaceholderBean> textPlaceholders;

    public PreferredPosterSize getPreferredPosterSize() {
        return preferredPosterSize;
    }

    public void setPreferredPosterSize(PreferredPosterSize preferredPosterSize) {
        this.preferredPosterSize = preferredPosterSize;
    }

    public ArrayList<ImagePlaceholderBean> getImagePlaceholders() {
        return imagePlaceholders;
    }

    public void setImagePlaceholders(ArrayList<ImagePlaceholderBean> imagePlaceholders) {
        this.imagePlaceholders = imagePlaceholders;
    }

    public ArrayList<TextPlaceholderBean> getTextPlaceholders() {
        return textPlaceholders;
    }

    public void setTextPlaceholders(ArrayList<TextPlaceholderBean> textPlaceholders) {
        this.textPlaceholders = textPlaceholders;
    }

    public String getPosterImageName() {
        return posterImageName;
    }

    public void setPosterImageName(String posterImageName) {
        this.posterImageName = posterImageName;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }
}
