/*
 * Lets the user pick a credit or debit bank card for a pay type and stores that choice. onCreate
 * sets up a two-page ViewPager, credit on page 0 and debit on page 1, each with its own list. It
 * then asks PayManager for the bank list of the intent's pay type, which defaults to 6. The
 * "action_get_banklist_result" broadcast fills both adapters from BankListCacheBean when its code
 * is 200, and shows a retry dialog otherwise. Tapping a bank saves it to preferences and
 * PayTypeSelectCacheBean, broadcasts "action_pay_change_card" and finishes.
 */
package com.jalsalia.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.base.LocalBroadcastManager;
import com.synerel.base.activity.NotificationActivity;
import com.synerel.base.utils.PreferenceUtils;
import com.synerel.statistics.CpFrontBack;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.R;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.pay.manager.PayManager;
import com.jalsalia.pay.model.entity.BankListCacheBean;
import com.jalsalia.pay.model.entity.PayTypeSelectCacheBean;

import java.util.ArrayList;

public class ChangeBankCardActivity extends NotificationActivity implements View.OnClickListener {

	private View mLeftSelectorView;
	private View mRightSelectorView;
	private TextView creditButton;
	private TextView debitButton;
	private ViewPager mViewPager;

	private BankListAdapter creditListAdapter;
	private BankListAdapter debitListAdapter;
	private View creditLayout;
	private View debitLayout;
	private FrameLayout mLoadingLayout;
	
