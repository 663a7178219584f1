/*
 * Builds a square photo collage from a JSON template in assets and the photo documents held by
 * PuzzleManager, and lets pieces be reordered by dragging. onActivityCreated subtracts the status
 * bar height, parses the template, wraps each document, and then calls loadData. loadData builds
 * the collage only while the fragment is visible, using the host PuzzleActivity's spacing and
 * corner values. buildPuzzle asks the template's slicer for cell bounds, decodes, rotates and
 * scales each photo once into PuzzleActivity.bitmapCache, and adds one ScrollZoomImageView per
 * cell; relayoutPuzzle and updateRoundness later adjust those views in place. Drag callbacks from
 * the CustomFrameLayout show a highlight view, and a swap reorders the wrappers and rebuilds the
 * collage.
 */
package com.android.lzd.puzzle.poster;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.core.ui.BaseFragment;
import com.android.core.utils.BitmapUtils;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.bean.Bounds;
import com.android.lzd.puzzle.bean.PuzzleBeean;
import com.android.lzd.puzzle.bean.SlicerBean;
import com.android.lzd.puzzle.poster.customview.CustomFrameLayout;
import com.android.lzd.puzzle.poster.customview.ScrollZoomImageView;
import com.android.lzd.puzzle.service.WLPresetFilter;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.service.puzzle.WLDocumentPuzzleWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 用于实用拼图的fragment,没有过多的美化功能
 */
public class PuzzleSimpleFragment extends BaseFragment {

    /**
     * index and puzzleName are read from the arguments in onAttach; puzzleName is the asset file
     * name under pintu/.
     */
    private int index;
    private String puzzleName;
    // 拼图区域的高宽
    private int frameWidth, frameHeight;
    // 屏幕宽高计算的
    private float displayHeight;
    // 内容区域高度,默认是屏幕宽
    private float frameSize;
    // 模板比例
    private float aspectRatio;
    /**
     * screenRatio is copied from WApplication.aspectRatio in onActivityCreated and is only logged
     * next to aspectRatio.
     */
    private float screenRatio;
    PopupWindow popupWindow;
    private ImageView highlightView;
    // 直接解析过的资源文件
    PuzzleBeean puzzle;
    // 拼图画板
    CustomFrameLayout contentLayout;
    // 滤镜map对象
    private Map<String, WLPresetFilter> filterMap;
    private List<WLPresetFilter> filterList;
    private Class<?> resourceClass = null;
    private Field statusBarHeightField = null;
    /**
     * The child index where the current drag began; onDragOver falls back to it when it is given
     * -1.
     */
    private int dragIndex = 0;
    /**
     * Holds the piece views in slicer-bounds order, so index j here, in pieceWrappers and among
     * contentLayout's children refers to the same cell.
     */
    private ArrayList<ScrollZoomImageView> scrollImageViews = new ArrayList<>();
    // 拼片包装类集合
    private ArrayList<WLDocumentPuzzleWrapper> pieceWrappers = new ArrayList<>();
    /**
     * The reflection handles and the resource id used by readStatusBarHeight; statusBarHeight
     * stays 0 if the lookup fails.
     */
    private Object resourceInstance = null;

    private int statusBarHeight = 0;
    private int statusBarHeightResId = 0;

    /**
     * displayHeight starts from WApplication.contentHeight and loses statusBarHeight in
     * onActivityCreated. frameSize, taken from contentWidth, is the side of the square puzzle
     * frame.
     */
    public PuzzleSimpleFragment() {
        displayHeight = WApplication.contentHeight;
        frameSize = WApplication.contentWidth; // 内容区域高度
    }

