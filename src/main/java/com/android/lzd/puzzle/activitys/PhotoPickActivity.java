/*
 * Lets the user pick device photos, album by album, to feed a puzzle, or pick one photo and return
 * it. initData reads the intent (a Material that fixes an exact photo count, and an is_radio
 * single-pick flag), fills allPhotos, albumPhotos and albumNames through loadPhotos, then hands
 * those same list objects to the grid, album and strip adapters, so later changes only need notify
 * calls. Grid taps and camera results append to selectedPaths, and refreshSelection updates the
 * count text, the next button and the tip. In single-pick mode one tapped or captured path goes
 * back under "image_path". Otherwise nextOnclick checks the count, loads puzzle documents and
 * opens PuzzleActivity.
 */
package com.android.lzd.puzzle.activitys;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.PermissionsActivity;
import com.android.core.ui.BaseActivity;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.BitmapUtils;
import com.android.core.utils.DisplayUtils;
import com.android.core.utils.FileUtils;
import com.android.core.utils.PermissionChecker;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.album.adapter.AlbumAdapter;
import com.android.lzd.puzzle.album.adapter.PhotoPickAdapter;
import com.android.lzd.puzzle.album.adapter.SelectedPhotoAdapter;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.poster.customview.PhotoSelectHorizontalListView;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.settings.ActivityStack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 照片选取Activity
 */