	private int mPayType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_bankcard_layout);

		creditButton = (TextView)findViewById(R.id.credit_card);
		creditButton.setOnClickListener(this);
		// Credit is the first page, so its tab starts selected and the right selector bar starts
		// hidden.
		creditButton.setSelected(true);
		
		mLeftSelectorView = (View)findViewById(R.id.left_selector_view);
		mRightSelectorView = (View)findViewById(R.id.right_selector_view);
		mRightSelectorView.setVisibility(View.INVISIBLE);
		
		debitButton = (TextView)findViewById(R.id.debit_card);
		debitButton.setOnClickListener(this);
		
		mViewPager = (ViewPager)findViewById(R.id.viewpage);
		
		View back = findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		// Both pages inflate the same layout. Each view is kept in a field so BankPageAdapter
		// hands back the same instance every time.
		creditLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
		ListView creditListView = (ListView)creditLayout.findViewById(R.id.listview);
		creditListAdapter = new BankListAdapter();
		creditListView.setAdapter(creditListAdapter);
		
		creditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes creditList directly, which matches because this adapter
				// shows that same list.
				changeCard(true, position);
			}
		});
		
		debitLayout = getLayoutInflater().inflate(R.layout.bankcard_list_layout, null);
		ListView debitListView = (ListView)debitLayout.findViewById(R.id.listview);
		debitListAdapter = new BankListAdapter();
		debitListView.setAdapter(debitListAdapter);
		debitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				changeCard(false, position);
			}
		});
		
		BankPageAdapter pageAdapter = new BankPageAdapter();
		mViewPager.setAdapter(pageAdapter);
		mLoadingLayout = (FrameLayout)findViewById(R.id.loading_layout);
		
		// Pay type 8 stores its choice under separate kuanqian keys; any other value uses the
		// plain keys, as changeCard shows.
		mPayType = this.getIntent().getIntExtra("pay_type", 6);
		PayManager.getInstance().getBankList(ChangeBankCardActivity.this, mPayType);
	}

	@Override
	protected void onBroadCastReceiver(Intent intent) {
		String action = intent.getAction();
		int pay_result_code = intent.getIntExtra("pay_result_code", -1);
		// Code 200 means the list has loaded. Any other code, including -1 when the extra is
		// missing, shows the retry dialog.
		switch (pay_result_code) {
		case 200:
			mLoadingLayout.setVisibility(View.GONE);
			loadBankList();
			break;
		default:
			CustomDialogBuilder builder = new CustomDialogBuilder(this);
			builder.text("支付方式获取失败").leftBtn("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only hides the loading view, leaving the screen with empty lists.
					mLoadingLayout.setVisibility(View.GONE);
				}
			}).rightBtn("重试", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mLoadingLayout.setVisibility(View.VISIBLE);
					// Retry reads the last saved pay type instead of mPayType. A saved 8 requests
					// type 8; any other value, including the -1 default, requests type 6.
					int lastPayType = PreferenceUtils.getValue(ChangeBankCardActivity.this, "pay", "pay_type", -1);
					if(lastPayType == 8){
						PayManager.getInstance().getBankList(ChangeBankCardActivity.this, 8);
					} else {
						PayManager.getInstance().getBankList(ChangeBankCardActivity.this, 6);
					}
				}
			});
			
			builder.build().show();
			break;
		}
	}

	@Override
	protected String[] listReceiveActions() {
		return new String[] { "action_get_banklist_result" };
	}

	private class BankListAdapter extends BaseAdapter {

		/**
		 * Starts empty so getCount is 0 before loadBankList runs. setData replaces the reference
		 * rather than copying the list.
		 */
		ArrayList<BankListCacheBean.Bank> list = new ArrayList<BankListCacheBean.Bank>();
		public void setData(ArrayList<BankListCacheBean.Bank> l) {
			list = l;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; item clicks look up the bank by position
			// in the cache lists instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the row view the ListView passes back and inflates only when none is given.
			if(view == null)
				view = getLayoutInflater().inflate(R.layout.bank_card_item, null);
			TextView textview = (TextView)view.findViewById(R.id.textview);
			BankListCacheBean.Bank bank = list.get(position);
			textview.setText(bank.bankName);
			return view;
		}
	}

	/**
	 * There are always two pages: position 0 is the credit layout and any other position is the
	 * debit layout. isViewFromObject works because instantiateItem returns the view itself as its
	 * key.
	 */
	private class BankPageAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if(position == 0) {
				container.removeView(creditLayout);
			} else {
				container.removeView(debitLayout);
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if(position == 0) {
				container.addView(creditLayout);
				view = creditLayout;
			} else {
				container.addView(debitLayout);
				view = debitLayout;
			}
			return view;
		}
	}

	/**
	 * Looks up the tapped bank in the cache list for its tab, then saves its payType, bankId and
	 * bankName. For mPayType 8 the keys carry the kuanqian_ prefix, for example kuanqian_bankId;
	 * otherwise they are plain, such as bankId. Both branches update the shared select model
	 * before the change broadcast carries mPayType.
	 */
	@SuppressWarnings("deprecation")
	public void changeCard(boolean creditFlag, int position) {
		BankListCacheBean.Bank bank;
		if(creditFlag) {
			bank = BankListCacheBean.getInstance().creditList.get(position);
		} else {
			bank = BankListCacheBean.getInstance().debitList.get(position);
		}
		
		if(mPayType == 8){
			PreferenceUtils.saveValue(this,
					"pay",
					"kuanqian_bankPayType",
					bank.payType);
			PreferenceUtils.saveValue(this,
					"pay",
					"kuanqian_bankId",
					bank.bankId);
			PreferenceUtils.saveValue(this,
					"pay",
					"kuanqian_bankName",
					bank.bankName);
			PayTypeSelectCacheBean.getInstance().payTypeSelectModel.setBank(mPayType, bank);
		} else {
			PreferenceUtils.saveValue(this,
					"pay",
					"bankPayType",
					bank.payType);
			PreferenceUtils.saveValue(this,
					"pay",
					"bankId",
					bank.bankId);
			PreferenceUtils.saveValue(this,
					"pay",
					"bankName",
					bank.bankName);
			PayTypeSelectCacheBean.getInstance().payTypeSelectModel.setBank(mPayType, bank);
		}
		
		Intent it = new Intent("action_pay_change_card");
		it.putExtra("pay_type", mPayType);
		LocalBroadcastManager.getInstance(this).sendBroadcast(it);
		
		finish();
	}

	private void loadBankList(){
		// Both lists are set together from the cache singleton. The credit page view is logged
		// because that page shows first.
		creditListAdapter.setData(BankListCacheBean.getInstance().creditList);
		debitListAdapter.setData(BankListCacheBean.getInstance().debitList);

		CpPage page = new CpPage(CpConfig.page_prefix + "pay_credit_card_select");
		CpPage.enter(page);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.credit_card) {
			// Each tab click sets the page, swaps which selector bar is visible, flips the
			// selected state and logs the page view.
			mViewPager.setCurrentItem(0);
			mLeftSelectorView.setVisibility(View.VISIBLE);
			mRightSelectorView.setVisibility(View.INVISIBLE);
			creditButton.setSelected(true);
			debitButton.setSelected(false);
			
			CpPage page = new CpPage(CpConfig.page_prefix + "pay_credit_card_select");
			CpPage.enter(page);

		} else if (id == R.id.debit_card) {
			mViewPager.setCurrentItem(1);
			mLeftSelectorView.setVisibility(View.INVISIBLE);
			mRightSelectorView.setVisibility(View.VISIBLE);
			creditButton.setSelected(false);
			debitButton.setSelected(true);
			
			CpPage page = new CpPage(CpConfig.page_prefix + "pay_debit_card_select");
			CpPage.enter(page);
		
		} else if (id == R.id.btn_back) {
			finish();
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the move to the foreground to the statistics module; onStop mirrors this with
		// back.
		CpFrontBack.wake(getParent(), this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CpFrontBack.back(getParent(), this);
	}
	
}
