/*
 * Declares four no-argument callbacks for showing, hiding, refreshing and releasing.
 */
package com.android.core.ui;

interface FragmentCallbacks {
  public void onShown();

  public void onHidden();

  public void onRefresh();

  public void onRelease();
}
