/*
 * Screen shown after a poster image is made. It takes the image path from the launching intent,
 * copies the image into the device album in the background, and offers share buttons plus two ways
 * to leave. onCreate binds the views, relaxes StrictMode's VM policy, reads image_path, and then
 * lets initViews decide whether the save starts at once or waits for the save button. Each share
 * button opens a system chooser with the file. SaveToAlbumTask reads imagePath off the main thread
 * and shows a result text only when the save succeeds.
 */
package com.android.lzd.puzzle.poster;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.Logger;
import com.android.core.utils.PackageUtils;
import com.android.core.utils.StringUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.share.QqShare;
import com.android.lzd.puzzle.share2.WeiboShare;
import com.android.lzd.puzzle.settings.ActivityStack;
import com.android.lzd.puzzle.settings.AlbumSaver;
import com.android.lzd.puzzle.activitys.CreateNewActivity;
import com.android.lzd.puzzle.activitys.PhotoPickActivity;
import com.android.lzd.puzzle.material.ui.MaterialCenterActivity;
import com.android.lzd.puzzle.material.ui.PreviewMaterialActivity;
import com.android.lzd.puzzle.wxapi.WechatShareHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 自动保存到相册分享图片页面
 *
 */
public class SaveAndShareActivity extends BaseActivity {

    @BindView(R.id.share_btn_save_to_album)
    Button mSaveToAlbumBtn;

    /**
     * Set once in initData from the image_path extra. Read by shareImage and by SaveToAlbumTask.
     */
    private String imagePath;

