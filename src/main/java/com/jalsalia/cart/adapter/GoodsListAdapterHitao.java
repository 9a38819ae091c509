/*
 * Reuses all of the cart adapter's row building and data binding, with two changes. Quantity
 * changes behave as in the parent. Delete instead opens a non-cancelable Dialog built from its own
 * layout. Supplier headers are still built by the parent, then request a country flag keyed by a
 * brand id taken from the header's first product.
 */
package com.jalsalia.cart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalia.cart.Cart;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.manager.HitaoAPIManager;
import com.jalsalia.cart.model.entity.cart.GoodsGroup;
import com.jalsalia.cart.model.entity.cart.SizeInfo;
import com.jalsalia.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * @see GoodsListAdapter
 * */
public class GoodsListAdapterHitao extends GoodsListAdapter
{

    public GoodsListAdapterHitao(Context context, List<AdapterCartDataItem> data)
    {
        super(context, data);
    }

    @Override
    public void bindViewClickListener(View view, final SizeInfo info)
    {
        // Same branches and bounds as the parent's listener; only the delete branch differs,
        // passing the item to deleteWithConfirmation.
        View.OnClickListener l = new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (v.getId() == R.id.cart_listitem_num_inc_tv)
                {

                    if (getIntValue(info.num) >= getIntValue(info.productInfo.buyNumMax))
                        Toast.makeText(mContext, "超过最大购买数", Toast.LENGTH_SHORT).show();
                    else
                    {
                        CartSupport.showProgress(mContext);
                        String number = String.valueOf(getIntValue(info.num) + 1);
                        Cart.getInstance().updateProductNumber(info.productInfo.sizeId, number, "te", mContext);
                    }
                }
                else if (v.getId() == R.id.cart_listitem_num_red_tv)
                {
                    if (getIntValue(info.num) <= getIntValue(info.productInfo.buyNumMin))
                        Toast.makeText(mContext, "不能再少了", Toast.LENGTH_SHORT).show();
                    else
                    {
                        CartSupport.showProgress(mContext);
                        String number = String.valueOf(getIntValue(info.num) - 1);
                        Cart.getInstance().updateProductNumber(info.productInfo.sizeId, number, "te", mContext);
                    }
                }
                else if (v.getId() == R.id.cart_listitem_product_del_iv)
                {// 删除购物车时弹出对话框提示
                    deleteWithConfirmation("title", "strOK", "cancelStr", info);
                }
            }
        };

        view.setOnClickListener(l);
    }

    /**
     * Shows the dialog and sets its layout as the content before looking up the buttons through
     * the dialog. findViewById on a dialog with no content set would return null, so this order
     * must be kept.
     */
    public void deleteWithConfirmation(String title, String OKStr, String cancelStr, final SizeInfo info)
    {
        LinearLayout logoutLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.make_sure_dialog, null);

        final Dialog logoutDialog = new Dialog(mContext, R.style.dialog);
        logoutDialog.show();
        // With cancelable off, neither the back key nor a touch outside closes the dialog, so only
        // the two buttons dismiss it.
        logoutDialog.setCancelable(false);
        logoutDialog.getWindow().setContentView(logoutLayout);

        TextView view = (TextView) logoutDialog.findViewById(R.id.free_notice);
        Button finish = (Button) logoutDialog.findViewById(R.id.ok);
        Button cancel = (Button) logoutDialog.findViewById(R.id.cancel);

        finish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the dialog first, then shows progress and asks the cart to remove this
                // size, as the parent's confirm action does.
                logoutDialog.dismiss();
                CartSupport.showProgress(mContext);
                Cart.getInstance().deleteProduct(info.productInfo.sizeId, "te", mContext);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logoutDialog.dismiss();
            }
        });
    }

    @Override
    public View getSupplierSectionView(int position, View convertView, ViewGroup parent)
    {
        // The parent inflates or reuses the header and sets its label. The flag ImageView is then
        // looked up in that view on every call and passed to the manager with the brand id; both
        // listener callbacks are empty.
        View item = super.getSupplierSectionView(position, convertView, parent);
        final ImageView country_flag_iv = (ImageView) item.findViewById(R.id.cart_supplier_section_flag_im);
        HitaoAPIManager.getInstance().requestCountryFlag(mContext, getBrandId(position),
                new HitaoAPIManager.getCountryFlagListener()
                {
                    @Override
                    public void onnGetCountryFlagFailed(int errorCode, String msg)
                    {
                    }

                    @Override
                    public void onGetCountryFlagSuccess(String countryFlagData)
                    {
                    }
                }, country_flag_iv);
        return item;
    }

    /**
     * Returns "" when position is past the end of the list. Otherwise the item must hold a
     * SupplierInfo whose first brand group has at least one size, and that first size's brand id
     * stands for the whole header.
     */
    private final String getBrandId(int position)
    {
        String brandId = "";
        if (position >= mCartListData.size())
        {
            return brandId;
        }
        SupplierInfo supplierInfo = (SupplierInfo) mCartListData.get(position).getData();
        SizeInfo sizeInfo = (SizeInfo) ((GoodsGroup) supplierInfo.getBrandList().get(0)).getSizeList().get(0);
        brandId = sizeInfo.brandId;
        return brandId;
    }

}
