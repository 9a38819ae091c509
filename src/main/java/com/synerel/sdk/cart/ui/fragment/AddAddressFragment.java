/*
 * Collects a new delivery address: a contact name (or name and ID card when
 * CartConfig.haiTaoTransEnabled is set), mobile, delivery day, a province, city, district and
 * street chain picked one level at a time from server lists, and a detail line. initData starts
 * from the blank AddressInfo of provideAddressInfo and loads it into the views. Area dialogs chain
 * through chooseArea and onAreaSelected. The title bar's right button validates every field,
 * writes it into mAddressInfo and posts it. mInProgress blocks overlapping requests, and onDestroy
 * reports a cancel unless an add result was dispatched.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.AreaLevelItem;
import com.synerel.sdk.address.model.entity.FullAreaLevelInfo;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.session.common.utils.StringHelper;

import java.util.List;

/**
 * 新增收货地址: 联系人、手机、送货时间、省市区街道四级地区和详细地址
 */
public class AddAddressFragment extends BaseFragment implements View.OnClickListener {

    protected EditText mContactName_ET;
    protected EditText mContactMobile_ET;
    protected EditText mAddressDetail_ET;
    protected View mContactMobileClear_V;
    protected View mDelete_BT;
    protected TextView mTransportDay_TV;
    protected TextView mProvince_TV;
    protected TextView mCity_TV;
    protected TextView mDistrict_TV;
    protected TextView mStreet_TV;
    protected VerifyIdCardView mVerifyIdCardView;

    /**
     * Selected area at each level. Null means not chosen, and choosing one level clears every
     * level below it.
     */
    protected AreaLevelItem mProvinceItem;
    protected AreaLevelItem mCityItem;
    protected AreaLevelItem mDistrictItem;
    protected AreaLevelItem mStreetItem;
    /**
     * 已选到最末一级(没有下级)的地区
     */
    protected boolean mAreaComplete;

