/*
 * List adapter that draws a list of TableRowView.TableRow items, building one TableRowView per
 * position from the list handed in by transforData.
 */
package com.jalsalia.vshitao.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalsalia.vshitao.view.TableRowView;

import java.util.List;

public class ProductSizeInfoAdapter  extends BaseAdapter {

  /**
   * Assigned only by transforData; it must be set before the adapter is attached, because getCount
   * and getItem read it directly.
   */
  private List<TableRowView.TableRow> table;
  protected Context mContext;
  public ProductSizeInfoAdapter(Context context){
    mContext = context;
  }

  @Override public int getCount() {
    return table.size();
  }

  @Override public TableRowView.TableRow getItem(int position) {
    return table.get(position);
  }

  @Override public long getItemId(int position) {
    // Every position reports id 0.
    return 0;
  }

  /**
   * A TableRowView takes its row when built, so each position gets a new view.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    TableRowView.TableRow tableRow = table.get(position);
    convertView = new TableRowView(mContext, tableRow);
    return convertView;
  }


  public void transforData(List<TableRowView.TableRow> table) {
    // Keeps the caller's list itself, not a copy, and notifies no observers, so callers must
    // refresh the list view after changing the data.
    this.table = table;
  }


}
