/*
 * Shows an Android notification for each push message not shown before, through one process-wide
 * instance. messageArrived loads the remembered message ids once and parses the JSON payload. It
 * skips ids already in the list and saves the updated list, then builds a notification whose tap
 * opens the screen chosen by getTargetIntent. The id list, the loaded flag and the notification
 * counter are shared state, and the public methods are synchronized, so concurrent deliveries
 * update them one at a time.
 */
package com.jalsalia.vshitao.data.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.product.model.startPara.StartBandDetailPara;
import com.jalsalia.vshitao.ui.MainActivity;
import com.jalsalia.vshitao.ui.common.BaseActivity;
import com.jalsalia.vshitao.ui.product.ProductDetailActivity;
import com.jalsalia.vshitao.ui.product.ProductListDetailActivity;
import com.jalsalia.vshitao.ui.special.WebViewActivity;
import com.jalsalia.vshitao.util.Utils;
import com.synerel.vUtils.LogUtils;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a push payload into a notification. Payload (JSON):
 * {"msgId":"..","title":"..","content":"..","linkType":"brand|goods|link","linkValue":".."}
 * linkType/linkValue as in ads: brand -> brand list (from_push), goods -> product detail,
 * link -> web page, anything else -> home. Ids already shown are kept in AppPref, so a message
 * the persistent MQTT session delivers again is not shown twice.
 */
public class PushNotificationManager {
    public static final String CHANNEL_ID = "push";
    private static final String KEY_SHOWN_IDS = "PUSH_SHOWN_IDS";
    /**
     * At most 50 ids are remembered and the oldest drop out first, so a repeat of a message older
     * than the last 50 would be shown again.
     */
    private static final int MAX_SHOWN_IDS = 50;

    private static PushNotificationManager instance;

    private final LinkedList<String> shownIds = new LinkedList<String>();
    private boolean storeRead = false;
    /**
     * Each notification takes the next number, starting at 100; that number serves as both its
     * notification id and its PendingIntent request code.
     */
    private int nextNotifyId = 100;

    public static synchronized PushNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager();
        }
        return instance;
    }

    /**
     * 读取已显示过的消息 id
     */
    public synchronized void readStore(Context context) {
        shownIds.clear();
        // The ids are stored as one comma-joined string. A missing value splits into [""], and
        // empty pieces are skipped, so "a,b" yields two ids and "" yields none.
        for (String id : AppPref.getStringByKey(context, KEY_SHOWN_IDS).split(",")) {
            if (id.length() > 0) {
                shownIds.add(id);
            }
        }
        storeRead = true;
    }

    public synchronized void messageArrived(Context context, String payload) {
        if (!storeRead) {
            readStore(context);
        }
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (JSONException e) {
            LogUtils.error("push: not a JSON payload: " + payload);
            return;
        }
        // optString gives "" when msgId is missing; such messages are neither checked against the
        // list nor remembered.
        String msgId = json.optString("msgId");
        if (msgId.length() > 0) {
            if (shownIds.contains(msgId)) {
                return;
            }
            shownIds.add(msgId);
            // Removing from the front drops the oldest id: adding a 51st id removes the first one.
            while (shownIds.size() > MAX_SHOWN_IDS) {
                shownIds.removeFirst();
            }
            // Saved on every new id, so after a process restart readStore reloads the list and
            // duplicates are still caught.
            AppPref.addConfigInfo(context, KEY_SHOWN_IDS, TextUtils.join(",", shownIds));
        }
        // Falls back to the app name only when the payload has no title.
        String title = json.optString("title", context.getString(R.string.app_name));
        String content = json.optString("content");
        int notifyId = nextNotifyId++;
        Intent intent = getTargetIntent(context, json.optString("linkType"), json.optString("linkValue"), title);
        // A distinct request code per notification keeps the PendingIntents apart; with a shared
        // code, FLAG_UPDATE_CURRENT would replace the extras of an earlier notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created on every message on API 26 and up; creating an existing
            // channel id again keeps the importance the user has set.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.app_icon).setContentTitle(title).setContentText(content)
                .setTicker(content).setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentIntent(pendingIntent);
        nm.notify(notifyId, builder.build());
    }

    static Intent getTargetIntent(Context context, String linkType, String linkValue, String title) {
        Intent intent;
        // Each link type needs a non-empty linkValue, and an unknown type or an empty value opens
        // the home screen. The shown caller passes optString results, which are "" rather than
        // null.
        if ("brand".equals(linkType) && linkValue.length() > 0) {
            StartBandDetailPara para = new StartBandDetailPara();
            para.brandId = linkValue;
            para.setParentAsHome = true;
            intent = new Intent(context, ProductListDetailActivity.class);
            intent.putExtra(Utils.FROM_PUSH, true);
            intent.putExtra(ProductListDetailActivity.startParaTag, para);
            intent.putExtra(BaseActivity.BACK_TO_HOME, true);
        } else if ("goods".equals(linkType) && linkValue.length() > 0) {
            intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra(ProductDetailActivity.INTENT_PRODUCT_ID, linkValue);
            intent.putExtra(BaseActivity.BACK_TO_HOME, true);
        } else if ("link".equals(linkType) && linkValue.length() > 0) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(WebViewActivity.URL, linkValue);
            intent.putExtra(WebViewActivity.TITLE, title);
            intent.putExtra(BaseActivity.BACK_TO_HOME, true);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // SINGLE_TOP: an open brand list gets the push through onNewIntent
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
