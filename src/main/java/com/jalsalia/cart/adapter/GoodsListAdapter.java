/*
 * Backs a shopping-cart ListView whose rows come in three kinds: a supplier header, a goods row,
 * and a per-supplier summary row with free-shipping text, gift card discount and total price.
 * getView reads each item's type and hands off to one builder per kind. Each builder inflates its
 * layout only when no recycled view is given and keeps the child views in a holder stored as the
 * view's tag. It then rebinds the data on every call, recycled views included. Goods rows send
 * quantity changes and deletions to the Cart singleton, and summary rows use a GiftCard callback
 * to decide whether the gift row is shown.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.jalsalia.cart.Cart;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.GiftCard;
import com.jalsalia.cart.R;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.manager.GiftCardManager;
import com.jalsalia.cart.model.entity.GiftCardInfo;
import com.jalsalia.cart.model.entity.cart.GoodsModel;
import com.jalsalia.cart.model.entity.cart.SizeInfo;
import com.jalsalia.cart.model.entity.cart.SupplierInfo;
import com.jalsalia.cart.views.CustomLoadingImageView;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter{
	
	/**
	 * These values are also the view-type indexes: getItemViewType returns them unchanged and
	 * getViewTypeCount reports 3, so every item type must be 0, 1 or 2.
	 */
	public static final int TYPE_CART_SUPPLIER_SECTION = 0; // 供应商标志位
	public static final int TYPE_CART_GOODS = 1;  // 商品项
	public static final int TYPE_CART_ACTIVE = 2; // 邮费，优惠券项

	protected Context mContext;
	
    /**
     * Rows in display order; each item's getData holds the object its type expects: a SupplierInfo
     * for headers, a SizeInfo for goods, a SupplierInfo.Info for summaries. The constructor keeps
     * the caller's list itself, so later changes to that list reach the adapter.
     */
    protected List<AdapterCartDataItem> mCartListData  = null;
    
    /**
     * Reassigned to the current goods row in getSingleGoodsView just before initGoodsViewData,
     * which loads the product image through it. Calling initGoodsViewData without that step would
     * load into whichever row was set last.
     */
    private AQuery aq;

	public GoodsListAdapter(Context context,List<AdapterCartDataItem> data) {
		mContext = context;
		mCartListData = data;
	}

	@Override
	public int getCount() {
		return mCartListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mCartListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		return mCartListData.get(position).getType();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView hands back a recycled view only for the same view type, so the holder cast
		// inside each builder matches the layout it finds.
		int type = getItemViewType(position);
		View view = null;
		switch (type) {
		case 0:
			view = this.getSupplierSectionView(position, convertView, parent);
			break;
		case 1:
			view = this.getSingleGoodsView(position, convertView, parent);
			break;
		case 2:
			view = this.getFreeFeeView(position, convertView, parent);
			break;

		default:
			break;
		}
		return view;
	}
	
	/** 供应商区块 */
	public View  getSupplierSectionView(int position, View convertView, ViewGroup parent) {
		 SectionViewHolder viewHolder = null;
		 // A new header inflates its layout and stores the holder as the tag; a recycled one takes
		 // the holder from the tag. Either way the label is rebound below.
		 if(convertView == null)
		 {
			 viewHolder = new SectionViewHolder();
			 
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_main_supplier_section, null);
			 
			 viewHolder.supplier_tv = (TextView)convertView.findViewById(R.id.cart_supplier_section_name_tv);
			 
			 convertView.setTag(viewHolder);
		 }
		 else
		 {
			 viewHolder = (SectionViewHolder)convertView.getTag();
		 }
		 
		 SupplierInfo bean = ((SupplierInfo)mCartListData.get(position).getData());
		 // Supplier id "0" gets a fixed label. Any other supplier's name goes through
		 // Html.fromHtml and back to a plain string, so markup and entities such as &amp; become
		 // ordinary characters before being formatted into the label.
		 if(bean.getSupplierId().equals("0") == true)
		 {
			 viewHolder.supplier_tv.setText(mContext.getString(R.string.cart_supplier_from_mama));
		 }
		 else
		 {
			 // 转换HTML
			 String supplierName = Html.fromHtml(bean.getSupplierName()).toString();
			 
			 viewHolder.supplier_tv.setText(mContext.getString(R.string.cart_supplier_from_others, supplierName));
		 }

		return convertView;
	}
	
	 /** 邮费、优惠券项区块 */
	public View getFreeFeeView(final int position, View convertView, ViewGroup parent)
	 {
		 final ActiveViewHolder viewHolder;
		 if(convertView == null)
		 {
			 viewHolder = new ActiveViewHolder();
		 
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_main_listitem_active_info, null);
			 viewHolder.freeFee_tv = (TextView)convertView.findViewById(R.id.cart_active_free_fee_tv);
			 viewHolder.priceTotal_tv = (TextView)convertView.findViewById(R.id.cart_active_products_total_price);
			 viewHolder.price_red_extra = (TextView) convertView.findViewById(R.id.cart_active_gift_discount);
			 viewHolder.gift_rl = convertView.findViewById(R.id.cart_active_gift_rl);
			 viewHolder.gift_cancel = (TextView) convertView.findViewById(R.id.cart_active_gift_cancel);
			 viewHolder.gift_modify = (TextView) convertView.findViewById(R.id.cart_active_gift_modify);
			 
			 convertView.setTag(viewHolder);
		 }
		 else
		 {
			 
			 viewHolder = (ActiveViewHolder)convertView.getTag();
		 }
		 
		 SupplierInfo.Info bean = ((SupplierInfo.Info)mCartListData.get(position).getData());
		 // Missing or unparseable amounts count as 0. For example "15" shows the buy-15-more
		 // message, while "0", "-3" or null fall to the plain free-shipping string.
		 int restMoney = getIntValue(bean.remainingMoneyToFreeFee);
		 // Only supplier "0" shows the free-shipping line and may show the gift row; for any other
		 // supplier both are hidden.
		 if(bean.supplierId.equals("0") == true)
		 {// 只有唯品供应商才能使用优惠券
			 viewHolder.freeFee_tv.setVisibility(View.VISIBLE);
			 // 判断余额是否大于0，是则显示还差多少免邮
			 if(restMoney > 0)
			 {
				 viewHolder.freeFee_tv.setText("再购" +restMoney+"元即免邮费");
			 }
			 else
				 viewHolder.freeFee_tv.setText(mContext.getString(R.string.cart_active_free_fee));
			 
			 // The gift row's visibility is set inside the callback: non-null info shows the row
			 // and binds its text and buttons, while null hides it.
			 GiftCard.getGiftCardInfo(new GiftCardManager.UseCallback() {
				
				@Override
				public void callback(GiftCardInfo giftCardInfo) {
					if(giftCardInfo != null){
						viewHolder.gift_rl.setVisibility(View.VISIBLE);
						giftCartOperate(position, viewHolder);
					}else{
						viewHolder.gift_rl.setVisibility(View.GONE);
					}
					
				}
			});
			
		 }
		 else
		 {
			 viewHolder.gift_rl.setVisibility(View.GONE);
			 viewHolder.freeFee_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			 viewHolder.freeFee_tv.setVisibility(View.GONE);
		 }
		 // Set for every supplier; payTotal is concatenated as given, with no number formatting.
		 viewHolder.priceTotal_tv.setText("￥ " + bean.amounts.payTotal);

		return convertView;
	}
	 
	 /**
	  * Rereads the summary item at position for the coupon total. The cancel and modify handlers
	  * are replaced on each call, so a reused view acts for its current binding.
	  */
	 private void giftCartOperate(final int position, final ActiveViewHolder viewHolder) {
		SupplierInfo.Info bean = ((SupplierInfo.Info)mCartListData.get(position).getData());
		viewHolder.price_red_extra.setText(mContext.getString(R.string.cart_active_gift_discount,bean.amounts.couponTotal));;
		viewHolder.gift_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GiftCard.cancelUse();
			}
		});
		viewHolder.gift_modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GiftCard.start(mContext, 1);
			}
		});
	}

	 /** 单个商品视图 */
	public View  getSingleGoodsView(final int position, View convertView, ViewGroup parent) {
		
		GoodsViewHolder viewHolder = null;
		
		if(convertView == null)
		 {
			 viewHolder = new GoodsViewHolder();
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_cart_main_listitem_goods_info, null);
			 viewHolder.product_iv = (CustomLoadingImageView)convertView.findViewById(R.id.cart_listitem_product_image_iv);
			 viewHolder.productName_tv =(TextView)convertView.findViewById(R.id.cart_listitem_product_name_tv);
			 viewHolder.brandName_tv = (TextView)convertView.findViewById(R.id.cart_listitem_brand_name_tv);
			 viewHolder.sizeInfo_tv = (TextView)convertView.findViewById(R.id.cart_listitem_size_info_tv);
			 
			 viewHolder.num_increase_tv = (LinearLayout)convertView.findViewById(R.id.cart_listitem_num_inc_tv);
			 viewHolder.num_reduce_tv = (LinearLayout)convertView.findViewById(R.id.cart_listitem_num_red_tv);
			 viewHolder.num_show_tv = (TextView)convertView.findViewById(R.id.cart_listitem_num_show_tv);
			 
			 viewHolder.price_ori_tv = (TextView)convertView.findViewById(R.id.cart_listitem_price_ori_tv);
			 // Set only at inflation; the flag stays on the TextView's paint when the view is
			 // recycled, so the original price keeps its strike-through.
			 viewHolder.price_ori_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);; // 添加删除线
			 viewHolder.price_sale_tv = (TextView)convertView.findViewById(R.id.cart_listitem_price_sale_tv);
			
			 viewHolder.product_del_iv = (ImageView)convertView.findViewById(R.id.cart_listitem_product_del_iv);
			 
			 convertView.setTag(viewHolder);
		 }
		else
		{
			 viewHolder = (GoodsViewHolder)convertView.getTag();
		}
		
		// 复用的视图也要绑定当前位置的商品
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is looked up again at click time, so the product id comes from whatever
				// the list holds at that position then. A null data item ignores the click.
				if(mCartListData.get(position).getData() != null)
					CartSupport.showProductDetail(mContext,((SizeInfo)mCartListData.get(position).getData()).productId);
			}
		});
		
		// Must come before initGoodsViewData, which reads aq to load the image into this row.
		aq = new AQuery(convertView);
		initGoodsViewData(viewHolder, position);

		return convertView;
	}
	
	/**
	 * One listener serves the increase, decrease and delete controls and branches on the clicked
	 * view's id. It captures info, so each bind replaces the earlier listener and a recycled row
	 * acts on its current item.
	 */
	public void bindViewClickListener(View view, final SizeInfo info)
	{
		 View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.cart_listitem_num_inc_tv)
				{

					// Both values go through getIntValue, so a missing limit counts as 0. With num
					// "3" and buyNumMax "3" the toast shows; with num "2" a progress indicator
					// appears and "3" is sent.
					if(getIntValue(info.num) >= getIntValue(info.productInfo.buyNumMax))
						Toast.makeText(mContext, "超过最大购买数", Toast.LENGTH_SHORT).show();
					else
					{
						CartSupport.showProgress(mContext);
						String number = String.valueOf(getIntValue(info.num) + 1);
						Cart.getInstance().updateProductNumber(info.productInfo.sizeId, number,"te", mContext);
					}
				}
				else if(v.getId() == R.id.cart_listitem_num_red_tv)
				{
					// The lower bound works the same way: num "1" with buyNumMin "1" is refused,
					// while num "4" sends "3".
					if(getIntValue(info.num) <= getIntValue(info.productInfo.buyNumMin))
						Toast.makeText(mContext, "不能再少了", Toast.LENGTH_SHORT).show();
					else
					{
						CartSupport.showProgress(mContext);
						String number = String.valueOf(getIntValue(info.num) - 1);
						Cart.getInstance().updateProductNumber(info.productInfo.sizeId, number,"te", mContext);
					}
				}
				else if(v.getId() == R.id.cart_listitem_product_del_iv)
				{// 删除购物车时弹出对话框提示
					// Only the right button acts, showing progress and asking the cart to delete
					// the size; the left handler has no action of its own.
					CustomDialogBuilder dialog = new CustomDialogBuilder(mContext);
					dialog.text("真的要删除么?");
					dialog.leftBtn("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.rightBtn("删除", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CartSupport.showProgress(mContext);
							Cart.getInstance().deleteProduct(info.productInfo.sizeId,"te",mContext);
						}
					});
					dialog.build().show();
					
				}
			}
		};
		
		view.setOnClickListener(l);
	}
	
	public void initGoodsViewData(GoodsViewHolder viewHolder, int position)
	{

		// Expects a SizeInfo at position, which type-1 rows carry when reached through getView.
		SizeInfo info = (SizeInfo)mCartListData.get(position).getData();
		GoodsModel goodsInfo = info.productInfo;
		viewHolder.productName_tv.setText(goodsInfo.name);
		viewHolder.brandName_tv.setText(goodsInfo.brandName);
		
		viewHolder.price_ori_tv.setText("￥" + goodsInfo.marketPrice);
		viewHolder.price_sale_tv.setText("￥" +goodsInfo.jalsaliaPrice);
		

		viewHolder.num_show_tv.setText(info.num);
		viewHolder.sizeInfo_tv.setText(goodsInfo.sizeName);
		
		// Loads litterImage through AQuery with both memory and file caching turned on.
		aq.id(R.id.cart_listitem_product_image_iv).image(info.productInfo.litterImage,true, true);  // 图片
		
		bindViewClickListener(viewHolder.num_increase_tv, info);
		bindViewClickListener(viewHolder.num_reduce_tv, info);
		bindViewClickListener(viewHolder.product_del_iv, info);
	}
	
	/**
	 * Child views of a goods row, found once at inflation and kept as the row's tag.
	 */
	class GoodsViewHolder{
		CustomLoadingImageView product_iv;
		TextView productName_tv;
		TextView brandName_tv;
		TextView sizeInfo_tv;
		
		LinearLayout num_increase_tv;
		LinearLayout num_reduce_tv;
		TextView num_show_tv;
		
		TextView price_ori_tv;
		TextView price_sale_tv;
		
		ImageView product_del_iv;
	}
	
	class SectionViewHolder{
		TextView supplier_tv;
	}
	
	/**
	 * Child views of the summary row; the gift callback shows or hides gift_rl as a whole.
	 */
	class ActiveViewHolder{
		TextView freeFee_tv;
		TextView priceTotal_tv;
		TextView price_red_extra;

		View gift_rl;
		TextView gift_cancel;
		TextView gift_modify;
	}
	
	/**
	 * Parses str as a decimal int and returns 0 for anything Integer.valueOf rejects: null, "",
	 * "1.5", "abc" or values beyond int range. Because of this, callers treat an unreadable amount
	 * or limit as zero.
	 */
	public int getIntValue(String str)
	{
		int i = 0;
		try {
			i = Integer.valueOf(str);
		} catch (Exception e) {
		}
		
		return i;
	}
}
