package com.android.lzd.puzzle.startup.view;

import android.content.Context;

/**
 * SweetAlertDialog under the name PuzzleActivity uses; setTitleText returns this type so its
 * calls chain.
 */
public class LoadingDialog extends SweetAlertDialog {

    public LoadingDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public LoadingDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }
}
