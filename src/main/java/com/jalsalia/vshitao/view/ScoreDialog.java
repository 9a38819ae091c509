/*
 * A dialog that lists every app able to open the market details page for this app's package, so
 * the user can pick one to rate in. show queries PackageManager for activities handling VIEW of
 * that market URI. If there are none it shows a toast instead of the dialog; otherwise it builds a
 * full-screen list of their labels. A row click sends the same VIEW intent to the chosen activity
 * and dismisses. onItemClick relies on query_intent and mAddress as set by show.
 */
package com.jalsalia.vshitao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalsalia.vshitao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Activity activity;

    private List<Map<String, String>> scoreList;
    private List<ResolveInfo> query_intent;

    private ListView listview;
    private SimpleAdapter adapter;

    private String mAddress;

    public ScoreDialog(Activity context) {
        super(context, R.style.dialog);
        activity = context;
    }

    @Override
    public void show() {
        // 获取应用
        PackageManager pm = getContext().getPackageManager();
        // The URI is built from this app's own package name, so it targets its own listing.
        mAddress = "market://details?id=" + getContext().getPackageName();

        Intent browseIntent = new Intent("android.intent.action.VIEW");
        browseIntent.setData(Uri.parse(mAddress));
        // The same VIEW intent is sent in onItemClick, so each listed activity can handle the
        // click.
        query_intent = pm.queryIntentActivities(browseIntent, PackageManager.GET_RESOLVED_FILTER);
        if (query_intent != null && query_intent.size() > 0) {
            WindowManager.LayoutParams lay = getWindow().getAttributes();

            // 设置dialog的宽高为屏幕的宽高
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            Rect rect = new Rect();
            View view = getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            // Width and height are set to the display's full pixel size.
            lay.width = dm.widthPixels;
            lay.height = dm.heightPixels;

            getWindow().setAttributes(lay);
            // The content view and list are rebuilt on each successful show.
            setContentView(R.layout.score_dialog_layout);

            listview = (ListView) findViewById(R.id.score_list);
            listview.setOnItemClickListener(this);
            scoreList = new ArrayList<Map<String, String>>();

            for (ResolveInfo ri : query_intent) {
                Map<String, String> item = new HashMap<String, String>();
                CharSequence cchar = ri.loadLabel(pm);
                // Falls back to "未知应用" when an activity has no label.
                String label = ((cchar == null) ? "未知应用" : cchar.toString());

                item.put("title", label);
                scoreList.add(item);
            }

            adapter = new SimpleAdapter(getContext(), scoreList, R.layout.score_item, new String[]{"title"},
                    new int[]{R.id.score_app});
            listview.setAdapter(adapter);

            super.show();
        } else {
            ToastManager.show(getContext(), "没有找到可评分的应用市场");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // scoreList was built in the same order as query_intent, one row per entry, so the
        // position maps directly.
        ResolveInfo ri = query_intent.get(position);
        // 跳转界面
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(mAddress));
        // Setting an explicit component opens the chosen market app without a chooser.
        intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        getContext().startActivity(intent);
        dismiss();
    }
}
