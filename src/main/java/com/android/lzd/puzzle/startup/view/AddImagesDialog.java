/*
 * Centered dialog that offers two ways to add photos for a chosen Material: the camera or the
 * gallery picker. The host CreateNewActivity supplies the context, receives the launched
 * activities and handles the camera permission request, while PermissionChecker decides whether
 * that request is needed. setMaterial should run before the dialog is first shown, because the
 * caption built from the photo count is filled only once, in onCreate.
 */
package com.android.lzd.puzzle.startup.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.core.utils.PermissionChecker;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.activitys.CameraActivity;
import com.android.lzd.puzzle.activitys.CreateNewActivity;
import com.android.lzd.puzzle.activitys.PhotoPickActivity;
import com.android.lzd.puzzle.bean.Material;

public class AddImagesDialog extends Dialog implements View.OnClickListener {

    /**
     * Set through setMaterial; supplies the photo count for the caption and the camera capture
     * limit, and is passed whole to the gallery picker.
     */
    private Material selectedMaterial;
    private PermissionChecker permissionChecker;
    private CreateNewActivity activity;

    public AddImagesDialog(CreateNewActivity activity, PermissionChecker permissionChecker) {
        super(activity, R.style.mShareDialog);
        this.activity = activity;
        this.permissionChecker = permissionChecker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_images);
        configureWindow();
        bindClickListeners();
        updateCaptionText();
    }

    private void updateCaptionText() {
        TextView caption = (TextView) findViewById(R.id.intent_details);
        // With no material the count is 0, so the caption is formatted with 0; a material needing
        // 4 photos formats it with 4.
        caption.setText(activity.getString(R.string.image_cap_text_view_message, getPhotoCount()));
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogInviteWindowAnim);
        // A 10 px padding on the decor leaves a small margin around the otherwise full-width
        // window.
        window.getDecorView().setPadding(10, 10, 10, 10);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void bindClickListeners() {
        findViewById(R.id.add_from_camera).setOnClickListener(this);
        findViewById(R.id.add_from_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_from_camera:
                openCamera();
                break;
            case R.id.add_from_gallery:
                // Without a material the gallery tap launches nothing.
                if (selectedMaterial != null) {
                    Intent intent = new Intent(activity, PhotoPickActivity.class);
                    intent.putExtra("preview_style_count", selectedMaterial);
                    activity.startActivity(intent);
                }
                break;
            default:
                break;
        }
        // Runs after either button, so the dialog closes even when nothing was launched or the
        // camera branch only requested permission.
        dismiss();
    }

    void openCamera() {
        // ask the activity for the camera permission first when it is still needed
        if (permissionChecker.needsPermission(Manifest.permission.CAMERA)) {
            // In this branch the camera is not started; the activity's permission request takes
            // over.
            activity.requestCameraPermission();
        } else {
            Intent intent = new Intent(activity, CameraActivity.class);
            // Caps the number of captures at the material's photo amount and adds a true flag
            // keyed by CreateNewActivity.TAG; request code 10001 routes the result to the
            // activity's onActivityResult.
            intent.putExtra(PhotoPickActivity.CAPTURE_MAX_SIZE, selectedMaterial.getPhotoAmount());
            intent.putExtra(CreateNewActivity.TAG, true);
            activity.startActivityForResult(intent, 10001);
        }
    }

    public void setMaterial(Material material) {
        selectedMaterial = material;
    }

    private int getPhotoCount() {
        return selectedMaterial == null ? 0 : selectedMaterial.getPhotoAmount();
    }
}
