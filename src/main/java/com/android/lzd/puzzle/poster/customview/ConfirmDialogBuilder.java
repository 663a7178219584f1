/*
 * Builds a confirmation dialog from one inflated layout holding a message view and a positive and
 * a negative button. The constructor inflates the layout and looks up the three views at once, so
 * setMessage writes straight into the view. Button texts, listeners, cancelability and the cancel
 * listener are only stored, and create applies them. create wires each button to call its
 * listener, if one is set, with the dialog and the matching button constant, then dismiss the
 * dialog; it also sizes the window to 280 dp wide. Setters return the builder so calls can be
 * chained.
 */
package com.android.lzd.puzzle.poster.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;

public class ConfirmDialogBuilder {
    /**
     * Defaults to true, so Back cancels the dialog unless setCancelable(false) is called before
     * create.
     */
    private boolean cancelable = true;
    private Context context;
    private DialogInterface.OnCancelListener cancelListener;

    private String positiveText;
    private String negativeText;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private LinearLayout contentLayout;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private LayoutInflater inflater;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
        initViews();
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Writes to the view at once, so a later call replaces the text. The null check covers a
     * layout without an R.id.message view.
     */
    public ConfirmDialogBuilder setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public ConfirmDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * Resolves the string resource through the context and delegates to the String overload; the
     * button overloads below do the same.
     */
    public ConfirmDialogBuilder setMessage(int messageId) {
        return setMessage(context.getString(messageId));
    }

    public ConfirmDialogBuilder setPositiveButton(int positiveTextId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(positiveTextId), listener);
    }

    public ConfirmDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(int negativeTextId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(negativeTextId), listener);
    }

    public ConfirmDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    /**
     * Each call makes a new Dialog but reuses the same buttons and content layout, rebinding the
     * button listeners to the new dialog.
     */
    public Dialog create() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
                // Dismisses the dialog after the listener runs, whether or not one was set, so a
                // listener need not dismiss it itself.
                dialog.dismiss();
            }
        });
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
            }
        });

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        dialog.setContentView(contentLayout);
        // Order matters: setCanceledOnTouchOutside(true) also makes the dialog cancelable, so
        // setCancelable runs after it to let a false value stick, which also stops outside touches
        // from cancelling.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(cancelable);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Converts 280 dp to pixels. At density 2.0 this gives 560 px, and the int cast drops any
        // fraction.
        lp.width = (int) (280 * dm.density);
        window.setAttributes(lp);
        // An empty ColorDrawable is transparent, so only the inflated layout's own background
        // shows around the content.
        window.setBackgroundDrawable(new ColorDrawable());

        return dialog;
    }

    private void initViews() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root gets no layout params from a parent; the dialog
        // window sets its width in create.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.confirm_dialog_view, null);
        // Adds 4 dp of horizontal padding on each side and none at top and bottom.
        contentLayout.setPadding(PuzzleTemplateUtils.dpToPx(4), 0, PuzzleTemplateUtils.dpToPx(4), 0);
        messageView = (TextView) contentLayout.findViewById(R.id.message); 
        positiveButton = (Button) contentLayout.findViewById(R.id.positive_button);
        negativeButton = (Button) contentLayout.findViewById(R.id.negative_button);
    }
}
