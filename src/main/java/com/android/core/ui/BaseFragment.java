/*
 * Turns user-visible-hint changes into onUserVisible and onUserInvisible calls and mirrors the
 * hint in userVisible. By default, each switch to visible runs loadData, which subclasses must
 * provide, so the fragment reloads every time it is shown again.
 */
package com.android.core.ui;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            userVisible = true;
            onUserVisible();
        }else {
            userVisible = false;
            onUserInvisible();
        }
    }

    protected void onUserInvisible(){

    }

    protected void onUserVisible() {
        loadData();
    }

    protected abstract void loadData();
}
