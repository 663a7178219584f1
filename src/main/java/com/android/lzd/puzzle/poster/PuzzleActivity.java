/*
 * Hosts the puzzle editing screen: a pager of template pages built from the photos held in
 * PuzzleManager, a strip of template choices, and a save action. Two modes share the pager.
 * Magazine mode pages through Material entries from the database plus bundled assets, and simple
 * mode pages through layout-name strings chosen by photo count. templateType decides which list
 * initData gives to a fresh PuzzleAdapter, and currentPage is the index shared by the pager, the
 * thumbnail strip, the arrows and the popups. Saving captures the current page as a bitmap, and a
 * background task writes it plus a JSON history record, then opens the share screen.
 */
package com.android.lzd.puzzle.poster;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.AnimatorUtils;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.BitmapUtils;
import com.android.core.utils.FileUtils;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.greendao.gen.MaterialDao;
import com.android.lightroom.BitmapCache;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.TemplateBean;
import com.android.lzd.puzzle.bean.TemplatePreviewInfo;
import com.android.lzd.puzzle.material.ui.MaterialCenterActivity;
import com.android.lzd.puzzle.poster.adapter.FilterAdapter;
import com.android.lzd.puzzle.poster.adapter.PuzzleAdapter;
import com.android.lzd.puzzle.poster.adapter.SimpleTemplateAdapter;
import com.android.lzd.puzzle.poster.customview.CustomViewPager;
import com.android.lzd.puzzle.poster.customview.FlowLayout;
import com.android.lzd.puzzle.poster.customview.HorizontalListView;
import com.android.lzd.puzzle.poster.customview.SimpleHorizontalListView;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.settings.ActivityStack;
import com.android.lzd.puzzle.settings.MaterialLoader;
import com.android.lzd.puzzle.startup.setting.SavePathSettingActivity;
import com.android.lzd.puzzle.startup.view.LoadingDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives text-tap callbacks from puzzle pages through changeText, which opens the text edit
 * popup.
 */
public class PuzzleActivity extends BaseActivity implements PuzzleFragment.TextClickListener {
  /**
   * These fields are assigned by ButterKnife.bind in onCreate from activity_puzzle, and the
   * unbinder sets them back to null.
   */
  @BindView(R.id.puzzle_layout) RelativeLayout puzzle_layout;
  @BindView(R.id.next_puzzle) ImageView mNextPuzzle;
  @BindView(R.id.pre_puzzle) ImageView mPrePuzzle;
  @BindView(R.id.top_bar_center) TextView top_bar_center;
  @BindView(R.id.top_bar_right_label) TextView top_bar_right_label;
  @BindView(R.id.change_template) ImageView mChangeTemplate;
  @BindView(R.id.magazine_template) TextView mMagazineTemplate;
  @BindView(R.id.simple_template) TextView mSimpleTemplate;
  @BindView(R.id.horizontalScrollView) HorizontalScrollView mHorizontalScrollView;
  @BindView(R.id.puzzlecustomviewpager) CustomViewPager mCustomViewPager;
  @BindView(R.id.template_choose_list) FlowLayout mFlowLayout;
  @BindView(R.id.puzzle_choose_list) HorizontalListView mHorizontalListView;
  @BindView(R.id.puzzle_change_view) LinearLayout mTemplateFlowLayout;
  @BindView(R.id.puzzle_choose_layout) RelativeLayout mSimpleTemplateLayout;
  /**
   * The material the screen was opened with, or the one matched after the material centre returns.
   * Its category limits which materials loadPosterMaterials takes; null takes every category.
   */
  public Material material;
  private EditText editText;
  private View editPopupView;
  /**
   * Index of the shown page in whichever list the pager currently uses. The pager's scroll
   * callback also writes it.
   */
  private int currentPage;
  /**
   * Bundle keys: onSaveInstanceState writes under them and onCreate reads them back.
   */
  private final String posterTemplateKey = "save_poster_template";
  private final String simpleTemplateKey = "save_simple_template";

  /**
   * Current template type: magazine or simple
   */
  private int templateType;

  /**
   * Template type value of the magazine templates
   */
  public static int magazineType = 0;
  /**
   * templateType value for simple mode. Every check compares against magazineType, so any other
   * value is treated as simple.
   */
  private int simpleTemplateMode = 1;

  private int itemPadding;
  /**
   * Last valid index into posterMaterials, recomputed after each reload; -1 when the list is
   * empty.
   */
  private int maxPageIndex;
  /**
   * Index of the thumbnail that currently carries the selection frame and selected animation.
   * animateSelection and the strip click handler compare against it and update it.
   */
  private int selectedIndex;
  /**
   * The page text view being edited. changeText sets it, and the confirm button of the edit popup
   * writes into it.
   */
  private TextView editingTextView;

  private SimpleTemplateAdapter simpleAdapter;

  private PopupWindow filterPopup;
  private PopupWindow editPopup;

  /**
   * A tenth of the screen width, set in initView; half of it is the distance used by the thumbnail
   * item animations.
   */
  private int unitWidth;
  /**
   * Seek bar positions for corner roundness and spacing. They are restored when the filter popup
   * is built and updated as the bars move.
   */
  int roundProgress = 10, spaceProgress = 10;
  private FilterAdapter filterAdapter;
  /**
   * Raw list of simple-template layout names. It is filled from string arrays, so its items are
   * strings.
   */
  private ArrayList simpleTemplates;

  /**
   * 缓存大图
   */
  public static Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

  private PuzzleAdapter pagerAdapter;
  private ArrayList<Material> posterMaterials;
  private float animScale = 0.5f;
  private LoadingDialog loadingDialog;
  private boolean animationPaused = false;
  /**
   * While true, dispatchTouchEvent swallows every touch. selectPageDelayed sets it for 500 ms
   * around a selection animation.
   */
  private boolean touchBlocked;

  // 动画时间
  private int animationDuration = 350;

  /**
   * 是否显示模版列表
   */
  private boolean templateListVisible;

