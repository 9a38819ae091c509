/*
 * An address picker for checkout. The constructor attaches the adapter to the given ListView and
 * registers itself as the item-click listener, so creating it wires up the list. The selected
 * address is held by the AddressListCallback, not by the adapter. A row's radio button is checked
 * when its data equals the callback's selected address. Edit and radio views carry the position
 * and data as tags, and onClick routes them to the callback by view id. Row taps reach the
 * callback only when they choose a different address.
 */
package com.jalsalia.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synerel.base.adapter.AbsResLayoutAdapter;
import com.jalsalia.cart.R;
import com.jalsalia.cart.manager.AddressManager;
import com.jalsalia.cart.model.entity.AddressInfo;

/**
 * 结算页地址选择适配器
 */
public class CheckoutAddressAdapter extends AbsResLayoutAdapter<AddressInfo, CheckoutAddressAdapter.ViewHolder>
        implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * All three keys have top byte 0x44, which passes setTag(int, Object)'s check that rejects
     * keys with a top byte below 2.
     */
    private final int TAG_ROOT_VIEW = 0x44FFFF00;
	private final int TAG_POS = 0x44FFFF01;
	private final int TAG_DATA = 0x44FFFF02;

	private AddressManager mAddressManager;
	private AddressListCallback mAddressListCallback;

	/**
	 * The fields are assigned before setAdapter, so rows bound afterwards can already call the
	 * callback.
	 */
	public CheckoutAddressAdapter(Context context, ListView listView, AddressListCallback callback) {
		super(context);
		mAddressManager = AddressManager.getInstance();
		mAddressListCallback = callback;
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.checkout_address_item;
	}

	@Override
	protected ViewHolder newHolder(int position, View contentView) {
		ViewHolder holder = new ViewHolder();
		holder.mName_TV = (TextView) contentView.findViewById(R.id.consignee_item_name_tv);
		holder.mMobile_TV = (TextView) contentView.findViewById(R.id.consignee_item_mobile_tv);
		holder.mAddress_TV = (TextView) contentView.findViewById(R.id.consignee_item_address_tv);
		holder.mTransport_TV = (TextView) contentView.findViewById(R.id.consignee_item_transport_tv);
		holder.mSelState_RB = (RadioButton) contentView.findViewById(R.id.consignee_item_selstate_rb);
		holder.mArrow_Layout = contentView.findViewById(R.id.consignee_item_arrow_llt);
		holder.mEdit_Layout = contentView.findViewById(R.id.consignee_item_edit_llt);

        holder.mSelState_RB.setVisibility(View.VISIBLE);
		// bindView later sets a click listener on this button, and in Android that makes a view
		// clickable again. Radio taps therefore still reach onClick.
		holder.mSelState_RB.setClickable(false);
        holder.mEdit_Layout.setVisibility(View.VISIBLE);
        // The arrow is hidden and gets no listener in this adapter.
        holder.mArrow_Layout.setVisibility(View.GONE);

		return holder;
	}

	@Override
	protected void bindView(ViewHolder holder, AddressInfo data, int position, View contentView) {
		contentView.setTag(TAG_ROOT_VIEW, contentView);
		// equals(null) is false, so when no address is selected every radio stays unchecked.
		holder.mSelState_RB.setChecked(data.equals(mAddressListCallback.getSelectedAddress()));
		// The position is stored boxed as an Integer and unboxed by the cast in onClick.
		holder.mSelState_RB.setTag(TAG_POS, position);
		holder.mSelState_RB.setTag(TAG_DATA, data);
		holder.mSelState_RB.setOnClickListener(this);
		holder.mEdit_Layout.setTag(TAG_POS, position);
		holder.mEdit_Layout.setTag(TAG_DATA, data);
		holder.mEdit_Layout.setOnClickListener(this);

		holder.mName_TV.setText(data.getConsignee());
		holder.mMobile_TV.setText(data.getMobile());
		holder.mAddress_TV.setText(AddressManager.getFullAddressName(data));
		String transportDayHintText = AddressManager.getTransportDayHintText(data.getTransportDay());
		// Clearing the text as well as hiding the view keeps a recycled row from showing an
		// earlier address's hint.
		if (TextUtils.isEmpty(transportDayHintText)) {
			holder.mTransport_TV.setText(null);
			holder.mTransport_TV.setVisibility(View.GONE);
		} else {
			holder.mTransport_TV.setText(transportDayHintText);
			holder.mTransport_TV.setVisibility(View.VISIBLE);
		}
	}

	class ViewHolder {
		TextView mName_TV;
		TextView mMobile_TV;
		TextView mAddress_TV;
		TextView mTransport_TV;
		RadioButton mSelState_RB;
		View mArrow_Layout;
		View mEdit_Layout;
	}

	public interface AddressListCallback {
		void onArrowUpClick();

		void onEditClick(int position, AddressInfo addressInfo);

		void onItemClick(int position, AddressInfo addressInfo);

		AddressInfo getSelectedAddress();
	}

	@Override
	public void onClick(View v) {
		// With a null callback, clicks are ignored.
		if (mAddressListCallback != null) {
			if (v.getId() == R.id.consignee_item_arrow_llt) {
				mAddressListCallback.onArrowUpClick();
			} else if (v.getId() == R.id.consignee_item_edit_llt) {
				mAddressListCallback.onEditClick((Integer) v.getTag(TAG_POS),
						(AddressInfo) v.getTag(TAG_DATA));
			} else if (v.getId() == R.id.consignee_item_selstate_rb) {
				mAddressListCallback.onItemClick((Integer) v.getTag(TAG_POS),
						(AddressInfo) v.getTag(TAG_DATA));
			}
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAddressListCallback != null) {
            AddressInfo addressInfo = getItem(position);
            AddressInfo selectedAddress = mAddressListCallback.getSelectedAddress();
            // Unlike a radio tap, which always calls onItemClick, a row tap on the already
            // selected address sends nothing.
            if (!addressInfo.equals(selectedAddress)) {
                mAddressListCallback.onItemClick(position, addressInfo);
            }
        }
    }
}
