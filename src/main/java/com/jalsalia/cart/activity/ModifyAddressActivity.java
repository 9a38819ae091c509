/*
 * Screen for creating or editing one shipping address: it fills a form from an AddressInfo, checks
 * consignee name, mobile, delivery time, ID-number status and a four-level area chain, then asks
 * CheckoutController to add, update or delete the address. Results arrive as local broadcasts
 * handled by mAreaReceiver, which passes area lists to the inner AreaLogic and closes the screen
 * after an add, update or delete succeeds. AreaLogic walks province, city, district and street
 * pickers; each choice clears the lower levels and requests the next list, and a street choice
 * fetches the area detail that saving writes into the address. The ID-number status in
 * mVerifyStatus drives the verify button's look and can block saving. initData relies on the views
 * and AreaLogic built in initView, and the receiver registered in initListener is removed in
 * onDestroy.
 */
package com.jalsalia.cart.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.utils.ToastUtils;
import com.synerel.base.utils.ViewUtils;
import com.synerel.session.utils.StringHelper;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.adapter.AreaAdapter;
import com.jalsalia.cart.adapter.TransportDayAdapter;
import com.jalsalia.cart.common.view.PopupSelectWindow;
import com.jalsalia.cart.control.CheckoutController;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;
import com.jalsalia.cart.manager.AddressManager;
import com.jalsalia.cart.manager.AddressManager.AreaDetailLoadCallback;
import com.jalsalia.cart.manager.AddressManager.AreaFullInfoLoadCallback;
import com.jalsalia.cart.manager.HitaoAPIManager;
import com.jalsalia.cart.manager.HitaoAPIManager.VerifyIdCallback;
import com.jalsalia.cart.manager.HitaoAPIManager.VerifyIdCardStatusCallBack;
import com.jalsalia.cart.model.entity.AddressInfo;
import com.jalsalia.cart.model.entity.AreaLevelDetail;
import com.jalsalia.cart.model.entity.AreaLevelItem;
import com.jalsalia.cart.model.result.CheckoutActionConstants;
import com.jalsalia.cart.model.result.VerifyIdCardResult;
import com.jalsalia.cart.views.CustomDialog;
import com.jalsalia.cart.views.CustomDialog.CustomDialogCallback;

import java.util.List;

/**
 * Runs in one of two modes, add or modify, chosen from the launch intent extras. In modify mode
 * the address being edited arrives as a Parcelable under EXTRA_DATA.
 */
public class ModifyAddressActivity extends BaseActivity implements OnClickListener {
    /**
     * Intent extra key for the mode. Also read back from AREA_LOADED broadcasts to tell which area
     * level a loaded list belongs to.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_DATA = "data";
    /**
     * Mode values stored in mType; initData corrects a mode that does not match whether address
     * data is present.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_MODIFY = 1;

    // 地区级别（用作视图标签和选择类型）
    private static final int AREA_TYPE_PROVINCE = 1;
    private static final int AREA_TYPE_CITY = 2;
    private static final int AREA_TYPE_DISTRICT = 4;
    /**
     * These level values are stored as view tags, as mAreaActionType, and are matched against the
     * type extra of AREA_LOADED broadcasts. Code compares them only by equality.
     */
    private static final int AREA_TYPE_STREET = 8;
    
    // 有效身份证验证状态
    private static final int VERIFY_STATUS_NOT_READY = 0; // 无有效身份证无法验证（无身份证号）
    private static final int VERIFY_STATUS_READY = 1; // 有效身份证可以验证（有身份证号）
    private static final int VERIFY_STATUS_VERIFIED = 2; // 已验证
    private static final int VERIFY_STATUS_VERIFYING = 3; // 验证中
    private static final int VERIFY_STATUS_VERIFY_FAILED = 4; // 验证失败

    private SimpleTitleBar mSimpleTitleBar;

    private EditText mContactName_ET;
    private EditText mContactMobile_ET;
    private View mContactMobileClear_V;

    /**
     * The tag holds the raw transport-day string that loadDataFromUI saves, while the text shows a
     * hint derived from it. save checks the text to decide whether a delivery time has been
     * chosen.
     */
    private TextView mTransportDay_TV;

    private EditText mIdCard_ET;

    /**
     * Owns the area picker state and views; built in initView and used by initData through
     * updateDataToUI.
     */
    private AreaLogic mAreaLogic;

    /**
     * One popup shared by the transport-day picker and every area-level picker; each show call
     * supplies its own adapter and item listener.
     */
    private PopupSelectWindow mAddressPop;

    private Button mDelete_BT;
    private Button mSave_BT;

    private CheckoutController mCheckoutController;

    private CheckBox defaultAddress_CB;

    private TransportDayAdapter mTransportDayAdapter;

    /**
     * TYPE_ADD or TYPE_MODIFY after the correction in initData; chooses the title, the
     * page-tracking name, add versus update requests, and whether delete and the default checkbox
     * are shown.
     */
    private int mType;

    private TextView mIdDescription_TV;

    /**
     * In modify mode this is the same object as mOriginalAddressInfo, so loadDataFromUI writes the
     * edits into the instance read from the intent. In add mode it is a fresh AddressInfo.
     */
    private AddressInfo mAddressInfo;

