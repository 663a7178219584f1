/*
 * Helpers for a puzzle-template feature: converting dp to pixels, rendering a view into a bitmap,
 * naming saved images, and sorting template lists. The template methods parse each template's JSON
 * metadata into previewInfo. They then either group templates by style or filter them by image
 * count. A SparseIntArray of saved ids is checked along the way, and downloaded templates are
 * marked with downloadStatus 2. These methods change the passed templates in place. joinIdSet and
 * parseIdSet turn that id set into a comma-separated string and back, so it can be stored as text.
 */
package com.android.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseIntArray;
import android.view.View;

import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.bean.SugarCategory.PuzzleTemplate;
import com.android.lzd.puzzle.bean.TemplatePreviewInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PuzzleTemplateUtils {



    /**
     * Names of the template and preview directories; the two roots join FileUtils' internal and
     * external roots with the template directory name.
     */
    public static class TemplateDirs {
        public static final String templateDir = "template";
        public static final String previewDir = "preview";
        public static final String internalTemplateRoot = FileUtils.INTERNAL_ROOT + "/" +templateDir;
        public static final String externalTemplateRoot = FileUtils.EXTERNAL_ROOT + "/" +templateDir;
    }

    public static int dpToPx(int dp) {
        // Scales by the app-wide density and truncates toward zero: with density 1.5, 3 dp gives
        // 4.5, which is returned as 4.
        return (int) (WApplication.density * dp);
    }

    /**
     * The view must already be laid out with a nonzero width and height, because the bitmap is
     * sized from them and Bitmap.createBitmap rejects zero sizes.
     */
    public static Bitmap captureView(View v, Bitmap.Config config) {
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        v.setDrawingCacheEnabled(false);
        v.buildDrawingCache(false);
        return drawViewToBitmap(v, config);
    }

    private static Bitmap drawViewToBitmap(View v, Bitmap.Config config) {
        // The bitmap matches the view's current size, and the view draws itself directly onto a
        // canvas backed by it.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), config);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bmp);
        v.draw(canvas);
        return bmp;
    }

    /**
     * Day-stamp pattern shared by every generated image name.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Names have the form IMG_, then the day as yyyyMMdd, then _wc and the epoch milliseconds,
     * then .jpg; two calls in the same millisecond produce the same name.
     */
    public static String createImageFileName() {
        Date date = new Date();
        return String.format("IMG_%s_wc%s.jpg",
                dateFormat.format(date), date.getTime());
    }



    /// 返回：KEY-模版风格 VALUE-该风格下本地已下载的模版列表
    public static HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groupTemplatesByStyle(ArrayList<PuzzleTemplate> templates, SparseIntArray saveIds) {
        // Returns null rather than an empty map when there are no templates or no saved ids, so
        // callers must check for null. Each list holds only downloaded templates, in input order.
        if(templates == null || templates.isEmpty() || saveIds == null || saveIds.size() == 0) return null;
        HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> modelMap = new HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>>();

        for (SugarCategory.PuzzleTemplate template :
                templates) {
            // Metadata is parsed again on every call, replacing any earlier previewInfo; a
            // template whose metadata yields null is left out.
            template.previewInfo = JsonUtils.getInstance().fromJson(template.metadata, TemplatePreviewInfo.class);
            if(template.previewInfo == null) continue;

            if(!modelMap.containsKey(template.previewInfo.style)){
                // SparseIntArray.get returns the -100 default only when the id is absent. So a
                // style's list is created the first time a downloaded template of that style
                // appears, and a style with no downloaded templates never becomes a key.
                if(saveIds.get(template.id, -100) != -100)
                modelMap.put(template.previewInfo.style, new ArrayList<PuzzleTemplate>());
            }
            ArrayList<PuzzleTemplate> modelList = modelMap.get(template.previewInfo.style);

            // modelList stays null until a downloaded template of this style has been seen, which
            // drops non-downloaded templates of unseen styles.
            if(modelList != null){
                if(saveIds.get(template.id ,-100) != -100) {
                    template.downloadStatus = 2;
                    modelList.add(template);
                }
            }
        }
        return modelMap;
    }

    //// 按图片数目筛选本地已下载的模版
    public static ArrayList<SugarCategory.PuzzleTemplate> filterDownloadedByImageCount(ArrayList<PuzzleTemplate> templatesData, int imageCount, SparseIntArray idSets) {
        // A count of zero or less is rejected before the null checks. Missing templates or an
        // empty id set give null. Otherwise the result is a list, possibly empty, of saved
        // templates whose metadata gives exactly imageCount images; downloadStatus is not touched.
        if(imageCount <= 0) throw new IllegalArgumentException("specifiedCount must be greater than 0");
        if(templatesData == null || templatesData.isEmpty() || idSets == null || idSets.size() == 0) return null;
        ArrayList<PuzzleTemplate> result = new ArrayList<PuzzleTemplate>();
        for (SugarCategory.PuzzleTemplate item : templatesData) {
            // Unlike the other methods, an already parsed previewInfo is kept, and metadata is
            // parsed only when it is missing.
            if(item.previewInfo == null) item.previewInfo = JsonUtils.getInstance().fromJson(item.metadata, TemplatePreviewInfo.class);
            if(item.previewInfo != null && item.previewInfo.image_count == imageCount){//模版图片数目为imageCount
                if(idSets.get(item.id, -100) != -100){//本地已下载
                    result.add(item);
                }
            }
        }
        return result;
    }


    //// 按图片数目筛选模版，并标记本地已下载的模版
    public static ArrayList<SugarCategory.PuzzleTemplate> selectTemplatesByImageCount(ArrayList<PuzzleTemplate> templatesData, int imageCount, SparseIntArray idSets) {
        // Returns every template with the requested image count, downloaded or not.
        if(imageCount <= 0) throw new IllegalArgumentException("specifiedCount must be greater than 0");

        ArrayList<PuzzleTemplate> result = new ArrayList<PuzzleTemplate>();
        for (SugarCategory.PuzzleTemplate item : templatesData) {
            // Marking happens before the count check, so downloaded templates left out of the
            // result are marked too; templates that are not saved keep whatever downloadStatus
            // they had.
            if(idSets != null && idSets.get(item.id ,-100) != -100) item.downloadStatus = 2;
            item.previewInfo = JsonUtils.getInstance().fromJson(item.metadata, TemplatePreviewInfo.class);
            if(item.previewInfo != null && item.previewInfo.image_count == imageCount){//模版图片数目为imageCount
                result.add(item);
            }
        }
        return result;
    }

    public static HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groupAndMarkTemplates(ArrayList<PuzzleTemplate> templatesData, SparseIntArray idSets) {
        // Groups every template with parseable metadata by style, whatever its download state. A
        // null idSets only skips the marking; a null or empty list gives null.
        if(templatesData == null || templatesData.isEmpty()) return null;
        HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> modelMap = new HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>>();
        for (SugarCategory.PuzzleTemplate item : templatesData) {
            if(idSets != null && idSets.get(item.id ,-100) != -100) item.downloadStatus = 2;
            item.previewInfo = JsonUtils.getInstance().fromJson(item.metadata, TemplatePreviewInfo.class);
            if(item.previewInfo != null){
                if(!modelMap.containsKey(item.previewInfo.style)){
                    modelMap.put(item.previewInfo.style, new ArrayList<SugarCategory.PuzzleTemplate>());
                }
                ArrayList<PuzzleTemplate> modelList = modelMap.get(item.previewInfo.style);
                modelList.add(item);
            }
        }
        return modelMap;
    }

    public static void updateDownloadStatus(ArrayList<PuzzleTemplate> templates, SparseIntArray idSets) {
        // Resets every status from the id set alone: 2 when the id is saved, otherwise 0, so a
        // null or empty id set clears all marks.
        if(templates == null || templates.isEmpty()) return;

        for (PuzzleTemplate item :
                templates) {
            if(idSets != null && idSets.get(item.id, -100) != -100){
                item.downloadStatus = 2;
            }else{
                item.downloadStatus = 0;
            }
        }
    }

    public static String joinIdSet(SparseIntArray array) {
        // Joins the values, not the keys, in ascending key order. Because parseIdSet stores each
        // id as both key and value, the set {3, 7} becomes "3,7". A null or empty set gives "".
        if(array == null || array.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            if(i == 0){
                sb.append(array.valueAt(i));
            }else{
                sb.append(",");
                sb.append(array.valueAt(i));
            }
        }
        return sb.toString();
    }

    public static SparseIntArray parseIdSet(String saveIds) {
        // An empty string gives null. Each comma-separated piece is trimmed and parsed, so " 7, 3"
        // gives keys 3 and 7, each mapped to itself. A non-numeric piece throws
        // NumberFormatException, and a repeated id is stored once.
        if(saveIds.length() > 0){
            String[] ary = saveIds.split(",");
            if(ary.length > 0){
                SparseIntArray idSet = new SparseIntArray(ary.length);
                for (String id :
                        ary) {
                    int key = Integer.parseInt(id.trim());
                    idSet.put(key, key);
                }
                return idSet;
            }
        }
        return null;
    }
}
