/*
 * An overlay that inflates a loading layout holding a CircularProgress and a text, then shows or
 * hides itself with fade animations. setOnStartLoading shows the spinner and text and hides a
 * given content view at once. setOnStopLoading and hideWithAnimation end loading in two different
 * ways, described on each.
 */
package com.android.lzd.puzzle.poster.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lzd.puzzle.R;

public class LoadingLayout extends RelativeLayout {

    private CircularProgress progressBar;
    private TextView loadingText;

    public LoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with a null root, so the params of its XML root are not applied.
        // The params are supplied explicitly instead, which is why the lint warning is suppressed.
        View layout = layoutInflater.inflate(R.layout.loading, null);

        RelativeLayout.LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.addView(layout, params);

        // Both ids must exist in the loading layout. If either lookup returns null, the show and
        // hide methods throw on first use.
        progressBar = (CircularProgress) layout
                .findViewById(R.id.myfriendfragment_pb);
        loadingText = (TextView) layout
                .findViewById(R.id.myfriendfragment_loading_tv);
    }

    /**
     * The content view is hidden right away, with no animation.
     */
    public void setOnStartLoading(View animationView) {
        progressBar.setVisibility(VISIBLE);
        loadingText.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
        if (animationView != null) {
            animationView.setVisibility(GONE);
        }
    }

    /**
     * Starts fade_in and then sets this layout to GONE straight away. The spinner and text are
     * left visible for the next show.
     */
    public void setOnStopLoading(Context context) {
        progressBar.setVisibility(VISIBLE);
        loadingText.setVisibility(VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_in);
        this.startAnimation(fadeInAnimation);
        this.setVisibility(GONE);
    }

    /**
     * Hides the spinner and text but keeps this layout VISIBLE, fading it in as an empty overlay,
     * while the given view fades out and is set to GONE.
     */
    public void hideWithAnimation(Context context,
                                  View animationView) {
        progressBar.setVisibility(GONE);
        loadingText.setVisibility(GONE);
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_out);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fade_in);
        this.startAnimation(fadeInAnimation);
        this.setVisibility(VISIBLE);

        if (animationView != null) {
            animationView.startAnimation(fadeOutAnimation);
            animationView.setVisibility(GONE);
        }
    }
}
