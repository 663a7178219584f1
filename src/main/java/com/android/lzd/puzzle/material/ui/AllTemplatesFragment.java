/*
 * Shows the template catalog as a list of titled style groups, each drawn by a nested grid of
 * TemplateGridAdapter cells. loadTemplates runs once the activity exists and again on refresh. It
 * parses the locally stored template JSON, marks templates whose ids appear in the
 * "downloaded_template_ids" preference and groups them by style; if there is no file, it asks the
 * host MaterialCenterActivity to fetch the data. setEditMode switches the list between all groups
 * and only downloaded ones, where cells can be selected and deleted, and GroupAdapter.getView
 * pushes editMode and selectedIds into every grid. Outside edit mode a tap opens
 * PreviewMaterialActivity, and a result of 10086 re-syncs the download marks.
 */
package com.android.lzd.puzzle.material.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.FileUtils;
import com.android.core.utils.GreenDaoManager;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.Logger;
import com.android.core.utils.PackageUtils;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.core.utils.StreamUtils;
import com.android.greendao.gen.MaterialDao;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.bean.Material;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.material.MaterialListener;
import com.android.lzd.puzzle.material.adapter.TemplateGridAdapter;
import com.android.lzd.puzzle.poster.customview.ConfirmDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;


/**
 * 素材列表页
 */
