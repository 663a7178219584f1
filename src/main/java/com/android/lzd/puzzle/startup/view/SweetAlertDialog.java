/*
 * Animated alert dialog with six looks chosen by an int type: plain, error, success, warning,
 * custom image and progress. Setters may run before or after the dialog is built; each stores its
 * value and updates a view only once onCreate has found the views, and onCreate replays the stored
 * values. changeAlertType shows the frame for the type, onStart plays the entry and icon
 * animations on each show, and closing runs an exit animation whose end listener performs the real
 * dismiss or cancel. The ProgressWheelController is created in the constructor so progress
 * settings can be made before the wheel view exists.
 */
package com.android.lzd.puzzle.startup.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lzd.puzzle.R;

import java.util.List;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Values 0 to 5 as passed to the constructor or setAlertType; TYPE_NORMAL has no case in
     * changeAlertType, so it shows no icon frame.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_SUCCESS = 2;
    public static final int TYPE_WARNING = 3;
    public static final int TYPE_CUSTOM = 4;
    public static final int TYPE_PROGRESS = 5;

    private View contentView;
    private TextView titleTextView;
    private TextView contentTextView;
    private ImageView customImageView;
    private FrameLayout errorFrame;
    private ImageView errorXView;
    private FrameLayout successFrame;
    private FrameLayout progressFrame;
    private SuccessTickView successTickView;
    private View successMaskLeft;
    private View successMaskRight;
    private FrameLayout warningFrame;
    private Button confirmButton;
    private Button cancelButton;
    private Drawable customImageDrawable;
    private String titleText;
    private String contentText;
    private boolean showCancelButton;
    private boolean showContentText;
    private String cancelText;
    private String confirmText;
    private int alertType;
    private Animation errorFrameInAnim;
    private AnimationSet errorXInAnim;
    private AnimationSet successMaskAnim;
    private Animation successBowAnim;
    private AnimationSet modalInAnim;
    private AnimationSet modalOutAnim;
    private Animation overlayFadeOutAnim;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;
    /**
     * Set by startDismissAnimation and read when the exit animation ends, to choose between cancel
     * and dismiss.
     */
    private boolean cancelPending;
    private ProgressWheelController progressWheelController;

    public SweetAlertDialog(Context context) {
        this(context, TYPE_NORMAL);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        // The back key reaches the overridden cancel and its exit animation, but a touch outside
        // the dialog does not close it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        progressWheelController = new ProgressWheelController(context);
        this.alertType = alertType;
        // Every animation is loaded once here and reused on each show and type change.
        errorFrameInAnim = OptAnimationLoader
                .loadAnimation(getContext(), R.anim.error_frame_in);
        errorXInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.error_x_in);
        // on old API levels the alpha step of the error mark is dropped
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            List<Animation> list = errorXInAnim.getAnimations();
            int index = 0;
            // Finds the first AlphaAnimation child: for children [scale, alpha, translate] the
            // index stops at 1 and that child is removed; with no alpha child the index reaches
            // the size and nothing is removed.
            while (index < list.size() && ! (list.get(index) instanceof AlphaAnimation)) {
                index++;
            }
            if (index < list.size()) {
                list.remove(index);
            }
        }
        successBowAnim = OptAnimationLoader.loadAnimation(getContext(),
                R.anim.success_bow_roate);
        successMaskAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.success_mask_layout);
        modalInAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.modal_in);
        modalOutAnim = (AnimationSet) OptAnimationLoader
                .loadAnimation(getContext(), R.anim.modal_out);
        modalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The real close is posted to the content view's queue, so it runs after this
                // animation callback has returned.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelPending) {
                            // super is called so the overridden cancel is bypassed; calling
                            // this.cancel here would start the exit animation again instead of
                            // closing.
                            SweetAlertDialog.super.cancel();
                        } else {
                            SweetAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Fades the whole window by driving its alpha from 1 to 0; halfway through the 120 ms run,
        // interpolatedTime 0.5 gives alpha 0.5. onStart sets the alpha back to 1.
        overlayFadeOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                    Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        overlayFadeOutAnim.setDuration(120);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        // contentView also marks that the views exist: while it is null, changeAlertType only
        // stores the type.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleTextView = (TextView) findViewById(R.id.title_text);
        contentTextView = (TextView) findViewById(R.id.content_text);
        errorFrame = (FrameLayout) findViewById(R.id.error_frame);
        errorXView = (ImageView) errorFrame.findViewById(R.id.error_x);
        successFrame = (FrameLayout)findViewById(R.id.success_frame);
        progressFrame = (FrameLayout) findViewById(R.id.progress_dialog);
        successTickView = (SuccessTickView) successFrame.findViewById(R.id.success_tick);
        successMaskLeft = successFrame.findViewById(R.id.mask_left);
        successMaskRight = successFrame.findViewById(R.id.mask_right);
        customImageView = (ImageView) findViewById(R.id.custom_image);
        warningFrame = (FrameLayout) findViewById(R.id.warning_frame);
        confirmButton = (Button)findViewById(R.id.confirm_button);
        cancelButton = (Button)findViewById(R.id.cancel_button);
        progressWheelController.setProgressWheel((ProgressWheel) findViewById(R.id.progressWheel));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Replays the flags and text stored before onCreate. A null value leaves the layout's
        // default text.
        setShowCancelButton(showCancelButton);
        setShowContentText(showContentText);
        setTitleText(titleText);
        setContentText(contentText);
        // Runs after setShowCancelButton, so a stored non-null cancel text shows the button even
        // when showCancelButton was false; the content text call above does the same for the
        // content row.
        setCancelText(cancelText);
        setConfirmText(confirmText);
        // fromCreate skips restore, because the views are fresh from the layout, and skips
        // playAnimation, which onStart performs when the dialog shows.
        changeAlertType(alertType, true);
    }

    /**
     * Returns the views to the layout baseline: icon frames hidden, confirm shown with the blue
     * background, and running icon animations cleared. Switching from warning to success therefore
     * drops the red button.
     */
    private void restore() {
        customImageView.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton
                .setBackgroundResource(R.drawable.blue_button_background);
        errorFrame.clearAnimation();
        errorXView.clearAnimation();
        successTickView.clearAnimation();
        successMaskLeft.clearAnimation();
        successMaskRight.clearAnimation();
    }

    /**
     * Only the error and success types have icon animations; every other type plays nothing here.
     */
    private void playAnimation() {
        if (alertType == TYPE_ERROR) {
            errorFrame.startAnimation(errorFrameInAnim);
            errorXView.startAnimation(errorXInAnim);
        } else if (alertType == TYPE_SUCCESS) {
            successTickView.startTickAnimation();
            successMaskRight.startAnimation(successBowAnim);
        }
    }

    /**
     * Stores the type, then, once views exist, resets them except on the create pass, shows the
     * type's frame and plays its icon animation. A type with no case leaves every frame hidden
     * after restore.
     */
    private void changeAlertType(int alertType, boolean fromCreate) {
        this.alertType = alertType;
        // call after created views
        if (contentView != null) {
            if (! fromCreate) {
                // restore all of views state before switching alert type
                restore();
            }
            switch (this.alertType) {
                case TYPE_ERROR:
                    errorFrame.setVisibility(View.VISIBLE);
                    break;
                case TYPE_SUCCESS:
                    successFrame.setVisibility(View.VISIBLE);
                    // initial rotate layout of success mask
                    successMaskLeft.startAnimation(successMaskAnim
                            .getAnimations().get(0));
                    // Together with the left mask above, relies on successMaskAnim holding at
                    // least two children, the first for the left mask and the second for the
                    // right.
                    successMaskRight.startAnimation(successMaskAnim
                            .getAnimations().get(1));
                    break;
                case TYPE_WARNING:
                    confirmButton
                            .setBackgroundResource(R.drawable.red_button_background);
                    warningFrame.setVisibility(View.VISIBLE);
                    break;
                case TYPE_CUSTOM:
                    // Reuses the drawable stored by setCustomImage; with none stored, the custom
                    // image stays hidden.
                    setCustomImage(customImageDrawable);
                    break;
                case TYPE_PROGRESS:
                    progressFrame.setVisibility(View.VISIBLE);
                    // The progress type hides the confirm button; restore shows it again when the
                    // type later changes.
                    confirmButton.setVisibility(View.GONE);
                    break;
            }
            if (! fromCreate) {
                playAnimation();
            }
        }
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        changeAlertType(alertType, false);
    }

    public String getTitleText() {
        return titleText;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        // A null title only updates the field; the view keeps whatever text it has.
        if (titleTextView != null && titleText != null) {
            titleTextView.setText(titleText);
        }
        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customImageDrawable = drawable;
        // Shows the image view whenever a drawable is set and the views exist, whatever the
        // current type.
        if (customImageView != null && customImageDrawable != null) {
            customImageView.setVisibility(View.VISIBLE);
            customImageView.setImageDrawable(customImageDrawable);
        }
        return this;
    }

    public SweetAlertDialog setCustomImageResource(int resourceId) {
        return setCustomImage(getContext().getResources().getDrawable(resourceId));
    }

    public String getContentText() {
        return contentText;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        if (contentTextView != null && contentText != null) {
            // Non-null content text forces the content row visible; a later
            // setShowContentText(false) can hide it again.
            setShowContentText(true);
            contentTextView.setText(contentText);
        }
        return this;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public SweetAlertDialog setShowCancelButton(boolean isShow) {
        showCancelButton = isShow;
        if (cancelButton != null) {
            cancelButton.setVisibility(
                    showCancelButton ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public boolean isShowContentText() {
        return showContentText;
    }

    public SweetAlertDialog setShowContentText(boolean isShow) {
        showContentText = isShow;
        if (contentTextView != null) {
            contentTextView.setVisibility(
                    showContentText ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null && cancelText != null) {
            // Non-null cancel text likewise forces the cancel button visible.
            setShowCancelButton(true);
            cancelButton.setText(cancelText);
        }
        return this;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null && confirmText != null) {
            confirmButton.setText(confirmText);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * Runs on each show, undoing a previous close animation (hidden content, transparent window)
     * and replaying the entry animation and the current type's icon animation.
     */
    @Override
    protected void onStart() {
        contentView.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.alpha = 1;
        getWindow().setAttributes(wlp);
        contentView.startAnimation(modalInAnim);
        playAnimation();
    }

    @Override
    public void cancel() {
        // Every cancel path, such as the back key, runs the exit animation first; the real
        // Dialog.cancel comes from the animation's end listener.
        startDismissAnimation(true);
    }

    public void dismissWithAnimation() {
        startDismissAnimation(false);
    }

    private void startDismissAnimation(boolean asCancel) {
        // dismiss after animation
        cancelPending = asCancel;
        // The confirm button only carries the window fade so that applyTransformation runs; the
        // animation leaves the button's own transformation untouched.
        confirmButton.startAnimation(overlayFadeOutAnim);
        contentView.startAnimation(modalOutAnim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            if (cancelClickListener != null) {
                // A set listener replaces the default close, so it must close the dialog itself,
                // for example with dismissWithAnimation, or the dialog stays open.
                cancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    /**
     * Settings made through the controller before show are pushed onto the wheel when onCreate
     * attaches it.
     */
    public ProgressWheelController getProgressWheelController() {
        return progressWheelController;
    }

    /**
     * Receives the dialog itself, so the handler can change its type or text or close it.
     */
    public interface OnSweetClickListener {
        public void onClick(SweetAlertDialog sweetAlertDialog);
    }

}
