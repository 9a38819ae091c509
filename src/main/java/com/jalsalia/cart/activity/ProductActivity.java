/*
 * A product screen that adds a size id to the cart and opens the cart screen.
 * BaseActivity.onCreate calls initView before initListener, so the views exist when the listeners
 * are attached. Tapping the add button shows progress and calls Cart.addToCart, which returns
 * nothing here. The outcome arrives later as a local ADD_SUCCESS broadcast. The receiver hides the
 * progress, reads the stored AddCartResult from the Cart singleton and passes it to processResult
 * for a toast. The receiver is registered in initListener and unregistered in onDestroy.
 */
package com.jalsalia.cart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synerel.base.LocalBroadcasts;
import com.jalsalia.cart.Cart;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.R;
import com.jalsalia.cart.activity.base.BaseActivity;
import com.jalsalia.cart.model.result.AddCartResult;
import com.jalsalia.cart.model.result.CartActionConstants;

public class ProductActivity extends BaseActivity {
    Button mSendButton;
    
    Button mGotoButton;
    
    EditText mSizeId;

    private BroadcastReceiver mAddReceiver;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_product_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSendButton = (Button) findViewById(R.id.product_main_addtocart);
        mGotoButton = (Button) findViewById(R.id.product_main_gotocart);
        mSizeId = (EditText) findViewById(R.id.product_id_et);
    }

    @Override
    protected void initListener() {
        mSendButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The progress shown here is hidden only inside the broadcast receiver below, not
                // after this click handler returns.
                CartSupport.showProgress(ProductActivity.this);
                // fall back to a default size id when none is entered
                String size_id = "255675609";
                // TextUtils.isEmpty is true for both null and zero-length text. Whitespace-only
                // input is not empty, so it is sent exactly as typed.
                if (!TextUtils.isEmpty(mSizeId.getText())) {
                    size_id = mSizeId.getText().toString();
                }
                // The result is not returned by this call; it comes back through the ADD_SUCCESS
                // broadcast handled in mAddReceiver.
                Cart.getInstance().addToCart(ProductActivity.this, size_id, "1", "te");
            }
        });

        mGotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ProductActivity.this, CartMainActivity.class);
                startActivity(intent);
            }
        });
        // Registered once per creation and unregistered when this screen is destroyed.
        mAddReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Progress is hidden for any broadcast this receiver gets, before the action is
                // checked.
                CartSupport.hideProgress(ProductActivity.this);
                if (intent.getAction().equals(CartActionConstants.ADD_SUCCESS)) {
                    // The result is taken from the Cart singleton, not from the intent's extras.
                    processResult(Cart.getInstance().getAddCartResult());
                }
            }
            
        };
        LocalBroadcasts.registerLocalReceiver(mAddReceiver, CartActionConstants.ADD_SUCCESS);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the single registration in initListener,
        // so no callback reaches a destroyed screen.
        LocalBroadcasts.unregisterLocalReceiver(mAddReceiver);
        super.onDestroy();
    }
    
    /**
     * A null result or any type other than AddCartResult fails the instanceof test and shows
     * nothing. Code 200 shows a fixed success text; any other code shows the result's msg.
     */
    public void processResult(Object result) {
    	if (result instanceof AddCartResult) {
    		AddCartResult addCartResult = (AddCartResult) result;
    		if (200 == addCartResult.code) {
    			Toast.makeText(this, "成功添加到购物车", Toast.LENGTH_LONG).show();
    		} else {
    			Toast.makeText(this, addCartResult.msg, Toast.LENGTH_LONG).show();
    		}
    	}
    }

}
