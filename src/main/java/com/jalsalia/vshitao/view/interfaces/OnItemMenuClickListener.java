/*
 * Callback that reports a menu item click by its position index.
 */
package com.jalsalia.vshitao.view.interfaces;

public interface OnItemMenuClickListener {

    public void menuOnItemClick(int postion);
}
