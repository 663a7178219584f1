/*
 * Pages through a fixed list of GuideViews, using each view as its own page object, so
 * isViewFromObject compares by identity. A page's background is decoded when the page is
 * instantiated and recycled when it is destroyed, so only pages the pager keeps alive hold
 * bitmaps.
 */
package com.android.lzd.puzzle.startup.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

  // 界面列表
  private List<GuideView> guideViews;

  GuidePagerAdapter(List<GuideView> views) {
    guideViews = views;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(guideViews.get(position));
    // 清除背景图片
    guideViews.get(position).releaseBackground();
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    super.finishUpdate(container);
  }

  @Override
  public int getCount() {
    if (guideViews != null) {
      return guideViews.size();
    } else {
      return 0;
    }
  }


  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    try {
      GuideView guideView = guideViews.get(position);
      // 显示背景
      guideView.showBackground();
      container.addView(guideView, 0);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return guideViews.get(position);
  }

  @Override
  public boolean isViewFromObject( View view,  Object object) {
    return view == object;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {

  }

  /**
   * Nothing is saved or restored, so no adapter state carries over when the pager is recreated.
   */
  @Override
  public Parcelable saveState() {
    return null;
  }

  public void releaseViews() {
    // Frees every page's background, including pages that are not attached.
    for (int position = 0; position < guideViews.size(); position++) {
      guideViews.get(position).releaseBackground();
    }
  }


}