public class AllTemplatesFragment extends Fragment implements AdapterView.OnItemClickListener, MaterialListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ArrayList<SugarCategory.PuzzleTemplate> templates;
    private ListView listView;
    private GroupAdapter adapter;
    /**
     * Full style-to-templates map from the last successful parse; restored when edit mode ends,
     * and null until a data file has been read.
     */
    private HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groupedTemplates;
    private TextView selectAllView;
    private boolean editMode;

    /**
     * Parsed from the preference on demand and null until loadDownloadedIds runs; deleteSelected
     * trims it in place before writing it back.
     */
    private SparseIntArray downloadedIds;

    /**
     * Size of downloadedIds when edit mode was entered; it is the "everything selected" target for
     * the select-all label.
     */
    private int downloadedCount;
    /**
     * Key and value are both the template id. The same object goes to every grid adapter, so a
     * change here shows in all grids at their next redraw.
     */
    private SparseIntArray selectedIds = new SparseIntArray();
    /**
     * String form of selectedIds, kept in step with it because deleteSelected clears selectedIds
     * before the files are removed and still needs the ids for paths and queries.
     */
    private ArrayList<String> selectedIdStrings = new ArrayList<>();

    public AllTemplatesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AllTemplatesFragment.
     */
    public static AllTemplatesFragment newInstance(String param1, String param2) {
        AllTemplatesFragment fragment = new AllTemplatesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // 素材中心
        return inflater.inflate(R.layout.fragment_all_template_materials, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.material_center_list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTemplates();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is the tapped group's grid, so this yields the template from its
        // TemplateGridAdapter.
        SugarCategory.PuzzleTemplate template = (SugarCategory.PuzzleTemplate) parent.getItemAtPosition(position);
        if (template != null) {
            if (editMode) {// 编辑状态
                // Sets the cover image directly so the tap shows at once, without a redraw.
                ImageView imageView = (ImageView) view.findViewById(R.id.material_template_cover);
                // -100 is the missing-key default because stored values equal ids.
                if (selectedIds.get(template.id, -100) != -100) {// 已被选中
                    imageView.setImageResource(R.drawable.sc_templet_edit_check);
                    selectedIds.delete(template.id);
                    selectedIdStrings.remove("" + template.id);
                } else {
                    imageView.setImageResource(R.drawable.sc_templet_edit_checking);
                    selectedIds.put(template.id, template.id);
                    selectedIdStrings.add("" + template.id);
                }
                updateDeleteButton();

                // The label flips to unselect-all only when the selection count equals the
                // downloaded count, e.g. 3 of 3.
                if (downloadedCount != selectedIds.size()) {
                    selectAllView.setText(R.string.select_all);
                } else {
                    selectAllView.setText(R.string.unselect_all);
                }
            } else {// 正常状态打开预览
                loadDownloadedIds();
                Logger.log("position + " + position);
                Intent intent = new Intent(getActivity(), PreviewMaterialActivity.class);
                // position is the index inside the tapped group's grid, and the whole group list
                // is sent with it, so the preview can open at that template.
                intent.putExtra("preview_style_count", position);
                intent.putExtra("preview_style", groupedTemplates.get(template.previewInfo.style));
                // Matched in onActivityResult, which refreshes only when the result code is also
                // 10086.
                startActivityForResult(intent, 10086);
            }
        }
    }

    @Override
    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        if (editMode) {// 进入编辑模式
            setupActionBar();
            loadDownloadedIds();

            // groups stays null when no id set was parsed, which leaves the list with no rows.
            HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groups = null;
            downloadedCount = 0;
            if (downloadedIds != null) {
                downloadedCount = downloadedIds.size();
                groups = PuzzleTemplateUtils.groupTemplatesByStyle(templates, downloadedIds);
            }
            // Only downloaded templates are regrouped here; groupedTemplates is left intact for
            // when edit mode ends.
            adapter.setGroups(groups);
            adapter.notifyDataSetChanged();

            updateEmptyState(downloadedCount);
            updateSelectAllText();
        } else {// 退出编辑模式
            // Ending edit mode hides the action layout, restores the full grouping and reloads the
            // download marks from the preference before redrawing, because deletions may have
            // changed them.
            getActivity().findViewById(R.id.material_center_action_layout).setVisibility(View.GONE);
            adapter.setGroups(groupedTemplates);
            refreshDownloadedState();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        loadTemplates();
    }

    private void loadDownloadedIds() {
        SharedPreferences preferences = PackageUtils.getDefaultPrefs(getActivity());
        String ids = preferences.getString("downloaded_template_ids", "");
        downloadedIds = PuzzleTemplateUtils.parseIdSet(ids);
    }

    /**
     * Looks up views in the hosting activity rather than this fragment's layout, and reattaches
     * the listeners each time edit mode starts.
     */
    private void setupActionBar() {
        getActivity().findViewById(R.id.material_center_action_layout).setVisibility(View.VISIBLE);
        selectAllView = (TextView) getActivity().findViewById(R.id.material_center_action_select_all);
        View deleteView = getActivity().findViewById(R.id.material_center_action_delete);
        if (selectedIds.size() > 0) {
            deleteView.setEnabled(true);
        } else {
            deleteView.setEnabled(false);
        }

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialogBuilder(getActivity())
                        .setMessage(R.string.confirm_delete_material)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                            }
                        })
                        .setNegativeButton(R.string.cancel_delete, null)
                        .create()
                        .show();
            }
        });

        getActivity().findViewById(R.id.material_center_to_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the action to the top bar's left label by simulating a tap on it.
                getActivity().findViewById(R.id.top_bar_left_label).performClick();
            }
        });
    }

    private void toggleSelectAll() {
        // With downloadedCount > 0 required, an empty screen (0 downloaded, 0 selected) takes the
        // select branch. That branch adds each template of the current groups, skipping ids
        // already selected so they are not added twice to selectedIdStrings.
        if (downloadedCount > 0 && downloadedCount == selectedIds.size()) {// 已全选
            selectedIds.clear();
            selectedIdStrings.clear();
            selectAllView.setText(R.string.select_all);
        } else {
            for (int i = 0; i < adapter.getCount(); ++i) {
                String key = adapter.getKey(i);
                ArrayList<SugarCategory.PuzzleTemplate> templates = adapter.getTemplates(key);
                if (templates != null && !templates.isEmpty()) {
                    for (SugarCategory.PuzzleTemplate t : templates) {
                        if (selectedIds.get(t.id, -100) == -100) {// 未选中
                            selectedIds.put(t.id, t.id);
                            selectedIdStrings.add("" + t.id);
                        }
                    }
                }
            }

            selectAllView.setText(R.string.unselect_all);
        }

        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Does nothing if nothing is selected, if the ids were never loaded, or if more ids are
        // selected than are downloaded.
        if (selectedIds.size() == 0 || downloadedIds == null || downloadedIds.size() < selectedIds.size()) {
            return;
        }

        for (int i = 0; i < selectedIds.size(); ++i) {
            downloadedIds.delete(selectedIds.keyAt(i));
        }

        // The trimmed set is written back as the joined preference string.
        String idsString = PuzzleTemplateUtils.joinIdSet(downloadedIds);
        PackageUtils.putStringPreference(getActivity(), "downloaded_template_ids", idsString);

        selectedIds.clear();
        updateEmptyState(downloadedIds.size());

        // Copied before clearing so that the background thread works on its own list.
        final ArrayList<String> deletedIds = new ArrayList<>(selectedIdStrings);
        selectedIdStrings.clear();

        // 刷新列表
        listView.post(new Runnable() {
            @Override
            public void run() {
                setEditMode(editMode);
            }
        });

        // 删除文件
        new Thread() {
            @Override
            public void run() {
                super.run();
                deleteDownloadedTemplates(deletedIds);
            }
        }.start();
    }

    /**
     * Removes each downloaded template's folder and its MATERIAL row.
     */
    static void deleteDownloadedTemplates(Iterable<String> ids) {
        for (String id : ids) {
            FileUtils.deleteFile(PuzzleTemplateUtils.TemplateDirs.externalTemplateRoot + "/" + id);
            // 删除数据库数据
            Material m = GreenDaoManager.getInstance().getSession().getMaterialDao().queryBuilder()
                    .where(MaterialDao.Properties.MaterialId.eq(id)).build().unique();
            // A missing row is skipped, so an id with no database entry only loses its folder.
            if (m != null) {
                GreenDaoManager.getInstance().getSession().getMaterialDao().delete(m);
            }
        }
    }

    private void updateDeleteButton() {
        // Enabled exactly when at least one template is selected.
        getActivity().findViewById(R.id.material_center_action_delete).setEnabled(selectedIds.size() > 0);
    }

    private void updateSelectAllText() {
        // Shows select-all while the selection is empty or smaller than downloadedCount, and
        // unselect-all otherwise.
        if (selectedIds.size() == 0 || selectedIds.size() < downloadedCount) {
            selectAllView.setText(R.string.select_all);
        } else {
            selectAllView.setText(R.string.unselect_all);
        }
    }

    private void refreshDownloadedState() {
        SharedPreferences preferences = PackageUtils.getDefaultPrefs(getActivity());
        String ids = preferences.getString("downloaded_template_ids", "");
        // Re-reads the preference and lets updateDownloadStatus re-mark each group's templates, so
        // downloads finished in the preview screen show up.
        SparseIntArray idSet = PuzzleTemplateUtils.parseIdSet(ids);
        for (int i = 0; i < adapter.getCount(); ++i) {
            String key = adapter.getKey(i);
            ArrayList<SugarCategory.PuzzleTemplate> templates = adapter.getTemplates(key);
            PuzzleTemplateUtils.updateDownloadStatus(templates, idSet);
        }
    }

    private void updateEmptyState(int count) {
        // A count of zero shows the empty notice and hides the action panel; any positive count
        // does the reverse.
        getActivity().findViewById(R.id.material_center_empty_notice).setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.material_center_action_pannel).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * @param source 源文件
     * @param toLoc  要复制到的文件路径
     */
    public void copyFile(File source, String toLoc) {
        // Copies source to toLoc in 1444-byte chunks and prints the running byte count. A missing
        // source leaves toLoc untouched; any exception is logged, and both streams are closed in
        // finally.
        InputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (source.exists()) {
                fis = new FileInputStream(source);//输入流
                fos = new FileOutputStream(toLoc);
                byte[] buffer = new byte[1444];
                int len;
                int n = 0;
                while ((len = fis.read(buffer)) != -1) {
                    n += len;
                    System.out.println(n);
                    fos.write(buffer, 0, len);
                }
            }


        } catch (Exception e) {

            Logger.log("复制单个文件操作出错");
            e.printStackTrace();
        } finally {
            StreamUtils.close(fis);
            StreamUtils.close(fos);
        }
    }

    /**
     * 加载所有模板
     */
    public void loadTemplates() {
        // getFileStreamPath points into the app's private files directory. The copy to
        // rootDir/alltemplete.json is attempted first and does nothing when the file is absent.
        File templateFile = getActivity().getFileStreamPath("puzzle_template_data");
        copyFile(templateFile, FileUtils.rootDir + "/alltemplete.json");
        HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groups;
        if (templateFile.exists() && templateFile.isFile()) {
            // The TypeToken keeps the list's element type, which Gson would otherwise lose.
            templates = JsonUtils.getGson().fromJson(FileUtils.readFileToString(templateFile), new com.google.gson.reflect.TypeToken<ArrayList<SugarCategory.PuzzleTemplate>>() {
            }.getType());
            SparseIntArray downloadedIdSet = PuzzleTemplateUtils.parseIdSet(PackageUtils.getDefaultPrefs(getActivity()).getString("downloaded_template_ids", ""));
            groups = PuzzleTemplateUtils.groupAndMarkTemplates(templates, downloadedIdSet);
            groupedTemplates = groups;
        } else {
            // The host must be MaterialCenterActivity, or this cast fails.
            MaterialCenterActivity activity = (MaterialCenterActivity) getActivity();
            activity.fetchTemplateData();
            groups = null;
        }

        // A new adapter replaces the old one on every load; with null groups it has zero rows.
        adapter = new GroupAdapter(groups);
        listView.setAdapter(adapter);
        // Shown only after a parse that yields no groups; on the fetch path groupedTemplates keeps
        // whatever value it had before.
        if (groupedTemplates != null && groupedTemplates.size() == 0) {// 服务器没数据
            getActivity().findViewById(R.id.material_center_empty_notice2).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes must be 10086; any other result leaves the marks as they were.
        if (requestCode == 10086 && resultCode == 10086) {
            refreshDownloadedState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One row per style key; row order follows the HashMap's key set and is not sorted.
     */
    private class GroupAdapter extends BaseAdapter {

        private String[] sectionKeys;
        private HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groups;

        GroupAdapter(HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groups) {
            setGroups(groups);
        }

        /**
         * Takes a snapshot of the keys into an array, so later changes to the map are not seen
         * until setGroups is called again.
         */
        void setGroups(HashMap<String, ArrayList<SugarCategory.PuzzleTemplate>> groups) {
            this.groups = groups;
            sectionKeys = null;
            if (groups != null && groups.size() > 0) {
                Set<String> keys = groups.keySet();
                if (keys.size() > 0) {
                    sectionKeys = new String[keys.size()];
                    keys.toArray(sectionKeys);
                }
            }
        }

        @Override
        public int getCount() {
            return sectionKeys == null ? 0 : sectionKeys.length;
        }

        @Override
        public Object getItem(int position) {
            return getKey(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getKey(int position) {
            return sectionKeys[position];
        }

        ArrayList<SugarCategory.PuzzleTemplate> getTemplates(String key) {
            return groups.get(key);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView == null ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_cener, parent, false) : convertView;
            TextView titleView = (TextView) view.findViewById(R.id.material_center_item_title);
            GridView gridView = (GridView) view.findViewById(R.id.material_center_item_grid);
            // Set on every bind because rows are recycled.
            gridView.setOnItemClickListener(AllTemplatesFragment.this);
            titleView.setText(getKey(position));// 填充列表标题
            // The first bind of a row creates its grid adapter, and recycled rows reuse it with
            // the new group's templates. Both paths push editMode and the shared selectedIds,
            // which is how mode changes reach the grids.
            if (gridView.getAdapter() == null) {
                TemplateGridAdapter gridAdapter = new TemplateGridAdapter(getActivity(), getTemplates(getKey(position)));
                gridAdapter.setPreviewMode(editMode);
                gridAdapter.setSelectedIds(selectedIds);
                gridView.setAdapter(gridAdapter);
            } else {
                TemplateGridAdapter gridAdapter = (TemplateGridAdapter) gridView.getAdapter();
                gridAdapter.setTemplates(getTemplates(getKey(position)));
                gridAdapter.setPreviewMode(editMode);
                gridAdapter.setSelectedIds(selectedIds);
                gridAdapter.notifyDataSetChanged();
            }
            return view;
        }
    }
}
