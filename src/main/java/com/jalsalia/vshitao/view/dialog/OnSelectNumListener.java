package com.jalsalia.vshitao.view.dialog;

/**
 * Receives the chosen index from NumSelectDialog.
 */
public interface OnSelectNumListener {
    /**
     * @param type     类型,用于区分处理不同的事件
     * @param position 所选择的item的位置
     */
    void onSelectNum(int type, int position);
}