  /**
   * Starts in magazine mode on page 0 with the template list shown; dpToPx(2) is the padding
   * around every thumbnail.
   */
  public PuzzleActivity() {
    templateType = magazineType;
    currentPage = 0;
    simpleTemplates = new ArrayList();
    posterMaterials = new ArrayList<>();
    itemPadding = PuzzleTemplateUtils.dpToPx(2);
    templateListVisible = true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first key-down of a held back key is handled here. Back goes through ActivityStack,
    // the same as the top-left label.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      finishActivity();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @OnClick(R.id.top_bar_left_label) public void finishActivity() {
    // Removes this activity through ActivityStack, the stack onCreate registered it with.
    ActivityStack.getInstance().finishActivity(this);
  }

  @OnClick(R.id.top_bar_right_label) void finishClick() {
    // Captures only the current page's content layout, so the saved image leaves out the arrows,
    // the top bar and the thumbnail strip.
    Logger.info("保存拼图结果图片 create bitmap");

    // Created once and reused for later saves. It is made non-cancelable so the dialog stays up
    // until the task dismisses it.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, LoadingDialog.TYPE_PROGRESS).setTitleText(getString(R.string.loading));
    }

    loadingDialog.show();
    loadingDialog.setCancelable(false);
    // instantiateItem is used here to reach the fragment the adapter has for currentPage. That
    // fragment's view must already exist, or getView returns null.
    Fragment puzzleFragment =
        (Fragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage);
    View puzzleView =
        puzzleFragment.getView().findViewById(R.id.puzzle_content_layout);
    // ARGB_8888 keeps full colour and alpha in the captured image.
    Bitmap bitmap = PuzzleTemplateUtils.captureView(puzzleView, Bitmap.Config.ARGB_8888);
    // Only magazine pages have a Material. In simple mode the history record stores the mode and
    // page index instead.
    Material savedMaterial = templateType == magazineType ? posterMaterials.get(currentPage) : null;
    // Encoding and file writing run off the main thread. The task dismisses the dialog and opens
    // the share screen when it finishes.
    new SaveStitchTask(loadingDialog, savedMaterial).execute(new Bitmap[] {bitmap});
  }

  /**
   * 更新界面
   */
  private void updatePageArrows(){
    // Arrows are managed only in magazine mode; in simple mode their visibility stays as it was.
    // Example with 5 materials (maxPageIndex 4): page 0 hides the back arrow, page 4 hides the
    // forward arrow, and pages 1 to 3 show both.
    if (templateType == magazineType) {
      if (currentPage == 0) {
        mPrePuzzle.setVisibility(View.INVISIBLE);
        mNextPuzzle.setVisibility(View.VISIBLE);
      } else if (currentPage == maxPageIndex) {
        mPrePuzzle.setVisibility(View.VISIBLE);
        mNextPuzzle.setVisibility(View.INVISIBLE);
      } else {
        mPrePuzzle.setVisibility(View.VISIBLE);
        mNextPuzzle.setVisibility(View.VISIBLE);
      }
    }
    // Runs in both modes. It queues the thumbnail selection animation and blocks touches briefly.
    selectPageDelayed(currentPage);
  }
  @OnClick(R.id.pre_puzzle) void prePuzzleClick() {
    // Reopens the template panel if it is gone, then steps back one page and keeps the pager, the
    // highlighted item and the list scroll in step.
    showTemplateList();
    if (templateType == magazineType) {
      if (currentPage > 0) {
        currentPage--;
        mCustomViewPager.setCurrentItem(currentPage);
        mFlowLayout.selectItem(currentPage);
        // Scrolls until the selected thumbnail's left edge lines up with the strip's left edge.
        mHorizontalScrollView.smoothScrollTo(mFlowLayout.getChildAt(currentPage).getLeft(), 0);
      }
    } else {
      if (currentPage > 0) {
        currentPage--;
        mCustomViewPager.setCurrentItem(currentPage);
        simpleAdapter.selectedPosition = currentPage;
        simpleAdapter.notifyDataSetChanged();
        // Reads the child at currentPage from the grid, so it relies on that item's view existing.
        mHorizontalListView.smoothScrollTo(mHorizontalListView.getGridView().getChildAt(currentPage).getLeft(), 0);
      }
    }
    updatePageArrows();
  }

  @OnClick(R.id.change_template) void changeTemplateClick() {
    // Plays the slide-out or slide-in animation on the template panel. templateListVisible, the
    // button icon and the list visibility change only when the animation ends, so the flag
    // describes the finished state. A second click during the animation reads the old flag and
    // replays the same direction.
    Animation anim;
    if (templateListVisible) {
      anim = AnimationUtils.loadAnimation(this, R.anim.out_to_up);
      mTemplateFlowLayout.startAnimation(anim);
    } else {
      anim = AnimationUtils.loadAnimation(this, R.anim.in_from_down);
      mTemplateFlowLayout.startAnimation(anim);
    }
    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (templateListVisible) {
          templateListVisible = false;
          mChangeTemplate.setImageResource(R.drawable.sc_edit_show_selector);
          // In magazine mode the whole panel is hidden or shown. In simple mode only the
          // horizontal list changes.
          if (templateType == magazineType) {
            mTemplateFlowLayout.setVisibility(View.GONE);
          } else {
            mHorizontalListView.setVisibility(View.GONE);
          }
        } else {
          templateListVisible = true;
          mChangeTemplate.setImageResource(R.drawable.sc_edit_hide_selector);
          if (templateType == magazineType) {
            mTemplateFlowLayout.setVisibility(View.VISIBLE);
          } else {
            mHorizontalListView.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  @OnClick(R.id.next_puzzle) void nextPuzzleClick() {
    showTemplateList();
    if (templateType == magazineType) {
      if (currentPage < maxPageIndex) {
        currentPage++;
        mCustomViewPager.setCurrentItem(currentPage);
        mFlowLayout.selectItem(currentPage);
        mHorizontalScrollView.smoothScrollTo(mFlowLayout.getChildAt(currentPage).getLeft(), 0);
      }
    } else {
      // Simple mode is bounded by the simple template count, because maxPageIndex is derived only
      // from posterMaterials.
      if (currentPage < simpleTemplates.size() - 1) {
        currentPage++;
        mCustomViewPager.setCurrentItem(currentPage);
        simpleAdapter.selectedPosition = currentPage;
        simpleAdapter.notifyDataSetChanged();
        mHorizontalListView.smoothScrollTo(mHorizontalListView.getGridView().getChildAt(currentPage).getLeft(), 0);
      }
    }
    updatePageArrows();
  }

  @OnClick(R.id.magazine_template) void magazineTemplateClick() {
    // Does nothing when magazine mode is already selected. Otherwise it switches the tabs,
    // rebuilds the pager from posterMaterials at page 0, and restores the panel from
    // templateListVisible.
    if (!mMagazineTemplate.isSelected()) {
      mMagazineTemplate.setSelected(true);
      mSimpleTemplate.setSelected(false);
      // Resets the simple tab's label to its own name; simple mode relabels it so it can switch
      // back.
      mSimpleTemplate.setText(R.string.simple_template);
      mChangeTemplate.setVisibility(View.VISIBLE);
      mTemplateFlowLayout.setVisibility(View.VISIBLE);
      mSimpleTemplateLayout.setVisibility(View.GONE);
      templateType = magazineType;
      currentPage = 0;
      initData();
      if (templateListVisible) {
        mTemplateFlowLayout.setVisibility(View.VISIBLE);
      } else {
        mTemplateFlowLayout.setVisibility(View.GONE);
      }
      mFlowLayout.selectItem(0);
      scrollToCurrentThumbnail();
    }
  }

  @OnClick(R.id.simple_template) void simpleTemplateClick() {
    // Works as a toggle. From magazine mode it switches to simple mode at page 0; when simple mode
    // is already selected, the else branch switches back to magazine mode the same way
    // magazineTemplateClick does.
    if (!mSimpleTemplate.isSelected()) {
      mMagazineTemplate.setSelected(false);
      mSimpleTemplate.setSelected(true);
      mSimpleTemplate.setText(R.string.magazine_template);
      // The panel toggle button is hidden in simple mode, so the list keeps whatever visibility
      // templateListVisible had from magazine mode.
      mChangeTemplate.setVisibility(View.INVISIBLE);
      mSimpleTemplateLayout.setVisibility(View.VISIBLE);
      mTemplateFlowLayout.setVisibility(View.GONE);
      // Set before initData, which picks the list to page through from templateType.
      templateType = simpleTemplateMode;
      currentPage = 0;
      initData();
      if (templateListVisible) {
        mHorizontalListView.setVisibility(View.VISIBLE);
      } else {
        mHorizontalListView.setVisibility(View.GONE);
      }
      // Marks page 0 as selected in the list and refreshes it so the highlight is redrawn.
      simpleAdapter.selectedPosition = currentPage;
      simpleAdapter.notifyDataSetChanged();
      mHorizontalListView.smoothScrollTo(0, 0);
    } else {
      mMagazineTemplate.setSelected(true);
      mSimpleTemplate.setSelected(false);
      mSimpleTemplate.setText(R.string.simple_template);
      mChangeTemplate.setVisibility(View.VISIBLE);
      mTemplateFlowLayout.setVisibility(View.VISIBLE);
      mSimpleTemplateLayout.setVisibility(View.GONE);
      templateType = magazineType;
      currentPage = 0;
      initData();
      if (templateListVisible) {
        mTemplateFlowLayout.setVisibility(View.VISIBLE);
      } else {
        mTemplateFlowLayout.setVisibility(View.GONE);
      }
      mFlowLayout.selectItem(0);
      scrollToCurrentThumbnail();
    }
  }

  @OnClick(R.id.edid_detail) void editDetailClick() {
    // Opens the background, spacing and roundness popup at the bottom of the root layout. Its
    // controls act on the current page as a PuzzleSimpleFragment.
    filterPopup.showAtLocation(puzzle_layout, Gravity.BOTTOM, 0, 0);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Results with this code are passed straight to the fragment of the current page.
      if (requestCode == 10086) {
        Fragment puzzleFragment =
            (Fragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage);
        puzzleFragment.onActivityResult(requestCode, resultCode, data);
      } else if (requestCode == 10088) {
        Bundle bundle = data.getExtras();
        // The result extra holds a TemplatePreviewInfo whose image count and name identify the
        // chosen template.
        TemplatePreviewInfo templatePreviewInfo = (TemplatePreviewInfo) bundle.getSerializable("preview_style_count");

        String previewName = templatePreviewInfo.getKeyWord() + "_preview.jpg";
        // The chosen template is shown among the templates of its own category.
        Material chosen = findDownloadedMaterial(templatePreviewInfo);
        // With no match, the previous material and its category stay in effect for the reload.
        if (chosen != null) {
          material = chosen;
        }
        loadPosterMaterials();
        // With no match the index is -1, and the next check resets it to 0, the first page.
        currentPage = chosen == null ? -1 : indexOfMaterial(chosen);
        if (currentPage < 0) {
          currentPage = 0;
        }
        initPosterThumbnails();
        // The pager gets a new adapter here directly, not through initData, and the current
        // templateType is kept.
        maxPageIndex = posterMaterials.size() - 1;
        pagerAdapter = new PuzzleAdapter(getSupportFragmentManager());
        pagerAdapter.setItems(posterMaterials);
        pagerAdapter.setTemplateType(templateType);
        mCustomViewPager.setAdapter(pagerAdapter);
        mCustomViewPager.setCurrentItem(currentPage);
        mFlowLayout.selectItem(currentPage);
        scrollToCurrentThumbnail();
      }
    }
  }

  /**
   * The downloaded template the material centre returned: same photo count and poster name.
   */
  private Material findDownloadedMaterial(TemplatePreviewInfo info) {
    // Narrows the candidates in the database by photo count, then reads each candidate's
    // PuzzleInfo.json and compares poster names. The first match in query order wins; a candidate
    // whose JSON does not parse is skipped.
    List<Material> downloaded = GreenDaoManager.getInstance().getSession().getMaterialDao().queryBuilder()
        .where(MaterialDao.Properties.PhotoAmount.eq(info.image_count)).build().list();
    for (Material m : downloaded) {
      TemplateBean template = JsonUtils.getInstance().fromJson(
          FileUtils.readFile(m.getMaterialPath() + "/PuzzleInfo.json"), TemplateBean.class);
      if (template != null && info.name != null && info.name.equals(template.getPosterName())) {
        return m;
      }
    }
    return null;
  }

  public DisplayMetrics getDisplayMetrics(Context cx) {
    // The cast requires an Activity context; the metrics come from that window's default display.
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((Activity) cx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics;
  }

  @Override public void initView() {
    super.initView();
    // Example: a 1080-pixel-wide screen gives unitWidth 108, so the thumbnail item animations use
    // a 54-pixel distance.
    unitWidth = getDisplayMetrics(this).widthPixels / 10;
    top_bar_center.setText(getString(R.string.edit));
    top_bar_right_label.setText(getString(R.string.save_and_share));
    // Swiping is turned off. Pages change only through the arrows, thumbnail clicks and list
    // clicks.
    mCustomViewPager.setScrollable(false);
    // Keeps one page on each side alive next to the current one.
    mCustomViewPager.setOffscreenPageLimit(1);
    mChangeTemplate.setImageResource(R.drawable.sc_edit_hide_selector);

    // With a single photo the magazine tab starts unselected; with more it starts selected.
    if (PuzzleManager.getInstance().getDocuments().size() == 1) {
      mMagazineTemplate.setSelected(false);
    } else {
      mMagazineTemplate.setSelected(true);
    }
    mSimpleTemplate.setSelected(false);
    initFilterPopup();
  }

  /**
   * Builds the simple-mode popup: a list of pattern images that tile into the current page's
   * background, and two seek bars that change spacing and corner roundness. Every callback casts
   * the current page to PuzzleSimpleFragment.
   */
  private void initFilterPopup() {
    // 头部布局
    View popupView = LayoutInflater.from(this).inflate(R.layout.popup_simple_filter, null);
    // 头部收起按钮
    popupView.findViewById(R.id.simple_filter_title).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        filterPopup.dismiss();
      }
    });
    // 背景滤镜列表
    SimpleHorizontalListView listView = (SimpleHorizontalListView) popupView.findViewById(R.id.filter_list);
    // 背景弹框初始化
    filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, PuzzleTemplateUtils.dpToPx(250), false);
    filterPopup.setAnimationStyle(R.style.popWindow_animation); // 设置动画
    // A background drawable is set so that outside touches can dismiss the popup.
    filterPopup.setBackgroundDrawable(new BitmapDrawable());
    filterPopup.setOutsideTouchable(true);
    filterPopup.setFocusable(true);
    // 列表项宽度
    int itemWidth = (int) getResources().getDimension(R.dimen.filter_horizontal_width);
    // 列表间距
    int space = PuzzleTemplateUtils.dpToPx(5);
    ArrayList filterData = new ArrayList<>();
    // The adapter items are the names MosaicFileManager lists; the click handler joins each name
    // to mosaicDir to load the image.
    filterData.addAll(Arrays.asList(MosaicFileManager.getInstance().listGraffitiPatterns()));
    filterAdapter = new FilterAdapter(filterData);
    listView.setHorizontalSpace(space);
    // 应用背景图列表列配置
    listView.applyAdapter(filterAdapter, itemWidth);
    // 选择背景图
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PuzzleSimpleFragment puzzleSimpleFragment =
            (PuzzleSimpleFragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage);
        // 切换背景
        String mosaicPath = MosaicFileManager.getInstance().mosaicDir
            + "/"
            + filterAdapter.getItem(position);
        Bitmap photo = BitmapCache.getInstance().loadBitmap(mosaicPath);
        // The pattern is repeated over the content layout's current size, so the layout must
        // already have been measured.
        Bitmap tiledBitmap = tileBitmap(photo, puzzleSimpleFragment.contentLayout);
        puzzleSimpleFragment.contentLayout.setBackgroundDrawable(new BitmapDrawable(tiledBitmap));
      }
    });
    // 背景间距值改变监听
    // Seekbar: simple template space
    SeekBar spaceSeekBar = (SeekBar) popupView.findViewById(R.id.simple_space_seek);
    spaceSeekBar.setProgress(spaceProgress);
    spaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The progress is stored so a rebuilt popup shows it again, and it is passed unchanged to
        // the page to re-lay out.
        spaceProgress = progress;
        PuzzleSimpleFragment puzzleSimpleFragment =
            (PuzzleSimpleFragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage);
        puzzleSimpleFragment.relayoutPuzzle(spaceProgress);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    // 背景圆角值改变监听
    // Seekbar: simple template round corner radius
    SeekBar roundnessSeekBar = (SeekBar) popupView.findViewById(R.id.simple_round_seek);
    roundnessSeekBar.setProgress(roundProgress);
    roundnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        roundProgress = progress;
        PuzzleSimpleFragment puzzleSimpleFragment =
            (PuzzleSimpleFragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage);
        puzzleSimpleFragment.updateRoundness(roundProgress);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  /**
   * Draws srcBitmap in a grid starting at the top-left until the container's full size is covered.
   * Example: a 1080x1920 container with a 100x100 tile gives countX 10 + 1 = 11 and countY 19 + 1
   * = 20. The loops run up to and including those counts, and anything past the edge is clipped by
   * the target bitmap.
   */
  private Bitmap tileBitmap(Bitmap srcBitmap, View container) {
    int width = container.getWidth();
    int height = container.getHeight();
    int itemWidth = srcBitmap.getWidth();
    int itemHeight = srcBitmap.getHeight();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas();
    canvas.setBitmap(bitmap);
    // 横向纹理数量
    int countX = width / itemWidth + ((width % itemWidth == 0) ? 0 : 1);
    // 纵向纹理数量
    int countY = height / itemHeight + ((height % itemHeight == 0) ? 0 : 1);
    // 重复运算
    for (int i = 0; i <= countY; i++) {
      for (int j = 0; j <= countX; j++) {
        canvas.drawBitmap(srcBitmap, j * itemWidth, i * itemHeight, null);
      }
    }
    return bitmap;
  }

  @Override public void initListener() {
    super.initListener();
    mCustomViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrollStateChanged(int state) {
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // currentPage follows the scroll position while paging, not only when a page settles.
        currentPage = position;
      }

      @Override public void onPageSelected(int position) {
      }
    });
    findViewById(R.id.puzzle_change_view_more).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        Intent intent = new Intent(PuzzleActivity.this, MaterialCenterActivity.class);
        // Passes the current photo count as count_type. The result comes back to onActivityResult
        // under request code 10088.
        intent.putExtra("start_from", 1);
        intent.putExtra("count_type", PuzzleManager.getInstance().getDocuments().size());
        startActivityForResult(intent, 10088);
      }
    });
  }

  @Override public void initData() {
    // Replaces the pager adapter with one built from the list for the current mode and jumps to
    // currentPage. It runs at start-up and on every mode switch, so callers set templateType and
    // currentPage first. maxPageIndex is always derived from posterMaterials.
    super.initData();
    maxPageIndex = posterMaterials.size() - 1;
    if (templateType == magazineType) {
      pagerAdapter = new PuzzleAdapter(getSupportFragmentManager());
      pagerAdapter.setItems(posterMaterials);
      pagerAdapter.setTemplateType(templateType);
      mCustomViewPager.setAdapter(pagerAdapter);
      mCustomViewPager.setCurrentItem(currentPage);
    } else {
      pagerAdapter = new PuzzleAdapter(getSupportFragmentManager());
      pagerAdapter.setItems(simpleTemplates);
      pagerAdapter.setTemplateType(templateType);
      mCustomViewPager.setAdapter(pagerAdapter);
      mCustomViewPager.setCurrentItem(currentPage);
    }
  }

  private int indexOfMaterial(Material material) {
    // Matches by materialId in list order. It returns 0 when nothing matches, which selects the
    // first page.
    for (int i = 0; i < posterMaterials.size(); i++) {
      if (posterMaterials.get(i).getMaterialId().equals(material.getMaterialId())) {
        return i;
      }
    }
    return 0;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Order matters here. Materials are loaded before indexOfMaterial and the thumbnails are
    // built. The thumbnails, the popups and the simple list must exist before initView,
    // initListener and initData use them.
    super.onCreate(savedInstanceState);
    // Registered so finishActivity can remove it through the same stack.
    ActivityStack.getInstance().addActivity(this);
    setContentView(R.layout.activity_puzzle);
    ButterKnife.bind(this);
    // An optional material from the caller. When it is present, only its category is loaded.
    material = (Material) getIntent().getSerializableExtra("preview_style_count");

    loadPosterMaterials();

    if (material != null) {
      currentPage = indexOfMaterial(material);
      if (currentPage == -1) {
        currentPage = 0;
      }
    } else {
      currentPage = 0;
    }

    // The framed thumbnail starts equal to the page, so the first animateSelection compares
    // against it.
    selectedIndex = currentPage;

    initPosterThumbnails();

    // Guarded because getChildAt returns null on an empty strip.
    if (mFlowLayout.getChildCount() > 0) {
      mFlowLayout.selectItem(currentPage);
      mHorizontalScrollView.smoothScrollTo(mFlowLayout.getChildAt(currentPage).getLeft(), 0);
    }

    initEditPopup();
    loadSimpleTemplates();
    initSimpleList();

    initView();
    initListener();
    initData();
    // Restored lists replace only empty ones. The pager was already built by initData above.
    if (savedInstanceState != null) {
      if (posterMaterials == null || posterMaterials.size() == 0) {
        posterMaterials =
            (ArrayList<Material>) savedInstanceState.getSerializable(posterTemplateKey);
      }
      if (simpleTemplates == null || simpleTemplates.size() == 0) {
        simpleTemplates = (ArrayList) savedInstanceState.getSerializable(simpleTemplateKey);
      }
    }

    // Sets the arrows for the start page and queues the selection animation.
    updatePageArrows();

    Handler handler = new Handler();
    // Repeats the scroll after 120 ms. The null check skips it if the bound view has been cleared
    // in the meantime.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (mHorizontalScrollView != null) {
          scrollToCurrentThumbnail();
        }
      }
    }, 120);

    // Starts the half-unit item animation on every thumbnail except the current page's.
    animateUnselectedItems();
  }

  private void initEditPopup() {
    // A full-screen popup with one EditText. Confirming copies its text into editingTextView,
    // which changeText must have set first.
    editPopupView = LayoutInflater.from(this).inflate(R.layout.popup_edit_layout, null);
    editPopup = new PopupWindow(editPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
    editText = (EditText) editPopupView.findViewById(R.id.edittext);
    ImageView cancel = (ImageView) editPopupView.findViewById(R.id.cancel);
    ImageView sure = (ImageView) editPopupView.findViewById(R.id.sure);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        editPopup.dismiss();
      }
    });
    sure.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        editingTextView.setText(editText.getText().toString());
        editPopup.dismiss();
      }
    });

    if (editPopup != null) {
      // Resizes the popup when the soft keyboard opens so the field stays on screen.
      editPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      editPopup.setBackgroundDrawable(new BitmapDrawable());
      editPopup.setOutsideTouchable(true);
      editPopup.setFocusable(true);
    }
  }

  private void initSimpleList() {
    // Lays out the simple template names as 55 dp columns with 10 dp gaps. A click selects the
    // template and moves the pager to it.
    simpleAdapter = new SimpleTemplateAdapter();
    simpleAdapter.setData(simpleTemplates);
    mHorizontalListView.setHorizontalSpace(PuzzleTemplateUtils.dpToPx(10));
    mHorizontalListView.layoutColumns(simpleAdapter, PuzzleTemplateUtils.dpToPx(55));
    mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Held weakly, so the listener does not keep an old holder alive. While the reference is
      // empty, the whole list is refreshed instead of toggling one holder.
      private WeakReference<SimpleTemplateAdapter.ViewHolder> lastSelected =
          new WeakReference<SimpleTemplateAdapter.ViewHolder>(null);

      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleTemplateAdapter.ViewHolder holder = (SimpleTemplateAdapter.ViewHolder) view.getTag();
        simpleAdapter.selectedPosition = position;
        if (lastSelected.get() == null) {
          simpleAdapter.notifyDataSetChanged();
        } else {
          // Clicking the item that is already selected does nothing.
          if (holder.contentView.isSelected()) {
            return;
          } else {
            lastSelected.get().contentView.setSelected(false);
          }
        }
        holder.contentView.setSelected(true);
        lastSelected = new WeakReference<SimpleTemplateAdapter.ViewHolder>(holder);
        // Moving currentPage as well makes the arrows, saving and the popups act on this template.
        currentPage = position;
        mCustomViewPager.setCurrentItem(currentPage);
      }
    });
  }

  /** Scrolls the strip to the current page's thumbnail; an empty strip has none to scroll to. */
  private void scrollToCurrentThumbnail() {
    if (mFlowLayout.getChildCount() > 0) {
      mHorizontalScrollView.smoothScrollTo(mFlowLayout.getChildAt(currentPage).getLeft(), 0);
    }
  }

  /**
   * Clears the list, then adds database materials with the same photo count and category, then the
   * bundled ones. This order defines the page indices. Without a material every category is taken.
   */
  private void loadPosterMaterials() {
    // Cleared first, so calls from onActivityResult replace the list instead of appending
    // duplicates.
    posterMaterials.clear();

    // The query always requires the photo count; the category condition either accepts any
    // category or only the material's one.
    List<Material> myMaterials =
        GreenDaoManager.getInstance()
            .getSession()
            .getMaterialDao()
            .queryBuilder()
            .where(MaterialDao.Properties.PhotoAmount.eq(PuzzleManager.getInstance().getDocuments().size()),
                material == null ? MaterialDao.Properties.CategoryId.isNotNull()
                    : MaterialDao.Properties.CategoryId.eq(material.getCategoryId())).build().list();

    if (myMaterials.size() != 0) {
      posterMaterials.addAll(myMaterials);
    }

    // Without a material, bundled entries come from the XML resource chosen for photo count minus
    // one. With a material, MaterialLoader filters by both count and category.
    ArrayList<Material> assetsMaterials = material == null
        ? MaterialLoader.parseMaterialXml(MaterialLoader.getMaterialXmlResId(PuzzleManager.getInstance().getDocuments().size() - 1))
        : MaterialLoader.loadMaterials(PuzzleManager.getInstance().getDocuments().size(), material.getCategoryId());
    posterMaterials.addAll(assetsMaterials);
  }

  /**
   * 加载模版数据
   */
  private void loadSimpleTemplates() {
    // Counts 1 and 2 both use puzzle2; any other count leaves the array empty and adds nothing.
    // The method appends without clearing, and onCreate calls it once.
    String[] templateArray = new String[] {};
    switch (PuzzleManager.getInstance().getDocuments().size()) {
      case 1:
        templateArray = WApplication.getContext().getResources().getStringArray(R.array.puzzle2);
        break;
      case 2:
        templateArray = WApplication.getContext().getResources().getStringArray(R.array.puzzle2);
        break;
      case 3:
        templateArray = WApplication.getContext().getResources().getStringArray(R.array.puzzle3);
        break;
      case 4:
        templateArray = WApplication.getContext().getResources().getStringArray(R.array.puzzle4);
        break;
      case 5:
        templateArray = WApplication.getContext().getResources().getStringArray(R.array.puzzle5);
        break;
    }
    if (simpleTemplates == null) {
      simpleTemplates = new ArrayList();
    }
    Collections.addAll(simpleTemplates, templateArray);
  }

  /**
   * 加载模版缩略图
   *
   */
  private void initPosterThumbnails() {
    // Rebuilds the strip from posterMaterials, one image per material in list order, so a child's
    // index equals its page index.
    final ArrayList<View> views = new ArrayList<>();
    mFlowLayout.removeAllViews();
    int count = posterMaterials.size();
    for (int i = 0; i < count; i++) {
      Material aPosterMaterial = posterMaterials.get(i);
      ImageView imageView = new ImageView(this);
      // Width is the 110 dp height divided by 1.5 plus 2 dp. Example: if dpToPx(110) is 330 and
      // dpToPx(2) is 6, the item is 220 + 6 = 226 px wide and 330 px tall.
      imageView.setLayoutParams(new ViewGroup.LayoutParams(
          (int) (PuzzleTemplateUtils.dpToPx(110) / 1.5 + PuzzleTemplateUtils.dpToPx(2)), PuzzleTemplateUtils.dpToPx(110)));
      // Online materials load their thumbnail path as given. Local ones resolve it under
      // baseDir/template.
      if (aPosterMaterial.getIsOnline()) {
        Ion.with(imageView).placeholder(R.drawable.photo_placeholder).load(aPosterMaterial.getMaterialThumbnailPath());
      } else {
        Ion.with(imageView).placeholder(R.drawable.photo_placeholder).load(FileUtils.baseDir + "/template/" + aPosterMaterial.getMaterialThumbnailPath());
      }
      // Only the first item gets the selection frame here, whatever currentPage is; later changes
      // go through the click handler.
      if (i == 0) {
        imageView.setBackgroundResource(R.drawable.puzzle_template_select);
      }

      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
      views.add(imageView);
    }
    mFlowLayout.setViews(views);

    mFlowLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A different thumbnail switches the page, moves the frame from selectedIndex to the
        // clicked item, and queues the selection animation. The same thumbnail instead replays the
        // page's text animations.
        if (currentPage != position) { // 与上次选取的不一样
          currentPage = position;
          mCustomViewPager.setCurrentItem(currentPage);
          // 清除上次选择
          views.get(selectedIndex).setBackgroundResource(0);
          views.get(selectedIndex).setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
          updatePageArrows();
          {
            // 设置本次选择
            views.get(position).setBackgroundResource(R.drawable.puzzle_template_select);
            views.get(position).setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
          }
        } else {
          // 动画效果部分
          PuzzleFragment puzzleFragment =
              (PuzzleFragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage);
          puzzleFragment.playTextAnimations();
        }
      }
    });
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the magazine list is saved; onCreate rebuilds simpleTemplates from resources.
    if (posterMaterials != null) {
      outState.putSerializable(posterTemplateKey, posterMaterials);
    }
  }

  /**
   * Empties the static bitmap cache and, unless the activity is recreated for a configuration
   * change, PuzzleManager's shared document list, so code that reads them after this sees no
   * documents.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    bitmapCache.clear();
    if (!isChangingConfigurations()) {
      PuzzleManager.getInstance().getDocuments().clear();
    }
    // Requests a collection so the bitmaps just dropped can be released.
    System.gc();
  }

  /**
   * Called by a page when one of its text views is tapped. It remembers the view, copies its text
   * into the popup field and shows the popup. The keyboard is requested 300 ms later, after the
   * popup has been shown.
   */
  @Override public void changeText(View view) {
    editingTextView = (TextView) view;
    editingTextView.setFocusable(true);
    editingTextView.setFocusableInTouchMode(true);
    editingTextView.requestFocus();
    editingTextView.postDelayed(new Runnable() {
      @Override public void run() {
        InputMethodManager inputMgr = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(editText, 0);
      }
    }, 300);
    editText.setText(editingTextView.getText().toString());
    editPopup.showAtLocation(puzzle_layout, Gravity.CENTER, 0, 0);
  }

  private void slideTemplateOut(final float offset) {
    float deltaY = (0 - mChangeTemplate.getHeight()) * offset;
    TranslateAnimation outAction =
        new TranslateAnimation(0.0f, 0.0f, 0.0f, deltaY);
    AnimationSet outAnimSet = new AnimationSet(true);
    outAnimSet.addAnimation(outAction);
    outAnimSet.setDuration(300);
    outAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
    outAnimSet.setFillAfter(true);
    outAnimSet.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        slideTemplateIn(offset);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    mChangeTemplate.startAnimation(outAnimSet);
  }

  private void slideTemplateIn(final float offset) {
    float deltaY = (0 - mChangeTemplate.getHeight()) * offset;
    TranslateAnimation inAction =
        new TranslateAnimation(0.0f, 0.0f, deltaY, 0.0f);
    AnimationSet inAnimSet = new AnimationSet(true);
    inAnimSet.addAnimation(inAction);
    inAnimSet.setDuration(200);
    inAnimSet.setInterpolator(new AccelerateInterpolator());
    inAnimSet.setFillAfter(true);
    inAnimSet.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
      }

      @Override public void onAnimationEnd(Animation animation) {
        updateAnimScale(0.03f);
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });
    mChangeTemplate.startAnimation(inAnimSet);
  }

  private void updateAnimScale(float step) {
    if (animScale - 0.03f < 0.001f) {
      animScale = 0.05f;
    } else {
      animScale = step;
      if (animationPaused) {
        return;
      }
      slideTemplateOut(animScale);
    }
  }

  /**
   * Posts the selection animation to run after the current event finishes, and blocks all touches
   * for 500 ms so further taps cannot start overlapping animations.
   */
  private void selectPageDelayed(final int page) {
    touchBlocked = true;
    new Handler().post(new Runnable() {
      @Override public void run() {
        animateSelection(page);
      }
    });
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        touchBlocked = false;
      }
    }, 500);
  }

  public void animateSelection(int position) {
    // Does nothing when this page is already the selected thumbnail. Otherwise the new item gets a
    // 10-pixel item animation and the old one the half-unit animation; both are played together
    // and selectedIndex moves to position.
    if (selectedIndex == position) {
      return;
    }
    Animator newItemAnim = createChildSlideAnimator(position, false);
    Animator oldItemAnim = createChildAnimator(selectedIndex, false);
    AnimatorSet animatorSet = new AnimatorSet();
    // Either animator is null when its index has no child, and only non-null ones are added.
    if (newItemAnim != null) {
      animatorSet.playTogether(newItemAnim);
    }
    if (oldItemAnim != null) {
      animatorSet.playTogether(oldItemAnim);
    }
    animatorSet.start();
    selectedIndex = position;
  }

  public Animator createScrollAnimator(int index, int itemWidth, int deltaWidth, boolean reverse) {
    return createHorizontalScrollAnimator((int) getFlowChildAt(index).getX(), itemWidth,
        deltaWidth, reverse);
  }

  private Animator createItemAnimator(int index, int itemWidth, boolean reverse) {
    return createHorizontalScrollAnimator((int) getFlowChildAt(index).getX(),
        mFlowLayout.getChildAt(currentPage).getLeft(), itemWidth, reverse);
  }

  private View getFlowChildAt(int index) {
    return mFlowLayout.getChildAt(index);
  }

  private Animator createHorizontalScrollAnimator(int start, int end, int deltaWidth,
      boolean reverse) {
    return AnimatorUtils.createScrollAnimator(mHorizontalScrollView, start, end, deltaWidth, reverse);
  }

  /**
   * Returns 0 once the views have been unbound.
   */
  public int getFlowChildCount() {
    if (mFlowLayout == null) {
      return 0;
    }
    return mFlowLayout.getChildCount();
  }

  public Animator createChildAnimator(int index, boolean reverse) {
    // Returns null for negative, missing or out-of-range indices, so callers can pass
    // selectedIndex without checking it.
    if (index < 0 || mFlowLayout == null || getFlowChildCount() <= index) {
      return null;
    }
    return createViewAnimator(getFlowChildAt(index), reverse);
  }

  public Animator createViewAnimator(View itemView, boolean reverse) {
    if (itemView != null) {
      // Uses half of unitWidth as the distance and animationDuration as the time.
      return AnimatorUtils.createItemAnimator(itemView, unitWidth / 2, animationDuration, reverse, true);
    }
    return null;
  }

  private Animator createChildSlideAnimator(int index, boolean reverse) {
    // Only negative indices are filtered here. An index past the end gives a null child, and
    // createViewSlideAnimator turns that into null.
    if (index < 0) {
      return null;
    }
    return createViewSlideAnimator(getFlowChildAt(index), reverse);
  }

  private Animator createViewSlideAnimator(View itemView, boolean reverse) {
    if (itemView != null) {
      return AnimatorUtils.createItemAnimator(itemView, 10, animationDuration, reverse, true);
    }
    return null;
  }

  private void animateUnselectedItems() {
    for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
      if (currentPage != i) {
        AnimatorUtils.createItemAnimator(mFlowLayout.getChildAt(i), unitWidth / 2, animationDuration, false, true).start();
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // While touchBlocked is set, every event is reported as consumed and never reaches the views.
    return touchBlocked || super.dispatchTouchEvent(ev);
  }

  /**
   * 隐藏模块选择列表
   */
  public void hideTemplateList() {
    // Toggles through changeTemplateClick, so the panel animates out and templateListVisible
    // updates when the animation ends.
    if (mTemplateFlowLayout.getVisibility() == View.VISIBLE) {
      changeTemplateClick();
    }
  }

  /**
   * 显示模板选择列表
   */
  public void showTemplateList() {
    // Acts only when the panel is GONE; a panel in the middle of its animation is still visible
    // and is left alone.
    if (mTemplateFlowLayout.getVisibility() == View.GONE) {
      changeTemplateClick();
    }
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Runs on every focus gain while the preference is true, and casts the current page to
    // PuzzleFragment.
    if (hasFocus && AppPreferences.isPuzzleGuideShown()) {
      PuzzleFragment fragment =
          ((PuzzleFragment) pagerAdapter.instantiateItem(mCustomViewPager, currentPage));
      fragment.showUserGuide();
    }
  }

  /**
   * A raw AsyncTask. doInBackground saves the image and the history file and returns the image
   * path, which onPostExecute passes to openSaveAndShare on the main thread. The material is
   * captured when the task is created.
   */
  private class SaveStitchTask extends AsyncTask {

    private LoadingDialog progressDialog;
    private Material savedMaterial;

    @Override protected Object doInBackground(Object[] params) {
      return saveStitchedBitmap((Bitmap[]) params);
    }

    @Override protected void onPostExecute(Object result) {
      openSaveAndShare((String) result);
    }

    SaveStitchTask(LoadingDialog progressDialog, Material savedMaterial) {
      this.progressDialog = progressDialog;
      this.savedMaterial = savedMaterial;
    }

    /**
     * Writes the image under the default save path, then a JSON history file under historyDir. A
     * failure while writing the history is logged, and the image path is still returned.
     */
    protected String saveStitchedBitmap(Bitmap... params) {
      String imageFileName = PuzzleTemplateUtils.createImageFileName();
      String mImagePath = SavePathSettingActivity.getDefaultSavePath();
      String path = mImagePath + "/" + imageFileName;
      File dest = new File(path);
      // mkdir creates only the last missing directory level.
      if (!dest.exists()) {
        dest.getParentFile().mkdir();
      }
      BitmapUtils.saveBitmap(params[0], dest);
      try {
        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Long createDate = nowDate.getTime(); // 1970-01-01到当前的毫秒数
        // The name combines the formatted day with the millisecond timestamp, so two saves on the
        // same day get different files.
        String fileName =
            String.format("HisInfo_%s_wc%s.json", simpleDateFormat.format(nowDate),
                createDate);// 文件名
        fileName = FileUtils.historyDir + "/" + fileName;
        File destHistoryFile = new File(fileName);
        if (!destHistoryFile.exists()) {
          destHistoryFile.getParentFile().mkdir();
        }
        // json输出至fileName的结果
        List<PuzzleDocument> docs = PuzzleManager.getInstance().getDocuments();// 原始图片信息列表
        JsonObject json = new JsonObject();
        JsonObject sub = new JsonObject();
        JsonArray jArray = new JsonArray();
        // Records each source photo path in document order.
        for (int i = 0; i < docs.size(); i++) {
          JsonObject onedoc = new JsonObject();
          onedoc.addProperty("im_path",
              PuzzleManager.getInstance().getDocuments().get(i).getPath());
          jArray.add(onedoc);
        }
        sub.add("image_list", jArray);
        sub.addProperty("create_date", createDate);
        // The template name is the image file name up to its first dot.
        sub.addProperty("template_name", imageFileName.split("\\.")[0]); // 拼图名称
        sub.addProperty("puzzle_info", fileName);
        // templateType is read from the activity at write time, and in magazine mode savedMaterial
        // is dereferenced. The thumbnail path is built from materialPath.
        if (templateType == magazineType) {
          JsonObject materialJson = new JsonObject();
          materialJson.addProperty("materialId", savedMaterial.getMaterialId());
          materialJson.addProperty("categoryId", savedMaterial.getCategoryId());
          materialJson.addProperty("photoAmount", savedMaterial.getPhotoAmount());
          materialJson.addProperty("isNew", savedMaterial.getIsNew());
          materialJson.addProperty("materialPath", savedMaterial.getMaterialPath());
          materialJson.addProperty("materialThumbnailPath",
              savedMaterial.getMaterialPath() + "/thumbnail.jpg");
          sub.add("material", materialJson);
        } else {
          // Simple mode stores the mode and the page index instead of a material.
          sub.addProperty("currentTemplate", templateType); // 当前模板类型
          sub.addProperty("SimpleTemplate", currentPage); // 当前模板索引值
        }
        sub.addProperty("resource_path", path);
        json.add("MaterialInfo", sub);
        FileWriter fw = new FileWriter(fileName);
        PrintWriter pw = new PrintWriter(fw); // 创建打印输出流对象
        pw.write(json.toString()); // 输出内容
        // Closing the PrintWriter also closes the FileWriter under it.
        pw.close();
      } catch (Exception e) {
        Logger.error("write history error ! 历史纪录写入出错");
        e.printStackTrace();
      }
      return path;
    }

    protected void openSaveAndShare(String path) {
      super.onPostExecute(path);
      if (progressDialog != null){
        progressDialog.dismiss();
      }

      // context is a field inherited from BaseActivity; the share screen receives the saved image
      // path.
      Intent intent = new Intent(PuzzleActivity.this.context, SaveAndShareActivity.class);
      intent.putExtra("image_path", path);
      startActivity(intent);
    }
  }
}
