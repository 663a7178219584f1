/*
 * Startup guide screen that builds one GuideView per entry in guideImages and pages them through
 * GuidePagerAdapter. Only the last page gets the overlay with the start button. Swipes and tagged
 * clicks update currentPage within the image range. The boolean extra named flag decides both
 * exits: when it is false, back offers an exit dialog and finishing the guide opens MainActivity;
 * when it is true, back does nothing and finishing just closes this screen.
 */
package com.android.lzd.puzzle.startup.guide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.android.core.ui.BaseActivity;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.activitys.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
    GuideFinishListener {
  /**
   * 提示图片
   */
  private int[] guideImages = new int[]{
      R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03,
      R.drawable.guide_04
  };

  private List<GuideView> guideViews = new ArrayList<GuideView>();

  private ViewPager viewPager;
  private int currentPage;

  private boolean fromIntentFlag;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.guide_view);
    Intent intent = getIntent();
    fromIntentFlag = intent.getBooleanExtra("flag", false);


    for (int i = 0; i < guideImages.length; i++) {
      // A null attribute set still goes through the constructor that inflates the page layout.
      GuideView guideView = new GuideView(this, null);
      guideView.setListener(this);
      try {
        guideView.setBackgroundResId(guideImages[i]);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // Only the last page gets the overlay, so the start button that ends the guide appears there
      // alone.
      if (i == guideImages.length - 1) {
        guideView.showOverlay();
      }
      guideViews.add(guideView);
    }

    viewPager = (ViewPager) findViewById(R.id.viewpager);
    GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(guideViews);
    viewPager.setAdapter(pagerAdapter);

    viewPager.addOnPageChangeListener(this);

    resetCurrentPage();
  }

  @Override
  public void resetCurrentPage() {
    currentPage = 0;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A first back press is consumed in both modes, so it never closes this screen through the
    // default handling; repeated presses go to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (!fromIntentFlag) {
        Dialog dialog = createExitDialog(this);
        dialog.show();
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  private Dialog createExitDialog(Context context) {
    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
    mBuilder.setIcon(R.drawable.app_logo);
    mBuilder.setTitle(getResources().getString(R.string.tip));
    mBuilder.setMessage(getResources().getString(R.string.exit_system));
    mBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Ends the whole process, not just this activity.
        System.exit(0);
      }
    });
    mBuilder.setNegativeButton(getResources().getString(R.string.no), null);
    return mBuilder.create();
  }

  /**
   * 换页到制定位置
   */
  private void goToPage(int index) {
    // Indexes outside 0 to guideImages.length - 1 are ignored; with four images, index 4 does
    // nothing.
    if (index >= 0 && index < guideImages.length) {
      viewPager.setCurrentItem(index);
    }
  }

  /**
   * 更新当前页码
   */
  private void updateCurrentPage(int pageIndex) {
    if (pageIndex >= 0 && pageIndex <= guideImages.length - 1) {
      if (currentPage != pageIndex) {
        currentPage = pageIndex;
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    updateCurrentPage(position);
  }

  @Override
  public void onClick(View v) {
    // The clicked view must carry an Integer tag holding the page index.
    int pageIndex = (Integer) v.getTag();
    goToPage(pageIndex);
    updateCurrentPage(pageIndex);
  }

  @Override
  public void onGuideFinished() {
    // MainActivity starts only when the guide was not opened with the flag; the guide closes
    // either way.
    if (!fromIntentFlag) {
      Intent intent = new Intent(GuideViewActivity.this, MainActivity.class);
      startActivity(intent);
    }
    finish();
  }

}
