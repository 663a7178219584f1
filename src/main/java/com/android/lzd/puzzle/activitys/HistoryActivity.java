/*
 * Shows saved puzzle history as a two-column staggered grid and lets the user open, share or
 * delete entries. initView parses every JSON file in FileUtils.ROOT_DIR into a HistoryBean and
 * hands that same list to HistoryAdapter, so removals made by the activity and by the adapter act
 * on one list. A top-bar toggle turns on edit mode, in which item taps flip selection in
 * selectedDates, keyed by the int value of each entry's create_date. The action panel then offers
 * select-all and a confirmed bulk delete that removes entries from the list and deletes their
 * files on a background thread. Outside edit mode, a per-item popup menu deletes or shares a
 * single entry.
 */
package com.android.lzd.puzzle.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.core.ui.BaseActivity;
import com.android.core.utils.DateUtils;
import com.android.core.utils.FileUtils;
import com.android.lzd.puzzle.R;
import com.android.lzd.puzzle.ToastUtils;
import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class HistoryActivity extends BaseActivity{

    /**
     * The view fields are package-private so the generated binder can assign them during
     * ButterKnife.bind in onCreate.
     */
    @BindView(R.id.historyList)
    RecyclerView historyList;

    @BindView(R.id.top_bar_center)
    TextView top_bar_center;

    @BindView(R.id.top_bar_right_label)
    TextView top_bar_right_label;

    @BindView(R.id.action_select_all)
    TextView mSelectAll;

    @BindView(R.id.action_pannel)
    LinearLayout action_pannel;

    @BindView(R.id.material_center_empty_notice)
    LinearLayout empty_notice;

    @OnClick(R.id.top_bar_left_label)
    public void backClick(){
        finish();
    }

    @OnClick(R.id.material_center_to_download)
    public void backToMainByCreate(){
        // Hands result code 1001 back to an activity that started this one for a result, then
        // closes.
        setResult(1001);
        finish();
    }

    @OnClick(R.id.action_select_all)
    public void selectAll()
    {
        // Toggle: if every entry is already selected, the selection is cleared; otherwise every
        // entry is added. Example: 3 entries with 1 selected puts all 3 keys; with 3 of 3 selected
        // it clears. An empty list fails size()>0 and runs an empty loop.
        if (historyBeans.size()>0 && historyBeans.size()==selectedDates.size()) {
            selectedDates.clear();
            mSelectAll.setText(R.string.select_all);
        }
        else {
            for(int i=0;i<historyBeans.size();i++) {
                HistoryBean bean  =historyBeans.get(i);
                // Key and value are both the int date, so two entries with the same int date share
                // one key, and selectedDates.size() then stays below historyBeans.size() even when
                // both are selected.
                selectedDates.put(bean.getMaterialInfo().getCreate_date().intValue(),bean.getMaterialInfo().getCreate_date().intValue());
            }
            mSelectAll.setText(R.string.unselect_all);
        }
        // updateSelectAllText recomputes the label from the counts, which replaces the text set in
        // either branch above.
        updateDeleteButton();
        updateSelectAllText();
        // Rebinds every item so each check mark matches the new selection.
        adapter.notifyDataSetChanged();
    }

    private void updateSelectAllText() {
        int selectedCount = selectedDates.size();
        // Shows "select all" unless every entry is selected; with zero entries selectedCount==0 keeps it on
        // "select all".
        mSelectAll.setText(selectedCount==0 || selectedCount<historyBeans.size()? R.string.select_all : R.string.unselect_all);
    }

    @OnClick(R.id.action_delete)
    public void confirmDeleteSelected() {
        // The builder is made once and reused. Its confirm button calls deleteSelected, which
        // reads selectedDates when the user confirms, not when the dialog opens.
        if (deleteDialogBuilder == null) {
            deleteDialogBuilder = new AlertDialog.Builder(HistoryActivity.this, R.style.history_delete_page_dialog_theme);
            deleteDialogBuilder.setTitle(getString(R.string.history_delTip));
            deleteDialogBuilder.setMessage(getString(R.string.history_del_all_message));
            deleteDialogBuilder.setNegativeButton(getString(R.string.alert_dialog_cancel), null);
            deleteDialogBuilder.setPositiveButton(getString(R.string.sure),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteSelected();
                }
            });
        }
        deleteDialogBuilder.show();
    }

    void deleteSelected() {
        // Returns without changes when nothing is selected, or when there are more selected keys
        // than list entries.
        if (selectedDates.size() == 0) return;
        if (historyBeans==null || historyBeans.size()<selectedDates.size()) return;

        final ArrayList<HistoryBean> deletedList = new ArrayList<HistoryBean>();

        // For each selected key, the whole list is scanned. After remove, j-- makes the loop
        // recheck the index the next element slid into. Example: with [A, B] both matching, j=0
        // removes A, j becomes -1, the loop's j++ gives 0, and B, now at 0, is checked and
        // removed.
        for (int i = 0; i<selectedDates.size(); i++)
        {
            for (int j=0; j<historyBeans.size();j++)
            {
                HistoryBean bean = historyBeans.get(j);
                if (bean.getMaterialInfo().getCreate_date().intValue()==selectedDates.keyAt(i)) {
                    historyBeans.remove(j--);
                    deletedList.add(bean);
                }
            }
        }
        // Cleared only after the scan, because keyAt(i) reads the array on every outer iteration.
        selectedDates.clear();
        updateDeleteButton();

        // Posted to run on the UI thread after the current handler finishes.
        historyList.post(new Runnable() {

            @Override
            public void run() {
                updateSelectAllText();
            }
        });

        // delete the removed entries' files in the background
        new Thread(){
            @Override
            public void run() {
                super.run();
                // deletedList is filled before the thread starts and is not changed afterwards, so
                // the thread reads a complete list while the UI goes on.
                for (HistoryBean historyBean:deletedList){
                    FileUtils.deleteFile(historyBean.getMaterialInfo().getPuzzle_info());
                    FileUtils.deleteFile(historyBean.getMaterialInfo().getResource_path());
                }
            }
        }.start();
        // The adapter holds the same list object as historyBeans, so this redraw shows the
        // removals.
        adapter.notifyDataSetChanged();
        updateEmptyState();
        ToastUtils.showToast(getString(R.string.history_del_success));
    }

    AlertDialog.Builder deleteDialogBuilder;

    private List<HistoryBean> historyBeans;
    private HistoryAdapter adapter;
    /**
     * Read by onBindViewHolder and by the holders' click handlers to choose between selecting,
     * opening and showing the popup.
     */
    private boolean editMode = false;

    @OnClick(R.id.top_bar_right_label)
    public void toggleEditMode(){

        // Entering edit mode with an empty list only sets the flag; the label and panel stay as
        // they are, and the next call takes the else branch and clears the flag again.
        if (!editMode) {
            editMode = true;
            if (historyBeans.size()!=0) {
                top_bar_right_label.setText(getString(R.string.cancel));
                action_pannel.setVisibility(View.VISIBLE);
                // Each new edit session starts with nothing selected, so the delete button starts
                // disabled and the label reads select-all.
                selectedDates.clear();
                updateSelectAllText();
                updateDeleteButton();
                updateEmptyState();
            }
        }
        else {
            editMode = false;
            top_bar_right_label.setText(R.string.one_key_del);
            action_pannel.setVisibility(View.GONE);
        }
        // Rebinding every item shows or hides the check marks for the new mode.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Binding must come before initView, which writes to the bound views. updateEmptyState
        // must come after it, once historyBeans is filled.
        ButterKnife.bind(this);
        initView();
        updateEmptyState();
    }

    @Override
    public void initView() {
        super.initView();
        top_bar_center.setText(R.string.history);
        top_bar_right_label.setText(R.string.one_key_del);
        historyBeans  = new ArrayList<>();
        // Every file in ROOT_DIR is parsed as one HistoryBean. If readFile returns null, Gson
        // returns null for a null string, and that file is skipped.
        List<String> fileNames = FileUtils.listFiles(FileUtils.ROOT_DIR);
        Collections.sort(fileNames);// HisInfo_<day>_wc<ms>.json: name order is save order

        for (int i=0;i<fileNames.size();i++) {
            // fromJson maps JSON keys onto HistoryBean's field names, for example MaterialInfo and
            // then puzzle_info and create_date inside it.
            Gson gson = new Gson();
            HistoryBean bean = gson.fromJson(readFile(fileNames.get(i)),HistoryBean.class);
            if (bean != null) historyBeans.add(bean);
        }

        // Sorting ascending and then reversing the parsed beans gives descending name order.
        // Example: files a, c, b sort to a, b, c and are shown c, b, a. Files that fail to parse
        // are already left out.
        Collections.reverse(historyBeans);//reverse order
        // Two columns stacked vertically; item heights can differ between columns.
        historyList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new HistoryAdapter(historyBeans);
        historyList.setAdapter(adapter);
    }

    /**
     * A key's presence means that entry is selected. Key and value are both
     * create_date.intValue(), and callers only test for presence by passing a default to get.
     */
    private SparseIntArray selectedDates = new SparseIntArray();

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

        /**
         * The same list object that initView stores in historyBeans, not a copy.
         */
        private List<HistoryBean> items;

        HistoryAdapter(List<HistoryBean> items) {
            this.items = items;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            HistoryBean item = items.get(position);
            // Ion loads the cover image from the entry's resource_path into the item's ImageView.
            Ion.with(holder.coverImage).load(item.getMaterialInfo().getResource_path());
            holder.titleText.setText(item.getMaterialInfo().getTemplate_name());
            holder.typeText.setText(getString(R.string.history_time, DateUtils.formatChineseDate(item.getMaterialInfo().getCreate_date())));

            // In edit mode, the overlay image shows the checked or unchecked mark depending on
            // whether the entry's key is in selectedDates.
            if (editMode) {
                int index = selectedDates.get(item.getMaterialInfo().getCreate_date().intValue(),-1);
                    if (index!=-1) {
                        holder.templateCover.setImageResource(R.drawable.sc_templet_edit_checking);
                    }else {
                        holder.templateCover.setImageResource(R.drawable.sc_templet_edit_check);
                    }
            } else {
                // Holders are recycled, so the mark must be cleared outside edit mode or a reused
                // view would keep its old check image.
                holder.templateCover.setImageDrawable(null);
            }

        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }


        class HistoryViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

            private HistoryAdapter adapter;
            private ImageView coverImage;
            private ImageView templateCover;
            private View coverOverlay;
            private TextView titleText;
            private TextView typeText;
            private ImageView optionsButton;
            AlertDialog.Builder deleteDialog;

            HistoryViewHolder(final HistoryAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                coverImage = (ImageView) itemView.findViewById(R.id.cover_img);
                coverOverlay = itemView.findViewById(R.id.cover_overlay);
                templateCover = (ImageView) itemView.findViewById(R.id.material_template_cover);
                coverOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the item's position when the click happens,
                        // which stays right after removals that shift other items.
                        HistoryBean item = adapter.items.get(getAdapterPosition());
                        if (editMode) {
                            // Flips selection: -100 is only the default get returns for an absent
                            // key, so a different result means the key exists and is deleted;
                            // otherwise it is added.
                            if (selectedDates.get(item.getMaterialInfo().getCreate_date().intValue(), -100) != -100) {
                               selectedDates.delete(item.getMaterialInfo().getCreate_date().intValue());
                            }
                            else {
                                selectedDates.put(item.getMaterialInfo().getCreate_date().intValue(),item.getMaterialInfo().getCreate_date().intValue());
                            }
                            updateDeleteButton();
                            // Only this item is rebound, to redraw its check mark;
                            // updateDeleteButton above has already enabled or disabled the delete
                            // action.
                            adapter.notifyItemChanged(getAdapterPosition());
                        } else {
                            Intent intent = new Intent(HistoryActivity.this, FinalPreviewActivity.class);
                            // HistoryBean is Serializable, so the whole entry travels in the
                            // Intent as the preview_style_history extra.
                            intent.putExtra("preview_style_history", item);
                            startActivity(intent);
                        }
                    }
                });

                optionsButton = (ImageView) itemView.findViewById(R.id.history_options_btn);
                optionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is suppressed in edit mode, so single-item delete and share
                        // are only offered while not selecting.
                        if (editMode) return;
                        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), optionsButton);
                        popupMenu.getMenuInflater().inflate(R.menu.history_item_options, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(HistoryViewHolder.this);
                        popupMenu.show();
                    }
                });
                titleText = (TextView) itemView.findViewById(R.id.history_item_title);
                typeText = (TextView) itemView.findViewById(R.id.history_item_type);
            }
            /**
             * Confirm handler for deleting one entry. The JSON is the entry's own puzzle_info path,
             * since the list is in reverse file order. The resource path is read before the entry
             * is removed from the list.
             */
            DialogInterface.OnClickListener deleteListener  = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FileUtils.deleteFile(adapter.items.get(getAdapterPosition()).getMaterialInfo().getPuzzle_info());
                    FileUtils.deleteFile(adapter.items.get(getAdapterPosition()).getMaterialInfo().getResource_path());
                    // The entry is removed only after both file deletions, because they read it at
                    // the same position. notifyDataSetChanged then rebinds every shifted position.
                    adapter.items.remove(getAdapterPosition());
                    adapter.notifyDataSetChanged();
                    updateEmptyState();
                    ToastUtils.showToast(getString(R.string.history_del_success));
                }
            };
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_delete) {
                    // Each holder builds its dialog once and reuses it. deleteListener reads
                    // getAdapterPosition when confirmed, so it acts on whatever entry the holder
                    // is bound to at that moment.
                    if (deleteDialog == null) {
                        deleteDialog = new AlertDialog.Builder(HistoryActivity.this, R.style.history_delete_page_dialog_theme);
                        deleteDialog.setTitle(getString(R.string.history_delTip));
                        deleteDialog.setMessage(getString(R.string.history_del_message));
                        deleteDialog.setNegativeButton(getString(R.string.alert_dialog_cancel), null);
                        deleteDialog.setPositiveButton(getString(R.string.sure),deleteListener);
                    }
                    deleteDialog.show();
                } else if (id == R.id.action_share) {
                    // historyBeans is the adapter's own list, so the adapter position indexes it
                    // directly.
                    HistoryBean bean = historyBeans.get(getAdapterPosition());
                    Intent intent = new Intent(HistoryActivity.this, FinalPreviewActivity.class);
                    intent.putExtra("preview_style_history", bean);
                    // Same preview as a plain tap, with openShareExtra set to true as an extra.
                    intent.putExtra(FinalPreviewActivity.openShareExtra,true);
                    startActivity(intent);
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        }
    }

    private void updateEmptyState() {
        // A null list counts as non-empty and leaves the grid visible; only a loaded list of size
        // zero shows the empty notice.
        if (historyBeans!=null && historyBeans.size()==0) {
            empty_notice.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        }
        else {
            empty_notice.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    private void updateDeleteButton() {
        boolean enabled = selectedDates.size()>0;
        // action_delete has no bound field, so it is looked up on each call; it is enabled exactly
        // when at least one key is selected.
        findViewById(R.id.action_delete).setEnabled(enabled);
    }

    /**
     * Directory that readFile resolves the bare names from FileUtils.listFiles against.
     */
    private String baseDir = FileUtils.ROOT_DIR+"/";
    private String readFile(String name) {
        String res;
        try (FileInputStream fin = new FileInputStream(new File(baseDir,name))) {
            // The buffer is sized by available() and filled by a single read call; the bytes are
            // then decoded as UTF-8.
            byte [] buffer = new byte[fin.available()];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer,"UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }
    /**
     * Serializable so entries can be passed to FinalPreviewActivity as Intent extras. Gson fills
     * the fields directly by name, so the capitalised MaterialInfo must match the JSON key.
     */
    public class HistoryBean implements Serializable {

        private MaterialInfoBean MaterialInfo;

        public MaterialInfoBean getMaterialInfo() {
            return MaterialInfo;
        }

        public void setMaterialInfo(MaterialInfoBean MaterialInfo) {
            this.MaterialInfo = MaterialInfo;
        }

        public class MaterialInfoBean implements Serializable{
            private String puzzle_info;
            /**
             * A boxed Long. Selection keys use intValue(), which keeps only the low 32 bits, so
             * two dates that differ by a multiple of 2^32 map to the same key.
             */
            private Long create_date;
            private String template_name;
            private int currentTemplate;
            private MaterialBean material;
            private String resource_path;

            private int SimpleTemplate;

            public int getSimpleTemplate() {
                return SimpleTemplate;
            }

            public void setSimpleTemplate(int simpleTemplate) {
                this.SimpleTemplate = simpleTemplate;
            }

            private List<ImageListBean> image_list;

            public String getPuzzle_info() {
                return puzzle_info;
            }

            public void setPuzzle_info(String puzzle_info) {
                this.puzzle_info = puzzle_info;
            }

            public Long getCreate_date() {
                return create_date;
            }

            public void setCreate_date(long create_date) {
                this.create_date = create_date;
            }

            public String getTemplate_name() {
                return template_name;
            }

            public void setTemplate_name(String template_name) {
                this.template_name = template_name;
            }

            public int getCurrentTemplate() {
                return currentTemplate;
            }

            public void setCurrentTemplate(int currentTemplate) {
                this.currentTemplate = currentTemplate;
            }

            public MaterialBean getMaterial() {
                return material;
            }

            public void setMaterial(MaterialBean material) {
                this.material = material;
            }

            public String getResource_path() {
                return resource_path;
            }

            public void setResource_path(String resource_path) {
                this.resource_path = resource_path;
            }

            public List<ImageListBean> getImage_list() {
                return image_list;
            }

            public void setImage_list(List<ImageListBean> image_list) {
                this.image_list = image_list;
            }

            public class MaterialBean implements Serializable {

                private String categoryId;
                private String materialId;
                private int photoAmount;
                private boolean isNew;
                private String materialPath;
                private String materialThumbnailPath;

                /**
                 * Returns the same materialId field as getMaterialId.
                 */
                public String isMaterialId() {
                    return materialId;
                }

                public void setMaterialId(String materialId) {
                    this.materialId = materialId;
                }

                public String getCategoryId() {
                    return categoryId;
                }

                public String getMaterialId() { return  materialId; }

                public void setCategoryId(String categoryId) {
                    this.categoryId = categoryId;
                }

                public int getPhotoAmount() {
                    return photoAmount;
                }

                public void setPhotoAmount(int photoAmount) {
                    this.photoAmount = photoAmount;
                }

                public boolean isIsNew() {
                    return isNew;
                }

                public void setIsNew(boolean isNew) {
                    this.isNew = isNew;
                }

                public String getMaterialPath() {
                    return materialPath;
                }

                public void setMaterialPath(String materialPath) {
                    this.materialPath = materialPath;
                }

                public String getMaterialThumbnailPath() {
                    return materialThumbnailPath;
                }

                public void setMaterialThumbnailPath(String materialThumbnailPath) {
                    this.materialThumbnailPath = materialThumbnailPath;
                }
            }

            public class ImageListBean implements Serializable {

                /**
                 * Path of one image in the entry's image_list.
                 */
                private String im_path;

                public String getIm_path() {
                    return im_path;
                }

                public void setIm_path(String im_path) {
                    this.im_path = im_path;
                }
            }
        }
    }
}
