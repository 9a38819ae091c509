/*
 * A list adapter that shows each address's consignee, mobile number, full address, a default
 * marker and a masked ID number. The edit and delete views of every row share one click listener.
 * bindView stores the row's AddressInfo on each view under TAG_DATA, and the listener reads it
 * back on click. Edit goes straight to CheckoutController.modifyAddress. Delete first asks for
 * confirmation, then shows progress and requests deletion by address id. The success toast for a
 * deletion comes from a local broadcast receiver. The host must switch that receiver on and off
 * through onActivityResume and onActivityPause.
 */
package com.jalsalia.cart.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.base.LocalBroadcasts;
import com.synerel.base.adapter.AbsResLayoutAdapter;
import com.synerel.base.utils.ToastUtils;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.common.utils.Utils;
import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.manager.AddressManager;
import com.jalsalia.cart.model.entity.AddressInfo;
import com.jalsalia.cart.model.result.CheckoutActionConstants;

/**
 * 收货地址列表适配器
 */
public class AddressListAdapter extends AbsResLayoutAdapter<AddressInfo, AddressListAdapter.ViewHolder> {
    /**
     * View.setTag(int, Object) rejects keys whose top byte is below 2. This key's top byte is
     * 0xFF, so it is accepted.
     */
    public static final int TAG_DATA = 0xFF000001;

	private CheckoutController mCheckoutController;

	/**
	 * One listener serves every row and chooses the action by the clicked view's id. The row data
	 * comes from the tag, not from a captured position.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (v.getId() == R.id.addresslist_item_edit_layout) {
				mCheckoutController.modifyAddress(getContext(), (AddressInfo) v.getTag(TAG_DATA));
			} else if (v.getId() == R.id.addresslist_item_del_layout) {
				// Only the left button sends the delete request; the right button has no listener
				// attached here.
				new CustomDialogBuilder(getContext())
				.text("删除此地址吗？")
				.leftBtn("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CartSupport.showProgress(getContext());
						// The tag is read when the confirm button is pressed, so it uses the data
						// the view holds at that moment.
						mCheckoutController.requestDeleteAddress(getContext(), ((AddressInfo) v.getTag(TAG_DATA)).getAddressId());
					}})
				.rightBtn("取消", null)
				.build().show();
			} else if (v.getId() == R.id.address_list_item_id_card_tv) {
            } else if (v.getId() == R.id.address_list_item_verified_tv) {
            }
		}
	};

    public AddressListAdapter(Context context, CheckoutController controller) {
		super(context);
		this.mCheckoutController = controller;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.addresslist_item;
	}

	@Override
	protected ViewHolder newHolder(int position, View contentView) {
		ViewHolder holder = new ViewHolder();
		holder.mName_TV = (TextView) contentView.findViewById(R.id.addresslist_item_name_tv);
		holder.mMobile_TV = (TextView) contentView.findViewById(R.id.addresslist_item_mobile_tv);
		holder.mAddress_TV = (TextView) contentView.findViewById(R.id.addresslist_item_address_tv);
		holder.mEdit_V = contentView.findViewById(R.id.addresslist_item_edit_layout);
		holder.mDel_V = contentView.findViewById(R.id.addresslist_item_del_layout);
        holder.mIdCardNumber_TV = (TextView) contentView.findViewById(R.id.address_list_item_id_card_tv);
		holder.mDefaultAddress_TV = (TextView) contentView.findViewById(R.id.addresslist_item_default_tv);
        holder.mIdCardVerified_TV = (TextView) contentView.findViewById(R.id.address_list_item_verified_tv);
        holder.mNoFillIdCard_TV = (TextView) contentView.findViewById(R.id.address_list_item_no_fill_id_card_tv);
        holder.mListItemLayout = (ViewGroup) contentView.findViewById(R.id.list_item_rlt);

		return holder;
	}

	@Override
	protected void bindView(ViewHolder holder, AddressInfo data, int position, View contentView) {
		holder.mName_TV.setText(data.getConsignee());
		holder.mMobile_TV.setText(data.getMobile());
		holder.mAddress_TV.setText(AddressManager.getFullAddressName(data));

		// Listeners and tags are set again on every bind because a recycled row view may now show
		// a different address.
		holder.mEdit_V.setOnClickListener(mListener);
		holder.mEdit_V.setTag(TAG_DATA, data);
		holder.mDel_V.setOnClickListener(mListener);
		holder.mDel_V.setTag(TAG_DATA, data);

        holder.mIdCardVerified_TV.setOnClickListener(mListener);
        holder.mIdCardNumber_TV.setOnClickListener(mListener);
        holder.mListItemLayout.setTag(TAG_DATA, data);
		// INVISIBLE, unlike GONE, keeps the marker's space in the layout, so the row layout is the
		// same whether or not the address is the default.
		holder.mDefaultAddress_TV.setVisibility(data.isDefault() ? View.VISIBLE : View.INVISIBLE);

        // isEmpty also covers a null ID number. In that case only the "not filled" view shows.
        // Otherwise the verified label shows along with the number masked by
        // Utils.getMaskIdNumber.
        if (TextUtils.isEmpty(data.getIdNumber())) {
            holder.mIdCardVerified_TV.setVisibility(View.INVISIBLE);
            holder.mNoFillIdCard_TV.setVisibility(View.VISIBLE);
            holder.mIdCardNumber_TV.setVisibility(View.INVISIBLE);
        } else {
            holder.mIdCardVerified_TV.setVisibility(View.VISIBLE);
            holder.mNoFillIdCard_TV.setVisibility(View.INVISIBLE);
            holder.mIdCardNumber_TV.setVisibility(View.VISIBLE);
            holder.mIdCardNumber_TV.setText(Utils.getMaskIdNumber(data.getIdNumber()));
        }
	}

	class ViewHolder {
		TextView mName_TV;
		TextView mMobile_TV;
		TextView mAddress_TV;
		View mEdit_V;
		View mDel_V;
        TextView mIdCardNumber_TV;
		TextView mDefaultAddress_TV;
        TextView mIdCardVerified_TV;
        TextView mNoFillIdCard_TV;
        ViewGroup mListItemLayout;
	}

    /**
     * Reacts only to ADDRESS_SINGLE_DELETE and shows the delete-success string. It is live only
     * between onActivityResume and onActivityPause.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CheckoutActionConstants.ADDRESS_SINGLE_DELETE.equals(action)) {
                ToastUtils.showToast(R.string.checkout_address_opsuc_delete);
            }
        }
    };

    /**
     * Call from the host's onResume and pair it with onActivityPause, so the receiver is
     * registered only while the list is in the foreground.
     */
    public void onActivityResume() {
        LocalBroadcasts.registerLocalReceiver(mReceiver, CheckoutActionConstants.ADDRESS_SINGLE_DELETE);
    }

    public void onActivityPause() {
        LocalBroadcasts.unregisterLocalReceiver(mReceiver);
    }
}
