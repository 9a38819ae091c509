/*
 * Flattens the cart's suppliers and the history size list into one list of typed items for the
 * cart list adapter. transfer walks each supplier through addCartSections, which emits a supplier
 * header (type 0), the supplier's goods via addGoodsOfSection, and an active-info footer (type 3).
 * addGoodsOfSection emits one type 1 item per size and a single type 2 gift item gathering every
 * gift active of the supplier, and it attaches each group's fav actives to that group's first
 * size. History sizes follow as a type 4 header and type 5 items, preceded by a type 6 item when
 * no supplier produced anything. Items are appended to the caller's list, which is never cleared
 * here.
 */
package com.synerel.sdk.cart.ui.adapter;

import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;
import com.synerel.sdk.cart.model.entity.cart.GoodsGroup;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.CartDataItem;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.GiftActiveInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.HistorySizeInfoWrapper;
import com.synerel.sdk.cart.ui.adapter.CartGoodsListAdapter.SizeInfoWrapper;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsListAdapterDataTransfer {

    /**
     * Example: one supplier with a group of two sizes that has a gift active and a group of one
     * size, plus two history sizes, yields types 0, 1, 1, 1, 2, 3, 4, 5, 5; with no suppliers and
     * the same history it yields 6, 4, 5, 5.
     */
    public void transfer(List<CartGoodsListAdapter.CartDataItem> retListOut, List<SupplierInfo> supplierInfoList,
                         List<SizeInfo> historySizeInfoList) {
        if (supplierInfoList != null && !supplierInfoList.isEmpty()) {
            for (int i = 0; i < supplierInfoList.size(); i++) {
                SupplierInfo supplierInfo = supplierInfoList.get(i);
                addCartSections(retListOut, supplierInfo);
            }
        }

        boolean hasHistorySizeInfo = (historySizeInfoList != null && !historySizeInfoList.isEmpty());
        // no history size info
        if (!hasHistorySizeInfo) {
            return;
        }

        // if there is no section in list, add a history section header
        if (retListOut.isEmpty()) {
            CartDataItem item = new CartDataItem();
            item.type = 6;
            item.data = null;
            retListOut.add(item);
        }

        // add a history header section
        CartDataItem headerItem = new CartDataItem();
        headerItem.type = 4;
        headerItem.data = null;
        retListOut.add(headerItem);

        // add history size list
        int historySize = historySizeInfoList.size();
        for (int i = 0; i < historySizeInfoList.size(); ++i) {
            SizeInfo sizeInfo = historySizeInfoList.get(i);
            HistorySizeInfoWrapper sizeInfoWrapper = new HistorySizeInfoWrapper();
            // index counts from 0 and total is the list size, so two entries get index 0 and 1,
            // each with total 2.
            sizeInfoWrapper.index = i;
            sizeInfoWrapper.total = historySize;
            sizeInfoWrapper.sizeInfo = sizeInfo;

            CartDataItem item = new CartDataItem();
            item.type = 5;
            item.data = sizeInfoWrapper;
            retListOut.add(item);
        }
    }

    protected void addCartSections(List<CartDataItem> cartSectionList, SupplierInfo supplierInfo) {
        // A null supplier is skipped entirely, emitting neither header nor footer.
        if (supplierInfo != null) {
            // add SUPPLIER_HEADER
            CartDataItem supplierInfoWrapper = new CartDataItem();
            supplierInfoWrapper.type = 0;
            supplierInfoWrapper.data = supplierInfo;
            cartSectionList.add(supplierInfoWrapper);

            addGoodsOfSection(cartSectionList, supplierInfo.getBrandList());

            // add ACTIVE_INFO
            CartDataItem activeInfo = new CartDataItem();
            activeInfo.type = 3;
            activeInfo.data = supplierInfo;
            cartSectionList.add(activeInfo);
        }
    }

    protected void addGoodsOfSection(List<CartDataItem> cartSectionList, List<GoodsGroup> goodsGroupList) {
        if (goodsGroupList != null && !goodsGroupList.isEmpty()) {
            // Created lazily, so it stays null and no gift item is emitted when no group has gift
            // actives; the initial capacity is just the first such group's count.
            List<ActiveInfo> giftActivesOfSupplier = null;
            // Counts sizes across all groups of the supplier, while indexInBrand restarts at 0 for
            // each group; groups of 2 and 1 sizes give indexInSupplier 0, 1, 2 and indexInBrand 0,
            // 1, 0.
            int indexInSupplier = 0;
            for (int i = 0; i < goodsGroupList.size(); i++) {
                GoodsGroup goodsGroup = goodsGroupList.get(i);
                /**
                 * 1.處理指定GoodsGroup的giftActive轉化
                 */
                if ((goodsGroup.giftActive != null) && !goodsGroup.giftActive.isEmpty()) {
                    for (int j = 0; j < goodsGroup.giftActive.size(); j++) {
                        if (giftActivesOfSupplier == null) {
                            int size = goodsGroup.giftActive.size();
                            giftActivesOfSupplier = new ArrayList<ActiveInfo>(size);
                        }
                        giftActivesOfSupplier.add(goodsGroup.giftActive.get(j).activeInfo);
                    }
                }

                /**
                 * 2.處理指定GoodsGroup的sizeList and favActive轉化
                 */
                SizeInfoWrapper gidFirstSizeInfoWrapper = null; // 需要給這個執行Goods的favActive的
                // getSizeList() is used without a null check, so every group must return a list;
                // an empty list leaves gidFirstSizeInfoWrapper null, and that group's fav actives
                // are then not attached.
                for (int j = 0; j < goodsGroup.getSizeList().size(); j++) {

                    SizeInfoWrapper sizeInfoWrapper = new SizeInfoWrapper();
                    SizeInfo sizeInfo = (SizeInfo) goodsGroup.getSizeList().get(j);
                    sizeInfoWrapper.sizeInfo = sizeInfo;
                    sizeInfoWrapper.indexInSupplier = indexInSupplier++;
                    sizeInfoWrapper.indexInBrand = j;

                    // add GOODS entity
                    CartDataItem item = new CartDataItem();
                    item.type = 1;
                    item.data = sizeInfoWrapper;
                    cartSectionList.add(item);

                    // the first size of the group will carry the fav active
                    if (j == 0) {
                        gidFirstSizeInfoWrapper = sizeInfoWrapper;
                    }
                }

                /**
                 * 3.處理favActive轉化
                 */
                getFavActiveOfGoodsGroup(goodsGroup, gidFirstSizeInfoWrapper);
            }


            // add the giftActives of the goodsGroupList to the supplier
            if (null != giftActivesOfSupplier) {
                // The gift item goes after all goods of the supplier and before the active-info
                // footer added by addCartSections.
                CartDataItem giftActiveItem = new CartDataItem();
                GiftActiveInfoWrapper giftActiveInfoWrapper = new GiftActiveInfoWrapper();
                giftActiveInfoWrapper.giftActive = giftActivesOfSupplier;
                giftActiveInfoWrapper.hasGiftActiveItem = true;
                String giftActiveDisplay = "";
                // Titles are joined with line breaks and no trailing break, so titles A and B give
                // A, a line break, then B.
                for (int i = 0; i < giftActivesOfSupplier.size(); i++) {
                    giftActiveDisplay += giftActivesOfSupplier.get(i).displayTitle;
                    if (i < giftActivesOfSupplier.size() - 1) {
                        giftActiveDisplay += "\n";
                    }
                }
                giftActiveInfoWrapper.giftActiveDisplay = giftActiveDisplay;

                giftActiveItem.type = 2;
                giftActiveItem.data = giftActiveInfoWrapper;
                cartSectionList.add(giftActiveItem);
            }

        }
    }

    /**
     * 處理指定GoodsGroup的favActive轉化
     */
    protected void getFavActiveOfGoodsGroup(GoodsGroup goodsGroup, SizeInfoWrapper gidFirstSizeInfoWrapper) {
        // Nothing is set when the group has no fav actives or no first size, so that wrapper's fav
        // fields keep whatever values they had.
        if (goodsGroup != null && goodsGroup.favActive != null && !goodsGroup.favActive.isEmpty()
                && gidFirstSizeInfoWrapper != null) {
            gidFirstSizeInfoWrapper.hasFavActiveItem = true;
            String favActiveDisplay = "";
            List<ActiveInfo> favActives = new ArrayList<ActiveInfo>(goodsGroup.favActive.size());
            for (int k = 0; k < goodsGroup.favActive.size(); k++) {
                ActiveInfo activeInfo = goodsGroup.favActive.get(k).activeInfo;
                favActives.add(activeInfo);

                favActiveDisplay += activeInfo.displayTitle;
                if (k < goodsGroup.favActive.size() - 1) {
                    // Titles are separated by eight spaces with none after the last, so A and B
                    // give A, eight spaces, then B.
                    favActiveDisplay += "        ";
                }
            }
            gidFirstSizeInfoWrapper.favActiveDisplay = favActiveDisplay;
            gidFirstSizeInfoWrapper.favActive = favActives;
        }
    }

}