    @BindView(R.id.share_text)
    TextView share_text;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_share);
        ButterKnife.bind(this);

        // an empty VM policy lets file:// uris be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // imagePath first: initViews may start the auto-save, which reads it
        initData();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so holding the key does not call
        // finishActivity repeatedly; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            finishActivity();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.top_bar_left_label)
    public void finishActivity() {
        // Shared by the top-left label and the back key, so both leave the same way.
        ActivityStack.getInstance().popActivity(SaveAndShareActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        imagePath = getIntent().getStringExtra("image_path");
    }

    @OnClick(R.id.share_btn_save_to_album)
    public void AutoSave2Album() {
        Logger.info("保存到相册目录 save to album");
        (new SaveToAlbumTask()).execute("");
        mSaveToAlbumBtn.setVisibility(View.GONE);
    }


    @OnClick(R.id.top_bar_right_label)
    public void backToHomeClick() {

        // remove all classes from the stack
        ActivityStack.getInstance().removeActivity(PuzzleActivity.class);
        ActivityStack.getInstance().removeActivity(PhotoPickActivity.class);
        ActivityStack.getInstance().removeActivity(CreateNewActivity.class);
        ActivityStack.getInstance().removeActivity(MaterialCenterActivity.class);
        ActivityStack.getInstance().removeActivity(PreviewMaterialActivity.class);

        // Unlike backToAgainClick, this also removes CreateNewActivity and MaterialCenterActivity
        // from the stack before finishing.
        finish();
    }

    @OnClick(R.id.share_btn_again)
    public void backToAgainClick() {

        ActivityStack.getInstance().removeActivity(PuzzleActivity.class);
        ActivityStack.getInstance().removeActivity(PhotoPickActivity.class);
        ActivityStack.getInstance().removeActivity(PreviewMaterialActivity.class);
        // Removes only three screens, leaving CreateNewActivity and MaterialCenterActivity, which
        // backToHomeClick also removes.
        finish();
    }


    @Override
    public void initViews() {
        super.initViews();

        // With auto-save on, the button is hidden and the save starts during onCreate. Otherwise
        // the button stays visible until tapped, and AutoSave2Album hides it then.
        if (AppPreferences.isAutoSave()) {
            mSaveToAlbumBtn.setVisibility(View.GONE);
            AutoSave2Album();
        } else {
            mSaveToAlbumBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.share_friendscircle, R.id.share_wechat,
            R.id.share_qq, R.id.share_weibo,
            R.id.share_qzone, R.id.share_sms})
    public void onClick(View view) {
        // Every bound id takes the same path to shareImage, so the tapped button does not pick the
        // target app; the user picks it in the chooser.
        switch (view.getId()) {
            case R.id.share_wechat:
            case R.id.share_friendscircle:
            case R.id.share_sms:
            case R.id.share_qq:
            case R.id.share_qzone:
            case R.id.share_weibo:
                shareImage();
                break;
            default:
                break;
        }
    }

    private void shareToQQ() {
        new QqShare(activity).shareImage(imagePath);
    }

    private void shareToQZone() {
        new QqShare(activity).shareImageDirect(imagePath);
    }


    private void shareToWechat() {
        new WechatShareHelper(activity).shareImage(imagePath);
    }

    private void shareToWechatTimeline() {
        new WechatShareHelper(activity).shareImageToTimeline(imagePath);
    }


    private void shareImage() {
        File photoFile = new File(imagePath);
        // A missing file ends the method silently, with no chooser and no message.
        if (!photoFile.exists()) {
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // from N on the file is shared through the FileProvider
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.android.lzd.puzzle.flightlog.fileprovider", photoFile));
            // Without this grant the receiving app cannot open the content uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before N the raw file uri is sent.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photoFile));
        }

        // The type is image/jpeg whatever the extension, unlike the save task, which uses
        // image/gif for .gif files.
        shareIntent.setType("image/jpeg");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_app)));
    }

    private void shareToWeibo() {
        try {
            // check whether app installed
            if (PackageUtils.isPackageInstalled(activity, "com.xmisp.pointpush")) {
                String activityName = PackageUtils.getVersionCode(activity, "com.xmisp.pointpush") > 361
                        ? "com.xmisp.pointpush.activity.ImplicitShareIntentHandlerActivity"
                        : "com.xmisp.pointpush.activity.compose.WeiboComposeActivity";
                Intent intent = new Intent(Intent.ACTION_SEND);
                ComponentName component = new ComponentName("com.xmisp.pointpush", activityName);
                intent.setComponent(component);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                intent.setType("image/*");
                startActivity(intent);
            } else {
                // sdk
                new WeiboShare(activity).shareImage(imagePath);
            }
        } catch (Exception e) {
            // fall back to the sdk
            new WeiboShare(activity).shareImage(imagePath);
        }
    }

    /**
     * 保存图片到相册
     *
     */
    private class SaveToAlbumTask extends AsyncTask<String, Void, String> {

        /**
         * Runs on a worker thread. The String it returns goes to onPostExecute on the main thread,
         * and null means the save failed.
         */
        @Override
        protected String doInBackground(String... params) {
            return saveImageToAlbum(params);
        }


        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected String saveImageToAlbum(String... params) {
            // Splits the last path segment at its first dot. For a/b/poster.v2.jpg, name is poster
            // and extension is .v2.jpg, so the gif check sees .v2.jpg. A name with no dot gives
            // index -1, substring throws, and the catch returns null.
            String[] paths = imagePath.split("/");
            String fileName = paths[paths.length - 1];
            int dotIndex = fileName.indexOf(".");
            String name = fileName.substring(0, dotIndex);
            String extension = fileName.substring(dotIndex);
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(new File(imagePath));
                // The buffer is sized from available() and filled by a single read, and those
                // bytes are what AlbumSaver stores.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header to fill outWidth and outHeight without allocating
                // pixels; if the bytes cannot be decoded, both stay at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);

                int width = options.outWidth;
                int height = options.outHeight;

                String mimeType = "image/jpeg";
                // Only .gif, in any letter case, changes the type; every other extension is saved
                // as image/jpeg.
                if (".gif".equalsIgnoreCase(extension)) {
                    mimeType = "image/gif";
                }
                String title = imagePath;
                ContentResolver contentResolver = activity.getContentResolver();
                long dateTaken = System.currentTimeMillis();
                int orientation = 0;
                // The full image path is used as the title and the current time as the date taken,
                // with orientation 0. A null path from AlbumSaver means the save failed.
                String path = AlbumSaver.saveImage(title, contentResolver, name, extension, dateTaken, null, orientation, null, buffer, width, height, mimeType);
                if (null == path) {
                    return null;
                } else {
                    return getString(R.string.Saved_to_album);
                }
            } catch (Exception e) {
                // Any exception, such as a missing file, ends in null, so showResult shows
                // nothing.
                e.printStackTrace();
                return null;
            } finally {
                // The stream is closed whether the save returned normally or threw.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        protected void showResult(String result) {
            super.onPostExecute(result);
            // Only a non-empty result, which is the Saved_to_album text, is shown. A null from a
            // failed save leaves share_text as it was and shows no toast.
            if (!StringUtils.isEmpty(result)) {
                share_text.setVisibility(View.VISIBLE);
                share_text.setText(result);
                ToastUtils.showToast(result);
            }
        }
    }
}
