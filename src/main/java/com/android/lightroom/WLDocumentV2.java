/*
 * Keeps one photo-editing session on disk and in memory. Each import writes an original, a
 * screen-sized copy and a thumbnail into a per-document folder. It records their paths and every
 * editing setting in a serializable context object, then pushes that context as a JSON snapshot
 * onto a History store. Undo, redo and restore replace the live context with one deserialized from
 * a snapshot in that store. Two ordered GPUImage filter lists are built from the context:
 * createFilters for the skin stages, framed by pass-through filters, and createPostFilters for
 * everything else, closed by one. An import method must run before the filter builders or bitmap
 * getters, since it sets the screen size and the image paths they read.
 */
package com.android.lightroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.android.core.utils.BitmapUtils;
import com.android.core.utils.FileUtils;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.lightroom.core.BlurFilterGroup;
import com.android.lightroom.core.CropState;
import com.android.lightroom.core.DissolveFilterGroup;
import com.android.lightroom.core.FilterParams;
import com.android.lightroom.core.MaskedMosaicFilter;
import com.android.lightroom.core.TiltShiftFilterGroup;
import com.android.lightroom.core.WLFilter;
import com.android.lightroom.core.WLProcessUnit;
import com.android.lightroom.core.compose.ComposeFilter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Owns the document folder, the snapshot history and the current context. Any undo or restore
 * swaps in a new context object, so callers should fetch it again through getDocumentContext
 * afterwards rather than keep an old reference.
 */
public class WLDocumentV2 {

    /**
     * Holds the JSON snapshots of the context; the import methods and saveState write to it, and
     * restoreLatest, undo and redo read from it.
     */
    private final History documentStore;
    private final String sourcePath;
    /**
     * Always ends with a slash, so buildImagePath can append file names directly.
     */
    private final String documentDir;
    /**
     * Not final because restoreLatest, undo and redo replace it with a freshly deserialized
     * instance.
     */
    private WLDocumentContextV2 documentContext;

    public WLDocumentV2(Context context, Date date, String sourcePath) {
        // The folder name comes from the given date in milliseconds, so a date whose getTime() is
        // 1500 gives baseDir + "/document1500/"; two documents made with the same date share one
        // folder.
        this.documentDir = FileUtils.baseDir + "/document" + date.getTime() + "/";
        FileUtils.createDir(getDocumentDir());
        this.documentStore = new History();
        this.sourcePath = sourcePath;
        this.documentContext = new WLDocumentContextV2();
    }

    public String getDocumentDir() {
        return documentDir;
    }

    public int getScreenWidth() {
        return documentContext.getScreenWidth();
    }

    public int getScreenHeight() {
        return documentContext.getScreenHeight();
    }

    /**
     * Copies the file at sourcePath into the document folder, then derives the screen and
     * thumbnail images from that copy. The processed paths start out equal to the original paths,
     * so the getters return the unedited image until saveHdrResult or saveAcneResult points them
     * elsewhere. The first snapshot is pushed last, so an IOException thrown partway leaves the
     * history without an entry.
     */
    public void importImage(int screenWidth, int screenHeight) throws IOException {
        documentContext.setScreenWidth(screenWidth);
        documentContext.setScreenHeight(screenHeight);

        // One timestamp for the whole import gives the three files a shared suffix and names that
        // no earlier snapshot refers to.
        long timestamp = timestamp();
        FileUtils.copyFile(new File(sourcePath), new File(buildImagePath(timestamp, ImageFileNames.originalImageFile)));
        // Decoded from the copied file rather than from sourcePath, so the screen image matches
        // what the document stores.
        Bitmap screenBitmap = BitmapUtils.decodeScaledFile(buildImagePath(timestamp, ImageFileNames.originalImageFile), screenWidth, screenHeight);
        BitmapUtils.saveBitmap(screenBitmap, new File(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile)));
        // The thumbnail is a third of the screen size in each direction, using integer division: a
        // 1080 by 1920 screen gives 360 by 640.
        BitmapUtils.saveBitmap(Bitmap.createScaledBitmap(screenBitmap, screenWidth / 3, screenHeight / 3, false), new File(buildImagePath(timestamp, ImageFileNames.thumbImageFile)));

