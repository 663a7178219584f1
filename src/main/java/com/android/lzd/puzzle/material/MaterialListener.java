package com.android.lzd.puzzle.material;

/**
 * AllTemplatesFragment implements this; both calls rebuild its grouped list.
 */
public interface MaterialListener {

    /**
     * 设置编辑模式
     *
     * @param isEdit 是否进入编辑模式
     */
    void setEditMode(boolean isEdit);

    /**
     * 刷新素材列表
     */
    void refresh();
}
