/*
 * Opens the logistics screen and fetches logistics data for an order through this instance's own
 * LogisticsManager, from which getLogistics later reads the result.
 */
package com.jalsalia.cart.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.session.Session;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.jalsalia.cart.activity.LogisticsActivity;
import com.jalsalia.cart.manager.LogisticsManager;
import com.jalsalia.cart.model.entity.Logistics;

public class LogisticsController {

	LogisticsManager manager = new LogisticsManager();
	
	public void showLogistics(Context context)
	{
	    context.startActivity(new Intent(context, LogisticsActivity.class));
	}
	
	public void requestLogistics(final Context context, final String orderSn)
	{
	    Session.getSession(context, new SessionCallback()
        {
            @Override
            public void callback(UserEntity user)
            {
                // There is no login check, unlike the checkout controller: the user's token and
                // secret are passed on whatever the session state.
                manager.requestLogistics(user.getUserToken(), user.getUserSecret(), orderSn, context);
            }
        });
	}
	
	public Logistics getLogistics()
	{
	     return manager.getLogistics();
	}
	
}