    /**
     * 创建拼图fragment,传入模板名和图片路径
     */
    public static PuzzleSimpleFragment newInstance(String name, ArrayList<String> photoPath) {
        // This bundle has no "index" entry, so onAttach's getInt yields 0 for fragments made here.
        PuzzleSimpleFragment newFragment = new PuzzleSimpleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("puzzleName", name);
        bundle.putSerializable("photoPath", photoPath);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public static PuzzleSimpleFragment newInstance(Bundle bundle) {
        PuzzleSimpleFragment newFragment = new PuzzleSimpleFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            puzzleName = bundle.getString("puzzleName");
            index = bundle.getInt("index");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // The view is inflated without a parent, so the root's layout attributes are not turned
        // into params from the container.
        return inflater.inflate(R.layout.fragment_puzzle, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().getDecorView().setBackgroundDrawable(null);
        contentLayout = (CustomFrameLayout) view.findViewById(R.id.puzzle_content_layout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before the subtraction below; if it fails, statusBarHeight is 0 and
        // displayHeight stays at the full content height.
        readStatusBarHeight();
        this.displayHeight -= statusBarHeight; // 去掉状态栏的高度
        screenRatio = WApplication.aspectRatio; //屏幕显示比例
        puzzle = loadPuzzle(puzzleName);
        filterMap = new LinkedHashMap<String, WLPresetFilter>();
        filterList = new ArrayList<>(filterMap.values());
        // pieceWrappers must be filled here before loadData runs, because buildPuzzle reads
        // wrapper j for each cell j.
        applyDefaultFilter();

        initPopup();
        initListeners();
        loadData();
    }

    private void applyDefaultFilter() {
        // One wrapper is made per PuzzleManager document, in list order, and that order decides
        // which photo goes into which slicer cell. A preset filter is set only on documents that
        // have none, and only when filterList has more than two entries.
        List<PuzzleDocument> list = PuzzleManager.getInstance().getDocuments();
        for (PuzzleDocument document : list) {
            WLDocumentPuzzleWrapper wrapper = new WLDocumentPuzzleWrapper(document, getActivity());
            this.pieceWrappers.add(wrapper);
            if (document.getState().getPresetFilter() == null) {
                if (filterList != null && filterList.size() > 2) {
                    WLPresetFilter filter = filterList.get(5);
                    Logger.log(filter.mFilterName);
                    document.getState().setPresetFilter(filter);
                }
            }
        }
    }

    /**
     * 获取statusbar高度
     */
    public void  readStatusBarHeight() {
        try {
            // Reads the internal R$dimen.status_bar_height id by reflection and resolves it to
            // pixels; any exception is printed and leaves the field values already set.
            resourceClass = Class.forName("com.android.internal.R$dimen");
            resourceInstance = resourceClass.newInstance();
            statusBarHeightField = resourceClass.getField("status_bar_height");
            statusBarHeightResId = Integer.parseInt(statusBarHeightField.get(resourceInstance).toString());
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化长按弹出框
     */
    private void initPopup(){
        // The background drawable, outside-touch and focus settings let a tap outside dismiss the
        // popup; its dismiss listener then removes the highlight and stops the layout from
        // intercepting touches.
        popupWindow = new PopupWindow(LayoutInflater.from(getActivity()).inflate(R.layout.popup_longclick_layout, null), PuzzleTemplateUtils.dpToPx(1), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentLayout.removeView(highlightView);
                contentLayout.setIntercept(false); // 关闭拦截
            }
        });
    }

    /**
     * 初始化拼图的拖动监听器
     */
    private void initListeners(){
        contentLayout.setOnChangeListener(new CustomFrameLayout.OnChangeListener() {
            @Override
            public void onSwap(int from, int to) {
                // Only non-negative indices swap. The wrappers trade places and loadData rebuilds
                // every view, so each photo moves to the other cell: from 0 to 2 puts the third
                // document's photo in the first cell.
                if (from >=0 && to >=0){
                    System.out.println("from"+from+"to"+to);
                    Collections.swap(pieceWrappers, from, to);
                    loadData();
                } else {
                    return;
                }
            }

            @Override
            public void onDragOver(int location) {
                // -1 means no target cell, so the highlight returns to the cell where the drag
                // started.
                if (location == -1){
                    location = dragIndex;
                }
                // The highlight copies the hovered child's layout params, so it takes that cell's
                // size and margins.
                highlightView.setLayoutParams(contentLayout.getChildAt(location).getLayoutParams());
                highlightView.setBackgroundResource(R.drawable.myborder);
                highlightView.invalidate(); // 立即刷新视图
            }

            @Override
            public void onDragEnter(int location) {
            }

            @Override
            public void onDrop(int location) {
            }

            @Override
            public void onDragEnd() {
                // While the long-press popup is showing, the highlight is left for the popup's
                // dismiss listener to remove.
                if (!popupWindow.isShowing()) {
                    contentLayout.removeView(highlightView);
                }
            }

            @Override
            public void onDragStart(int location) {
                // 长按时当前拖动的索引
                dragIndex = location;

                // 添加一个高亮的view
                final ScrollZoomImageView child = (ScrollZoomImageView) contentLayout.getChildAt(location);

                // A bordered ImageView is added as the last child with the dragged cell's params,
                // so it is drawn over that cell; onDragOver moves it, and onDragEnd or the popup
                // dismissal removes it.
                highlightView = new ImageView(getActivity());
                highlightView.setLayoutParams(child.getLayoutParams());
                highlightView.setBackgroundResource(R.drawable.myborder);
                contentLayout.addView(highlightView);
            }
        });
    }

    /**
     * 读取模板配置文件
     */
    private PuzzleBeean loadPuzzle(String name) {
        // The asset text is parsed into a PuzzleBeean; when the read fails, the parser is given a
        // null string.
        String json = readAssetText(getActivity(), name);
        return JsonUtils.getInstance().fromJson(json, PuzzleBeean.class);

    }

    private String readAssetText(Context context, String fileName) {
        String sourceCode = null;
        try {
            AssetManager am = context.getResources().getAssets();
            // The whole file is read in one read sized by available() and decoded as UTF-8, and
            // try-with-resources closes the stream; any exception is printed and null is returned.
            try (InputStream in = am.open("pintu/" + fileName)) {
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                sourceCode = EncodingUtils.getString(buffer, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceCode;
    }

    /**
     * 构造拼图方法
     *
     * @param margin 边距
     */
    private void buildPuzzle(int margin, int roundness, boolean isOriginal) { // 移除所有的子视图
        // Clearing both the layout and scrollImageViews keeps their indices aligned for
        // relayoutPuzzle and updateRoundness.
        if (contentLayout.getChildCount() != 0) {
            contentLayout.removeAllViews();
            scrollImageViews.clear(); // 拼图素材清除
        }
        if (puzzle == null) {
            return;
        }
        aspectRatio = (float) puzzle.getPreferredAspectRatio().getWidth() / puzzle.getPreferredAspectRatio().getHeight(); // 获取配置文件的外部比例
        Logger.log("拼图模块比例:"+aspectRatio + "  屏幕比例:"+screenRatio);
        // The frame is square because both sides take frameSize: a content width of 1080 gives a
        // 1080 by 1080 frame.
        frameWidth = (int) this.frameSize;
        frameHeight = (int) this.frameSize;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.width = (int) this.frameSize;
        params.height = (int) this.frameSize;
        contentLayout.setLayoutParams(params); //设置拼图框架容器大小
        // The padding is matched by shrinking the slicer's root bounds by 2 * margin: with a 1080
        // frame and margin 10, the cells are laid out in 1060 by 1060.
        contentLayout.setPadding(margin, margin, margin, margin);

        SlicerBean slicerBean = puzzle.getSlicer(); // 默认拼图rect
        // getPicInfos fills the new list with one Bounds per cell; the list size sets how many
        // views are built, and pieceWrappers needs at least that many entries.
        ArrayList<Bounds> bounds = slicerBean.getPicInfos(slicerBean, new Bounds(0, 0, frameWidth - 2 * margin,
                frameHeight - 2 * margin), new ArrayList<Bounds>(), margin);
        for (int j = 0; j < bounds.size(); j++) {
            Bounds rectf = bounds.get(j);
            ScrollZoomImageView view = new ScrollZoomImageView(getActivity());
            // In each returned Bounds, getTop gives the cell width and getLeft its height, while
            // getBottom and getRight become the left and top margins inside the frame.
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(rectf.getTop(), rectf.getLeft());
            frameParams.setMargins(rectf.getBottom(), rectf.getRight(), 0, 0);

            BitmapFactory.Options optionsTemp = new BitmapFactory.Options();
            // Decoding with inJustDecodeBounds reads only the stored size without allocating
            // pixels.
            optionsTemp.inJustDecodeBounds = true;
            String photoPath = pieceWrappers.get(j).getDocument().getPath();
            BitmapFactory.decodeFile(photoPath, optionsTemp);
            int imgWidth = optionsTemp.outWidth;
            int imgHeight = optionsTemp.outHeight;
            // 判断旋转角度,然后调整矩形尺寸
            int angle = readExifRotation(photoPath);
            // The ratio of the upright image: a 90 or 270 degree turn swaps its sides.
            float imageRatio = angle == 90 || angle == 270 ? (float) imgHeight / imgWidth : (float) imgWidth / imgHeight;
            int finalWidth = 0;
            int finalHeight = 0;
            // The fitted size covers the cell. If the cell is relatively wider than the image, the
            // width matches the cell and the height grows: a 500 by 250 cell with image ratio 1.5
            // gives 500 by 333. Otherwise the height matches and the width grows: a 300 by 300
            // cell with ratio 1.5 gives 450 by 300.
            if (((float) rectf.getTop() / rectf.getLeft()) > imageRatio) {
                // 使用外接矩形的宽,根据实际图片比例计算出适应矩形的高
                finalWidth = rectf.getTop();
                finalHeight = (int) (rectf.getTop() / imageRatio);
            } else {
                finalWidth = (int) (rectf.getLeft() * imageRatio);
                finalHeight = rectf.getLeft();
            }
            // Each path is decoded and scaled only on its first build; later builds, including
            // those after a swap, reuse the cached bitmap as it was scaled then. Sampling targets
            // half the frame side and half the display height.
            if (!PuzzleActivity.bitmapCache.containsKey(photoPath)) {
                Bitmap tempBitmap = BitmapUtils.decodeSampledBitmap(photoPath, (int)this.frameSize / 2, (int)this.displayHeight / 2);
                // Rotation comes before scaling, so the bitmap's orientation matches finalWidth
                // and finalHeight.
                tempBitmap = rotateBitmap(angle, tempBitmap); // 将读取的bitmap旋转
                // The upright bitmap is scaled to the size worked out from the upright ratio.
                tempBitmap = Bitmap.createScaledBitmap(tempBitmap, finalWidth, finalHeight, true);
                PuzzleActivity.bitmapCache.put(photoPath, tempBitmap);
            }
            // The document's source bitmap always comes from the cache, whichever build filled it.
            pieceWrappers.get(j).getDocument().setSourceBitmap(PuzzleActivity.bitmapCache.get(photoPath));
            // isOriginal chooses between the source bitmap and the document's processed bitmap,
            // and the same bitmap is stored as the view's tag; loadData passes true.
            if (isOriginal) {
                view.setImageBitmap(pieceWrappers.get(j).getDocument().getSourceBitmap());
                view.setTag(pieceWrappers.get(j).getDocument().getSourceBitmap());
            }else {
                view.setImageBitmap(pieceWrappers.get(j).getDocument().getProcessedBitmap());
                view.setTag(pieceWrappers.get(j).getDocument().getProcessedBitmap());
            }
            view.setCurrentType(ScrollZoomImageView.TYPE_ROUND);
            view.setRoundWidth(roundness);
            // 立即刷新进行绘制
            view.invalidate();

            // Views are added in bounds order, so the drag callbacks' child indices line up with
            // pieceWrappers for swaps.
            contentLayout.addView(view, frameParams);
            scrollImageViews.add(view);
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270; any other tag, mirrored ones included, and
     * any read error give 0.
     */
    private static int readExifRotation(String filePath) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (tag) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;

    }

    /**
     * 按角度旋转图片
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片
        Matrix m = new Matrix();
        // createBitmap applies the matrix and sizes the result to the rotated bounds, so a
        // 90-degree turn of a 400 by 300 bitmap yields 300 by 400.
        m.postRotate(angle);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }

    /**
     * 按新的边距重新布局拼图
     */
    void relayoutPuzzle(int margin) {
        //自动布局，拼图内容
        if (puzzle != null) {
            // Reuses the frame size from the last build and moves the existing views without
            // reloading bitmaps; scrollImageViews needs a view for each bounds entry, so
            // buildPuzzle must have run first.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.width = frameWidth;
            params.height = frameHeight;
            contentLayout.setLayoutParams(params);
            contentLayout.setPadding(margin, margin, margin, margin);
            SlicerBean slicerBean = puzzle.getSlicer();
            if (slicerBean != null) {
                ArrayList<Bounds> bounds = slicerBean.getPicInfos(slicerBean, new Bounds(0, 0, frameWidth - 2 * margin,
                        frameHeight - 2 * margin), new ArrayList<Bounds>(), margin);
                for (int j = 0; j < bounds.size(); j++) {
                    Bounds rectf = bounds.get(j);
                    ScrollZoomImageView view = scrollImageViews.get(j);
                    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(rectf.getTop(), rectf.getLeft());
                    frameParams.setMargins(rectf.getBottom(), rectf.getRight(), 0, 0);
                    view.setLayoutParams(frameParams);
                }
                contentLayout.requestLayout();
            }
        }
    }

    /**
     * 重置拼图圆角度
     */
    void updateRoundness(int roundness) {
        // Changes only the corner width of the existing views; their bitmaps and positions stay as
        // they are.
        for (int j = 0; j < scrollImageViews.size(); j++) {
            ScrollZoomImageView view = scrollImageViews.get(j);
            view.setRoundWidth(roundness);
            view.invalidate();
        }
    }

    @Override
    protected void loadData() {
        // Built each time the page becomes visible, with the host's current spacing and corners.
        if (userVisible && puzzle != null) {
            // The host must be a PuzzleActivity: its spaceProgress becomes the margin and its
            // roundProgress the corner width.
            buildPuzzle(((PuzzleActivity) getActivity()).spaceProgress, ((PuzzleActivity) getActivity()).roundProgress, true);
        }
    }
}