    private AddressInfo mOriginalAddressInfo;

    private Button mVerifyIdCard_BT;

    private VerifyIdCardResult verifyIdCardResult;

    /**
     * Starts the screen in add mode with no address data attached.
     */
    public static void addAddress(Activity from) {
        from.startActivity(new Intent(from, ModifyAddressActivity.class).putExtra(EXTRA_TYPE, TYPE_ADD));
    }

    /**
     * Starts the screen in modify mode for the given address. If addressInfo is null, initData
     * falls back to add mode.
     */
    public static void modifyAddress(Activity from, AddressInfo addressInfo) {
        from.startActivity(new Intent(from, ModifyAddressActivity.class).putExtra(EXTRA_TYPE, TYPE_MODIFY)
                .putExtra(EXTRA_DATA, addressInfo));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_modify_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Left side shows a back icon and right side is hidden; initListener attaches the click
        // handlers afterwards.
        mSimpleTitleBar = (SimpleTitleBar) SimpleTitleBar.from(getRootView()).leftSide().icon(R.drawable.titlebar_back)
                .build().rightSide().gone().build();
        mAddressPop = new PopupSelectWindow(this);

        mContactName_ET = (EditText) findViewById(R.id.consignee_contact_name_value_et);
        // When the name field loses focus, the typed name is sent to an ID-number lookup. The
        // callback either fills the ID field and marks it verified, or clears it.
        mContactName_ET.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    HitaoAPIManager.getInstance().requestIdNumber(ModifyAddressActivity.this,
                            mContactName_ET.getText().toString().trim(), "", new VerifyIdCardStatusCallBack() {

                                @Override
                                public void onVerifySuccess(int code, String id_number) {
                                    // setText fires the ID field's TextWatcher first, which sets
                                    // READY for non-empty text. The explicit VERIFIED call that
                                    // follows then replaces it, so a looked-up number counts as
                                    // verified and save will not block on it.
                                    mIdCard_ET.setText(id_number);
                                    updateIdCardVerifiedStatus(VERIFY_STATUS_VERIFIED);

                                }

                                @Override
                                public void onVerifyFailed(int code, String error_msg) {
                                    // Clearing the text already sets NOT_READY through the
                                    // watcher; the explicit call repeats the same status and so
                                    // does nothing, because updateIdCardVerifiedStatus ignores
                                    // unchanged values.
                                    mIdCard_ET.setText("");
                                    updateIdCardVerifiedStatus(VERIFY_STATUS_NOT_READY);

                                }
                            });

                }

            }
        });
        mContactMobile_ET = (EditText) findViewById(R.id.consignee_contact_mobile_value_et);
        mContactMobileClear_V = findViewById(R.id.consignee_contact_mobile_value_clear_iv);

        mTransportDay_TV = (TextView) findViewById(R.id.consignee_contact_transport_value_tv);

        mAreaLogic = new AreaLogic();
        mDelete_BT = (Button) findViewById(R.id.consignee_delete_btn);
        defaultAddress_CB = (CheckBox) findViewById(R.id.is_default_address);

        mIdDescription_TV = (TextView) findViewById(R.id.id_description_tv);
        mSave_BT = (Button) findViewById(R.id.consignee_save_btn);
        mVerifyIdCard_BT = (Button) findViewById(R.id.id_check_bt);
        // The tip text is stored as an HTML string resource and rendered with Html.fromHtml so its
        // markup shows as styled text.
        if(mIdDescription_TV!=null){
        	   Resources res = getResources();
               String html = res.getString(R.string.checkout_address_id_check_tips_html);
               mIdDescription_TV.setText(Html.fromHtml(html));
        }
     

        defaultAddress_CB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        mIdCard_ET = (EditText) findViewById(R.id.consignee_id_value_et);

        // Any edit to the ID number resets the status. One or more characters means READY, which
        // asks for re-verification; an empty field means NOT_READY. Example: changing a verified
        // number by one digit moves VERIFIED to READY, and save then blocks until verification
        // passes again.
        mIdCard_ET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 1) {
                    updateIdCardVerifiedStatus(VERIFY_STATUS_READY);
                } else {
                    updateIdCardVerifiedStatus(VERIFY_STATUS_NOT_READY);
                }

            }
        });

        // Marking VERIFYING before the request shows the progress view and hides the button, so
        // the button cannot be pressed again while a request is pending. save also blocks on this
        // status.
        mVerifyIdCard_BT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateIdCardVerifiedStatus(VERIFY_STATUS_VERIFYING);
                requestIdCardVerify();

            }
        });

        // Starts hidden; the mobile field's watcher and updateDataToUI show it once the field has
        // text.
        ViewUtils.setViewGone(mContactMobileClear_V);
        // Tapping the tip text opens the ID-number tips from the API manager.
        findViewById(R.id.id_description_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HitaoAPIManager.getInstance().showTips(v.getContext());

            }
        });
    }

    @Override
    protected void initListener() {

        // Back icon closes the screen without saving.
        mSimpleTitleBar.leftSide().click(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).build().rightSide().click(new OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // Keeps the clear icon in step with the mobile field: hidden when empty, visible
        // otherwise. The clear icon sets the text to null, which fires this watcher and hides the
        // icon again.
        mContactMobile_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
                    ViewUtils.setViewGone(mContactMobileClear_V);
                } else {
                    ViewUtils.setViewVisible(mContactMobileClear_V);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The activity's own onClick routes these four views by identity.
        mContactMobileClear_V.setOnClickListener(this);
        mTransportDay_TV.setOnClickListener(this);
        mDelete_BT.setOnClickListener(this);
        mSave_BT.setOnClickListener(this);

        // One receiver serves area-list results and the add, update, delete and failure results of
        // address requests. It must stay registered until onDestroy, because all of these results
        // come back only through it.
        LocalBroadcasts.registerLocalReceiver(mAreaReceiver, CheckoutActionConstants.AREA_LOADED,
                CheckoutActionConstants.ADDRESS_ADDED, CheckoutActionConstants.ADDRESS_SINGLE_UPDATED,
                CheckoutActionConstants.ADDRESS_SINGLE_DELETE, CheckoutActionConstants.ADDRESS_SINGLE_FAILED);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a mode extra the screen closes at once and skips the rest of setup, so
        // mCheckoutController stays unset.
        if (!getIntent().hasExtra(EXTRA_TYPE)) {
            finish();
            return;
        }

        mCheckoutController = CheckoutController.getInstance();

        mTransportDayAdapter = new TransportDayAdapter(this);
        // Reconciles the mode with the data. Example: mode TYPE_ADD plus a non-null address
        // becomes TYPE_MODIFY, and TYPE_MODIFY with no address becomes TYPE_ADD. After this,
        // modify mode always has an address to edit.
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ADD);
        mOriginalAddressInfo = getIntent().getParcelableExtra(EXTRA_DATA);
        if (mType == TYPE_ADD && mOriginalAddressInfo != null) {
            mType = TYPE_MODIFY;
        }
        if (mType == TYPE_MODIFY && mOriginalAddressInfo == null) {
            mType = TYPE_ADD;
        }
        mAddressInfo = mType == TYPE_ADD ? new AddressInfo() : mOriginalAddressInfo;

        // Delete and the default-address checkbox appear only when editing. In add mode the saved
        // address is marked default in AreaLogic.loadDataFromUI.
        ViewUtils.setViewVisibility(mDelete_BT, mType == TYPE_ADD ? false : true);
        ViewUtils.setViewVisibility(defaultAddress_CB, mType == TYPE_ADD ? false : true);

        // Clears the processing flag so save and delete are accepted.
        enableBtns();

        updateDataToUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(mAreaReceiver);
    }

    private boolean isAddType() {
        return mType == TYPE_ADD;
    }

    private boolean isModifyType() {
        return mType == TYPE_MODIFY;
    }

    /**
     * Pushes the address fields into the form and enters the page-tracking page named for the
     * current mode.
     */
    private void updateDataToUI() {
        if (mType == TYPE_ADD) {
            CpPage cpPage = new CpPage(CpConfig.page_prefix + "add_adressdetail");
            CpPage.enter(cpPage);
            
            mSimpleTitleBar.title(R.string.checkout_address_add_title);
        } else {
            CpPage cpPage = new CpPage(CpConfig.page_prefix + "modify_adressdetail");
            CpPage.enter(cpPage);
            
            mSimpleTitleBar.title(R.string.checkout_address_update_title);
        }

        mContactName_ET.setText(mAddressInfo.getConsignee());
        mContactMobile_ET.setText(mAddressInfo.getMobile());

        if (TextUtils.isEmpty(mContactMobile_ET.getText())) {
            ViewUtils.setViewGone(mContactMobileClear_V);
        } else {
            ViewUtils.setViewVisible(mContactMobileClear_V);
        }
        // setText fires the ID watcher, which sets READY or NOT_READY. The check below then marks
        // a non-empty stored number as VERIFIED, so an address loaded with an ID number can be
        // saved without re-verifying.
        mIdCard_ET.setText(mAddressInfo.getIdNumber());

        if (TextUtils.isEmpty(mIdCard_ET.getText())) {
            updateIdCardVerifiedStatus(VERIFY_STATUS_NOT_READY);
        } else {
            updateIdCardVerifiedStatus(VERIFY_STATUS_VERIFIED);
        }

        // The tag keeps the raw value for loadDataFromUI; the text shows the hint built from that
        // value.
        mTransportDay_TV.setTag(mAddressInfo.getTransportDay());
        mTransportDay_TV.setText(AddressManager.getTransportDayHintText(mAddressInfo.getTransportDay()));
        // In modify mode this starts an async lookup that fills the four area levels later through
        // AreaLogic's full-info callback.
        mAreaLogic.updateDataToUI(mAddressInfo);
    }

    /**
     * Copies trimmed form values back into mAddressInfo right before a save request. The area
     * fields come from AreaLogic's resolved area detail, not from the text views.
     */
    private void loadDataFromUI() {
        mAddressInfo.setConsignee(mContactName_ET.getText().toString().trim());
        mAddressInfo.setMobile(mContactMobile_ET.getText().toString().trim());
        mAddressInfo.setTransportDay((String) mTransportDay_TV.getTag());
        mAddressInfo.setIdNumber(mIdCard_ET.getText().toString().trim());
        mAreaLogic.loadDataFromUI(mAddressInfo);
    }

    /**
     * 显示收货时间弹框
     */
    void showTransprotDayPop() {
        // Picking a row updates both the address object and the text view. The tag keeps the raw
        // value and the text shows its hint.
        mAddressPop.show(getString(R.string.checkout_address_choose_transportday), mTransportDayAdapter,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        String transportDay = (String) mTransportDayAdapter.getItem(position);
                        mAddressInfo.setTransportDay(transportDay);

                        mTransportDay_TV.setTag(transportDay);
                        mTransportDay_TV.setText(AddressManager.getTransportDayHintText(transportDay));
                    }
                });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: name, mobile,
     * delivery time, ID-number status, then the area chain and detail. Only after every check
     * passes are the form values copied into the address and the add or update request sent.
     */
    void save() {
        // Ignores repeated taps while an add, update or delete request is pending.
        if (isProcessing()) {
            return;
        }

        String contactName = mContactName_ET.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showToast("请填写收货人姓名");
            return;
        } else{
        	 //  第1个字符不是中文，则提示。
        	boolean isChinese=StringHelper.isChinese(contactName.substring(0, 1));
        	// The empty check above guarantees at least one character for substring(0, 1). Only
        	// the first character is tested, so later characters are not checked for Chinese.
        	if(!isChinese){
        		ToastUtils.showToast("收货人姓名只能输入中文");
        		return;
        	}else if(contactName.length()>10){
        		ToastUtils.showToast("哎呀，姓名太长了，不要超过10个字符哦");
        		return;
        	}
        }

        String contactMobile = mContactMobile_ET.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            ToastUtils.showToast("请填写手机号");
            return;
        } else if (!StringHelper.isCellphone(contactMobile)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        // The text is empty until a delivery time is shown from the address or picked in the
        // popup.
        if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
            ToastUtils.showToast("请选择收货时间");
            return;
        }
        // Blocks saving only when an ID number has been typed but not verified (READY, VERIFYING
        // or FAILED). An empty ID field, or a VERIFIED status, lets the save go through.
        if ((mVerifyStatus==VERIFY_STATUS_READY || mVerifyStatus ==VERIFY_STATUS_VERIFY_FAILED
                || mVerifyStatus == VERIFY_STATUS_VERIFYING) && !TextUtils.isEmpty(mIdCard_ET.getText())) {
            ToastUtils.showToast("请验证身份证号码");
            return;
        }

        // validate can return false after starting an area-detail load; once that load finishes,
        // the user has to press save again.
        if (!mAreaLogic.validate()) {
            return;
        }

        loadDataFromUI();
        CartSupport.showProgress(this);
        // Sets the processing flag. It is cleared by enableBtns when the add, update, delete or
        // failure broadcast arrives.
        disableAllBtn();
        if (mType == TYPE_ADD) {
            mCheckoutController.requestAddAddress(this, mAddressInfo);
        } else {
            mCheckoutController.requestUpdateAddress(this, mAddressInfo);
        }
    }

    /**
     * Only acts in modify mode, where mAddressInfo carries an address id. The request is sent only
     * after the left dialog button is tapped; the right button just closes the dialog.
     */
    void delete() {
        if (isProcessing()) {
            return;
        }
        if (mType == TYPE_MODIFY) {
            new CustomDialogBuilder(this).text("删除此地址吗？").leftBtn("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CartSupport.showProgress(ModifyAddressActivity.this);
                    disableAllBtn();
                    mCheckoutController.requestDeleteAddress(ModifyAddressActivity.this, mAddressInfo.getAddressId());
                }
            }).rightBtn("取消", null).build().show();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the four views registered in initListener by identity.
        if (v == mContactMobileClear_V) {
            mContactMobile_ET.setText(null);
        } else if (v == mTransportDay_TV) {
            showTransprotDayPop();
        } else if (v == mDelete_BT) {
            delete();
        } else if (v == mSave_BT) {
            save();
        }
    }

    private BroadcastReceiver mAreaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the progress indicator for every action received, before the action is
            // dispatched.
            CartSupport.hideProgress(ModifyAddressActivity.this);
            String action = intent.getAction();

            // Area lists go to AreaLogic; add, update and delete results close the screen; a
            // failure re-enables saving and shows a toast.
            if (CheckoutActionConstants.AREA_LOADED.equals(action)) {
                mAreaLogic.onAreaListLoaded(intent);
            } else if (CheckoutActionConstants.ADDRESS_ADDED.equals(action)) {
                onAddressAdded();
            } else if (CheckoutActionConstants.ADDRESS_SINGLE_UPDATED.equals(action)) {
                onAddressUpdate();
            } else if (CheckoutActionConstants.ADDRESS_SINGLE_DELETE.equals(action)) {
                onAddressDelete();
            } else if (CheckoutActionConstants.ADDRESS_SINGLE_FAILED.equals(action)) {
                enableBtns();
                ToastUtils.showToast("获取地区列表信息失败，请检查网络连接");
            }
        }
    };

    /**
     * Keeps the chosen province, city, district and street, and the resolved area detail that
     * supplies the saved area id, name, post code and country code. A choice at one level clears
     * every level below it and the resolved detail, then requests the next list. When a loaded
     * list has a single entry it is selected without a popup, so the chain can advance several
     * levels at once.
     */
    private class AreaLogic implements OnClickListener, AreaDetailLoadCallback,
            AreaFullInfoLoadCallback, AdapterView.OnItemClickListener {
        private TextView mProvince_TV;
        private TextView mCity_TV;
        private TextView mDistrict_TV;
        private TextView mStreet_TV;
        private EditText mAddressDetail_ET;

        private AreaLevelItem mProvince;
        private AreaLevelItem mCity;
        private AreaLevelItem mDistrict;
        private AreaLevelItem mStreet;
        /**
         * Area detail for the chosen street, filled by the detail or full-info callbacks. While it
         * is null, validate refuses to save, and updateAddressInfo writes null area fields.
         */
        private AreaLevelDetail mFinalArea;

        /**
         * Remembers which level the open popup lists, so onItemClick knows which level a tapped
         * row sets. It is set just before each list request.
         */
        private int mAreaActionType;
        private AreaAdapter mAreaAdapter;

        /**
         * Each level's text view is tagged with its level constant, so one click handler can tell
         * which level was tapped.
         */
        AreaLogic() {
            View rootView = getRootView();
            mProvince_TV = (TextView) rootView.findViewById(R.id.consignee_address_province_value_tv);
            mCity_TV = (TextView) rootView.findViewById(R.id.consignee_address_city_value_tv);
            mDistrict_TV = (TextView) rootView.findViewById(R.id.consignee_address_district_value_tv);
            mStreet_TV = (TextView) rootView.findViewById(R.id.consignee_address_street_value_tv);
            mAddressDetail_ET = (EditText) rootView.findViewById(R.id.consignee_address_detail_et);

            mProvince_TV.setOnClickListener(this);
            mProvince_TV.setTag(AREA_TYPE_PROVINCE);

            mCity_TV.setOnClickListener(this);
            mCity_TV.setTag(AREA_TYPE_CITY);

            mDistrict_TV.setOnClickListener(this);
            mDistrict_TV.setTag(AREA_TYPE_DISTRICT);

            mStreet_TV.setOnClickListener(this);
            mStreet_TV.setTag(AREA_TYPE_STREET);

            mAreaAdapter = new AreaAdapter(ModifyAddressActivity.this);
        }

        /**
         * Popup title comes from the level constant and rows from the shared area adapter; row
         * taps come back to this object's onItemClick.
         */
        private void showAreaPop(int type) {
            mAddressPop.show(AddressManager.getAreaTitleText(type), mAreaAdapter, this);
        }

        /**
         * In modify mode, fetches the full area chain for the stored area id; the result arrives
         * in onAreaFullInfoLoadSuccess. The detail text and default flag are read from
         * mAddressInfo, the same object the activity passes in.
         */
        public void updateDataToUI(AddressInfo addressInfo) {
            if (isModifyType()) {
                CartSupport.showProgress(ModifyAddressActivity.this);
                mCheckoutController.requestAreaLevelInfo(addressInfo.getAreaId(), this,
                        ModifyAddressActivity.this);
            }
            mAddressDetail_ET.setText(mAddressInfo.getAddress());
            defaultAddress_CB.setChecked(mAddressInfo.isDefault());
        }

        /**
         * Writes the resolved area fields, then the trimmed detail address. New addresses are
         * always saved as default; edited ones take the checkbox state.
         */
        public void loadDataFromUI(AddressInfo addressInfo) {
            updateAddressInfo(addressInfo);
            String addressDetail = mAddressDetail_ET.getText().toString().trim();
            addressInfo.setAddress(addressDetail);
            if (mType == TYPE_ADD) {
                addressInfo.setDefault(true);
            } else {
                addressInfo.setDefault(defaultAddress_CB.isChecked());
            }
        }

        /**
         * Checks the four level fields and the detail text in order, stopping at the first empty
         * one. Detail text longer than 100 characters after trimming is rejected.
         */
        public boolean validate() {
            if (TextUtils.isEmpty(mProvince_TV.getText())) {
                ToastUtils.showToast(R.string.checkout_address_operr_sel_province);
                return false;
            }
            if (TextUtils.isEmpty(mCity_TV.getText())) {
                ToastUtils.showToast(R.string.checkout_address_operr_sel_city);
                return false;
            }
            if (TextUtils.isEmpty(mDistrict_TV.getText())) {
                ToastUtils.showToast(R.string.checkout_address_operr_sel_district);
                return false;
            }
            if (TextUtils.isEmpty(mStreet_TV.getText())) {
                ToastUtils.showToast(R.string.checkout_address_operr_sel_street);
                return false;
            }

            String addressDetail = mAddressDetail_ET.getText().toString().trim();
            if (TextUtils.isEmpty(addressDetail)) {
                ToastUtils.showToast(R.string.checkout_address_operr_address);
                return false;
            }

            if (addressDetail.length() > 100) {
                ToastUtils.showToast(R.string.checkout_address_operr_address_too_long);
                return false;
            }

            // All levels are filled but the detail is not yet resolved, so a lookup for the chosen
            // street is started and the save stops. A later save can pass once the lookup
            // succeeds.
            if (mFinalArea == null) {
                requestAreaDetailInfo();
                return false;
            }

            return true;
        }

        @Override
        public void onClick(View v) {
            // Tapping a level whose parent is missing requests the highest missing level instead.
            // Example: tapping street with a province and city chosen but no district requests
            // districts.
            switch (((Integer) v.getTag()).intValue()) {
                case AREA_TYPE_PROVINCE:
                    requestProvinces();
                    break;
                case AREA_TYPE_CITY:
                    if (mProvince == null) {
                        requestProvinces();
                    } else {
                        requestCities();
                    }
                    break;
                case AREA_TYPE_DISTRICT:
                    if (mProvince == null) {
                        requestProvinces();
                    } else if (mCity == null) {
                        requestCities();
                    } else {
                        requestDistricts();
                    }

                    break;
                case AREA_TYPE_STREET:
                    if (mProvince == null) {
                        requestProvinces();
                    } else if (mCity == null) {
                        requestCities();
                    } else if (mDistrict == null) {
                        requestDistricts();
                    } else {
                        requestStreets();
                    }
                    break;
            }
        }

        /**
         * Each request method shows progress, records the level in mAreaActionType and asks the
         * controller for the list under the parent chosen one level up. The list comes back
         * through an AREA_LOADED broadcast.
         */
        private void requestProvinces() {
            CartSupport.showProgress(ModifyAddressActivity.this);

            mAreaActionType = AREA_TYPE_PROVINCE;
            mCheckoutController.requestProvinces(ModifyAddressActivity.this);
        }

        private void requestCities() {
            CartSupport.showProgress(ModifyAddressActivity.this);

            mAreaActionType = AREA_TYPE_CITY;
            mCheckoutController.requestCities(mProvince, ModifyAddressActivity.this);
        }

        private void requestDistricts() {
            CartSupport.showProgress(ModifyAddressActivity.this);

            mAreaActionType = AREA_TYPE_DISTRICT;
            mCheckoutController.requestDistricts(mCity, ModifyAddressActivity.this);
        }

        private void requestStreets() {
            CartSupport.showProgress(ModifyAddressActivity.this);

            mAreaActionType = AREA_TYPE_STREET;
            mCheckoutController.requestStreets(mDistrict, ModifyAddressActivity.this);
        }

        /**
         * Does nothing when no street is chosen; otherwise looks up the detail for the street id,
         * answered in onAreaDetailLoadSuccess or onAreaDetailLoadError.
         */
        private void requestAreaDetailInfo() {
            if (mStreet == null) {
                return;
            }
            CartSupport.showProgress(ModifyAddressActivity.this);
            mCheckoutController.requestAreaDetailInfo(mStreet.getId(), this, ModifyAddressActivity.this);
        }

        /**
         * The province view shows all chosen names joined by spaces, while the other views show
         * just their own level. Example: province "A", city "B", no district or street gives
         * province text "A B", city text "B", and empty district and street text.
         */
        private void updateAreaLevelInfoToUI() {
            String provinceName = null;
            if (mProvince != null) {
                provinceName = mProvince.getName();
            }
            String cityName = null;
            if (mCity != null) {
                cityName = mCity.getName();
            }
            String districtName = null;
            if (mDistrict != null) {
                districtName = mDistrict.getName();
            }
            String streetName = null;
            if (mStreet != null) {
                streetName = mStreet.getName();
            }

            StringBuilder combineArea = new StringBuilder();
            if (provinceName != null) {
                combineArea.append(provinceName);
            }
            if (cityName != null) {
                combineArea.append(" ").append(cityName);
            }
            if (districtName != null) {
                combineArea.append(" ").append(districtName);
            }
            if (streetName != null) {
                combineArea.append(" ").append(streetName);
            }

            mProvince_TV.setText(combineArea.toString());
            mCity_TV.setText(cityName);
            mDistrict_TV.setText(districtName);
            mStreet_TV.setText(streetName);
        }

        /**
         * Copies the resolved detail's code, full name, post code and country code into the
         * address, or nulls when nothing is resolved.
         */
        private void updateAddressInfo(AddressInfo addressInfo) {
            String areaId = mFinalArea == null ? null : mFinalArea.getCode();
            String areaName = mFinalArea == null ? null : mFinalArea.getFull_name();
            String postCode = mFinalArea == null ? null : mFinalArea.getPost_code();
            String countryCode = mFinalArea == null ? null : mFinalArea.getCountry_code();

            addressInfo.setAreaId(areaId);
            addressInfo.setAreaName(areaName);
            addressInfo.setPostCode(postCode);
            addressInfo.setCountryId(countryCode);
        }

        /**
         * Dispatches a picked row to the handler for the level the popup was opened for.
         */
        private void onAreaLevelSelected(int areaLevelType, AreaLevelItem info) {
            switch (areaLevelType) {
                case AREA_TYPE_PROVINCE:
                    onProvinceSelected(info);
                    break;
                case AREA_TYPE_CITY:
                    onCitySelected(info);
                    break;
                case AREA_TYPE_DISTRICT:
                    onDistrictSelected(info);
                    break;
                case AREA_TYPE_STREET:
                    onStreetSelected(info);
                    break;
            }
        }

        /**
         * A new province invalidates every lower level and the resolved detail, then loads cities
         * for it.
         */
        private void onProvinceSelected(AreaLevelItem info) {
            mProvince = info;
            mProvince_TV.setText(mProvince.getName());
            mCity = mDistrict = mStreet = null;
            mFinalArea = null;

            updateAreaLevelInfoToUI();

            requestCities();
        }

        private void onCitySelected(AreaLevelItem info) {
            mCity = info;

            mDistrict = mStreet = null;
            mFinalArea = null;

            updateAreaLevelInfoToUI();

            requestDistricts();
        }

        private void onDistrictSelected(AreaLevelItem info) {
            mDistrict = info;

            mStreet = null;
            mFinalArea = null;

            updateAreaLevelInfoToUI();

            requestStreets();
        }

        /**
         * A street choice does not clear mFinalArea before the new detail lookup; the lookup
         * result replaces it, and a lookup error sets it to null.
         */
        private void onStreetSelected(AreaLevelItem info) {
            mStreet = info;

            updateAreaLevelInfoToUI();

            requestAreaDetailInfo();
        }

        /**
         * The broadcast's type extra names the level; any other value, including the -1 default,
         * is ignored. Each case reads the list back from the controller, rejects an empty or null
         * list with a toast, and either auto-selects a single entry or opens the popup.
         */
        public void onAreaListLoaded(Intent intent) {
            int type = intent.getIntExtra(EXTRA_TYPE, -1);
            switch (type) {
                case AREA_TYPE_PROVINCE:
                    if (!checkAreaLevelData(type, mCheckoutController.getProvinceList())) {
                        return;
                    }
                    // 如果只有一个，就选中它
                    if (mCheckoutController.getProvinceList().size() == 1) {
                        onProvinceSelected(mCheckoutController.getProvinceList().get(0));
                    } else {
                        mAreaAdapter.setData(mCheckoutController.getProvinceList());
                        showAreaPop(type);
                    }
                    break;
                case AREA_TYPE_CITY:
                    if (!checkAreaLevelData(type, mCheckoutController.getCityList())) {
                        return;
                    }
                    if (mCheckoutController.getCityList().size() == 1) {
                        onCitySelected(mCheckoutController.getCityList().get(0));
                    } else {
                        mAreaAdapter.setData(mCheckoutController.getCityList());
                        showAreaPop(type);
                    }
                    break;
                case AREA_TYPE_DISTRICT:
                    if (!checkAreaLevelData(type, mCheckoutController.getDistrictList())) {
                        return;
                    }
                    if (mCheckoutController.getDistrictList().size() == 1) {
                        onDistrictSelected(mCheckoutController.getDistrictList().get(0));
                    } else {
                        mAreaAdapter.setData(mCheckoutController.getDistrictList());
                        showAreaPop(type);
                    }

                    break;
                case AREA_TYPE_STREET:
                    if (!checkAreaLevelData(type, mCheckoutController.getStreetList())) {
                        return;
                    }
                    if (mCheckoutController.getStreetList().size() == 1) {
                        onStreetSelected(mCheckoutController.getStreetList().get(0));
                    } else {
                        mAreaAdapter.setData(mCheckoutController.getStreetList());
                        showAreaPop(type);
                    }
                    break;
            }
        }

        /**
         * Returns false and shows a toast naming the level when the list is null or empty, which
         * stops the chain at that level.
         */
        private boolean checkAreaLevelData(int type, List<AreaLevelItem> data) {
            if (data == null || data.isEmpty()) {
                ToastUtils.showToast(getString(R.string.checkout_address_operr_arealevel,
                        AddressManager.getAreaTitleText(type)));
                return false;
            }
            return true;
        }

        /**
         * A null result leaves mFinalArea null, so validate will ask for the detail again on the
         * next save.
         */
        @Override
        public void onAreaDetailLoadSuccess(AreaLevelDetail info) {
            CartSupport.hideProgress(ModifyAddressActivity.this);
            mFinalArea = null;
            if (info != null) {
                mFinalArea = info;
            }
        }

        @Override
        public void onAreaDetailLoadError(AjaxStatus status) {
            CartSupport.hideProgress(ModifyAddressActivity.this);
            mFinalArea = null;
            ToastUtils.showToast(R.string.checkout_address_operr_area);
        }

        /**
         * Restores the full chain at once for an edited address and refreshes all four level
         * views.
         */
        @Override
        public void onAreaFullInfoLoadSuccess(AreaLevelDetail info, AreaLevelItem province, AreaLevelItem city,
                AreaLevelItem district, AreaLevelItem street) {
            CartSupport.hideProgress(ModifyAddressActivity.this);
            mProvince = province;
            mCity = city;
            mDistrict = district;
            mStreet = street;
            mFinalArea = info;

            updateAreaLevelInfoToUI();
        }

        /**
         * On failure the level fields stay as they were, empty for a freshly opened edit, so
         * validate blocks saving until the user picks the area again.
         */
        @Override
        public void onAreaFullInfoLoadError(AjaxStatus status) {
            CartSupport.hideProgress(ModifyAddressActivity.this);
        }

        /**
         * Maps the tapped row to the level recorded in mAreaActionType when the popup was opened.
         */
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            onAreaLevelSelected(mAreaActionType, mAreaAdapter.getItem(position));
        }
    }

    /**
     * Each result handler clears the processing flag, shows a success toast and closes the screen.
     */
    private void onAddressAdded() {
    	enableBtns();
    	ToastUtils.showToast(R.string.checkout_address_opsuc_add);
    	finish();
    }

    private void onAddressUpdate() {
    	enableBtns();
        ToastUtils.showToast(R.string.checkout_address_opsuc_update);
        finish();
    }

    private void onAddressDelete() {
    	enableBtns();
        ToastUtils.showToast(R.string.checkout_address_opsuc_delete);
        finish();
    }

    /**
     * Sends the typed ID number and consignee name for verification and maps the result code to a
     * status.
     */
    public void requestIdCardVerify() {
        VerifyIdCallback callback = new VerifyIdCallback() {

            @Override
            public void onVerifySuccess(int code, String error_msg) {
                ToastUtils.showToast("验证通过");
                updateIdCardVerifiedStatus(VERIFY_STATUS_VERIFIED);
            }

            @Override
            public void onVerifyFailed(int code, String error_msg) {
            	// Code 20403 shows the same toast as success; any code other than 20403 and 90003
            	// shows an alert with the returned message, which includes 20401.
            	if(code==20403){
            		ToastUtils.showToast("验证通过");
            	}else if(code!=90003){
            		CustomDialog.showAlert(ModifyAddressActivity.this, null, error_msg,
                            new CustomDialogCallback() {
                                @Override
                                public void onClickConfirm(boolean confirm) {

                                }
                            });
            	}

                // Status mapping: 20403 becomes VERIFIED, 20401 becomes NOT_READY, and every other
                // failure code becomes VERIFY_FAILED, which re-enables the verify button.
                if (code == 20403) {
                    updateIdCardVerifiedStatus(VERIFY_STATUS_VERIFIED);
                } else if (code == 20401) {
                    updateIdCardVerifiedStatus(VERIFY_STATUS_NOT_READY);
                } else {
                    updateIdCardVerifiedStatus(VERIFY_STATUS_VERIFY_FAILED);
                }
            }
        };
        // Reads the consignee name from the same view as mContactName_ET.
        EditText receiverEditText = (EditText) findViewById(R.id.consignee_contact_name_value_et);
        HitaoAPIManager.getInstance().requestVerifyIdCard(
                mIdCard_ET.getText().toString().trim(),
                receiverEditText.getText().toString()
                        .trim(), callback, this);
    }

    /**
     * Starts at -1, which matches none of the status constants, so the first update always redraws
     * the views.
     */
    private int mVerifyStatus = -1;

    /**
     * Redraws only when the status changes, so repeated calls with the same value do nothing.
     * NOT_READY shows the verify button disabled in gray; READY and VERIFY_FAILED show it enabled
     * in red; VERIFIED shows the verified label; VERIFYING shows only the progress view.
     */
    private void updateIdCardVerifiedStatus(final int verifiedStatus) {
        if (verifiedStatus != mVerifyStatus) {
            mVerifyStatus = verifiedStatus;
            View verifiedView = findViewById(R.id.id_check_status_verified_tv);
            View verifyFailedView = mVerifyIdCard_BT;
            View inProgressView = findViewById(R.id.consignee_id_check_progress);

            if (verifiedStatus == VERIFY_STATUS_NOT_READY) {
                ViewUtils.setViewVisible(verifyFailedView);
                mVerifyIdCard_BT.setEnabled(false);
                mVerifyIdCard_BT.setTextColor(getResources().getColor(R.color.app_text_gray));
                

                ViewUtils.setViewGone(verifiedView);
                ViewUtils.setViewInvisible(inProgressView);

            } else if (VERIFY_STATUS_VERIFY_FAILED == verifiedStatus ||
                    VERIFY_STATUS_READY == verifiedStatus) {
                ViewUtils.setViewVisible(verifyFailedView);

                ViewUtils.setViewGone(verifiedView);
                ViewUtils.setViewInvisible(inProgressView);
                mVerifyIdCard_BT.setEnabled(true);
                mVerifyIdCard_BT.setTextColor(getResources().getColor(R.color.red));
            } else if (VERIFY_STATUS_VERIFIED == verifiedStatus) {
                ViewUtils.setViewVisible(verifiedView);

                ViewUtils.setViewGone(verifyFailedView);
                ViewUtils.setViewInvisible(inProgressView);
            } else if (VERIFY_STATUS_VERIFYING == verifiedStatus) {
                ViewUtils.setViewGone(verifiedView);

                ViewUtils.setViewGone(verifyFailedView);
                ViewUtils.setViewVisible(inProgressView);
            }

        }
    }

    /**
     * Set while an add, update or delete request is pending; save and delete return early while it
     * is true.
     */
    private boolean mIsProcessing = false;
    
    /**
     * Only sets the flag; the buttons stay enabled and rely on isProcessing checks in save and
     * delete.
     */
    private void disableAllBtn() {
        mIsProcessing = true;

    }
    
    private boolean isProcessing(){
    	return mIsProcessing;
    }

    /**
     * Clears the flag set by disableAllBtn; called from initData and from each address-result
     * broadcast handler.
     */
    private void enableBtns() {
        mIsProcessing = false;
       
    }
}
