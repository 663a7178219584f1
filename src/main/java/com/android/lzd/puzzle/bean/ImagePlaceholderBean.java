/*
 * Serializable holder for one image slot: its size, rotation, z-order, center, mask image name and
 * preferred filter identifier, with plain getters and setters.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;

public class ImagePlaceholderBean implements Serializable {

    private int zIndex;
    private int height;
    private int width;
    private int rotationAngle;
    private CenterBean center;
    private String preferredPresetFilterIdentifier;
    private String maskImageName;


    public String getPreferredPresetFilterIdentifier() {
        // Removes a fixed prefix wherever it appears in the stored identifier and returns the
        // rest; an identifier without that prefix comes back unchanged. The field must be set
        // first, because replace is called on it directly and a null value throws
        // NullPointerException.
        return preferredPresetFilterIdentifier.replace("com.weico.lightroom.filter.General.", "");
    }

    public void setPreferredPresetFilterIdentifier(String preferredPresetFilterIdentifier) {
        this.preferredPresetFilterIdentifier = preferredPresetFilterIdentifier;
    }

    public String getMaskImageName() {
        return maskImageName;
    }

    public void setMaskImageName(String maskImageName) {
        this.maskImageName = maskImageName;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public CenterBean getCenter() {
        return center;
    }

    public void setCenter(CenterBean center) {
        this.center = center;
    }


    @Override
    public String toString() {
        // Leaves out the filter identifier and the mask image name, so two objects that differ
        // only in those print the same.
        return "ImagePlaceholderBean{" +
                "zIndex=" + zIndex +
                ", height=" + height +
                ", width=" + width +
                ", rotationAngle=" + rotationAngle +
                ", center=" + center +
                '}';
    }
}
