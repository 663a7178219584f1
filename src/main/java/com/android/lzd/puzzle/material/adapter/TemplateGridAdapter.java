/*
 * Binds one group's templates to grid cells, each showing a thumbnail that Ion loads from
 * preview_url. In preview mode a cell shows a check cover driven by the shared selectedIds.
 * Otherwise it shows the download icon or the progress bar according to downloadStatus, and
 * tapping the icon hands the cell's template to a single TemplateDownloadClickListener. That
 * listener reports back through downloadHandler, which redraws the grid and, on success, appends
 * the id to the "downloaded_template_ids" preference.
 */
package com.android.lzd.puzzle.material.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.core.utils.PackageUtils;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class TemplateGridAdapter extends BaseAdapter {

    private ArrayList<SugarCategory.PuzzleTemplate> templates;
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:// 下载失败
                    notifyDataSetChanged();
                    ToastUtils.showToast(activity.getString(R.string.download_fail));
                    break;
                case 0:// 正在下载
                    notifyDataSetChanged();
                    break;
                case 1:// 下载成功
                    notifyDataSetChanged();
                    int templateId = msg.arg1;
                    SharedPreferences preferences = PackageUtils.getDefaultPrefs(activity);
                    String downloadedIds = preferences.getString("downloaded_template_ids", "");
                    String idEntry;
                    // Keeps the preference as a comma-separated id list: "" plus 1234 gives
                    // "1234", then 5678 gives "1234,5678". Downloading the same template again
                    // appends its id again.
                    if ("".equals(downloadedIds)) {// 第一个头不加逗号
                        idEntry = String.valueOf(templateId);
                    } else {
                        idEntry = "," + templateId;
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("downloaded_template_ids", downloadedIds + idEntry);
                    editor.apply();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One listener is shared by all cells; it finds the template through the tag that getView sets
     * on the clicked icon.
     */
    private View.OnClickListener downloadClickListener = new TemplateDownloadClickListener(downloadHandler);
    private int itemHeight;
    private int itemWidth;
    private boolean previewMode;
    private Activity activity;
    /**
     * Keyed by template id, with the id itself as value. setSelectedIds replaces it with the
     * caller's object by reference, so the caller's changes show at the next redraw.
     */
    private SparseIntArray selectedIds = new SparseIntArray();

    public TemplateGridAdapter(Activity activity, ArrayList<SugarCategory.PuzzleTemplate> templates) {
        this.activity = activity;
        this.templates = templates;
        // Three columns across the screen width minus 54dp. For example, a 1080px screen at
        // density 3 gives (1080 - 162) / 3 = 306px wide and 306 * 3 / 2 = 459px tall.
        itemWidth = (WApplication.getScreenWidth() - PuzzleTemplateUtils.dpToPx(54)) / 3;
        itemHeight = itemWidth * 3 / 2;// 按素材3:2展示
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setSelectedIds(SparseIntArray selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setTemplates(ArrayList<SugarCategory.PuzzleTemplate> list) {
        this.templates = list;
    }

    @Override
    public int getCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        return getTemplate(position);
    }

    /**
     * No bounds check; position must be below getCount.
     */
    public SugarCategory.PuzzleTemplate getTemplate(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its template across setTemplates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        View view;
        if (convertView == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle_template_layout, parent, false);
            vh.thumbnailView = (ImageView) view.findViewById(R.id.material_template_thumbnail);
            vh.downloadIcon = (ImageView) view.findViewById(R.id.material_template_download);
            vh.coverView = (ImageView) view.findViewById(R.id.material_template_cover);
            vh.progressBar = (ProgressBar) view.findViewById(R.id.material_template_downloading);
            vh.downloadLayout = view.findViewById(R.id.material_template_download_layout);
            // Sizes are applied only when a cell is inflated; recycled cells keep them, since
            // itemWidth and itemHeight are fixed in the constructor.
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) vh.thumbnailView.getLayoutParams();
            frameParams.width = itemWidth;
            frameParams.height = itemHeight;
            vh.thumbnailView.setLayoutParams(frameParams);
            FrameLayout.LayoutParams pbParams = (FrameLayout.LayoutParams) vh.progressBar.getLayoutParams();
            pbParams.width = itemWidth;
            vh.progressBar.setLayoutParams(pbParams);
            view.setTag(vh);
        } else {
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }

        if (previewMode) {
            vh.coverView.setVisibility(View.VISIBLE);
            vh.downloadLayout.setVisibility(View.GONE);
            SugarCategory.PuzzleTemplate template = getTemplate(position);
            Ion.with(vh.thumbnailView).placeholder(R.drawable.sc_poster_bg).load(template.preview_url);

            // -1 is the missing-key default because the stored value is the id itself; a template
            // with id -1 would therefore read as unselected.
            if (selectedIds.get(template.id, -1) != -1) {
                vh.coverView.setImageResource(R.drawable.sc_templet_edit_checking);
            } else {
                vh.coverView.setImageResource(R.drawable.sc_templet_edit_check);
            }

            // Clears the listener so that a recycled cell does not start downloads while
            // previewing.
            vh.downloadIcon.setOnClickListener(null);
        } else {
            vh.coverView.setVisibility(View.GONE);
            vh.downloadLayout.setVisibility(View.VISIBLE);
            SugarCategory.PuzzleTemplate template = getTemplate(position);
            Ion.with(vh.thumbnailView).placeholder(R.drawable.sc_poster_bg).load(template.preview_url);

            // Any other status leaves the visibilities the recycled cell already had.
            switch (template.downloadStatus) {
                case 0:// 未下载
                    vh.downloadIcon.setVisibility(View.VISIBLE);
                    vh.progressBar.setVisibility(View.GONE);
                    break;
                case 1:// 正在下载
                    vh.downloadIcon.setVisibility(View.GONE);
                    vh.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:// 下载完成
                    vh.downloadIcon.setVisibility(View.GONE);
                    vh.progressBar.setVisibility(View.GONE);
                    break;
            }

            vh.downloadIcon.setTag(template);
            vh.downloadIcon.setOnClickListener(downloadClickListener);
        }

        return view;
    }

    private static class ViewHolder {
        public ImageView thumbnailView;
        public ImageView downloadIcon;
        public ImageView coverView;
        public ProgressBar progressBar;
        public View downloadLayout;
    }
}
