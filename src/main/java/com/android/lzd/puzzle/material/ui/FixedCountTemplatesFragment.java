/*
 * Shows a grid of puzzle templates for one image count and lets the user either pick a downloaded
 * template, which is handed back to the calling activity as its result, or, in manage mode, select
 * downloaded templates and delete them. loadTemplates reads the template list from a cached JSON
 * file in the app's private storage and filters it by count; it runs from onActivityCreated and
 * again from refresh, which the host activity calls once fresh data is saved. setEditMode, called
 * by the host through MaterialListener, swaps between the full list and a downloaded-only list.
 * selectedIds and selectedKeywords are kept in step for the current selection, while downloadedIds
 * is reread from the "downloaded_template_ids" preference before each use.
 */
package com.android.lzd.puzzle.material.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.utils.FileUtils;
import com.android.core.utils.JsonUtils;
import com.android.core.utils.PackageUtils;
import com.android.core.utils.PuzzleTemplateUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.bean.SugarCategory;
import com.android.lzd.puzzle.bean.TemplatePreviewInfo;
import com.android.lzd.puzzle.material.MaterialListener;
import com.android.lzd.puzzle.material.adapter.TemplateGridAdapter;
import com.android.lzd.puzzle.poster.customview.ConfirmDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FixedCountTemplatesFragment extends Fragment implements AdapterView.OnItemClickListener, MaterialListener {

    /**
     * Bundle key for the image count this list is filtered by; loadTemplates reads it into
     * countType.
     */
    private static final String ARG_COUNT_TYPE = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Stays 0 until loadTemplates reads the arguments; it is used for both the title text and the
     * filtering.
     */
    int countType = 0;
    /**
     * Number of downloaded templates listed in manage mode, and 0 otherwise; it is compared with
     * selectedIds.size() to decide whether the label reads select-all or unselect-all.
     */
    private int totalCount;
    private ArrayList<SugarCategory.PuzzleTemplate> templates;
    private GridView gridView;
    private TemplateGridAdapter adapter;
    private boolean managing;
    private TextView selectAllButton;
    /**
     * Used as a set: each id maps to itself, and a lookup returning the default -100 means the id
     * is absent.
     */
    private SparseIntArray selectedIds = new SparseIntArray();
    /**
     * Parsed copy of the downloaded-id preference; it may be null, so every reader checks it
     * first.
     */
    private SparseIntArray downloadedIds;
    /**
     * Preview keywords of the selected templates, added and removed together with selectedIds;
     * deleteSelected turns them into preview image file names.
     */
    private ArrayList<String> selectedKeywords = new ArrayList<>();

    public static FixedCountTemplatesFragment newInstance(int countType, String param2) {
        FixedCountTemplatesFragment fragment = new FixedCountTemplatesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT_TYPE, countType);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fixed_connt_template_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.material_center_item_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid from onViewCreated must already exist, because loadTemplates attaches a new
        // adapter to it.
        loadTemplates();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SugarCategory.PuzzleTemplate data = (SugarCategory.PuzzleTemplate) parent.getItemAtPosition(position);
        if (data != null) {
            if (managing) {
                ImageView imageView = (ImageView) view.findViewById(R.id.material_template_cover);
                // In manage mode a tap toggles selection and swaps the cover icon right away,
                // without redrawing the grid through the adapter.
                if (selectedIds.get(data.id, -100) != -100) {
                    imageView.setImageResource(R.drawable.sc_templet_edit_check);
                    selectedIds.delete(data.id);
                    selectedKeywords.remove(data.previewInfo.getKeyWord());
                } else {
                    imageView.setImageResource(R.drawable.sc_templet_edit_checking);
                    selectedIds.put(data.id, data.id);
                    selectedKeywords.add(data.previewInfo.getKeyWord());
                }
                updateDeleteButton();
                // With 3 templates listed, selecting the third makes the size 3, which equals
                // totalCount, so the label switches to unselect-all.
                if (totalCount != selectedIds.size()) {
                    selectAllButton.setText(R.string.select_all);
                } else {
                    selectAllButton.setText(R.string.unselect_all);
                }
            } else {
                // The preference is reread because a download may have finished since the last
                // read.
                loadDownloadedIds();
                // Not downloaded yet: trigger the item's download button, otherwise return the template
                if (downloadedIds == null || downloadedIds.get(data.id, -100) == -100) {
                    view.findViewById(R.id.material_template_download).performClick();
                } else {
                    // The chosen template's preview info goes back under "preview_style_count"
                    // with RESULT_OK, and the host activity closes.
                    TemplatePreviewInfo previewInfo = data.previewInfo;
                    Intent intent = new Intent();
                    intent.putExtra("preview_style_count", previewInfo);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void setEditMode(boolean enable) {
        managing = enable;
        // The adapter is created in loadTemplates, so it must have run before the host toggles
        // edit mode.
        adapter.setPreviewMode(enable);
        if (enable) {
            setupActionBar();
            loadDownloadedIds();
            totalCount = 0;
            // This local hides the field and stays null when there is no downloaded set, so the
            // adapter then gets a null list and totalCount stays 0.
            ArrayList<SugarCategory.PuzzleTemplate> templates = null;
            if (downloadedIds != null) {
                templates = PuzzleTemplateUtils.filterDownloadedByImageCount(this.templates, countType, downloadedIds);
                totalCount = templates.size();
            }
            adapter.setTemplates(templates);
            adapter.notifyDataSetChanged();
            updateEmptyState(totalCount);
            updateSelectAllText();
        } else {
            // Leaving manage mode hides the action bar and marks the download status of the full
            // list again from a fresh read of the preference, so templates deleted meanwhile show
            // as not downloaded.
            getActivity().findViewById(R.id.material_center_action_layout).setVisibility(View.GONE);
            totalCount = 0;
            SparseIntArray downloadedIdsSet = PuzzleTemplateUtils.parseIdSet(PackageUtils.getDefaultPrefs(getActivity()).getString("downloaded_template_ids", ""));
            PuzzleTemplateUtils.updateDownloadStatus(templates, downloadedIdsSet);
            adapter.setTemplates(templates);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        loadTemplates();
    }

    /**
     * When the cache file is missing, the host fetches it in the background and later calls
     * refresh, which runs this method again. Until then, templates keeps whatever it held before,
     * possibly null. Each call builds a fresh adapter.
     */
    public void loadTemplates() {
        Bundle args = getArguments();
        if (args != null) {
            countType = args.getInt(ARG_COUNT_TYPE);
        }

        TextView centerTitle = (TextView) getActivity().findViewById(R.id.material_center_item_title);
        centerTitle.setText(String.format(getString(R.string.count_for_templates), countType));

        File file = getActivity().getFileStreamPath("puzzle_template_data");
        if (file.exists() && file.isFile()) {
            String json = FileUtils.readText(file);
            ArrayList<SugarCategory.PuzzleTemplate> all = JsonUtils.gson()
                    .fromJson(json, new com.google.gson.reflect.TypeToken<ArrayList<SugarCategory.PuzzleTemplate>>() {
                    }.getType());
            SparseIntArray ids = PuzzleTemplateUtils.parseIdSet(PackageUtils.getDefaultPrefs(getActivity()).getString("downloaded_template_ids", ""));
            templates = PuzzleTemplateUtils.selectTemplatesByImageCount(all, countType, ids);

        } else {
            // This cast needs the fragment to be hosted by MaterialCenterActivity.
            MaterialCenterActivity activity = (MaterialCenterActivity) getActivity();
            activity.fetchTemplateData();
        }

        adapter = new TemplateGridAdapter(getActivity(), templates);
        gridView.setAdapter(adapter);
    }

    private void loadDownloadedIds() {
        downloadedIds = PuzzleTemplateUtils.parseIdSet(PackageUtils.getDefaultPrefs(getActivity()).getString("downloaded_template_ids", ""));
    }

    /**
     * Wires buttons that live in the activity's layout. The listeners are set again each time
     * manage mode turns on, and the delete button starts enabled only if something is already
     * selected.
     */
    private void setupActionBar() {
        getActivity().findViewById(R.id.material_center_action_layout).setVisibility(View.VISIBLE);
        selectAllButton = (TextView) getActivity().findViewById(R.id.material_center_action_select_all);
        View deleteButton = getActivity().findViewById(R.id.material_center_action_delete);
        deleteButton.setEnabled(selectedIds.size() > 0);
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogBuilder builder = new ConfirmDialogBuilder(getActivity());
                builder.setMessage(R.string.confirm_delete_material)
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelected();
                            }
                        }).setNegativeButton(R.string.cancel_delete, null).create().show();
            }
        });

        getActivity().findViewById(R.id.material_center_to_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the top bar's left label makes the activity leave manage mode, which
                // brings back the full list where templates can be downloaded.
                getActivity().findViewById(R.id.top_bar_left_label).performClick();
            }
        });
    }

    /**
     * If not every listed template is selected (or none are listed), every adapter item that is
     * not yet selected is added; otherwise the selection is cleared. Example: 5 listed and 2
     * selected, so the other 3 are added, 5 equals 5, and the label becomes unselect-all.
     */
    private void toggleSelectAll() {
        if (totalCount == 0 || totalCount != selectedIds.size()) {
            for (int i = 0; i < adapter.getCount(); i++) {
                SugarCategory.PuzzleTemplate data = adapter.getTemplate(i);
                if (selectedIds.get(data.id, -100) == -100) {
                    selectedIds.put(data.id, data.id);
                    selectedKeywords.add(data.previewInfo.getKeyWord());
                }
            }
            selectAllButton.setText(R.string.unselect_all);
        } else {
            selectedIds.clear();
            selectedKeywords.clear();
            selectAllButton.setText(R.string.select_all);
        }
        updateDeleteButton();
        // Unlike onItemClick, this changes many rows at once, so the adapter gets the set and
        // redraws every row's check state.
        adapter.setSelectedIds(selectedIds);
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Deletion runs only with a non-empty selection and a downloaded set at least as large as
        // the selection.
        if (selectedIds.size() != 0 && downloadedIds != null && downloadedIds.size() >= selectedIds.size()) {
            for (int i = 0; i < selectedIds.size(); i++) {
                downloadedIds.delete(selectedIds.keyAt(i));
            }

            // The reduced id set is saved before any files are removed, so the lists stop treating
            // these templates as downloaded even before the background thread finishes.
            PackageUtils.putStringPreference(getActivity(), "downloaded_template_ids", PuzzleTemplateUtils.joinIdSet(downloadedIds));
            // The ids are joined into a string before the clear below empties the set; the
            // background thread later splits that string on commas.
            final String deletedIds = PuzzleTemplateUtils.joinIdSet(selectedIds);
            selectedIds.clear();

            // The empty notice follows the remaining downloaded ids of every count, not just the
            // ones for this count.
            updateEmptyState(downloadedIds.size());

            // A copy is taken because selectedKeywords is cleared at once while the thread below
            // still iterates over the keywords.
            final ArrayList<String> keywords = new ArrayList<>(selectedKeywords);
            selectedKeywords.clear();

            // Posting reruns manage-mode setup after the dialog click finishes, rebuilding the
            // downloaded-only list from the updated preference.
            gridView.post(new Runnable() {
                @Override
                public void run() {
                    setEditMode(managing);
                }
            });
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Each preview image is named keyword + "_preview.jpg" inside the internal
                    // template root.
                    for (String str : keywords) {
                        FileUtils.deleteFile(PuzzleTemplateUtils.TemplateDirs.internalTemplateRoot + "/" + str + "_preview.jpg");
                    }
                    // The template folder and its MATERIAL row go too, as in AllTemplatesFragment.
                    AllTemplatesFragment.deleteDownloadedTemplates(Arrays.asList(deletedIds.split(",")));
                }
            }.start();
        }
    }

    private void updateDeleteButton() {
        getActivity().findViewById(R.id.material_center_action_delete).setEnabled(selectedIds.size() > 0);
    }

    private void updateSelectAllText() {
        // With 0 selected and 0 listed, the first test holds, so the label reads select-all.
        selectAllButton.setText(selectedIds.size() == 0 || selectedIds.size() < totalCount ? R.string.select_all : R.string.unselect_all);
    }

    /**
     * A size of 0 shows the empty notice and hides the action panel; any positive size does the
     * reverse.
     */
    private void updateEmptyState(int size) {
        getActivity().findViewById(R.id.material_center_empty_notice).setVisibility(size > 0 ? View.GONE : View.VISIBLE);
        getActivity().findViewById(R.id.material_center_action_pannel).setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }
}
