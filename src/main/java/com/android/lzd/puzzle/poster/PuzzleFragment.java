/*
 * Builds one page of a photo-poster editor: it reads a template's PuzzleInfo.json, scales the
 * template to fit the screen, and fills a CustomFrameLayout with photo cells, then a poster
 * overlay image, then text labels. Each cell shows the photo of one PuzzleManager document,
 * wrapped in the documents list, and index i of documents, imagePlaceholders and imageViews names
 * the same cell. Taps and long presses arrive through the layout's listener and set currentIndex;
 * the filter list and the edit, rotate, flip and reset buttons in the two popups then act on that
 * cell, most of them ending with a call to loadTemplate that rebuilds every view. When the page
 * becomes visible, loadData resets each cell to its template's preferred filter on background
 * tasks and decodes the poster image, and onUserInvisible cancels those tasks and recycles the
 * poster. onActivityCreated fixes the setup order: filters, documents, layout, popups, listeners,
 * then data.
 */
package com.android.lzd.puzzle.poster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.ui.BaseFragment;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.BitmapUtils;
import com.android.core.utils.DensityUtils;
import com.android.core.utils.FileUtils;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.TaskExecutor;
import com.android.lightroom.BitmapCache;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.activitys.PhotoPickActivity;
import com.android.lzd.puzzle.bean.ImagePlaceholderBean;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.TemplateBean;
import com.android.lzd.puzzle.bean.TextPlaceholderBean;
import com.android.lzd.puzzle.poster.adapter.PresetFilterAdapter;
import com.android.lzd.puzzle.poster.customview.CustomFrameLayout;
import com.android.lzd.puzzle.poster.customview.ScrollZoomImageView;
import com.android.lzd.puzzle.poster.customview.SimpleHorizontalListView;
import com.android.lzd.puzzle.service.FilterManager;
import com.android.lzd.puzzle.service.WLPresetFilter;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.service.puzzle.WLDocumentPuzzleWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.apache.http.util.EncodingUtils;

/**
 * Arguments carry the Material under "puzzleName" and an int under "index". The hosting activity
 * must be a PuzzleActivity that also implements TextClickListener, because both casts are made
 * without a check.
 */
public class PuzzleFragment extends BaseFragment {

    /**
     * Template being shown. When getIsOnline is true its materialPath is a full folder path;
     * otherwise it is a folder name under templateDir.
     */
    private Material material;
    /**
     * Holds the filter list and opens on a tap; on dismiss it removes highlightView and turns off
     * the layout's touch interception.
     */
    private PopupWindow tapPopup;
    /**
     * Holds the edit, rotate, flip and reset buttons and opens on a long press; it shares the tap
     * popup's dismiss behaviour.
     */
    private PopupWindow longPressPopup;
    /**
     * Children are added in this order: cells first, so child i is cell i for each template
     * placeholder; then posterImage, then the text views.
     */
    private CustomFrameLayout contentLayout;
    private SimpleHorizontalListView filterListView;
    /**
     * 当前选择了哪个拼图小模块进行编辑，初始化时为0
     */
    private int selectedIndex = 0;
    /**
     * 当前选择的拼图小模块的滤镜在列表的位置
     */
    private int filterPosition=0;
    private PresetFilterAdapter filterAdapter;
    /**
     * 获取当前选中的拼图小模块的索引号，然后可以对拼图对应的资源包进行编辑操作
     */
    private int currentIndex;
    /**
     * 整个拼图模块的高度
     */
    private int posterHeight;
    /**
     * 整个拼图模块的宽度
     */
    private int posterWidth;
    /**
     * 拼图模板里的小拼图模块的位置信息
     */
    private ArrayList<ImagePlaceholderBean> imagePlaceholders = new ArrayList<>();
    /**
     * Read from WApplication.aspectRatio and compared with templateRatio to decide whether the
     * poster fills the screen's width or its height.
     */
    private float screenRatio;
    /**
     * Reduced once, by statusBarHeight, in onActivityCreated before any layout is computed.
     */
    private float screenHeight = WApplication.contentHeight;
    private float screenWidth = WApplication.contentWidth;
    private float templateRatio;
    private TemplateBean template;
    /**
     * Rebuilt on every loadTemplate; filter callbacks look cells up here by index, so they always
     * reach the current views.
     */
    private ArrayList<ScrollZoomImageView> imageViews = new ArrayList<>();
    private String templateDir = FileUtils.rootPath + "/template";
    /**
     * A new view is made on every loadTemplate, while posterBitmap outlives the rebuild and is put
     * straight into the new view.
     */
    private ImageView posterImage;
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Per-cell wrappers in cell order. A drag swaps entries here only; the shared PuzzleManager
     * list keeps its own order.
     */
    private ArrayList<WLDocumentPuzzleWrapper> documents = new ArrayList<>();
    private Future<?> posterTask;
    /**
     * Assigned only on the main thread, and only while the page is visible; it is recycled and
     * cleared in onUserInvisible.
     */
    private Bitmap posterBitmap = null;
    /**
     * Stays 0 if the reflective lookup fails, and then the full content height is used.
     */
    private int statusBarHeight = 0;
    private int materialIndex;
    /**
     * Border overlay added on a drag start and removed by onDragEnd or by a popup's dismiss.
     */
    private ImageView highlightView;
    private RelativeLayout displayLayout;
    /**
     * Built from filterMap.values(). onTap finds a filter's position by walking filterMap's
     * entries, so the two orders have to match.
     */
    private ArrayList presetList;
    /**
     * Keyed by filter identifier. loadData and reset look up the template's preferred identifier
     * here, and onTap matches the keys against mFilterName.
     */
    private Map<String, WLPresetFilter> filterMap;
    /**
     * 正在执行的滤镜任务，可以取消
     */
    private List<Future> tasks=new ArrayList<>();

