/*
 * Lists puzzle templates in five categories and lets the user pick one to start a puzzle. initView
 * creates one empty list per category index 0 to 4 and hands the map to an outer RecyclerView
 * adapter. That adapter shows one row per category, and each row holds a four-column grid adapter
 * of thumbnails whose titles come from each template's PuzzleInfo.json. initData then fills those
 * same lists from the database and from bundled material XML. Rows show at most four templates
 * until their show-more toggle is used. Tapping a template stores it as selectedMaterial and opens
 * a dialog to add images; when captured photos come back, they are loaded as puzzle documents and
 * the puzzle screen starts with that material.
 */
package com.android.lzd.puzzle.activitys;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.PermissionsActivity;
import com.android.core.ui.BaseActivity;
import com.android.core.utils.AppPreferences;
import com.android.core.utils.FileUtils;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.PermissionChecker;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.TemplateBean;
import com.android.lzd.puzzle.poster.PuzzleActivity;
import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;
import com.android.lzd.puzzle.service.puzzle.PuzzleManager;
import com.android.lzd.puzzle.settings.ActivityStack;
import com.android.lzd.puzzle.settings.MaterialLoader;
import com.android.lzd.puzzle.startup.view.AddImagesDialog;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class CreateNewActivity extends BaseActivity {

    public static String TAG = "CreateNewActivity";
    private String[] categoryNames;
    private Material selectedMaterial;
    private Map<Integer, ArrayList<Material>> categoryMaterials;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new);
        // Registered with the activity stack so that finishActivity can close this screen through
        // the stack.
        ActivityStack.getInstance().addActivity(this);

        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press without key repeat closes the screen through the activity stack and
        // consumes the event; repeated back events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.top_bar_left_label)
    public void finishActivity() {
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Keys 0 to 4 match the adapter positions that IntentAdapter uses to look up a category's
        // list and name.
        categoryMaterials = new HashMap<>();
        for (int i = 0; i < 5; i++) {
            categoryMaterials.put(i, new ArrayList<Material>());
        }

        recyclerView = (RecyclerView) findViewById(R.id.intentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration bottomSpacingItemDecoration = new BottomSpacingDecoration(getApplicationContext().getResources().getDimension(R.dimen.spacing_between_intent_row_in_dp));
        recyclerView.addItemDecoration(bottomSpacingItemDecoration);

        // The adapter keeps a reference to this map, so the materials that initData adds to these
        // lists show up when the rows are bound.
        recyclerView.setAdapter(new IntentAdapter(this, categoryMaterials));
    }

    @Override
    public void initData() {
        // Names are read by adapter position, so this array's order must match the id mapping
        // below, which sends 2001 to index 0 and so on up to 2005 to index 4.
        categoryNames = getResources().getStringArray(R.array.categorize);

        // Materials from the local database are added first, ahead of the bundled ones that the
        // next loop adds.
        List<Material> downloadedMaterials = GreenDaoManager.getInstance().getSession().getMaterialDao().queryBuilder().build().list();
        if (downloadedMaterials != null) {
            for (int i = 0; i < downloadedMaterials.size(); i++) {
                Material material = downloadedMaterials.get(i);
                // A material whose category id is none of the five listed is skipped.
                switch (material.getCategoryId()) {
                    case "2001":
                        categoryMaterials.get(0).add(material);
                        break;
                    case "2002":
                        categoryMaterials.get(1).add(material);
                        break;
                    case "2003":
                        categoryMaterials.get(2).add(material);
                        break;
                    case "2004":
                        categoryMaterials.get(3).add(material);
                        break;
                    case "2005":
                        categoryMaterials.get(4).add(material);
                        break;
                }
            }
        }

        // Each index i has its own bundled XML resource, but the parsed materials are still sorted
        // by their own category id, not by i.
        for (int i = 0; i < 5; i++) {
            ArrayList<Material> loadedMaterials = MaterialLoader.parseMaterialXml(MaterialLoader.getMaterialXmlResId(i));
            for (int j = 0; j < loadedMaterials.size(); j++) {
                Material material = loadedMaterials.get(j);
                switch (material.getCategoryId()) {
                    case "2001":
                        categoryMaterials.get(0).add(material);
                        break;
                    case "2002":
                        categoryMaterials.get(1).add(material);
                        break;
                    case "2003":
                        categoryMaterials.get(2).add(material);
                        break;
                    case "2004":
                        categoryMaterials.get(3).add(material);
                        break;
                    case "2005":
                        categoryMaterials.get(4).add(material);
                        break;
                }
            }
        }
    }

    public void requestCameraPermission() {
        // Request code 0 is matched in onActivityResult, where a result code of 1 shows the
        // camera-error toast.
        PermissionsActivity.startForResult(this, 0, Manifest.permission.CAMERA);
    }

    private TemplateBean loadTemplate(String name) {
        // The name is the template folder; its PuzzleInfo.json text is parsed into a TemplateBean.
        return JsonUtils.getInstance().fromJson(readTemplateJson(name), TemplateBean.class);
    }

    /**
     * Reads the whole PuzzleInfo.json in the template folder name. Returns null on any exception.
     */
    private String readTemplateJson(String name) {
        String jsonStr=null;
        File file=new File(name,"PuzzleInfo.json");
        try(FileInputStream fileInputStream=new FileInputStream(file)){
            // The buffer is sized by available() and filled by a single read, then decoded as
            // UTF-8.
            int length=fileInputStream.available();
            byte[]buffer=new byte[length];
            fileInputStream.read(buffer);
            jsonStr= EncodingUtils.getString(buffer,"UTF-8");
        } catch(Exception e){
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch acts only on its own request code; other results are ignored.
        if (requestCode == 0 && resultCode == 1) {
            ToastUtils.showToast(getString(R.string.error_open_camera));
        } else if (requestCode == 10001) {
            // Requires a non-empty array of photo paths in the captured-photos extra; otherwise
            // nothing happens.
            if (data != null) {
                String[] capturedPhotos = data.getStringArrayExtra(CameraActivity.capturedPhotosExtra);
                if (capturedPhotos != null && capturedPhotos.length > 0) {
                    PuzzleManager.getInstance().loadDocuments(Arrays.asList(capturedPhotos), new PuzzleManager.LoadCallback() {
                        @Override
                        public void onDocumentsLoaded(List<PuzzleDocument> documents) {
                            // The loaded documents are not passed on; the puzzle screen gets only
                            // the material chosen when a template was tapped, under the
                            // "preview_style_count" key.
                            Intent intent = new Intent(context, PuzzleActivity.class);
                            intent.putExtra("preview_style_count", selectedMaterial);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs the guide in two steps on the same popup and text view. It first points at the first
     * row's show-more label. When that is dismissed, it clears the first flag and, if the second
     * flag is still set, shows again pointing at that row's details text with the second message.
     */
    private void showUserGuide() {
        // The guide shows only while this preference returns true; dismissing the popup sets it to
        // false so it does not show again.
        if (AppPreferences.isCreateMoreGuideShown()) {
            final TextView guideText = (TextView) LayoutInflater.from(this).inflate(R.layout.popup_user_guide, null);
            guideText.setText(R.string.guide_create_more);
            guideText.setBackground(ContextCompat.getDrawable(this, R.drawable.up_user_guide_popup_bg));
            // Uses the first row on screen, so at least one row must already be laid out.
            final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
            final PopupWindow popup = new PopupWindow(guideText, PuzzleTemplateUtils.dpToPx(150), ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            // Being focusable and outside-touchable lets a tap outside or the back key dismiss the
            // popup, and that dismissal starts the second step.
            popup.setFocusable(true);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppPreferences.setCreateMoreGuideShown(false);
                    if (AppPreferences.isCreateGuideShown()) {
                        guideText.setBackground(ContextCompat.getDrawable(CreateNewActivity.this, R.drawable.down_user_guide_popup_bg));
                        guideText.setText(R.string.guide_select_create);
                        View anchorView = holder.itemView.findViewById(R.id.intent_details);
                        // A negative offset makes the second popup overlap the details text by 25
                        // dp instead of hanging fully below it.
                        int offsetY = PuzzleTemplateUtils.dpToPx(25);
                        popup.showAsDropDown(anchorView, 0, -offsetY);
                        // Dismiss callback
                        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                // Runs on the second dismissal, because the listener was replaced
                                // before the popup was shown again; it ends the guide by clearing
                                // the second flag.
                                AppPreferences.setCreateGuideShown(false);
                            }
                        });
                    }
                }
            });

            View anchorView = holder.itemView.findViewById(R.id.intent_show_more_or_less);
            popup.showAsDropDown(anchorView, 0, 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checked on every focus gain, so the guide appears again after returning to this screen
        // until the first flag is cleared.
        if (hasFocus && AppPreferences.isCreateMoreGuideShown()) {
            showUserGuide();
        }
    }

    /**
     * Grid adapter for one category row; categoryPosition links it to that row's expanded flag,
     * which is read each time the item count is asked for.
     */
    private class TemplateAdapter extends RecyclerView.Adapter {
        private IntentAdapter intentAdapter;
        private ArrayList<Material> materials;
        private int categoryPosition;

        TemplateAdapter(IntentAdapter intentAdapter, ArrayList<Material> items,int position) {
            this.intentAdapter = intentAdapter;
            this.materials = items;
            this.categoryPosition=position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTemplate((TemplateViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            int materialCount = 0;
            if (materials != null) {
                materialCount = materials.size();
            }
            // Caps the grid at four items unless the row is expanded: for example, 7 materials
            // show 4 when collapsed and 7 when expanded, and 4 or fewer always show in full.
            return (materialCount > 4 && !intentAdapter.expandedFlags[categoryPosition]) ? 4 : materialCount;
        }

        public TemplateViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template, parent, false));
        }

        /**
         * Online thumbnails load from the stored path. Local ones load from ROOT_PATH/template/.
         * A template whose PuzzleInfo.json cannot be read shows an empty title. On an exception
         * only a log is written, and the recycled holder keeps its earlier title and badge.
         */
        public void bindTemplate(TemplateViewHolder holder, int position) {
            // position stays below getItemCount, so a collapsed row only reads its first four
            // materials.
            Material material = materials.get(position);
            String thumbnailUrl = null;
            try {
                if (material.getIsOnline()) {
                    thumbnailUrl = material.getMaterialThumbnailPath();
                    Ion.with(holder.thumbnailView)
                            .placeholder(R.drawable.photo_placeholder)
                            .load(thumbnailUrl);
                } else {
                    thumbnailUrl=material.getMaterialThumbnailPath();
                    Ion.with(holder.thumbnailView)
                            .placeholder(R.drawable.photo_placeholder)
                            .load(FileUtils.ROOT_PATH+"/template/"+thumbnailUrl);
                }
                // Online materials use their stored path as it is, while local ones are prefixed
                // with ROOT_PATH/template/, the same rule as for thumbnails; the JSON is read
                // again on every bind.
                TemplateBean template = loadTemplate(material.getIsOnline() ? material.getMaterialPath() : FileUtils.ROOT_PATH+"/template/"+material.getMaterialPath());
                holder.titleView.setText(template == null ? "" : template.getPosterName());
                holder.newBadge.setVisibility(material.getIsOnline() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                Logger.log("Bitmap not found : " + material.getMaterialThumbnailPath());
                e.printStackTrace();
            }
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private ImageView thumbnailView;
            private ImageView newBadge;
            private TextView titleView;
            private View coverOverlay;

            TemplateViewHolder(View itemView) {
                super(itemView);
                // Taps are taken on the overlay view laid over the item, not on the item root.
                coverOverlay = itemView.findViewById(R.id.cover_overlay);
                coverOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped material is remembered in selectedMaterial for the camera's
                        // result; the dialog offers the album or the camera.
                        selectedMaterial = materials.get(getAdapterPosition());
                        AddImagesDialog dialog = new AddImagesDialog(CreateNewActivity.this, new PermissionChecker(CreateNewActivity.this));
                        dialog.setMaterial(selectedMaterial);
                        dialog.show();
                    }
                });

                thumbnailView = (ImageView) itemView.findViewById(R.id.template_image);
                newBadge = (ImageView) itemView.findViewById(R.id.material_new);
                titleView = (TextView) itemView.findViewById(R.id.template_title);
            }
        }
    }

    /**
     * Outer list with one row per map key; expandedFlags holds one show-more state per row,
     * indexed by adapter position, and each row's TemplateAdapter reads it.
     */
    private class IntentAdapter extends RecyclerView.Adapter {
        private CreateNewActivity activity;
        private Map<Integer, ArrayList<Material>> categoryMap;

        boolean[] expandedFlags = null;
        private ArrayList<Integer> keys;
        private int cachedMinHeight;

        IntentAdapter(CreateNewActivity activity, Map<Integer, ArrayList<Material>> categoryMap) {
            this.activity = activity;
            this.categoryMap = categoryMap;
            // Keys come from a HashMap key set, while binding looks lists up by position, which
            // requires the keys to be exactly 0 up to size minus 1.
            this.keys = new ArrayList<>(categoryMap.keySet());
            // Every row starts collapsed, since a new boolean array is all false.
            this.expandedFlags = new boolean[keys.size()];
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindIntent((IntentViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return keys == null ? 0 : keys.size();
        }

        public IntentViewHolder inflateHolder(ViewGroup parent, int viewType) {
            return new IntentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intent, parent, false));
        }

        public void bindIntent(IntentViewHolder holder, int position) {

            holder.titleView.setText(categoryNames[position]);
            holder.detailsView.setText(getString(R.string.count_for_templates, categoryMap.get(position).size()));
            // The first bound row's layout minimum height is taken as the height of one grid row
            // and reused for every later row.
            if (cachedMinHeight==0) {
                cachedMinHeight = holder.gridWrapper.getMinimumHeight();
            }
            int categorySize = categoryMap.get(position).size();
            // more than 4 and not expanded: show only the first 4
            categorySize = (categorySize > 4 && !expandedFlags[position]) ? 4 : categorySize;
            if (categoryMap.get(position).size() > 0) {
                // Gives one grid-row height per started group of four: 7 expanded templates give 6
                // / 4 + 1 = 2 rows, and a collapsed row of 4 gives 3 / 4 + 1 = 1. An empty
                // category leaves the minimum height as it was.
                holder.gridWrapper.setMinimumHeight(((categorySize - 1) / 4 + 1) * cachedMinHeight);
            }
            // A new grid adapter is made on each bind, so after a toggle the grid picks up the
            // changed flag through getItemCount.
            holder.gridView.setAdapter(new TemplateAdapter(this, categoryMap.get(position),position));

            int templateCount = categoryMap.get(position).size();

            // The toggle appears only when there are templates to hide; its label names the action
            // that the next tap will take.
            if (templateCount <= 4) {
                holder.showMoreButton.setVisibility(View.GONE);
            } else {
                holder.showMoreButton.setVisibility(View.VISIBLE);
                holder.showMoreButton.setText(activity.getApplicationContext().getResources().getString(expandedFlags[position] ? R.string.show_less : R.string.show_more));
            }
        }

        class IntentViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView detailsView;
            private RecyclerView gridView;
            private LinearLayout gridWrapper;
            private TextView showMoreButton;
            IntentViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.intent_title);
                detailsView = (TextView) itemView.findViewById(R.id.intent_details);
                gridView = (RecyclerView) itemView.findViewById(R.id.intent_grid);
                gridView.setLayoutManager(
                        new GridLayoutManager(activity.getApplicationContext(), 4, GridLayoutManager.VERTICAL, false));

                // Four columns with 12 pixels between columns and 16 between rows, since the
                // decoration puts these ints straight into the offsets.
                RecyclerView.ItemDecoration gridSpacingItemDecoration = new GridSpacingDecoration(activity, 4, 12, 16);
                gridView.addItemDecoration(gridSpacingItemDecoration);

                gridWrapper = (LinearLayout) itemView.findViewById(R.id.intent_grid_wrapper);
                showMoreButton = (TextView) itemView.findViewById(R.id.intent_show_more_or_less);
                showMoreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows with four or fewer templates cannot toggle; notifyItemChanged
                        // rebinds the row so the grid, minimum height and label follow the new
                        // flag.
                        if (categoryMap.get(getAdapterPosition()).size() > 4) {
                            expandedFlags[getAdapterPosition()] = !expandedFlags[getAdapterPosition()];
                            IntentAdapter.this.notifyItemChanged(getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds space only between cells: every column but the last gets right spacing, and every row
     * after the first gets top spacing, so the grid has no outer margins.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        CreateNewActivity activity = null;
        private int spanCount;
        private int horizontalSpacing;
        private int verticalSpacing;

        GridSpacingDecoration(CreateNewActivity activity, int spanCount, int horizontalSpacing, int verticalSpacing) {
            this.activity = activity;
            this.spanCount = spanCount;
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            // Example with the four columns used above: position 5 is column 1 of row 1, so it
            // gets 12 pixels on the right and 16 on top.
            int row = position / spanCount;

            outRect.left = 0;
            outRect.right = (column < spanCount - 1) ? horizontalSpacing : 0;

            outRect.bottom = 0;
            outRect.top = (row >= 1) ? verticalSpacing : 0;
        }
    }

    /**
     * Puts a gap under every row of the list except the last one.
     */
    private class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        private float bottomSpacing = 0;

        BottomSpacingDecoration(float bottomSpacing) {
            // The value is already in pixels, as Resources.getDimension returns it.
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildLayoutPosition(view);
            // Compares against the adapter's count so the last item gets no gap; the float spacing
            // is truncated to whole pixels.
            int itemCount = parent.getAdapter().getItemCount();

            if(position != (itemCount - 1)) {
                outRect.bottom = (int) bottomSpacing;
            }
        }
    }
}
