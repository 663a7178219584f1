/*
 * One node of a slicer tree: a fractional position, a direction, and optional main and remaining
 * child nodes, exposed both as public fields and through getters and setters. getPicInfos walks
 * the tree from a node. It builds bounds for each part of the region it is given, recurses into
 * the child nodes, and appends every leaf part to a single list passed down the recursion.
 */
package com.android.lzd.puzzle.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SlicerBean implements Serializable {

    public float fractionalPosition;
    public int direction;

    public Bounds picInfo;
    public SlicerBean mainSliceSlicer;
    public SlicerBean remainingSliceSlicer;

    /**
     * getPicInfos replaces this with the caller's list, so the initial empty list is seen only if
     * getPicInfos is never called.
     */
    public ArrayList<Bounds> mPicInfos = new ArrayList<Bounds>();

    public ArrayList<Bounds> getmPicInfos() {
        return mPicInfos;
    }

    public Bounds getPicInfo() {
        return picInfo;
    }

    public void setPicInfo(Bounds picInfo) {
        this.picInfo = picInfo;
    }

    public SlicerBean getMainSliceSlicer() {
        return mainSliceSlicer;
    }

    public void setMainSliceSlicer(SlicerBean mainSliceSlicer) {
        this.mainSliceSlicer = mainSliceSlicer;
    }

    public SlicerBean getRemainingSliceSlicer() {
        return remainingSliceSlicer;
    }

    public void setRemainingSliceSlicer(SlicerBean remainingSliceSlicer) {
        this.remainingSliceSlicer = remainingSliceSlicer;
    }

    public float getFractionalPosition() {
        return fractionalPosition;
    }

    public void setFractionalPosition(float fractionalPosition) {
        this.fractionalPosition = fractionalPosition;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    // Splits the given bounds recursively by the slicer tree, leaving a gap of "white" between
    // the two parts, and collects the bounds of every leaf part into picInfos.
    public ArrayList<Bounds> getPicInfos(SlicerBean slicerBean, Bounds imagePlaceholderBounds, ArrayList<Bounds> picInfos, int white) {
        // From here on this node and the caller share one list, and each recursive call sets its
        // child's field to that same list.
        this.mPicInfos = picInfos;
        SlicerBean mainSlicer = slicerBean.getMainSliceSlicer();
        SlicerBean remainSlicer = slicerBean.getRemainingSliceSlicer();

        // Direction is read from slicerBean, but fractionalPosition is read from this. The
        // recursive calls pass the child as both receiver and argument, so the two come from the
        // same node, and any outside caller must do the same. Any direction other than 0 takes the
        // else branch.
        if (slicerBean.getDirection() == 0) {
            // Example with getTop() 1000, fractionalPosition 0.5 and white 10: the third argument
            // is 1000 * 0.5 - 0.5 * 10 = 495, truncated to int.
            Bounds mainImageBounds = new Bounds(imagePlaceholderBounds.getRight(),
                    imagePlaceholderBounds.getBottom(),
                    (int) (imagePlaceholderBounds.getTop() * fractionalPosition - (1 - fractionalPosition) * white),
                    imagePlaceholderBounds.getLeft());

            // A missing child makes this part a leaf. The main part is always handled before the
            // remaining part, so leaves arrive depth-first, main side first.
            if (mainSlicer == null) {
                this.mPicInfos.add(mainImageBounds);
            } else {
                mainSlicer.getPicInfos(mainSlicer, mainImageBounds, mPicInfos, white);
            }

            // With the same numbers the first argument is 500 + 10 - 5 + getRight() = getRight() +
            // 505, which is ten past the 495 given to the main part, the white gap.
            Bounds remainingImageBounds = new Bounds(
                    (int) (imagePlaceholderBounds.getTop() * fractionalPosition + white - (1 - fractionalPosition) * white + imagePlaceholderBounds.getRight()),
                    imagePlaceholderBounds.getBottom(),
                    imagePlaceholderBounds.getTop() - mainImageBounds.getTop() - white,
                    imagePlaceholderBounds.getLeft());

            if (remainSlicer == null) {
                this.mPicInfos.add(remainingImageBounds);
            } else {
                remainSlicer.getPicInfos(remainSlicer, remainingImageBounds, mPicInfos, white);
            }

        } else {

            // Same split on the other axis: getLeft() takes the place of getTop(), and the offset
            // is added to getBottom().
            Bounds mainImageBounds = new Bounds(imagePlaceholderBounds.getRight(),
                    imagePlaceholderBounds.getBottom(),
                    imagePlaceholderBounds.getTop(),
                    (int) (imagePlaceholderBounds.getLeft() * fractionalPosition - (1 - fractionalPosition) * white));
            if (mainSlicer == null) {
                this.mPicInfos.add(mainImageBounds);
            } else {
                mainSlicer.getPicInfos(mainSlicer, mainImageBounds, mPicInfos, white);
            }

            Bounds remainingImageBounds = new Bounds(
                    imagePlaceholderBounds.getRight(),
                    (int) (imagePlaceholderBounds.getLeft() * fractionalPosition + white - (1 - fractionalPosition) * white + imagePlaceholderBounds.getBottom()),
                    imagePlaceholderBounds.getTop(),
                    imagePlaceholderBounds.getLeft() - mainImageBounds.getLeft() - white);
            if (remainSlicer == null) {
                this.mPicInfos.add(remainingImageBounds);
            } else {
                remainSlicer.getPicInfos(remainSlicer, remainingImageBounds, mPicInfos, white);
            }
        }

        // Returns the shared list, which holds one entry per missing child in the whole subtree.
        return mPicInfos;
    }

    @Override
    public String toString() {
        return "SlicerBean{" +
                "fractionalPosition=" + fractionalPosition +
                ", direction=" + direction +
                ", mainSliceSlicer=" + mainSliceSlicer +
                ", remainingSliceSlicer=" + remainingSliceSlicer +
                '}';
    }
}