public class PhotoPickActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are nulled again when that
     * binding is released.
     */
    @BindView(R.id.photo_pick_full_layout)
    RelativeLayout photo_pick_full_layout;
    @BindView(R.id.pick_tips)
    TextView mPickTip;
    @BindView(R.id.txt_pintu_num)
    TextView mPickTipNum;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.photo_album_list)
    ListView mAlbumList;
    @BindView(R.id.background_list)
    PhotoSelectHorizontalListView mBackgroundList;
    @BindView(R.id.rl_go_puzzle)
    LinearLayout mBtnNext;
    @BindView(R.id.album_bottom_bar)
    LinearLayout mAlbumBottomBar;
    @BindView(R.id.top_bar_center)
    TextView top_bar_center;
    @BindView(R.id.txt_album_go_puzzle)
    TextView mAlbumGoPuzzle;
    @BindView(R.id.camera_into)
    ImageView mCameraInto;
    @BindView(R.id.photo_album_container)
    FrameLayout mPhotoAlbumDropdown;
    @BindView(R.id.photo_selected_mask)
    FrameLayout mMask;
    /**
     * Public and static, so one value is shared by every instance; each initData resets it to 5,
     * or to the Material's photo amount when one is passed.
     */
    public static int maxSelect;
    private AlbumAdapter albumAdapter;
    private PhotoPickAdapter photoAdapter;
    private SelectedPhotoAdapter selectedAdapter;
    /**
     * Ordered selection; the same list object is given to selectedAdapter, so appends show up
     * after a notify.
     */
    private List<String> selectedPaths;
    /**
     * Insertion order matches albumNames; the first key is the all-photos label, mapped to the
     * allPhotos list object itself.
     */
    private Map<String, List<String>> albumPhotos;
    private List<String> albumNames;
    private List<String> allPhotos;
    private PermissionChecker permissionChecker;

    /**
     * True only when a Material arrived; the selection must then equal maxSelect exactly before
     * nextOnclick proceeds.
     */
    private boolean hasTargetCount = false;

    /**
     * While true, grid taps, the album dropdown and the next button do nothing.
     */
    private boolean isBusy = false;

    /**
     * 权限请求的请求码
     */
    private final int permissionRequestCode = 0;
    private Material material;
    /**
     * 相机可拍图片数量标签
     */
    public static final String CAPTURE_MAX_SIZE = "CAPTURE_MAX_SIZE";
    /**
     * Single-pick mode: one path is returned to the caller, the bottom bar is hidden and the
     * activity is not added to ActivityStack.
     */
    private boolean isRadio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionChecker = new PermissionChecker(this);
        setContentView(R.layout.activity_photo_pick);
        // Binding must come before initView, which writes to top_bar_center.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key acts; it takes the
        // same exit path as the top-left back label.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.top_bar_left_label)
    public void finishActivity() {
        // Multi-pick instances were added to ActivityStack in initData, so they are removed
        // through it; single-pick instances were not, so they only finish.
        if (!isRadio) {
            ActivityStack.getInstance().finishActivity(PhotoPickActivity.this);
        } else {
            this.finish();
        }
    }

    /**
     * view 控件
     */
    @Override
    public void initView() {
        super.initView();
        top_bar_center.setText(getString(R.string.all_photo));
        Drawable drawable = ContextCompat.getDrawable(PhotoPickActivity.this, R.drawable.arrow_down_select);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its intrinsic
        // minimum size is set here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        top_bar_center.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 数据相关
     */
    @Override
    public void initData() {
        super.initData();
        maxSelect = 5; // 默认最大选择5张图片
        albumNames = new ArrayList<>();
        albumPhotos = new LinkedHashMap<>();
        selectedPaths = new LinkedList<>();
        allPhotos = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            material = (Material) intent.getSerializableExtra("preview_style_count");
            isRadio = intent.getBooleanExtra("is_radio", false);
            if (material != null) {
                hasTargetCount = true;
                // With a three-photo Material, maxSelect becomes 3 and nextOnclick accepts only
                // exactly three selected paths.
                maxSelect = material.getPhotoAmount();
                updatePickTip();
            }
        }
        // Photos must be loaded before the adapters below receive the lists.
        loadPhotos();

        photoAdapter = new PhotoPickAdapter(context);
        // loadPhotos later clears and refills this same list in place, so the adapter's reference
        // stays valid.
        photoAdapter.setItems(allPhotos);
        mGridView.setAdapter(photoAdapter);

        albumAdapter = new AlbumAdapter(context);
        albumAdapter.setAlbums(albumNames, albumPhotos);
        mAlbumList.setAdapter(albumAdapter);

        selectedAdapter = new SelectedPhotoAdapter(context);
        selectedAdapter.setItems(selectedPaths);
        // Removing a thumbnail from the strip refreshes the count, the button and the tip.
        selectedAdapter.setListener(new SelectedPhotoAdapter.OnRemoveListener() {
            @Override
            public void onRemove() {
                refreshSelection();
            }
        });
        int space = (int) getResources().getDimension(R.dimen.album_grid_space);
        // Each strip item is a quarter of the screen width by integer division; a 1080 px screen
        // gives 270 px items.
        int width = WApplication.getScreenWidth() / 4;// 相片框可见数量
        mBackgroundList.setHorizontalSpace(space);
        mBackgroundList.setAdapterWithWidth(selectedAdapter, width);

        if (isRadio) {
            mAlbumBottomBar.setVisibility(View.GONE);
        }else {
            ActivityStack.getInstance().addActivity(this);
        }
    }

    /**
     * Rebuilds the three collections in place rather than replacing them, because the adapters
     * hold these list objects.
     */
    private void loadPhotos() {
        allPhotos.clear();
        albumPhotos.clear();
        albumNames.clear();
        // The all-photos entry goes first, so it leads both the album list and the map.
        albumNames.add(getString(R.string.all_photo));
        albumPhotos.put(getString(R.string.all_photo), allPhotos);
        // Newest first by DATE_ADDED, so every album list comes out newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, "",
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        assert cursor != null;
        while (cursor.moveToNext()) {
            String id = cursor.getString(0);
            String path = cursor.getString(1);
            String albumName = cursor.getString(2);
            // Rows whose file is not on disk are skipped entirely.
            if (fileExists(path)) {
                // Only paths ending in exactly "gif" or "GIF" are excluded.
                if (path.endsWith("gif") || path.endsWith("GIF")) {
                    continue;
                }
                // A bucket seen for the first time gets a new list and is appended to albumNames,
                // so albums appear in the order of their newest photo; if bucket A's newest photo
                // is newer than B's, A is listed before B.
                List<String> photos = albumPhotos.get(albumName);
                if (photos == null) {
                    photos = new ArrayList<>();
                    if (albumPhotos.get(albumName) == null) {
                        albumPhotos.put(albumName, photos);
                        albumNames.add(albumName);
                    }
                }
                // Each kept path goes into both the all-photos list and its own bucket's list.
                allPhotos.add(path);
                photos.add(path);
            }
        }
        cursor.close();
    }

    /**
     * Without the CAMERA permission this asks for it with permissionRequestCode. Otherwise, if the selection
     * is not full, the remaining slot count goes to CameraActivity. Example: maxSelect 5 with 2
     * selected passes 3. The result returns under request code 10001.
     */
    @OnClick(R.id.camera_into)
    void openCamera() {
        if (permissionChecker.lacksPermissions(Manifest.permission.CAMERA)) {
            requestCameraPermission();
        } else {
            if (selectedPaths.size() == maxSelect) {
                ToastUtils.showToast(String.format(getString(R.string.most_photos_selected), maxSelect));
                return;
            }
            Intent intent = new Intent(context, CameraActivity.class);
            intent.putExtra(CAPTURE_MAX_SIZE, maxSelect - selectedPaths.size());
            startActivityForResult(intent, 10001);
        }
    }

    private void requestCameraPermission() {
        PermissionsActivity.start(this, permissionRequestCode, Manifest.permission.CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 for the permission request shows the camera error and stops here.
        if (requestCode == permissionRequestCode && resultCode == 1) {
            ToastUtils.showToast(getString(R.string.error_open_camera));
            return;
        }
        if (requestCode != permissionRequestCode) {
            if (requestCode == 10001) {
                if (data == null) return;
                // The extra key comes from CameraActivity's capturedPhotosExtra.
                String[] imagePaths = data.getStringArrayExtra(CameraActivity.capturedPhotosExtra);
                if (isRadio) {
                    Intent i = new Intent();
                    // Single-pick mode returns only the first captured path; with none, the picker
                    // stays open.
                    if (imagePaths == null || imagePaths.length == 0) return;
                    i.putExtra("image_path", imagePaths[0]);
                    setResult(RESULT_OK, i);
                    this.finish();
                } else {
                    if (imagePaths != null) {
                        if (imagePaths.length > 0) {
                            // Captured paths join the selection, then the media store is read
                            // again so the new files appear in the albums.
                            selectedPaths.addAll(Arrays.asList(imagePaths));
                            loadPhotos();
                            albumAdapter.notifyDataSetChanged();
                            refreshSelection();
                        }
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Any exception counts as missing; a null path, for example, makes the File constructor throw
     * a NullPointerException and returns false.
     */
    private boolean fileExists(String path) {
        try {
            boolean result = new File(path).exists();
            if (!result) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever album list the grid currently shows.
                String photo = (String) photoAdapter.getItem(position);
                // An invalid image shows the photo error in either mode and selects nothing.
                if (BitmapUtils.isValidImage(photo)) {
                    if (isRadio) {
                        Intent data = new Intent();
                        data.putExtra("image_path", photo);
                        setResult(RESULT_OK, data);
                        PhotoPickActivity.this.finish();
                    } else {
                        if (!isBusy) {
                            // The limit is checked before adding: with maxSelect 5 and five
                            // selected, a sixth tap only shows the toast.
                            if (selectedPaths.size() == maxSelect) {
                                ToastUtils.showToast(String.format(getString(R.string.most_photos_selected), maxSelect));
                                return;
                            }
                            selectedPaths.add(photo);
                            refreshSelection();
                        }
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.photo_error));
                }
            }
        });
        mAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album name is the key into albumPhotos, and the grid is switched to that
                // album's list.
                String album = (String) albumAdapter.getItem(position);
                photoAdapter.setItems(albumPhotos.get(album));
                photoAdapter.notifyDataSetChanged();
                top_bar_center.setText(album);
                hideAlbumDropdown();
            }
        });
        mMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAlbumDropdown();
            }
        });
    }

    private void hideAlbumDropdown() {
        // Visibility is set to GONE only when the animation ends, so the slide-up stays visible;
        // the mask is hidden at the same moment.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.drop_right_up);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPhotoAlbumDropdown.setVisibility(View.GONE);
                mMask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mPhotoAlbumDropdown.startAnimation(anim);
        top_bar_center.setSelected(false);
    }

    @OnClick(R.id.top_bar_center)
    void showAlbumDropdown() {
        if (!isBusy) {
            // The panel is made visible as its slide-down starts; the mask then catches taps
            // outside it, and its listener hides the panel.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.drop_right_down);
            mPhotoAlbumDropdown.startAnimation(anim);
            mPhotoAlbumDropdown.setVisibility(View.VISIBLE);
            top_bar_center.setSelected(true);
            mMask.setVisibility(View.VISIBLE);
        }
    }

    private void refreshSelection() {
        photoAdapter.notifyDataSetChanged();
        // Count text: two selected photos read ",已经选中2张".
        mPickTipNum.setText(",已经选中" + String.valueOf(selectedPaths.size()) + "张");
        selectedAdapter.notifyDataSetChanged();
        mBackgroundList.refresh();
        // With nothing selected the next button is disabled and shows the go-puzzle label;
        // otherwise it is enabled and shows the start label.
        if (selectedPaths.size() == 0) {
            mBtnNext.setEnabled(false);
            mAlbumGoPuzzle.setText(getString(R.string.album_go_puzzle));
        } else {
            mBtnNext.setEnabled(true);
            mAlbumGoPuzzle.setText(getString(R.string.start_making));
        }
        updatePickTip();
    }

    @OnClick(R.id.rl_go_puzzle)
    void nextOnclick() {
        if (isBusy) return;

        // 未选择图片
        if (selectedPaths.size() == 0) {
            ToastUtils.showToast("请先选择图片");
            return;
        }

        // 选中的图片数量与模板要求不符
        if (hasTargetCount && selectedPaths.size() != maxSelect) {
            ToastUtils.showToast(String.format(getString(R.string.must_photos_selected), maxSelect));
            return;
        }

        // The app root directory must be usable, or the file error is shown and nothing loads.
        if (!FileUtils.checkDirectory(FileUtils.ROOT_PATH)) {
            ToastUtils.showToast(getString(R.string.file_error));
            return;
        }

        // Only the Material, when present, goes into the intent; the loaded documents are not
        // passed along in it.
        PuzzleManager.getInstance().loadDocuments(selectedPaths, new PuzzleManager.LoadCallback() {
            @Override
            public void onDocumentsLoaded(List<PuzzleDocument> documents) {
                Intent intent = new Intent(context,PuzzleActivity.class);
                if (hasTargetCount) {
                    intent.putExtra("preview_style_count", material);
                }
                startActivity(intent);
            }
        });
    }

    private void updatePickTip() {
        // In template mode the tip always states the required count; otherwise it depends on
        // whether 0, 1 or more photos are selected.
        if (hasTargetCount) {
            mPickTip.setText(String.format(getString(R.string.must_photos_selected), maxSelect));
        } else {
            String tips;
            int size = selectedPaths.size();
            if (size == 0) {
                tips = getString(R.string.photo_choose_1_5);
            } else if (size == 1) {
                tips = getString(R.string.only_take_one);
            } else {
                tips = getString(R.string.choose_1_5);
            }
            mPickTip.setText(tips);
        }
    }


    private void showUserGuide() {
        // The guide is shown while this preference reads true; dismissing it sets the preference
        // to false, so later focus changes skip it.
        if (AppPreferences.isPhotoGuideShown()) {
            TextView popup = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_user_guide, null);
            popup.setText(R.string.guide_select_album);
            PopupWindow popupWindow = new PopupWindow(popup, DisplayUtils.dpToPx(150), LinearLayout.LayoutParams.WRAP_CONTENT, false);
            // A background drawable is set so that outside-touch dismissal takes effect.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppPreferences.setPhotoGuideShown(false);
                }
            });
            // Anchored below the title, shifted 70 dp to the left.
            popupWindow.showAsDropDown(top_bar_center, -DisplayUtils.dpToPx(70), 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checked on every focus gain, not just the first one.
        if (hasFocus && AppPreferences.isPhotoGuideShown()) {
            showUserGuide();
        }
    }
}
