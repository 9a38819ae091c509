/*
 * A compound LinearLayout that inflates an ID-number entry row and shows or hides its child views
 * according to a verification status. Typing drives the status through a TextWatcher: empty input,
 * input of 1 to 17 characters and input of exactly 18 characters each map to a different state. A
 * caller invokes requestIdCardVerify with the recipient name. That puts the view into the
 * verifying state and passes the trimmed input to HitaoAPIManager, whose callback then moves it to
 * success, exceeded-limit or failed. Every change goes through updateVerifyIdCardStatus, which
 * sets the visibility of the progress bar, verify button, input, success label and verified-number
 * label together.
 */
package com.jalsalia.vshitao.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.sdk_custom.manager.HitaoAPIManager;

public class HitaoVerifyIdCardView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    protected EditText mIdCardInput_ET;
    protected TextView mIdCardVerify_TV;
    protected TextView mIdCardVerifySuccess_TV;
    protected TextView mVerifiedIdNumber_TV;
    /**
     * Despite the suffix, this is the progress bar, visible only in the verifying state.
     */
    protected ProgressBar mVerifiedIdProgressBar_TV; 
    
    //验证状态 及其他 id define
    private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED = 0;
    /**
     * Status codes passed to updateVerifyIdCardStatus. Failed and exceeded-limit share one layout,
     * and READY and NOT_READY differ only in the verify button's background.
     */
    private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS = 1;
    private static final int CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED = 2;
    private static final int CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT = 3;
    private static final int CHECKOUT_ID_VERIFY_STATUS_NOT_READY = 4;
    private static final int CHECKOUT_ID_VERIFY_STATUS_READY = 5;
    private static final int CHECKOUT_ID_VERIFY_STATUS_VERIFYING = 6;
    
    
    /**
     * Starts as not verified, but no layout switch happens until the first text change, so the
     * inflated layout's own visibilities apply until then.
     */
    int mStatus = CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED;
    

   
	/**
	 * All three constructors call init after super, so the child views exist before any listener
	 * or status change touches them.
	 */
	public HitaoVerifyIdCardView(Context context) {
        super(context);
        init(context);
    }

    public HitaoVerifyIdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HitaoVerifyIdCardView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    

	void init(Context context) {
    	mContext = context;
    	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflating with this as the root attaches the layout's views directly under this
    	// LinearLayout, which is why findViewById on the returned view finds them.
    	View verifyView = mInflater.inflate(R.layout.view_hitao_verify_idcard, this);	     
    	
    	mIdCardInput_ET = (EditText) verifyView.findViewById(R.id.consignee_contact_idcard_value_et);
    	mIdCardVerify_TV = (TextView) verifyView.findViewById(R.id.consignee_id_card_verify_tv);
    	mIdCardVerifySuccess_TV = (TextView) verifyView.findViewById(R.id.consignee_id_card_verify_success_tv);
    	mVerifiedIdNumber_TV = (TextView) verifyView.findViewById(R.id.consignee_contact_idcard_value_tv);
    	mVerifiedIdProgressBar_TV = (ProgressBar) verifyView.findViewById(R.id.consignee_id_card_verify_progressbar);
    	
    	// Listeners are attached only after all five views are looked up, because the watcher's
    	// status updates use every one of them.
    	initListener();
    }

    void initListener() {
    	mIdCardVerify_TV.setOnClickListener(this);
    	mIdCardInput_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length picks the state: 18 gives READY, 0 gives NO_VERIFIED, and 1 to
                // 17 gives NOT_READY. A length over 18 matches no branch and leaves the views
                // unchanged. For example, typing the 18th character swaps the button to its verify
                // background.
                if (s.length() == 18) {
                    updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_READY);

                } else if (s.length() == 0) {
                	updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED);
                	
                } else if (s.length() >= 1 && s.length() < 18) {
                	updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_NOT_READY);
                    
                }
            }
        });
    }
    
    
    @Override
    public void onClick(View v) {
        if (v == mIdCardVerify_TV) {
        }
    }
    
    //根据身份证验证 情况更新界面显示
    private void updateVerifyIdCardStatus(int status) {
        // Records the status, then sets the visibility of all five views for it; an unknown status
        // only updates mStatus.
        mStatus= status;
    	switch (status) {
        case CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT:
        case CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED:
        	ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
        	ViewUtils.setViewVisible(mIdCardVerify_TV);
        	ViewUtils.setViewVisible(mIdCardInput_ET);
        	ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
        	ViewUtils.setViewGone(mVerifiedIdNumber_TV);
            break;
        case CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS:
        	ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
        	ViewUtils.setViewGone(mIdCardVerify_TV);
        	ViewUtils.setViewGone(mIdCardInput_ET);
        	ViewUtils.setViewVisible(mIdCardVerifySuccess_TV);
        	ViewUtils.setViewVisible(mVerifiedIdNumber_TV);
            break;
        // With no input, the verify button is hidden and only the entry field shows.
        case CHECKOUT_ID_VERIFY_STATUS_NO_VERIFIED:
        	ViewUtils.setViewVisible(mIdCardInput_ET);
        	ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
        	ViewUtils.setViewGone(mIdCardVerify_TV);
        	ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
        	ViewUtils.setViewGone(mVerifiedIdNumber_TV);
        	break;
        case CHECKOUT_ID_VERIFY_STATUS_NOT_READY:
        	ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
        	mIdCardVerify_TV.setBackgroundResource(R.drawable.address_idcard_unvertify);
        	ViewUtils.setViewVisible(mIdCardVerify_TV);
        	ViewUtils.setViewVisible(mIdCardInput_ET);
        	ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
        	ViewUtils.setViewGone(mVerifiedIdNumber_TV);
        	break;
        case CHECKOUT_ID_VERIFY_STATUS_READY:
        	ViewUtils.setViewGone(mVerifiedIdProgressBar_TV);
        	ViewUtils.setViewVisible(mIdCardVerify_TV);
        	mIdCardVerify_TV.setBackgroundResource(R.drawable.address_idcard_vertify);
        	ViewUtils.setViewVisible(mIdCardInput_ET);
        	ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
        	ViewUtils.setViewGone(mVerifiedIdNumber_TV);
        	break;
        // While a request is outstanding, the button is hidden so it cannot be pressed again, and
        // the input stays visible.
        case CHECKOUT_ID_VERIFY_STATUS_VERIFYING:
        	ViewUtils.setViewVisible(mVerifiedIdProgressBar_TV);
        	ViewUtils.setViewVisible(mIdCardInput_ET);
        	ViewUtils.setViewGone(mIdCardVerify_TV);
        	ViewUtils.setViewGone(mIdCardVerifySuccess_TV);
        	ViewUtils.setViewGone(mVerifiedIdNumber_TV);
        	break;
        default:
            break;
        }
    }
    
    /**
     * 请求验证身份
     */
    public void requestIdCardVerify(String recipientName) {
    	
    	// An empty or null recipient name stops here with a toast and sends no request.
    	if(TextUtils.isEmpty(recipientName)){
			ToastUtils.showToast("请输入收货人姓名");
		}else{
			String inputIdNumber = mIdCardInput_ET.getText().toString().trim();
			
			// The view enters the verifying state before the request is sent, so the progress bar
			// shows until a callback replaces it.
			updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFYING);
			
	        HitaoAPIManager.VerifyIdCallback verifyIdCallback = new HitaoAPIManager.VerifyIdCallback() {
	        	@Override
	        	public void onVerifySuccess(int code, String msg,
	        			String idNumber) {
	        		LogUtils.debug("CheckOutMainFragment onVerifySuccess");
	        		ToastUtils.showToast("验证通过");
	        		updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
	        		// The verified-number label gets the trimmed text still held by the input
	        		// field, which was hidden by the status switch just above.
	        		mVerifiedIdNumber_TV.setText(mIdCardInput_ET.getText().toString().trim());
	        	}

	        	@Override
	        	public void onVerifyFailed(int code, String msg, String idNumber) {
	        		// Code 20403 is handled as a pass: it gets the same toast as success and the
	        		// success layout. 20401 leads to the exceeded-limit layout, and any other code
	        		// shows the returned message and the failed layout.
	        		if(code == 20403) {
	        			ToastUtils.showToast("验证通过");
	        		} else {
	        			ToastUtils.showToast(msg);
	        		}

	        		if(code == 20403) {
	        			updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_SUCCESS);
	        		} else if (code == 20401) {
	        			updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_EXCEEDED_LIMIT);
	        		} else {
	        			updateVerifyIdCardStatus(CHECKOUT_ID_VERIFY_STATUS_VERIFIED_FAILED);
	        		}
	        	}
	        };
	        // The empty check above uses the untrimmed name, so a name made only of spaces passes
	        // it and is sent trimmed to an empty string.
	        HitaoAPIManager.getInstance().requestVerifyIdCard(inputIdNumber, recipientName.toString().trim(), verifyIdCallback);
		}
    }
}