    /**
     * The address being built. saveContactData and validateAndSaveAreaLevelData write into it, and
     * doSubmit sends it.
     */
    protected AddressInfo mAddressInfo;
    protected AddressController mAddressController;
    /**
     * Set once an add result is dispatched, so onDestroy does not also dispatch a cancel.
     */
    protected boolean mAddResultDispatched;
    /**
     * True while an area, add or delete request is pending. chooseArea, doSubmit and
     * onDeleteBtnClicked return early while it is set.
     */
    protected boolean mInProgress;
    /**
     * Maximum lengths, in characters, of the trimmed contact name and detail address.
     */
    protected int mNameLenThreshold;
    protected int mDetailAddressThreshold;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_modify_address;
    }

    @Override
    protected void initView(View rootView) {
        mContactName_ET = (EditText) rootView.findViewById(R.id.consignee_contact_name_value_et);
        mContactMobile_ET = (EditText) rootView.findViewById(R.id.consignee_contact_mobile_value_et);
        mContactMobileClear_V = rootView.findViewById(R.id.consignee_contact_mobile_value_clear_iv);
        mTransportDay_TV = (TextView) rootView.findViewById(R.id.consignee_contact_transport_value_tv);
        mDelete_BT = rootView.findViewById(R.id.consignee_delete_btn);
        mVerifyIdCardView = (VerifyIdCardView) rootView.findViewById(R.id.checkout_idcard_verify_input_v);
        // The name limit comes from an integer resource; the detail limit is set in
        // initAreaLevelData.
        mNameLenThreshold = getResources().getInteger(R.integer.address_name_max_len);
        ViewUtils.setViewGone(mDelete_BT);
        initAreaLevelView(rootView);
    }

    protected void initAreaLevelView(View rootView) {
        mProvince_TV = (TextView) rootView.findViewById(R.id.consignee_address_province_value_tv);
        mCity_TV = (TextView) rootView.findViewById(R.id.consignee_address_city_value_tv);
        mDistrict_TV = (TextView) rootView.findViewById(R.id.consignee_address_district_value_tv);
        mStreet_TV = (TextView) rootView.findViewById(R.id.consignee_address_street_value_tv);
        mAddressDetail_ET = (EditText) rootView.findViewById(R.id.consignee_address_detail_et);
    }

    @Override
    protected void initSDKTitleBar() {
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(R.string.address_add_title);
            // The right label works as the save button through onRightClicked.
            getSDKTitleBar().setRight(R.string.address_save_label, 0, SDKTitleBar.ALIGN_RIGHT);
            getSDKTitleBar().setRightVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Null views are skipped because the layout may not contain all of them. Clicks are routed
        // to onClick below.
        View[] clickable = {mContactMobileClear_V, mTransportDay_TV, mDelete_BT, mProvince_TV, mCity_TV, mDistrict_TV, mStreet_TV};
        for (View v : clickable) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mAddressController = AddressCreator.getAddressController();
        // The address must exist before initLoadAddressInfoToUI copies it into the views.
        mAddressInfo = provideAddressInfo();
        initAreaLevelData(rootView, savedInstanceState);
        initLoadAddressInfoToUI();
    }

    /**
     * 新增时为空白地址
     */
    protected AddressInfo provideAddressInfo() {
        return new AddressInfo();
    }

    protected void initAreaLevelData(View rootView, Bundle savedInstanceState) {
        // Detail address limit in characters, checked by validateAndSaveAreaLevelData.
        mDetailAddressThreshold = 100;
    }

    protected void initLoadAddressInfoToUI() {
        ViewUtils.setText(mContactName_ET, mAddressInfo.consignee);
        // With haiTaoTransEnabled and the verify view present, name and ID card are edited in that
        // view and the plain name field is hidden. Otherwise the verify view is hidden.
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            ViewUtils.setViewGone(mContactName_ET);
            ViewUtils.setText((TextView) mVerifyIdCardView.findViewById(R.id.idcard_verify_name_et), mAddressInfo.consignee);
            ViewUtils.setText((TextView) mVerifyIdCardView.findViewById(R.id.idcard_verify_idcard_et), mAddressInfo.idcard);
        } else {
            ViewUtils.setViewGone(mVerifyIdCardView);
        }
        ViewUtils.setText(mContactMobile_ET, mAddressInfo.mobile);
        // An empty delivery day falls back to the first entry of TRANSPORT_DAYS.
        setTransportDay(TextUtils.isEmpty(mAddressInfo.transportDay) ? AddressInfo.TRANSPORT_DAYS[0] : mAddressInfo.transportDay);
        initLoadAddressInfoToAreaLevelUI();
    }

    /**
     * 已有地址: 由areaId向上加载出完整的地区链
     */
    protected void initLoadAddressInfoToAreaLevelUI() {
        ViewUtils.setText(mAddressDetail_ET, mAddressInfo.address);
        // With no areaId there is nothing to look up, so the area fields just show the current,
        // possibly null, items.
        if (TextUtils.isEmpty(mAddressInfo.areaId)) {
            updateAreaLevelInfoToUI();
            return;
        }
        // Marks a request as pending, so area dialogs and submit wait until the saved chain has
        // loaded.
        mInProgress = true;
        mAddressController.requestFullAreaLevel(getActivity(), mAddressInfo.areaId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mInProgress = false;
                FullAreaLevelInfo info = (FullAreaLevelInfo) data;
                AreaLevelItem item = info != null ? info.root : null;
                mProvinceItem = item;
                // Walks from the root through child three times for province, city, district and
                // street; a shorter chain leaves the lower levels null. Any root counts as
                // complete, since the chain came from an existing areaId.
                mCityItem = item = item != null ? item.child : null;
                mDistrictItem = item = item != null ? item.child : null;
                mStreetItem = item != null ? item.child : null;
                mAreaComplete = mProvinceItem != null;
                updateAreaLevelInfoToUI();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mInProgress = false;
                updateAreaLevelInfoToUI();
            }
        });
    }

    /**
     * Null items clear their field, so names from a reset level do not linger.
     */
    protected void updateAreaLevelInfoToUI() {
        ViewUtils.setText(mProvince_TV, mProvinceItem != null ? mProvinceItem.name : null);
        ViewUtils.setText(mCity_TV, mCityItem != null ? mCityItem.name : null);
        ViewUtils.setText(mDistrict_TV, mDistrictItem != null ? mDistrictItem.name : null);
        ViewUtils.setText(mStreet_TV, mStreetItem != null ? mStreetItem.name : null);
    }

    protected void setTransportDay(String transportDay) {
        // The raw value is kept in the view's tag for onTitlebarSubmit to read. The text shows the
        // hint built by a temporary AddressInfo.
        AddressInfo info = new AddressInfo();
        info.transportDay = transportDay;
        if (mTransportDay_TV != null) {
            mTransportDay_TV.setTag(transportDay);
            mTransportDay_TV.setText(TextUtils.isEmpty(transportDay) ? null : info.getTransportDayHintText());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mContactMobileClear_V) {
            mContactMobile_ET.setText(null);
        } else if (v == mTransportDay_TV) {
            chooseTransportDay();
        } else if (v == mDelete_BT) {
            onDeleteBtnClicked(v);
        } else if (v == mProvince_TV) {
            // The province field always opens. Lower fields open only once their parent level is
            // chosen; for example, a city tap with no province does nothing.
            chooseArea(1, null);
        } else if (v == mCity_TV && mProvinceItem != null) {
            chooseArea(2, mProvinceItem);
        } else if (v == mDistrict_TV && mCityItem != null) {
            chooseArea(3, mCityItem);
        } else if (v == mStreet_TV && mDistrictItem != null) {
            chooseArea(4, mDistrictItem);
        }
    }

    protected void chooseTransportDay() {
        // Labels are built in TRANSPORT_DAYS order, so the dialog's index maps straight back to
        // the value.
        String[] labels = new String[AddressInfo.TRANSPORT_DAYS.length];
        for (int i = 0; i < labels.length; i++) {
            AddressInfo info = new AddressInfo();
            info.transportDay = AddressInfo.TRANSPORT_DAYS[i];
            labels[i] = info.getTransportDayHintText();
        }
        new AlertDialog.Builder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setTransportDay(AddressInfo.TRANSPORT_DAYS[which]);
            }
        }).show();
    }

    /**
     * 加载parent的下级地区(parent为空时是省份)并让用户选择; 没有下级时地区已选完整
     */
    protected void chooseArea(final int level, final AreaLevelItem parent) {
        // Ignored while another request runs, so repeated taps cannot stack dialogs.
        if (isAnyProcessInProgress()) {
            return;
        }
        mInProgress = true;
        CartSupport.showProgress(getActivity());
        // A null parent id asks for the top level, the provinces.
        mAddressController.requestAreaLevelInfo(getActivity(), parent != null ? parent.id : null, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mInProgress = false;
                CartSupport.hideProgress(getActivity());
                final List<AreaLevelItem> list = data != null ? ((AreaLevelInfo) data).list : null;
                if (list == null || list.isEmpty()) {
                    // An empty list means the parent has no children. The chain is complete when a
                    // parent exists, such as a district with no streets. An empty top level leaves
                    // it incomplete.
                    mAreaComplete = parent != null;
                    updateAreaLevelInfoToUI();
                    return;
                }
                // Checked before building the dialog because the fragment may have lost its
                // activity while the request ran.
                if (getActivity() == null) {
                    return;
                }
                String[] names = new String[list.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = list.get(i).name;
                }
                new AlertDialog.Builder(getActivity()).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked item goes to onAreaSelected, which resets the lower levels
                        // and requests the next one.
                        onAreaSelected(level, list.get(which));
                    }
                }).show();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mInProgress = false;
                CartSupport.hideProgress(getActivity());
                CartSupport.showError(getActivity(), status.getMessage());
            }
        });
    }

    /**
     * 选中某级后清空其下各级，接着选下一级
     */
    protected void onAreaSelected(int level, AreaLevelItem item) {
        // Example at level 2 with item X: the province is kept, city becomes X, district and
        // street are cleared, and the chain is not complete, so chooseArea(3, X) loads X's
        // children. Level 4 sets the street and completes the chain with no further request.
        if (level <= 1) mProvinceItem = item;
        if (level <= 2) mCityItem = level == 2 ? item : null;
        if (level <= 3) mDistrictItem = level == 3 ? item : null;
        mStreetItem = level == 4 ? item : null;
        mAreaComplete = level == 4;
        updateAreaLevelInfoToUI();
        if (level < 4) {
            chooseArea(level + 1, item);
        }
    }

    protected boolean validateAndSaveAreaLevelData() {
        // The chain counts as complete once the last chosen level had no children, or it was
        // loaded whole from a saved areaId.
        if (mProvinceItem == null || !mAreaComplete) {
            CartSupport.showTip(getActivity(), getString(R.string.address_tip_no_area));
            return false;
        }
        // The detail is trimmed before both the empty check and the length check.
        String detail = mAddressDetail_ET.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_tip_no_detail));
            return false;
        }
        if (detail.length() > mDetailAddressThreshold) {
            CartSupport.showTip(getActivity(), getString(R.string.address_tip_detail_too_long));
            return false;
        }
        StringBuilder areaName = new StringBuilder();
        AreaLevelItem last = null;
        // Names are joined top-down with no separator, and areaId is the id of the deepest chosen
        // level. last cannot be null here because the province was checked above.
        for (AreaLevelItem item : new AreaLevelItem[]{mProvinceItem, mCityItem, mDistrictItem, mStreetItem}) {
            if (item != null) {
                areaName.append(item.name);
                last = item;
            }
        }
        mAddressInfo.areaId = last.id;
        mAddressInfo.areaName = areaName.toString();
        mAddressInfo.address = detail;
        return true;
    }

    protected void saveContactData(String name, String idcard, String mobile, String transportDay, boolean isDefault) {
        mAddressInfo.consignee = name;
        mAddressInfo.idcard = idcard;
        mAddressInfo.mobile = mobile;
        mAddressInfo.transportDay = transportDay;
        mAddressInfo.isDefault = isDefault;
    }

    @Override
    public void onRightClicked() {
        onTitlebarSubmit();
    }

    @Override
    public void onLeftClicked() {
        onTitlebarBack();
    }

    /**
     * 校验输入，保存到mAddressInfo后提交
     */
    protected void onTitlebarSubmit() {
        String name;
        String idcard = null;
        // In that mode the verify view validates itself and supplies the name and ID card.
        // Otherwise only the name is checked, against emptiness and mNameLenThreshold, and the ID
        // card stays null.
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            if (!mVerifyIdCardView.validateVerify()) {
                return;
            }
            name = mVerifyIdCardView.getName();
            idcard = mVerifyIdCardView.getIdCard();
        } else {
            name = mContactName_ET.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                CartSupport.showTip(getActivity(), getString(R.string.address_tip_no_name));
                return;
            }
            if (name.length() > mNameLenThreshold) {
                CartSupport.showTip(getActivity(), getString(R.string.address_tip_name_too_long));
                return;
            }
        }
        String mobile = mContactMobile_ET.getText().toString().trim();
        // Mobile format is checked by StringHelper.isCellphone after trimming.
        if (!StringHelper.isCellphone(mobile)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_tip_bad_mobile));
            return;
        }
        // The delivery day is read back from the tag that setTransportDay stored.
        String transportDay = mTransportDay_TV != null ? (String) mTransportDay_TV.getTag() : AddressInfo.TRANSPORT_DAYS[0];
        if (TextUtils.isEmpty(transportDay)) {
            CartSupport.showTip(getActivity(), getString(R.string.address_tip_no_transportday));
            return;
        }
        // Contact fields are written before the area check, so they stay in mAddressInfo even when
        // the area check fails. isDefault keeps its current value.
        saveContactData(name, idcard, mobile, transportDay, mAddressInfo.isDefault);
        if (validateAndSaveAreaLevelData()) {
            doSubmit();
        }
    }

    protected void doSubmit() {
        // A second submit while one is pending is ignored.
        if (isAnyProcessInProgress()) {
            return;
        }
        // The context is captured once so both callbacks use it even if getActivity later returns
        // null.
        final Context context = getActivity();
        mInProgress = true;
        CartSupport.showProgress(context);
        mAddressController.requestAddAddress(context, mAddressInfo, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mInProgress = false;
                CartSupport.hideProgress(context);
                onRequestAddSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mInProgress = false;
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void onRequestAddSuccess(Context context, Object data) {
        CartSupport.showTip(context, getString(R.string.address_tip_add_success));
        // The flag is set after dispatching, so the later onDestroy does not also report a cancel.
        mAddressController.dispatchAddressAdded((AddressInfo) data);
        mAddResultDispatched = true;
        onTitlebarBack();
    }

    protected void onTitlebarBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Asks for confirmation first; the delete request starts only from the positive button.
     */
    protected void onDeleteBtnClicked(View v) {
        if (isAnyProcessInProgress()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.address_del_confirm)
                .setPositiveButton(R.string.address_del_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDeleteAddress();
                    }
                })
                .setNegativeButton(R.string.address_del_cancel, null)
                .show();
    }

    protected void requestDeleteAddress() {
        // There is no busy check here; onDeleteBtnClicked does it before showing the dialog.
        final Context context = getActivity();
        mInProgress = true;
        CartSupport.showProgress(context);
        mAddressController.requestDeleteAddress(context, mAddressInfo.addressId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mInProgress = false;
                CartSupport.hideProgress(context);
                onRequestDeleteSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mInProgress = false;
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    protected void onRequestDeleteSuccess(Context context, Object data) {
        CartSupport.showTip(context, getString(R.string.address_tip_delete_success));
        onTitlebarBack();
    }

    protected boolean isAnyProcessInProgress() {
        return mInProgress;
    }

    /**
     * 没有新增成功就离开时通知调用方取消
     */
    protected void dispatchCanceled() {
        mAddressController.dispatchAddressAddCanceled();
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before initData set the controller.
        if (!mAddResultDispatched && mAddressController != null) {
            dispatchCanceled();
        }
        super.onDestroy();
    }
}