    /**
     * 文本点击监听
     */
    private TextClickListener listener;

    /**
     * Implemented by the hosting activity and set in onViewCreated; each text label passes itself
     * to changeText when clicked.
     */
    interface TextClickListener {
        void changeText(View view);
    }

    public CustomFrameLayout getContentLayout() {
        return contentLayout;
    }

    public PuzzleFragment() {
    }

    /**
     * Arguments are attached before the fragment is added, so onAttach can read them.
     */
    public static PuzzleFragment newInstance(Bundle bd) {
        PuzzleFragment fragment = new PuzzleFragment();
        fragment.setArguments(bd);
        return fragment;
    }




    /**
     * 获取旋转角度
     *
     * @param path
     * @return
     */
    private int readExifRotation(String path) {
        // Returns the clockwise turn 0, 90, 180 or 270 from the EXIF orientation tag. Unreadable
        // files, and tags that combine a flip with a turn, give 0.
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // 获取图片的旋转方向 ，注意各个图片在系统中记录的旋转方向不一样
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // A missing tag reads as ORIENTATION_NORMAL because of the default passed above, so it
        // also gives 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return 0;
        }
    }

    /**
     * Creates a turned copy with a rotation matrix and filtering; at 90 or 270 the sides swap, so
     * a 400x300 bitmap becomes 300x400. The source bitmap is left as it is here.
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public TextClickListener getTextListener() {
        return listener;
    }

    private void setTextListener(TextClickListener mTextListener) {
        this.listener = mTextListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on attach. Without arguments, material stays null, and loadTemplate dereferences it
        // without a check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            material = (Material) bundle
                    .getSerializable("puzzleName");
            materialIndex = bundle.getInt("index");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container the fragment has no view, and onViewCreated does not run.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_puzzle, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the window background so that only this page's layout is drawn behind the poster.
        getActivity().getWindow().getDecorView().setBackground(null);
        contentLayout = (CustomFrameLayout) view.findViewById(R.id.puzzle_content_layout);
        contentLayout.setup();
        displayLayout = (RelativeLayout) view.findViewById(R.id.puzzle_display_layout);
        // The unchecked cast throws ClassCastException if the activity does not implement
        // TextClickListener.
        setTextListener((TextClickListener) getActivity());
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The status bar height must be known before it is subtracted from screenHeight, and that
        // must happen before loadTemplate sizes the poster.
        computeStatusBarHeight();
        screenHeight = screenHeight - statusBarHeight;
        screenRatio = WApplication.aspectRatio;
        // presetList must exist before initPopups builds the filter adapter from it.
        filterMap = FilterManager.getInstance().getPresetFilters(getActivity());
        presetList = new ArrayList<WLPresetFilter>(filterMap.values());
        // Documents must be wrapped first, because addImagePlaceholders reads each cell's photo
        // path from them.
        loadDocuments();
        // true makes each cell show its cached source bitmap, since no filtered bitmap exists yet.
        loadTemplate(material, true);
        initPopups();
        bindLayoutListener();
        // Runs last, because it indexes imagePlaceholders and imageViews, which loadTemplate has
        // just filled.
        loadData();
    }

    /**
     * Wraps each shared document in list order; the wrapper list is then reordered on its own by
     * drags.
     */
    private void loadDocuments() {
        List<PuzzleDocument> list = PuzzleManager.getInstance().getDocuments();
        Iterator<PuzzleDocument> iterator = list.iterator();

        while (iterator.hasNext()) {
            PuzzleDocument document = iterator.next();
            documents.add(new WLDocumentPuzzleWrapper(document, getActivity()));
        }
    }

    /**
     * 当进入替换图片界面，即startActivityForResult跳转界面之后，这里执行返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code the edit button uses to start the photo picker; only a
        // successful result with an image_path goes on.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086) {
            String path = data.getStringExtra("image_path");
            if (path == null) return;
            // currentIndex is the cell from the last tap or long press. A document of the new photo
            // takes the old one's place, here and in PuzzleManager, so later passes read its path.
            // The new photo becomes both source and processed bitmap.
            PuzzleDocument doc = new PuzzleDocument(path);
            List<PuzzleDocument> shared = PuzzleManager.getInstance().getDocuments();
            // The old document is found in the shared list with indexOf and replaced in the same
            // slot, so the shared list keeps its length and order.
            shared.set(shared.indexOf(documents.get(currentIndex).getDocument()), doc);
            documents.set(currentIndex, new WLDocumentPuzzleWrapper(doc, getActivity()));
            // The whole file is decoded without sampling or EXIF rotation, unlike the cached cell
            // bitmaps made in addImagePlaceholders.
            Bitmap source = BitmapFactory.decodeFile(path);
            doc.setProcessedBitmap(source);
            doc.setSourceBitmap(source);
            // false makes the cells show processed bitmaps, which for the replaced cell is the
            // photo just decoded.
            loadTemplate(material, false);
        }

    }

    /**
     * 创建单击与长按拼图小模块时显示的弹窗
     */
    private void initPopups() {
        View tapView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_singleclick_layout, null);
        // 180dp wide and as tall as its content; the filter list fills it.
        tapPopup = new PopupWindow(tapView, DensityUtils.dpToPx(180), WindowManager.LayoutParams.WRAP_CONTENT, false);
        // The empty background together with outside-touchable lets a touch outside the popup
        // close it, and closing it runs the dismiss listener.
        tapPopup.setBackgroundDrawable(new BitmapDrawable());
        tapPopup.setOutsideTouchable(true);
        tapPopup.setFocusable(true);
        tapPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the border added in onDragStart and gives touch handling back to the
                // layout, reversing setIntercept(true) from onTap.
                contentLayout.removeView(highlightView);
                contentLayout.setIntercept(false);
            }
        });
        filterListView = (SimpleHorizontalListView) tapView.findViewById(R.id.background_list);
        //filter list
        filterAdapter = new PresetFilterAdapter(getContext(), presetList);
        filterAdapter.notifyDataSetChanged();
        filterListView.setHorizontalSpace(DensityUtils.dpToPx(5));
        filterListView.setVerticalSpace(DensityUtils.dpToPx(5));
        filterListView.applyAdapter(filterAdapter, (int) getResources().getDimension(R.dimen.filter_horizontal_width));
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the picked filter in the state of the cell last tapped, then applyFilter
                // reprocesses that cell from its source bitmap.
                WLPresetFilter filter = filterAdapter.getItem(position);
                //Notify Adapter Data Change
                filterAdapter.setSelectedPosition(position);
                filterAdapter.notifyDataSetChanged();//刷新数据
                //Change the Filter state
                documents.get(currentIndex).getDocument().getState().setPresetFilter(filter);
                //callback response setProcessedBitmap
                applyFilter();

            }
        });


        View longPressView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_longclick_layout, null);
        // 200dp by 70dp; it holds the four action buttons found below.
        longPressPopup = new PopupWindow(longPressView, DensityUtils.dpToPx(200), DensityUtils.dpToPx(70), false);
        longPressPopup.setBackgroundDrawable(new BitmapDrawable());
        longPressPopup.setOutsideTouchable(true);
        longPressPopup.setFocusable(true);
        longPressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                contentLayout.removeView(highlightView);
                contentLayout.setIntercept(false);
            }
        });
        View edit = longPressView.findViewById(R.id.edit);
        View rotating = longPressView.findViewById(R.id.rotating);
        View flip = longPressView.findViewById(R.id.flip);
        View reset = longPressView.findViewById(R.id.reset);

        //点击切换图片按钮
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("切换图片");
                // The picker is started from the activity, and its result comes back through
                // onActivityResult while currentIndex still names the cell.
                Intent intentPhotoPicker = new Intent(getActivity(), PhotoPickActivity.class);
                intentPhotoPicker.putExtra("is_radio", true);
                intentPhotoPicker.putExtra("preview_style_count", ((PuzzleActivity) getActivity()).material);
                // The request code must match the check in onActivityResult.
                getActivity().startActivityForResult(intentPhotoPicker, 10086);
                longPressPopup.dismiss();//操作完成，自动消失
            }

        });
        //点击旋转图片按钮
        rotating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("旋转图片");
                // The document changes its own state, and then the whole layout is rebuilt from
                // each document's processed bitmap; the popup stays open, unlike after edit or
                // reset.
                documents.get(currentIndex).getDocument().rotateClockwise();
                loadTemplate(material, false);
            }
        });
        //点击镜像图片按钮
        flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("图片镜面");
                // Same flow as rotate, mirroring instead of turning.
                documents.get(currentIndex).getDocument().flipHorizontal();
                loadTemplate(material, false);
            }
        });
        //点击重置图片滤镜效果按钮
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("重置图片效果");
                // Clears the cell's state, reloads its source from the shared bitmap cache, and
                // restores the template's preferred filter before reprocessing.
                documents.get(currentIndex).getDocument().reset();
                // The cell is captured because the filter callback can run after currentIndex has
                // moved to another cell.
                final int index=currentIndex;
                documents.get(index).getDocument().setSourceBitmap(PuzzleActivity.bitmapCache.get(
                        documents.get(index).getDocument().getPath()));
                WLPresetFilter filter = filterMap.get(
                        imagePlaceholders.get(index)
                                .getPreferredPresetFilterIdentifier());
                // A preferred filter the app doesn't have gives null, as in loadData.
                Logger.log("FilterName"+(filter == null ? null : filter.mFilterName));
                //Change the Filter state
                documents.get(index).getDocument().getState().setPresetFilter(filter);
                final PuzzleDocument doc=documents.get(index).getDocument();
                // The future is kept so that onUserInvisible can cancel the task.
                tasks.add( TaskExecutor.getInstance().submitFilter(doc.getSourceBitmap(), getActivity(), doc, new GPUImage.ResponseListener<Bitmap>() {
                    @Override
                    public void response(Bitmap bitmap) {
                        documents.get(index).getDocument().setProcessedBitmap(bitmap);
                        //set filter processed bitmap
                        imageViews.get(index).setImageBitmap(documents.get(index).getDocument().getProcessedBitmap());
                        imageViews.get(index).setTag(documents.get(index).getDocument().getProcessedBitmap());
                        //callback bitmap data
                        loadTemplate(material,false);
                    }
                }));
                longPressPopup.dismiss();//操作完成，自动消失
            }
        });
    }

    private void applyFilter() {
        // The cell is captured because the callback may run after another cell was tapped.
        final int index = currentIndex;
        // Processing starts from the source bitmap, so filters never stack on an earlier result.
        documents.get(index).getDocument().applyFilters(
                documents.get(index).getDocument().getSourceBitmap(), getActivity(), new PuzzleDocument.ProcessCallback() {
                    @Override
                    public void onProcessed(Bitmap finalOutput, Bitmap rawSourceBitmap, boolean isUsedRawSource) {
                        // isUsedRawSource means processing gave back the raw source. The user is
                        // shown the memory_leak message, and the cell shows the unfiltered source.
                        if (isUsedRawSource) {
                            Logger.log(getActivity().getString(R.string.memory_leak));
                            ToastUtils.showToast(getActivity().getString(R.string.memory_leak));
                            finalOutput = rawSourceBitmap;
                        } else {
                            Logger.log("滤镜加载成功");
                        }
                        // Unlike reset, this updates only the one view and does not rebuild the
                        // layout.
                        documents.get(index).getDocument().setProcessedBitmap(finalOutput);
                        imageViews.get(index).setImageBitmap(documents.get(index).getDocument().getProcessedBitmap());
                        imageViews.get(index).setTag(documents.get(index).getDocument().getProcessedBitmap());

                    }
                });
    }

    /**
     * 添加拼图小模块的监听事件，监听事件可能来自每一个单独的小模块，也可能来自整个大背景
     */
    private void bindLayoutListener() {
        contentLayout.setOnChangeListener(new CustomFrameLayout.OnChangeListener() {
            @Override
            public void onSwap(int startIndex, int endIndex) {
                // A negative index means no cell was under one end of the drag, and the drag is
                // ignored.
                if (startIndex >= 0 && endIndex >= 0) {
                    Logger.log("Change from" + startIndex + "to" + endIndex);
                    // Only photo order changes; the cell shapes in imagePlaceholders stay in
                    // template order, so the rebuilt layout puts each photo in its new cell.
                    Collections.swap(documents, startIndex, endIndex);
                    loadTemplate(material, false);
                }
            }

            @Override
            public void onDragStart(int index) {
                // Remembered so that onDragMove can fall back to it when the finger is not over a
                // cell.
                selectedIndex = index;
                // The cast relies on the first children being cells, which holds because
                // addImagePlaceholders adds them before anything else.
                ScrollZoomImageView currentChild = (ScrollZoomImageView) contentLayout.getChildAt(selectedIndex);
                // Added as the last child, so it sits over the poster and the text, and cell
                // indexes are unchanged.
                highlightView = new ImageView(getActivity());
                highlightView.setLayoutParams(currentChild.getLayoutParams());
                highlightView.setBackgroundResource(R.drawable.myborder);
                contentLayout.addView(highlightView);
            }

            @Override
            public void onDragMove(int index) {
                // -1 means no cell is under the finger, and the border stays on the cell where the
                // drag started.
                if (index == -1) {
                    index = selectedIndex;
                }
                highlightView.setLayoutParams(contentLayout.getChildAt(index).getLayoutParams());
                highlightView.setBackgroundResource(R.drawable.myborder);
                highlightView.invalidate();
            }

            @Override
            public void onDragEnd() {
                // While a popup is open, its dismiss listener removes the border instead, so the
                // selected cell stays outlined.
                if (!longPressPopup.isShowing() && !tapPopup.isShowing()) {
                    contentLayout.removeView(highlightView);
                }
            }

            @Override
            public void onTap(int index) {
                ((PuzzleActivity) getActivity()).hideTemplateList();
                // Set before the popup opens, so filter clicks and applyFilter act on this cell.
                currentIndex = index;
                if (contentLayout != null && contentLayout.getChildAt(index) != null) {
                    //推荐可以不设置，在没有改变滤镜之前显示为未选中状态
                    if(documents.get(index).getDocument().getState().getPresetFilter()!=null){
                        WLPresetFilter filter=documents.get(index).getDocument().getState().getPresetFilter();
                        int j=0;
                        // j counts entries in map iteration order until the key equals the
                        // filter's name, giving its position in presetList.
                        for (Map.Entry<String,WLPresetFilter> entry : filterMap.entrySet()) {
                            if(entry.getKey().equals(filter.mFilterName)){
                                filterPosition=j;
                                filterAdapter.setSelectedPosition(filterPosition);
                                //scrollTo ,Index*column width
                                final int scrollIndex=j;
                                // Posted so that the scroll runs after the current layout pass;
                                // for example, at position 3 with 80px columns it scrolls to x =
                                // 240.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        filterListView.smoothScrollTo(
                                                filterListView.getColumnWidthAfterSetAdapter() * scrollIndex, 0);
                                    }
                                });
                                break;
                            }
                            j++;
                        }
                    }
                    // Cells whose top is less than 125dp from the layout top get the popup under
                    // them. Otherwise the y offset moves the popup's top from the cell's bottom to
                    // 10dp above the cell's top; at density 3 a 300px cell gives an offset of
                    // -330px.
                    if (contentLayout.getChildAt(index).getTop() < DensityUtils.dpToPx(125)) {
                        //如果点击的模块距离画廊顶部小于125dp，则在模块下方显示
                        tapPopup.showAsDropDown(contentLayout.getChildAt(index));
                    } else {
                        //否则在模块上方显示
                        tapPopup.showAsDropDown(contentLayout.getChildAt(index), 0, -contentLayout.getChildAt(index).getHeight() - DensityUtils.dpToPx(10));
                    }
                    // The layout stops its own touch handling while the popup is open; the dismiss
                    // listener turns it back on.
                    contentLayout.setIntercept(true);
                }

            }

            @Override
            public void onLongPress(int index) {
                ((PuzzleActivity) getActivity()).hideTemplateList();
                // Same cell selection and placement as onTap, but without the filter list.
                currentIndex = index;
                if (contentLayout != null && contentLayout.getChildAt(index) != null) {
                    if (contentLayout.getChildAt(index).getTop() < DensityUtils.dpToPx(125)) {
                        longPressPopup.showAsDropDown(contentLayout.getChildAt(index));
                    } else {
                        longPressPopup.showAsDropDown(contentLayout.getChildAt(index), 0, -contentLayout.getChildAt(index).getHeight() - DensityUtils.dpToPx(10));
                    }
                    contentLayout.setIntercept(true);
                }

            }
        });
    }

    public void playTextAnimations() {
        for (TextView textView : textViews) {
            // Replaces each label's background with the animation drawable; each run is stopped
            // after 800ms.
            textView.setBackgroundResource(R.drawable.animation11);//添加动画资源盘
            final AnimationDrawable animationDrawable = (AnimationDrawable) textView.getBackground();
            animationDrawable.start();
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.stop();
                }
            }, 800);//持续800ms
        }
    }

    @Override
    protected void loadData() {
        // userVisible comes from BaseFragment. Nothing is processed or decoded while the page is
        // hidden.
        if (userVisible) {
            //播放动画
            playTextAnimations();
            for (int index = 0; index < imageViews.size(); index++) {
                // get gives null when the template names a filter that filterMap does not have.
                WLPresetFilter filter = filterMap.get(
                        imagePlaceholders.get(index)
                                .getPreferredPresetFilterIdentifier());
                // Resetting first keeps the reset from clearing the filter set on the next line.
                documents.get(index).getDocument().reset();
                //Change the Filter state
                documents.get(index).getDocument().getState().setPresetFilter(filter);
                // The cache entry for this path was made by addImagePlaceholders during
                // loadTemplate.
                documents.get(index).getDocument().setSourceBitmap(PuzzleActivity.bitmapCache.get(
                        documents.get(index).getDocument().getPath()));
                final int cellIndex=index;
                final PuzzleDocument doc=documents.get(cellIndex).getDocument();
                // Each callback updates only its own cell's view and does not rebuild the layout.
                tasks.add( TaskExecutor.getInstance().submitFilter(doc.getSourceBitmap(), getActivity(), doc, new GPUImage.ResponseListener<Bitmap>() {
                    @Override
                    public void response(Bitmap bitmap) {
                        documents.get(cellIndex).getDocument().setProcessedBitmap(bitmap);
                        //set filter processed bitmap
                        imageViews.get(cellIndex).setImageBitmap(documents.get(cellIndex).getDocument().getProcessedBitmap());
                        imageViews.get(cellIndex).setTag(documents.get(cellIndex).getDocument().getProcessedBitmap());

                    }
                }));
            }

            // Decodes the poster sampled to the template's preferred size on the executor, off the
            // main thread.
            posterTask = TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    int w = template.getPreferredPosterSize().getWidth();
                    int h = template.getPreferredPosterSize().getHeight();
                    Logger.log("模板宽高：(" + w + " , " + h + ")");
                    final Bitmap decoded;
                    if (material.getIsOnline()) {
                        decoded = BitmapUtils.decodeSampledBitmap(material.getMaterialPath() + "/template.post", w, h);//生成用于显示的完全体位图
                    } else {
                        decoded = BitmapUtils.decodeSampledBitmap(templateDir + "/" + material.getMaterialPath() + "/template.post", w, h);
                    }
                    // The field is set on the main thread, and only while the page is visible;
                    // after onUserInvisible the decoded poster is recycled instead.
                    posterImage.post(new Runnable() {
                        @Override
                        public void run() {
                            // Visibility is checked again on the main thread; a page hidden during
                            // decoding recycles the bitmap instead of keeping it.
                            if (!userVisible) {
                                if (decoded != null) {
                                    decoded.recycle();
                                }
                            } else if (posterImage != null) {
                                posterBitmap = decoded;
                                Animation fadeIn = AnimationUtils.loadAnimation(posterImage.getContext(), R.anim.abc_fade_in);
                                posterImage.startAnimation(fadeIn);
                                posterImage.setImageBitmap(posterBitmap);
                            }
                        }
                    });
                    // Called on the worker thread right after the post, so it can run before the
                    // poster bitmap is set.
                    contentLayout.onPosterLoaded();
                }
            });
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Cancels every pending filter task with interruption, then clears the list so that the
        // next loadData starts empty.
        for(Future task:tasks){
            task.cancel(true);
        }
        tasks.clear();
        if (posterTask != null && !posterTask.isDone()) {
            posterTask.cancel(true);
        }
        if (posterBitmap != null) {
            // The view is cleared before recycling, so it never draws a recycled bitmap.
            posterImage.setImageBitmap(null);
            posterBitmap.recycle();
            posterBitmap = null;
        }
    }

    private void loadTemplate(Material currentPuzzle, boolean isOriginSource) {

        // removeAllViews also removes any highlightView; the lists are cleared so that index i
        // again matches the new children.
        if (contentLayout.getChildCount() != 0) {
            //移除所有的控件，包括小拼图模块、文字模块与负责背景的posterImage模块
            contentLayout.removeAllViews();
            //清空所有原来的小拼图模块
            imageViews.clear();
            //清空所有文字模块
            textViews.clear();
        }
        // Parsed from the material field; the currentPuzzle argument appears only in the log line.
        template = parseTemplate(material.getMaterialPath());
        // With no template (missing or unreadable JSON) the layout stays empty.
        if (template != null) {
            //模板宽高
            float w = template.getPreferredPosterSize().getWidth();
            float h = template.getPreferredPosterSize().getHeight();
            //模板宽高比
            templateRatio = w / h;
            //判断是否处于宽屏
            if (templateRatio > screenRatio) {
                posterWidth = (int) screenWidth;
                //拼图模块高=屏幕宽/拼图基准宽高比
                posterHeight = (int) (screenWidth / templateRatio);
            } else {
                // Otherwise it fills the height: with screenHeight 1700 and ratio 0.5, width =
                // 850.
                posterHeight = (int) screenHeight;
                posterWidth = (int) (screenHeight * templateRatio);
            }
            Logger.log("拼图模块LayoutParams"
                    + " x:" + posterWidth + " y:" + posterHeight
                    + " 拼图压缩比例 mTemplateRatio" + templateRatio
                    + " 屏幕压缩比例 mScreenRatio" + screenRatio
                    + " 拼图模块名 name " + currentPuzzle);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.width = posterWidth;
            layoutParams.height = posterHeight;
            contentLayout.setLayoutParams(layoutParams);

            // Scale from template units to pixels; a 1000-unit-wide template shown 1080px wide
            // gives 1.08.
            float widthProportion = posterWidth / w;
            float heightProportion = posterHeight / h;

            //add all photo cells
            addImagePlaceholders(isOriginSource, widthProportion, heightProportion);
            //adjust poster
            posterImage = new ImageView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(posterWidth, posterHeight);

            // This path is only logged; loadData decodes template.post from the same folder.
            String posterUrl = material.getIsOnline() ? material.getMaterialPath() + "/" + "template.png" : templateDir + "/" + material.getMaterialPath() + "/" + "template.png";
            Logger.log("拼图模块背景图片路径: "+posterUrl+" 图片坐标: ("+posterWidth+" "+posterHeight+")");
            //若已加载过拼图背景图，则先显示
            if (posterBitmap != null)
                posterImage.setImageBitmap(posterBitmap);
            //前景
            contentLayout.addView(posterImage, params);

            ArrayList<TextPlaceholderBean> placeholderBeans = template.getTextPlaceholders();
            if (placeholderBeans != null) {

                for (int i = 0; i < placeholderBeans.size(); i++) {
                    TextPlaceholderBean bean = placeholderBeans.get(i);
                    TextView textView = new TextView(getActivity());
                    //此处使用FrameLayout的LayoutParams；
                    FrameLayout.LayoutParams textParams =
                            new FrameLayout.LayoutParams((int) (bean.getWidth() * widthProportion), (int) (bean.getHeight() * heightProportion));
                    // The top-left corner is the centre minus half the size, scaled: centre x 500
                    // and width 200 at 1.08 give a 432px left margin and a 216px width.
                    textParams.setMargins((int) ((bean.getCenter().getX() - bean.getWidth() / 2) * widthProportion),
                            (int) ((bean.getCenter().getY() - bean.getHeight() / 2) * heightProportion), 0, 0);
                    textView.setText(bean.getText());
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read.
                    textView.setTextColor(Color.parseColor(bean.getTextColor()));
                    // Alignment 0 is left and 1 is centre; any other value is right.
                    switch (bean.getTextAlignment()) {
                        case 0:
                            textView.setGravity(Gravity.LEFT);
                            break;
                        case 1:
                            textView.setGravity(Gravity.CENTER);
                            break;
                        default:
                            textView.setGravity(Gravity.RIGHT);
                            break;
                    }
                    // Size in sp: the scaled box height divided by density × 1.5; a 60-unit box at
                    // 1.08 is 64.8px, which at density 3 is 14.4sp.
                    textView.setTextSize((float) (bean.getHeight() * heightProportion / (WApplication.getDensity() * 1.5)));
                    textView.setRotation(bean.getRotationAngle());
                    //设置唯一ID
                    textView.setId(textView.hashCode());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.changeText(v);
                            }
                        }
                    });
                    textViews.add(textView);
                    Logger.log("拼图文字：" + bean.getText()
                            + " 坐标"
                            + " (" + (int) ((bean.getCenter().getX() - bean.getWidth() / 2) * widthProportion)
                            + "," + (int) ((bean.getCenter().getY() - bean.getHeight() / 2) * heightProportion) + ")");
                    //前景
                    contentLayout.addView(textView, textParams);
                }
            }
        }
    }

    /**
     * 添加小拼图模块到主拼图模块中
     *
     * @param isOriginSource
     * @param widthProportion
     * @param heightProportion
     */
    private void addImagePlaceholders(boolean isOriginSource, float widthProportion, float heightProportion) {
        // With no documents no cells are made, and imagePlaceholders keeps the value from before.
        if (documents.size() == 0) {
            return;
        } else {
            // Each placeholder takes the document at the same index, so there must be at least as
            // many documents as placeholders.
            imagePlaceholders = template.getImagePlaceholders();
            for (int index = 0; index < imagePlaceholders.size(); index++) {
                ImagePlaceholderBean cell = imagePlaceholders.get(index);

                ScrollZoomImageView imageView = null;
                //获取用于裁剪照片的蒙版
                if (cell.getMaskImageName() != null && !cell.getMaskImageName().equals("")) {
                    String maskPath = null;
                    if (material.getIsOnline()) {
                        maskPath = material.getMaterialPath() + "/" + cell.getMaskImageName();
                    } else {
                        maskPath = templateDir + "/" + material.getMaterialPath() + "/" + cell.getMaskImageName();
                    }
                    Bitmap maskBitmap = BitmapCache.getInstance().loadScaledBitmap(maskPath, (int) (cell.getWidth() * widthProportion), (int) (cell.getHeight() * heightProportion));
                    imageView = new ScrollZoomImageView(getActivity(), maskBitmap);
                } else {
                    imageView = new ScrollZoomImageView(getActivity());
                }
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams((int) (cell.getWidth() * widthProportion)
                                , (int) (cell.getHeight() * heightProportion));
                params.setMargins((int) ((cell.getCenter().getX() - cell.getWidth() / 2) * widthProportion)
                        , (int) ((cell.getCenter().getY() - cell.getHeight() / 2) * heightProportion)
                        , 0, 0);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the bounds are read here; no pixels are decoded.
                options.inJustDecodeBounds = true;
                String imagePath = documents.get(index).getDocument().getPath();
                BitmapFactory.decodeFile(imagePath, options);
                int degree = readExifRotation(imagePath);
                // The ratio of the upright photo: a 90 or 270 degree turn swaps its sides.
                float origin_ratio = degree == 90 || degree == 270
                        ? (float) options.outHeight / options.outWidth : (float) options.outWidth / options.outHeight;
                float cell_ratio = (float) cell.getWidth() / cell.getHeight();
                int imageWidth;
                int imageHeight;
                // The photo covers the cell. A 400x300 cell (ratio 1.33) with a 0.75 photo at
                // proportion 1 matches the width and gives 400x533; a narrower cell matches the
                // height instead.
                if (cell_ratio > origin_ratio) {
                    imageWidth = (int) (cell.getWidth() * widthProportion);
                    imageHeight = (int) (cell.getWidth() / origin_ratio * heightProportion);
                } else {
                    imageWidth = (int) (cell.getHeight() * origin_ratio * widthProportion);
                    imageHeight = (int) (cell.getHeight() * heightProportion);
                }
                int realImageWidth;
                int realImageHeight;
                // Heights fall into bands scaled by 2.5, 2, 1.5 or 1, so 400x533 becomes 600x799.
                // Heights of exactly 300 or 500 match no range and fall to the last band,
                // unscaled.
                if (imageHeight < 300) {
                    realImageWidth = (int) (imageWidth * 2.5);
                    realImageHeight = (int) (imageHeight * 2.5);
                } else if (imageHeight > 300 && imageHeight < 500) {
                    realImageWidth = imageWidth * 2;
                    realImageHeight = imageHeight * 2;
                } else if (imageHeight > 500 && imageHeight < 650) {
                    realImageWidth = (int) (imageWidth * 1.5);
                    realImageHeight = (int) (imageHeight * 1.5);
                } else {
                    realImageWidth = imageWidth;
                    realImageHeight = imageHeight;
                }

                //拼图模块最大宽高，即屏幕宽高，把位图按照拼图合适大小进行存储
                if (PuzzleActivity.bitmapCache.get(imagePath) == null) {
                    // Sampled to screen size before turning, then scaled to the size computed
                    // above.
                    Bitmap newBitmap = BitmapUtils.decodeSampledBitmap(imagePath, (int) screenWidth, (int) screenHeight);
                    newBitmap = rotateBitmap(degree, newBitmap);
                    // The sizes above come from the upright ratio, so the turned bitmap takes them
                    // as they are.
                    PuzzleActivity.bitmapCache.put(imagePath, Bitmap.createScaledBitmap(newBitmap, realImageWidth, realImageHeight, true));
                }
                //是否使用原始资源图片
                if (isOriginSource) {
                    //设置状态的Source Bitmap
                    documents.get(index).getDocument().setSourceBitmap(PuzzleActivity.bitmapCache.get(imagePath));
                    imageView.setImageBitmap(documents.get(index).getDocument().getSourceBitmap());
                    imageView.setTag(documents.get(index).getDocument().getSourceBitmap());
                } else {
                    //设置滤镜后的显示bitmap
                    imageView.setImageBitmap(documents.get(index).getDocument().getProcessedBitmap());
                    imageView.setTag(documents.get(index).getDocument().getProcessedBitmap());
                }
                Logger.log("拼图小模块：" + documents.get(index).getDocument().getPath()
                        + " 拼图坐标 (" + imageWidth + "," + imageHeight + ")"
                        + " 拼图宽高 (" + realImageWidth + "," + realImageHeight + ")");
                // The template's angle for this cell turns the whole view, not the bitmap.
                imageView.setRotation(cell.getRotationAngle());
                contentLayout.addView(imageView, params);
                imageViews.add(imageView);
            }
        }

    }


    private void computeStatusBarHeight() {
        try {
            // Reads the platform's internal status_bar_height dimension through reflection; any
            // failure leaves statusBarHeight at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private TemplateBean parseTemplate(String path) {
        // Parses PuzzleInfo.json from the template folder into a TemplateBean.
        return JsonUtils.getInstance().fromJson(readTemplateJson(path), TemplateBean.class);
    }

    private String readTemplateJson(String path) {
        // Returns the file as UTF-8 text, or null if it cannot be opened or read.
        String result = "";

        try {
            FileInputStream fin;
            //Make sure you close all streams.
            if (material.getIsOnline()) {
                // Online templates keep the JSON in the folder given by path; others keep it under
                // rootPath/template.
                fin = new FileInputStream(new File(path, "PuzzleInfo.json"));
            } else {
                fin = new FileInputStream(new File(FileUtils.rootPath + "/template/" + path, "PuzzleInfo.json"));
            }

            // The buffer is sized by available(), and the file is taken in one read.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {

            e.printStackTrace();

            return null;
        }
        return result;
    }


    public void showUserGuide() {
        // Shown while the preference reports true; dismissing sets it to false, so the guide
        // appears once.
        if (AppPreferences.isPuzzleGuideShown()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView textView = (TextView) inflater.inflate(R.layout.popup_user_guide, null);
            textView.setText(R.string.guide_puzzle_filter);
            PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppPreferences.setPuzzleGuideShown(false);
                }
            });
            // Anchored to child 0, the first cell, with the same offset as the tap popup over a
            // lower cell.
            popup.showAsDropDown(contentLayout.getChildAt(0), 0, -contentLayout.getChildAt(0).getHeight() - DensityUtils.dpToPx(10));
        }
    }
}