        documentContext.setOriginalImage(buildImagePath(timestamp, ImageFileNames.originalImageFile));
        documentContext.setProcessedImage(buildImagePath(timestamp, ImageFileNames.originalImageFile));
        documentContext.setOriginalScreenImage(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile));
        documentContext.setProcessedScreenImage(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile));
        documentContext.setThumbImage(buildImagePath(timestamp, ImageFileNames.thumbImageFile));

        documentStore.push(documentContext.toJson());
    }

    /**
     * Millisecond wall-clock time. Two saves of the same file name within one millisecond would
     * write to the same path.
     */
    private long timestamp() {
        return new Date().getTime();
    }

    /**
     * Like importImage, but starts from an in-memory bitmap, which is written as the original. Any
     * font, mosaic-lines or mosaic overlay already recorded in the context is then cut with
     * cropState and saved under the new timestamp. A null cropState leaves all three overlay paths
     * as they were. One snapshot is pushed at the end.
     */
    public void importAndProcess(Bitmap bitmap, CropState cropState, int screenWidth, int screenHeight) {
        documentContext.setScreenWidth(screenWidth);
        documentContext.setScreenHeight(screenHeight);

        long timestamp = timestamp();
        //原图保存到磁盘
        BitmapUtils.saveBitmap(bitmap, new File(buildImagePath(timestamp, ImageFileNames.originalImageFile)));

        //屏幕大小图片
        Bitmap screenBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, false);
        BitmapUtils.saveBitmap(screenBitmap, new File(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile)));

        //缩略图
        BitmapUtils.saveBitmap(
                ThumbnailUtils.extractThumbnail(screenBitmap, 140, 140),
                new File(buildImagePath(timestamp,ImageFileNames.thumbImageFile))
        );

        documentContext.setOriginalImage(buildImagePath(timestamp, ImageFileNames.originalImageFile));
        documentContext.setProcessedImage(buildImagePath(timestamp, ImageFileNames.originalImageFile));
        documentContext.setOriginalScreenImage(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile));
        documentContext.setProcessedScreenImage(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile));
        documentContext.setThumbImage(buildImagePath(timestamp,ImageFileNames.thumbImageFile));

        // 三个贴图裁切
        if (!TextUtils.isEmpty(documentContext.getFontImage()) && cropState != null) {
            Bitmap croppedImage = decodeCropped(cropState, documentContext.getFontImage());
            BitmapUtils.saveGeneratedBitmap(croppedImage, new File(buildImagePath(timestamp, ImageFileNames.fontImageFile)));
            documentContext.setFontImage(buildImagePath(timestamp,ImageFileNames.fontImageFile));
        }
        if (!TextUtils.isEmpty(documentContext.getMosaicLineImage()) && cropState != null) {
            Bitmap croppedImage = decodeCropped(cropState, documentContext.getMosaicLineImage());
            BitmapUtils.saveGeneratedBitmap(croppedImage, new File(buildImagePath(timestamp, ImageFileNames.mosaicLinesImageFile)));
            documentContext.setMosaicLineImage(buildImagePath(timestamp, ImageFileNames.mosaicLinesImageFile));
        }
        if (!TextUtils.isEmpty(documentContext.getMosaicImage()) && cropState != null) {
            Bitmap croppedImage = decodeCropped(cropState, documentContext.getMosaicImage());
            BitmapUtils.saveGeneratedBitmap(croppedImage, new File(buildImagePath(timestamp, ImageFileNames.mosaicImageFile)));
            documentContext.setMosaicImage(buildImagePath(timestamp, ImageFileNames.mosaicImageFile));
        }

        documentStore.push(documentContext.toJson());
    }

    /**
     * Same flow as importAndProcess, except the three overlays are redrawn through matrix instead
     * of cropped; a null matrix leaves them untouched.
     */
    public void importWithMatrix(Bitmap bitmap, Matrix matrix, int screenWidth, int screenHeight) {
        documentContext.setScreenWidth(screenWidth);
        documentContext.setScreenHeight(screenHeight);

        long timestamp = timestamp();
        //原图保存到磁盘
        BitmapUtils.saveBitmap(bitmap, new File(buildImagePath(timestamp, ImageFileNames.originalImageFile)));

        //屏幕大小图片
        Bitmap screenBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, false);
        BitmapUtils.saveBitmap(screenBitmap, new File(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile)));

        //缩略图
        BitmapUtils.saveBitmap(
                ThumbnailUtils.extractThumbnail(screenBitmap, 140, 140),
                new File(buildImagePath(timestamp,ImageFileNames.thumbImageFile))
        );

        documentContext.setOriginalImage(buildImagePath(timestamp, ImageFileNames.originalImageFile));
        documentContext.setProcessedImage(buildImagePath(timestamp, ImageFileNames.originalImageFile));
        documentContext.setOriginalScreenImage(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile));
        documentContext.setProcessedScreenImage(buildImagePath(timestamp, ImageFileNames.originalScreenImageFile));
        documentContext.setThumbImage(buildImagePath(timestamp,ImageFileNames.thumbImageFile));

        // 三个贴图变换
        if (!TextUtils.isEmpty(documentContext.getFontImage()) && matrix != null) {
            Bitmap transformedImage = decodeTransformed(matrix, documentContext.getFontImage());
            BitmapUtils.saveGeneratedBitmap(transformedImage, new File(buildImagePath(timestamp, ImageFileNames.fontImageFile)));
            documentContext.setFontImage(buildImagePath(timestamp,ImageFileNames.fontImageFile));
        }
        if (!TextUtils.isEmpty(documentContext.getMosaicLineImage()) && matrix != null) {
            Bitmap transformedImage = decodeTransformed(matrix, documentContext.getMosaicLineImage());
            BitmapUtils.saveGeneratedBitmap(transformedImage, new File(buildImagePath(timestamp, ImageFileNames.mosaicLinesImageFile)));
            documentContext.setMosaicLineImage(buildImagePath(timestamp, ImageFileNames.mosaicLinesImageFile));
        }
        if (!TextUtils.isEmpty(documentContext.getMosaicImage()) && matrix != null) {
            Bitmap transformedImage = decodeTransformed(matrix, documentContext.getMosaicImage());
            BitmapUtils.saveGeneratedBitmap(transformedImage, new File(buildImagePath(timestamp, ImageFileNames.mosaicImageFile)));
            documentContext.setMosaicImage(buildImagePath(timestamp, ImageFileNames.mosaicImageFile));
        }

        documentStore.push(documentContext.toJson());
    }

    /**
     * Only a positive degree is stored; zero or a negative value leaves both the processed screen
     * path and the degree unchanged. No snapshot is pushed here, so the change reaches the history
     * only when saveState is called.
     */
    public void saveHdrResult(Bitmap bitmap, float hdrDegree) {
        if (hdrDegree > 0) {
            long timestamp = timestamp();
            BitmapUtils.saveBitmap(bitmap, new File(buildImagePath(timestamp, ImageFileNames.processedScreenImageFile)));
            documentContext.setProcessedScreenImage(buildImagePath(timestamp, ImageFileNames.processedScreenImageFile));
            documentContext.setHDRDegree(hdrDegree);
        }
    }

    /**
     * A null acneBitmap means nothing is saved. Otherwise the processed screen image is replaced
     * and the mask is written by saveGeneratedImage, which takes its own timestamp and so may
     * differ from the one in the processed file's name. As with saveHdrResult, no snapshot is
     * pushed.
     */
    public void saveAcneResult(Bitmap bitmap, Bitmap acneBitmap) {
        if (acneBitmap != null) {
            long timestamp = timestamp();
            BitmapUtils.saveBitmap(bitmap, new File(buildImagePath(timestamp, ImageFileNames.processedScreenImageFile)));
            documentContext.setProcessedScreenImage(buildImagePath(timestamp, ImageFileNames.processedScreenImageFile));
            documentContext.setAcneEnable(true);
            saveGeneratedImage(acneBitmap, ImageFileNames.acneImageFile);
        }
    }

    /**
     * The save methods above change the context without touching History, so this call is what
     * records their results as a snapshot.
     */
    public void saveState() {
        documentStore.push(documentContext.toJson());
    }

    /**
     * Example: with documentDir "/x/document1500/", filename "thumb_image" and timestamp 42, the
     * path is "/x/document1500/thumb_image42.jpg".
     */
    private String buildImagePath(final long timestamp, final String filename) {
        return getDocumentDir() + filename + timestamp + ".jpg";
    }

    /**
     * Writes the bitmap under a fresh timestamp, then stores the path in the context field whose
     * name constant equals filename. A name outside the five handled constants still writes the
     * file but updates no field.
     */
    private void saveGeneratedImage(Bitmap bitmap, String filename) {
        long timestamp = timestamp();
        BitmapUtils.saveGeneratedBitmap(bitmap, new File(buildImagePath(timestamp, filename)));
        if (ImageFileNames.frameImageFile.equals(filename)) {
            documentContext.setFrameImage(buildImagePath(timestamp, filename));
        } else if (ImageFileNames.fontImageFile.equals(filename)) {
            documentContext.setFontImage(buildImagePath(timestamp, filename));
        } else if (ImageFileNames.mosaicImageFile.equals(filename)) {
            documentContext.setMosaicImage(buildImagePath(timestamp, filename));
        } else if (ImageFileNames.mosaicLinesImageFile.equals(filename)) {
            documentContext.setMosaicLineImage(buildImagePath(timestamp, filename));
        } else if (ImageFileNames.acneImageFile.equals(filename)) {
            documentContext.setSkinAcneImage(buildImagePath(timestamp, filename));
        }
    }

    public List<GPUImageFilter> createFilters(Context context) {
        if (getDocumentContext().isAcneEnable()) {
            Bitmap temp = getSourceBitmap();
            Bitmap acneBitmap = BitmapUtils.decodeScaledFile(getDocumentContext().getSkinAcneImage(), temp.getWidth(), temp.getHeight());
            Bitmap processedBitmap = null;
            BitmapUtils.saveBitmap(processedBitmap, new File(getDocumentContext().getProcessedImage()));
            temp.recycle();
            assert acneBitmap != null;
            acneBitmap.recycle();
            assert processedBitmap != null;
            processedBitmap.recycle();
        }
        // Passes no stage to ignore, so every skin stage that has a unit set is included.
        return createFilterChain(context, null);
    }

    /**
     * Filter order is fixed: pass-through, skin buffing, auto-retouch units, whitening, skin
     * color, pass-through. A stage is added only when its unit is set; the retouch list must also
     * be non-empty. Ignoring SkinAutoRetouch also drops buffing.
     */
    private List<GPUImageFilter> createFilterChain(Context context, FilterType ignore) {
        List<GPUImageFilter> filters = new ArrayList<>();

        // This leading plain filter and the trailing one keep the list non-empty; with no skin
        // settings, the result holds just these two.
        filters.add(new GPUImageFilter());
        //SkinBuffingFilter
        if (ignore != FilterType.SkinBuffing && ignore != FilterType.SkinAutoRetouch) {
            WLProcessUnit skinBuffingFilterUnit = getDocumentContext().getSkinBuffingFilterUnit();
            if (skinBuffingFilterUnit != null) {
                // The cast relies on WLFilter.getFilterByUnit returning a ComposeFilter for this
                // unit; any other type throws ClassCastException. The unit's degree becomes the
                // mix.
                ComposeFilter composeFilter = (ComposeFilter) WLFilter.getFilterByUnit(skinBuffingFilterUnit, context);
                composeFilter.setMix(skinBuffingFilterUnit.getDegree());
                filters.add(composeFilter);
            }
        }
        //SkinAutoRetouchFilterUnits
        if (ignore != FilterType.SkinAutoRetouch) {
            List<WLProcessUnit> skinAutoRetouchUnits = getDocumentContext().getSkinAutoRetouchFilterUnits();
            if (skinAutoRetouchUnits != null && skinAutoRetouchUnits.size() > 0) {
                // The filters built from the retouch units are appended one by one instead of
                // being wrapped in a group, unlike the unit lists in the post chain.
                filters.addAll(WLFilter.getFilterGroupByUnits(skinAutoRetouchUnits, context));
            }
        }
        //SkinWhitenFilterUnit
        if (ignore != FilterType.SkinWhite) {
            WLProcessUnit skinWhitenFilterUnit = getDocumentContext().getSkinWhitenFilterUnit();
            if (skinWhitenFilterUnit != null) {
                BlurFilterGroup skinWhitenFilterGroup = (BlurFilterGroup) WLFilter.getFilterByUnit(skinWhitenFilterUnit, context);
                // One degree drives both settings: blur size takes it directly, and whiten level
                // is degree plus two, truncated. A degree of 1.7 gives blur 1.7 and level 3.
                skinWhitenFilterGroup.setBlurSize(skinWhitenFilterUnit.getDegree());
                skinWhitenFilterGroup.setWhitenLevel((int) (skinWhitenFilterUnit.getDegree() + 2));
                filters.add(skinWhitenFilterGroup);
            }
        }
        //SkinColorFilterUnit
        if (ignore != FilterType.SkinColor) {
            WLProcessUnit skinColorFilterUnit = getDocumentContext().getSkinColorFilterUnit();
            if (skinColorFilterUnit != null) {
                Logger.log("肤色 " + skinColorFilterUnit.getDegree());
                GPUImageWhiteBalanceFilter skinColorFilter = (GPUImageWhiteBalanceFilter) WLFilter.getFilterByUnit(skinColorFilterUnit, context);
                // The degree goes in unchanged as the white-balance temperature.
                skinColorFilter.setTemperature(skinColorFilterUnit.getDegree());
                filters.add(skinColorFilter);
            }
        }
        filters.add(new GPUImageFilter());
        return filters;
    }

    public List<GPUImageFilter> createPostFilters(Context context) {
        return createPostFilterChain(context, null);
    }

    /**
     * Post stages run in this order: mosaic, preset, light effects, texture, sharpen, vibrance,
     * exposure then contrast, vignette, frame, font, tilt-shift blur, and a closing pass-through.
     * Each stage is added only when its unit or list is set. ignore removes one stage, and
     * Exposure_Contrast removes both exposure and contrast.
     */
    private List<GPUImageFilter> createPostFilterChain(Context context, FilterType ignore) {
        List<GPUImageFilter> filters = new ArrayList<>();

        if (ignore != FilterType.HDR) {
            // HDR
        }
        if (ignore != FilterType.Mosaic) {
            // The mosaic filter always gets the mosaic-lines image as its mosaic bitmap. Its mask
            // comes from the stored mosaic image when the degree is non-zero, and is rendered here
            // when the degree is exactly zero.
            WLProcessUnit mosaicBlendUnit = getDocumentContext().getMosaicBlendUnit();
            if (mosaicBlendUnit != null) {
                MaskedMosaicFilter mosaicFilter = (MaskedMosaicFilter) WLFilter.getFilterByUnit(mosaicBlendUnit, context);
                mosaicFilter.setMosaicBitmap(BitmapCache.getInstance().loadBitmap(getDocumentContext().getMosaicLineImage()));
                if (mosaicBlendUnit.getDegree() != 0) {
                    mosaicFilter.setMaskBitmap(BitmapCache.getInstance().loadBitmap(getDocumentContext().getMosaicImage()));
                } else {
                    GPUImagePixelationFilter pixelationFilter = new GPUImagePixelationFilter();

                    // Copies the stages built so far and adds pixelation. Mosaic is the first
                    // stage that can be added, so this copy holds only the pixelation filter, and
                    // the mask is the processed screen image pixelated.
                    List<GPUImageFilter> maskFilters = new ArrayList<>(filters);
                    maskFilters.add(pixelationFilter);

                    Logger.log("生成马赛克图片");
                    // If rendering throws IOException, the mask stays unset and the mosaic filter
                    // is still added below.
                    try {
                        Bitmap mosaicMaskBitmap = GPUImage.getBitmapForMultipleFilters(getProcessedScreenBitmap(), maskFilters);
                        mosaicFilter.setMaskBitmap(mosaicMaskBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                filters.add(mosaicFilter);
            }
        }
        if (ignore != FilterType.Preset) {
            List<WLProcessUnit> presetFilterUnits = getDocumentContext().getPresetFilterUnits();
            if (presetFilterUnits != null && presetFilterUnits.size() > 0) {
                // The units are combined into one group. When the matching degree unit has a
                // degree above zero, the group is wrapped in a dissolve group mixed at that
                // degree; otherwise the bare group is added. The light-effect and texture stages
                // below repeat this pattern with their own units.
                GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(WLFilter.getFilterGroupByUnits(presetFilterUnits, context));
                WLProcessUnit dissolveUnit = getDocumentContext().getPresetFilterDegreeUnit();
                if (dissolveUnit != null && dissolveUnit.getDegree() > 0) {
                    DissolveFilterGroup dissolveFilterGroup = (DissolveFilterGroup) WLFilter.getFilterByUnit(dissolveUnit, context);
                    dissolveFilterGroup.setMix(dissolveUnit.getDegree());
                    dissolveFilterGroup.setPresetFilters(filterGroup);
                    filters.add(dissolveFilterGroup);
                } else {
                    filters.add(filterGroup);
                }
            }
        }
        if (ignore != FilterType.LightFx) {
            List<WLProcessUnit> lightFxUnits = getDocumentContext().getLightFxUnits();
            if (lightFxUnits != null && lightFxUnits.size() > 0) {
                GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(WLFilter.getFilterGroupByUnits(lightFxUnits, context));
                WLProcessUnit dissolveUnit = getDocumentContext().getLightFxFilterDegreeUnit();
                if (dissolveUnit != null && dissolveUnit.getDegree() > 0) {
                    DissolveFilterGroup dissolveFilterGroup = (DissolveFilterGroup) WLFilter.getFilterByUnit(dissolveUnit, context);
                    dissolveFilterGroup.setMix(dissolveUnit.getDegree());
                    dissolveFilterGroup.setPresetFilters(filterGroup);
                    filters.add(dissolveFilterGroup);
                } else {
                    filters.add(filterGroup);
                }
            }
        }
        if (ignore != FilterType.Texture) {
            List<WLProcessUnit> textureUnits = getDocumentContext().getTextureUnits();
            if (textureUnits != null && textureUnits.size() > 0) {
                GPUImageFilterGroup filterGroup = new GPUImageFilterGroup(WLFilter.getFilterGroupByUnits(textureUnits, context));
                WLProcessUnit dissolveUnit = getDocumentContext().getTextureFilterDegreeUnit();
                if (dissolveUnit != null && dissolveUnit.getDegree() > 0) {
                    DissolveFilterGroup dissolveFilterGroup = (DissolveFilterGroup) WLFilter.getFilterByUnit(dissolveUnit, context);
                    dissolveFilterGroup.setMix(dissolveUnit.getDegree());
                    dissolveFilterGroup.setPresetFilters(filterGroup);
                    filters.add(dissolveFilterGroup);
                } else {
                    filters.add(filterGroup);
                }
            }
        }
        if (ignore != FilterType.Sharpen) {
            WLProcessUnit sharpenUnit = getDocumentContext().getSharpenFilterUnit();
            if (sharpenUnit != null) {
                // Sharpen, vibrance, exposure, contrast and vignette add the filter WLFilter
                // returns for the unit, with no extra setup here.
                GPUImageFilter sharpenFilter = WLFilter.getFilterByUnit(sharpenUnit, context);
                filters.add(sharpenFilter);
            }
        }
        if (ignore != FilterType.Vibrance) {
            //Vibrance
            WLProcessUnit vibranceUnit = getDocumentContext().getVibranceUnit();
            if (vibranceUnit != null) {
                filters.add(WLFilter.getFilterByUnit(vibranceUnit, context));
            }
        }
        if (ignore != FilterType.Exposure_Contrast) {
            //Exposure
            WLProcessUnit exposureUnit = getDocumentContext().getExposureUnit();
            if (exposureUnit != null) {
                filters.add(WLFilter.getFilterByUnit(exposureUnit, context));
            }
            //Contrast
            WLProcessUnit contrastUnit = getDocumentContext().getContrastUnit();
            if (contrastUnit != null) {
                filters.add(WLFilter.getFilterByUnit(contrastUnit, context));
            }
        }
        if (ignore != FilterType.Vignette) {
            //Vignette
            WLProcessUnit vignetteUnit = getDocumentContext().getVignetteFilterUnit();
            if (vignetteUnit != null) {
                Logger.log("vignetteUnit " + vignetteUnit.getDegree());
                filters.add(WLFilter.getFilterByUnit(vignetteUnit, context));
            }
        }
        //frame
        if (ignore != FilterType.Frame) {
            WLProcessUnit frameUnit = getDocumentContext().getFrameUnit();
            if (frameUnit != null) {
                GPUImageNormalBlendFilter frameFilter = (GPUImageNormalBlendFilter) WLFilter.getFilterByUnit(frameUnit, context);
                // The frame overlay is decoded from file at screen size on every build. If
                // decoding yields null, the stage is skipped rather than added without a bitmap;
                // the font stage below works the same way.
                Bitmap frameBitmap = BitmapUtils.decodeScaledFile(getDocumentContext().getFrameImage(), getScreenWidth(), getScreenHeight());
                if (frameBitmap != null) {
                    frameFilter.setBitmap(frameBitmap);
                    filters.add(frameFilter);
                }
            }
        }
        //font
        if (ignore != FilterType.Font) {
            WLProcessUnit fontUnit = getDocumentContext().getFontUnit();
            if (fontUnit != null) {
                GPUImageNormalBlendFilter fontFilter = (GPUImageNormalBlendFilter) WLFilter.getFilterByUnit(fontUnit, context);
                Bitmap fontBitmap = BitmapUtils.decodeScaledFile(getDocumentContext().getFontImage(), getScreenWidth(), getScreenHeight());
                if (fontBitmap != null) {
                    fontFilter.setBitmap(fontBitmap);
                    filters.add(fontFilter);
                }
            }
        }
        //Blur
        if (ignore != FilterType.Blur) {
            WLProcessUnit tiltShiftBlurUnit = getDocumentContext().getTiltShiftBlurUnit();
            if (tiltShiftBlurUnit != null) {
                TiltShiftFilterGroup tiltShiftFilterGroup = (TiltShiftFilterGroup) WLFilter.getFilterByUnit(tiltShiftBlurUnit, context);
                // init runs before apply. The seven values passed to apply come from parsing the
                // unit's bak string with FilterParams.parse.
                tiltShiftFilterGroup.init();
                FilterParams params = FilterParams.parse(tiltShiftBlurUnit.getBak());
                assert params != null;
                tiltShiftFilterGroup.apply(params.mode, params.centerX, params.centerY, params.start, params.end, params.angle, params.intensity);
                filters.add(tiltShiftFilterGroup);
            }
        }

        // With no post settings, the list holds only this closing pass-through filter.
        filters.add(new GPUImageFilter());
        Logger.log("Filters:" + filters.size());
        return filters;
    }

    /**
     * Unlike the image files, the data file name carries no timestamp, so each document has
     * exactly one such path.
     */
    public String getDocumentDataPath() {
        return getDocumentDir() + "/" + ImageFileNames.documentDataFile;
    }

    /**
     * Guarded by History.hasPrevious. On success, replaces the live context with a new object
     * built from the snapshot back() returns and reports true; otherwise leaves the context as it
     * was and returns false.
     */
    public boolean restoreLatest() {
        if (hasSavedState()) {
            String latest = documentStore.back();
            documentContext = JsonUtils.getInstance().fromJson(latest, WLDocumentContextV2.class);
            return true;
        } else {
            return false;
        }
    }

    /**
     * hasSavedState guards restoreLatest and hasUndoState guards undo, each mapping straight onto
     * a History check.
     */
    private boolean hasSavedState() {
        return documentStore.hasPrevious();
    }

    private boolean hasUndoState() {
        return documentStore.hasNext();
    }

    /**
     * Guarded by hasNext and steps with forward. On success, the live context is rebuilt from that
     * snapshot; otherwise the context stays and false is returned.
     */
    public boolean undo() {
        if (hasUndoState()) {
            String previous = documentStore.forward();
            documentContext = JsonUtils.getInstance().fromJson(previous, WLDocumentContextV2.class);
            return true;
        } else {
            Logger.log("stack empty");
            return false;
        }
    }

    /**
     * Rebuilds the context from History.current() with no availability check, so it reloads
     * whichever snapshot the store currently points at.
     */
    public void redo() {
        String previous = documentStore.current();
        documentContext = JsonUtils.getInstance().fromJson(previous, WLDocumentContextV2.class);
    }

    /**
     * Maps a crop region onto the overlay: each dimension is divided by the crop's sample size,
     * and the region coordinates are multiplied by that block size. Example: a 1000 by 800 image
     * with sample size 2 gives blocks of 500 by 400; region left 0.2, top 0.5, width 0.6, height
     * 0.25 yields x0 100, y0 200, w 300, h 100. Returns null when the file cannot be decoded.
     */
    private Bitmap decodeCropped(CropState cropState, String targetImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(targetImage);
        if (bitmap == null) {
            return null;
        }

        RectF region = cropState.getRegion();
        float width = bitmap.getWidth();
        float blockWidth = width / cropState.getSampleSize();
        float height = bitmap.getHeight();
        float blockHeight = height / cropState.getSampleSize();

        // The start is clamped at zero and the size at the image, but x0 plus w must still fit
        // inside the bitmap, and w and h must be at least 1, or Bitmap.createBitmap throws
        // IllegalArgumentException.
        int x0 = (int) Math.max(0, region.left * blockWidth);
        int y0 = (int) Math.max(0, region.top * blockHeight);
        int w = (int) Math.min(width, region.width() * blockWidth);
        int h = (int) Math.min(height, region.height() * blockHeight);

        return Bitmap.createBitmap(bitmap, x0, y0, w, h);
    }

    /**
     * Draws the whole decoded overlay through matrix with filtering on. The result's size is the
     * bounds of the transformed image, so a 90-degree rotation of 400 by 300 gives 300 by 400.
     * Returns null when the file cannot be decoded.
     */
    private Bitmap decodeTransformed(Matrix matrix, String targetImage) {
        Bitmap bitmap = BitmapFactory.decodeFile(targetImage);
        if (bitmap == null) {
            return null;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Loads the file at the path stored in the current context through the shared BitmapCache.
     * After an undo or restore, this and the getters below follow the restored snapshot's paths.
     */
    public Bitmap getThumbBitmap() {
        return BitmapCache.getInstance().loadBitmap(documentContext.getThumbImage());
    }

    private Bitmap getProcessedScreenBitmap() {
        return BitmapCache.getInstance().loadBitmap(documentContext.getProcessedScreenImage());
    }

    public Bitmap getOriginalScreenBitmap() {
        return BitmapCache.getInstance().loadBitmap(documentContext.getOriginalScreenImage());
    }


    /**
     * Reads sourceImage, which setOriginalImage fills, so this is the full-size copy made at
     * import.
     */
    private Bitmap getSourceBitmap() {
        return BitmapCache.getInstance().loadBitmap(documentContext.getSourceImage());
    }

    public Bitmap getProcessedBitmap() {
        return BitmapCache.getInstance().loadBitmap(documentContext.getProcessedImage());
    }

    public WLDocumentContextV2 getDocumentContext() {
        return this.documentContext;
    }

    /**
     * Names one stage for the chain builders to leave out. SkinAutoRetouch also removes skin
     * buffing, and Exposure_Contrast removes two stages at once.
     */
    private enum FilterType {
        Preset,//滤镜
        Sharpen,//锐化
        Frame,//相框
        Font,//贴纸
        HDR,
        Vibrance,
        Blur,
        LightFx,//光效
        Mosaic,//马赛克
        Exposure_Contrast,//曝光 对比度
        Texture,//纹理
        Vignette,//暗角
        SkinBuffing,//磨皮
        SkinWhite,//美白
        SkinColor,//肤色
        SkinAutoRetouch//自动美化
    }

    /**
     * File name prefixes. buildImagePath appends a timestamp and ".jpg" to each one except
     * documentDataFile, which getDocumentDataPath uses as is; saveGeneratedImage also picks the
     * target field by comparing against these strings.
     */
    private class ImageFileNames {
        final static String acneImageFile = "generated_acne_image";
        final static String fontImageFile = "generated_font_image";
        final static String frameImageFile = "generated_frame_image";
        final static String mosaicImageFile = "generated_mosaic_image";
        final static String mosaicLinesImageFile = "generated_mosaic_lines_image";
        final static String originalScreenImageFile = "original_screen_image";
        final static String originalImageFile = "original_image";
        final static String documentDataFile = "document.data";
        final static String processedScreenImageFile = "processed_screen_image";
        final static String thumbImageFile = "thumb_image";
    }

    /**
     * The whole editable state of a document: image paths, screen size, and one unit or unit list
     * per editing stage. History holds it only as the string from toJson, and restores read that
     * string back into a new instance. Each snapshot is therefore independent, and changing the
     * live object never alters stored history.
     */
    private static class WLDocumentContextV2 implements Serializable {
        public static final long serialVersionUID = 8953832831202944610L;

        /**
         * Zero until an import method sets them; the frame and font stages decode their overlays
         * at this size.
         */
        private int screenHeight;
        private int screenWidth;

        /**
         * Full-size original copy; written by setOriginalImage even though the field is named
         * sourceImage.
         */
        private String sourceImage;
        /**
         * These processed paths start equal to their original counterparts at import;
         * saveHdrResult and saveAcneResult move processedScreenImage to a new file.
         */
        private String processedImage;
        private String originalScreenImage;
        private String processedScreenImage;
        private String thumbImage;

        private WLProcessUnit eyeBiggerFilterUnits;

        /**
         * Font overlay path: rewritten by importAndProcess, importWithMatrix and
         * saveGeneratedImage, and decoded at screen size by the font stage.
         */
        private String fontImage;
        private WLProcessUnit fontUnit;

        /**
         * Set only by saveGeneratedImage with the frame name; neither import method crops or
         * transforms this overlay.
         */
        private String frameImage;
        private WLProcessUnit frameUnit;

        /**
         * The list and its degree unit make up one stage. The list builds a filter group, and a
         * degree above zero wraps that group in a dissolve mix; the texture fields work the same
         * way.
         */
        private List<WLProcessUnit> lightFxUnits;
        private WLProcessUnit lightFxFilterDegreeUnit;

        private WLProcessUnit mosaicBlendUnit;

        /**
         * mosaicImage is the mask used when the mosaic degree is non-zero, while mosaicLineImage
         * always supplies the mosaic bitmap.
         */
        private String mosaicImage;
        private String mosaicLineImage;

        private WLProcessUnit presetFilterDegreeUnit;

        private WLProcessUnit sharpenFilterUnit;

        /**
         * Starts at zero and is changed only by saveHdrResult, which stores positive values only.
         */
        private float HDRDegree;

        private WLProcessUnit vibranceUnit;

        private WLProcessUnit tiltShiftBlurUnit;

        private WLProcessUnit exposureUnit;
        private WLProcessUnit contrastUnit;

        private List<WLProcessUnit> textureUnits;
        private WLProcessUnit textureFilterDegreeUnit;

        private WLProcessUnit vignetteFilterUnit;

        private List<WLProcessUnit> skinAutoRetouchFilterUnits;

        private WLProcessUnit skinColorFilterUnit;

        private WLProcessUnit skinBuffingFilterUnit;

        private WLProcessUnit skinWhitenFilterUnit;

        /**
         * saveAcneResult sets this to true together with skinAcneImage, the mask path;
         * createFilters checks the flag.
         */
        private boolean acneEnable;
        private String skinAcneImage;


        int getPresetSelected_SkinAutoRetouch = 1;
        int getPresetSelected_PresetFilter = 0;
        int getPresetSelected_LightFxFilter = 0;
        int getPresetSelected_TextureFilter = 0;
        /**
         * The only unit list that starts as an empty list; the others start null, and the chain
         * builders check for both null and empty.
         */
        private List<WLProcessUnit> mPresetFilterUnits = new ArrayList<>();
        final List<Pair<Boolean, Integer>> mPresetFilterAdjust = new ArrayList<>();

        private String uploadUrl;

        WLDocumentContextV2() {
        }

        int getScreenHeight() {
            return screenHeight;
        }

        void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        int getScreenWidth() {
            return screenWidth;
        }

        void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        void setOriginalImage(String filePath) {
            this.sourceImage = filePath;
        }

        void setProcessedImage(String filePath) {
            this.processedImage = filePath;
        }

        void setOriginalScreenImage(String filePath) {
            this.originalScreenImage = filePath;
        }

        void setProcessedScreenImage(String filePath) {
            this.processedScreenImage = filePath;
        }

        void setThumbImage(String filePath) {
            this.thumbImage = filePath;
        }

        String getSourceImage() {
            return sourceImage;
        }

        String getProcessedImage() {
            return processedImage;
        }

        String getOriginalScreenImage() {
            return originalScreenImage;
        }

        String getProcessedScreenImage() {
            return processedScreenImage;
        }

        String getThumbImage() {
            return thumbImage;
        }

        void setFrameImage(String frameImage) {
            this.frameImage = frameImage;
        }

        String getFrameImage() {
            return frameImage;
        }

        void setFontImage(String fontImage) {
            this.fontImage = fontImage;
        }

        String getFontImage() {
            return fontImage;
        }

        void setMosaicImage(String mosaicImage) {
            this.mosaicImage = mosaicImage;
        }

        String getMosaicImage() {
            return mosaicImage;
        }

        void setMosaicLineImage(String mosaicLineImage) {
            this.mosaicLineImage = mosaicLineImage;
        }

        String getMosaicLineImage() {
            return mosaicLineImage;
        }

        /**
         * Serializes through the shared JsonUtils instance; the restore methods read the result
         * back with JsonUtils.fromJson into a new WLDocumentContextV2.
         */
        String toJson() {
            return JsonUtils.getInstance().toJson(this);
        }

        void setPresetFilterUnits(List<WLProcessUnit> presetFilterUnits) {
            this.mPresetFilterUnits = presetFilterUnits;
        }

        List<WLProcessUnit> getPresetFilterUnits() {
            return mPresetFilterUnits;
        }

        void setSharpenFilterUnit(WLProcessUnit sharpenUnit) {
            this.sharpenFilterUnit = sharpenUnit;
        }

        WLProcessUnit getSharpenFilterUnit() {
            return sharpenFilterUnit;
        }

        WLProcessUnit getPresetFilterDegreeUnit() {
            return presetFilterDegreeUnit;
        }

        void setPresetFilterDegreeUnit(WLProcessUnit dissolveUnit) {
            this.presetFilterDegreeUnit = dissolveUnit;
        }

        void setFrameUnit(WLProcessUnit frameUnit) {
            this.frameUnit = frameUnit;
        }

        WLProcessUnit getFrameUnit() {
            return frameUnit;
        }

        void setFontUnit(WLProcessUnit fontUnit) {
            this.fontUnit = fontUnit;
        }

        WLProcessUnit getFontUnit() {
            return fontUnit;
        }

        float getHDRDegree() {
            return HDRDegree;
        }

        void setHDRDegree(float HDRDegree) {
            this.HDRDegree = HDRDegree;
        }

        WLProcessUnit getVibranceUnit() {
            return vibranceUnit;
        }

        void setVibranceUnit(WLProcessUnit vibranceUnit) {
            this.vibranceUnit = vibranceUnit;
        }

        WLProcessUnit getTiltShiftBlurUnit() {
            return tiltShiftBlurUnit;
        }

        void setTiltShiftBlurUnit(WLProcessUnit blurUnit) {
            this.tiltShiftBlurUnit = blurUnit;
        }

        void setLightFxUnits(List<WLProcessUnit> lightFxUnits) {
            this.lightFxUnits = lightFxUnits;
        }

        List<WLProcessUnit> getLightFxUnits() {
            return lightFxUnits;
        }

        WLProcessUnit getLightFxFilterDegreeUnit() {
            return lightFxFilterDegreeUnit;
        }

        void setLightFxFilterDegreeUnit(WLProcessUnit lightFxFilterDegreeUnit) {
            this.lightFxFilterDegreeUnit = lightFxFilterDegreeUnit;
        }

        void setMosaicBlendUnit(WLProcessUnit mosaicBlendUnit) {
            this.mosaicBlendUnit = mosaicBlendUnit;
        }

        WLProcessUnit getMosaicBlendUnit() {
            return mosaicBlendUnit;
        }

        WLProcessUnit getExposureUnit() {
            return exposureUnit;
        }

        void setExposureUnit(WLProcessUnit exposureUnit) {
            this.exposureUnit = exposureUnit;
        }

        WLProcessUnit getContrastUnit() {
            return contrastUnit;
        }

        void setContrastUnit(WLProcessUnit contrastUnit) {
            this.contrastUnit = contrastUnit;
        }

        void setTextureUnits(List<WLProcessUnit> textureUnits) {
            this.textureUnits = textureUnits;
        }

        List<WLProcessUnit> getTextureUnits() {
            return textureUnits;
        }

        WLProcessUnit getTextureFilterDegreeUnit() {
            return textureFilterDegreeUnit;
        }

        void setTextureFilterDegreeUnit(WLProcessUnit textureFilterDegreeUnit) {
            this.textureFilterDegreeUnit = textureFilterDegreeUnit;
        }

        WLProcessUnit getVignetteFilterUnit() {
            return vignetteFilterUnit;
        }

        void setVignetteFilterUnit(WLProcessUnit vignetteFilterUnit) {
            this.vignetteFilterUnit = vignetteFilterUnit;
        }

        WLProcessUnit getSkinColorFilterUnit() {
            return skinColorFilterUnit;
        }

        void setSkinColorFilterUnit(WLProcessUnit skinColorFilterUnit) {
            this.skinColorFilterUnit = skinColorFilterUnit;
        }

        WLProcessUnit getSkinBuffingFilterUnit() {
            return skinBuffingFilterUnit;
        }

        void setSkinBuffingFilterUnit(WLProcessUnit skinBuffingFilterUnit) {
            this.skinBuffingFilterUnit = skinBuffingFilterUnit;
        }

        WLProcessUnit getSkinWhitenFilterUnit() {
            return skinWhitenFilterUnit;
        }

        void setSkinWhitenFilterUnit(WLProcessUnit skinWhiteningFilterUnit) {
            this.skinWhitenFilterUnit = skinWhiteningFilterUnit;
        }

        void setSkinAcneImage(String acneImage) {
            this.skinAcneImage = acneImage;
        }

        String getSkinAcneImage() {
            return skinAcneImage;
        }

        void setAcneEnable(boolean enable) {
            this.acneEnable = enable;
        }

        boolean isAcneEnable() {
            return acneEnable;
        }

        void setEyeBiggerFilterUnits(WLProcessUnit eyeBiggerFilterUnits) {
            this.eyeBiggerFilterUnits = eyeBiggerFilterUnits;
        }

        WLProcessUnit getEyeBiggerFilterUnits() {
            return eyeBiggerFilterUnits;
        }

        List<WLProcessUnit> getSkinAutoRetouchFilterUnits() {
            return skinAutoRetouchFilterUnits;
        }

        void setSkinAutoRetouchFilterUnits(List<WLProcessUnit> skinAutoRetouchFilterUnits) {
            this.skinAutoRetouchFilterUnits = skinAutoRetouchFilterUnits;
        }

        String getUploadUrl() {
            return uploadUrl;
        }

        void setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
        }
    }
}
