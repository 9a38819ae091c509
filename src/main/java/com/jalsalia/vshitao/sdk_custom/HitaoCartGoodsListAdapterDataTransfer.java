/*
 * Turns one supplier section of the cart into adapter rows. The first row is a header of type 0
 * that carries the supplier, followed by the rows addGoodsOfSection builds from the supplier's
 * brand list.
 */
package com.jalsalia.vshitao.sdk_custom;

import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapterDataTransfer;

import java.util.List;

public class HitaoCartGoodsListAdapterDataTransfer extends CartGoodsListAdapterDataTransfer {
    @Override
    protected void addCartSections(List<CartGoodsListAdapter.CartDataItem> caritems, SupplierInfo s) {

        // A null supplier adds no rows at all, not even the header.
        if (s != null) {
            CartGoodsListAdapter.CartDataItem item;
            // 添加分区头
            item = new CartGoodsListAdapter.CartDataItem();
            item.type = 0;
            item.data = s;
            caritems.add(item);

            // 加载商品
            addGoodsOfSection(caritems, s.getBrandList());
        }

    }
}
