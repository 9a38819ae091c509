/*
 * Size information screen built around a KtableView. initView finds the table in the
 * product_sizeinfo layout, and initData then fills sizeinfos through testDate with ProductSizeinfo
 * records whose propertyValues are keyed by the names in their dimension string.
 */
package com.jalsalia.vshitao.product.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.product.base.ui.BaseFragment;
import com.jalsalia.vshitao.product.model.entry.ProductSizeinfo;
import com.jalsalia.vshitao.product.ui.adapter.ProductSizeInfoAdapter;
import com.jalsalia.vshitao.view.tablelayout.KtableView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SizeInfoFragment extends BaseFragment {

  protected KtableView product_size_info_gv;
  /**
   * Created with the fragment, so it is never null; testDate clears it before refilling.
   */
  private List<ProductSizeinfo> sizeinfos = new ArrayList<ProductSizeinfo>();
  private ProductSizeInfoAdapter adapter;


  @Override
  protected int provideLayoutResId() {
    return R.layout.product_sizeinfo;
  }

  @Override
  protected void initView(View rootView) {
    product_size_info_gv = (KtableView) rootView.findViewById(R.id.product_sizeinfo_table);
  }

  @Override
  protected void initData(View rootView, Bundle savedInstanceState) {
    testDate();
  }

  @Override
  protected void initListener() {

  }

  private void testDate() {
    // Clearing first means a repeated initData call replaces the contents instead of appending a
    // second set.
    sizeinfos.clear();

    ProductSizeinfo psf = new ProductSizeinfo();

    // Six comma-separated names; the JSON below uses the same six names as keys but in a different
    // order, so values must be looked up by key, not by position.
    psf.dimension = "号型,肩宽,胸围,袖长,腰围,裙长";
    try {
      psf.propertyValues = new JSONObject("{\n"
        +
        "            \"号型\": \"165/88A165/88A165/88A\",\n"
        +
        "            \"肩宽\": \"36\",\n"
        +
        "            \"胸围\": \"92\",\n"
        +
        "            \"腰围\": \"80\",\n"
        +
        "            \"袖长\": \"60\",\n"
        +
        "            \"裙长\": \"85\"\n"
        +
        "        }");
    } catch (Exception e) {
      // If parsing fails, the stack trace is printed and propertyValues stays null, yet the record
      // is still added below.
      e.printStackTrace();
    }
    sizeinfos.add(psf);
    // Adds the same instance three more times, so the list holds four references to one object,
    // and a change through any of them shows in all four.
    sizeinfos.add(psf); sizeinfos.add(psf); sizeinfos.add(psf);
  }

  private void trasferData(){

  }
}
