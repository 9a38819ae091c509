/*
 * Static helpers for the app's Android screens: discount-text formatting, date parsing, device and
 * process checks, launcher shortcuts, unit conversion, indicator dots, clipboard, coupon tip
 * templates and bitmap decoding. Most methods stand alone, but some chain. getAgioSpannable runs
 * formatAgio and then getIndexForAgio on the same string. createShortcut asks hasShortCut before
 * it broadcasts. isMainProcess builds on getCurProcessName. The only shared mutable state is the
 * cached id in mid, which getMid fills once per process and persists through AppPref.
 */
package com.jalsalia.vshitao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.vUtils.ScreenUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.view.ToastManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Utils {

	/**
	 * Cuts everything from the last D (comma) onward, so "a,b," becomes "a,b". With no comma,
	 * lastIndexOf gives -1, substring throws, and the whole text is returned.
	 */
	public static String subBufferString(StringBuffer param) {
		try {
			return param.substring(0, param.toString().lastIndexOf(D));
		} catch (Exception e) {
			return param.toString();
		}
	}

	/**
	 * Returns null both for null input and when UTF-8 decoding fails, so callers cannot tell the
	 * two cases apart.
	 */
	public static String decodeUrl(String url) {
		if (url != null) {
			try {
				return URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Gives back params[index] cast to E only when the array is long enough and the element is an
	 * instance of type. Out-of-range indexes, null arrays, null elements and wrong types all yield
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public static <E> E retrieveParam(Object[] params, int index,
			@SuppressWarnings("rawtypes") Class<? extends E> type) {
		if (params != null && params.length > index
				&& type.isInstance(params[index])) {
			return (E) params[index];
		}
		return null;
	}

	/**
	 * Returns the split point between the number part and the unit part. When neither unit
	 * character is present, appending 折 makes the index equal str.length(), so the whole text
	 * falls in the first part.
	 */
	private static int getIndexForAgio(String str) {
		int i = 0;
		if (str.contains("折")) {
			i = str.indexOf("折");
		} else if (str.contains("元")) {
			i = str.indexOf("元");
		} else {
			i = (str + "折").indexOf("折");
		}
		return i;
	}

	/**
	 * Styles a discount label in two halves around the index from getIndexForAgio. vfc and first
	 * apply before it; vbc and after (absolute pixel sizes) apply from it to the end. For "8.5折"
	 * the index is 3, so "8.5" gets first and "折" gets after.
	 */
	public static Spannable getAgioSpannable(String content, Object vfc,
			Object vbc, int first, int after) {
		String str = formatAgio(content);
		Spannable WordtoSpan = new SpannableString(str);
		int i = getIndexForAgio(str);
		WordtoSpan.setSpan(vfc, 0, i,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(vbc, i, str.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(first), 0, i,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		WordtoSpan.setSpan(new AbsoluteSizeSpan(after), i, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return WordtoSpan;
	}

	public static String formatAgio(String content) {
		String str = "";
		if (content != null) {
			str = content;
			// Spaces are removed before splitting, so "<span>8.5</span>折" gives the pieces
			// "<span>8.5" and "折". Pieces after the second are dropped.
			String[] st = content.replace(" ", "").split("</span>");
			if (st != null && st.length >= 2) {
				// Html.fromHtml turns the markup of the first piece into plain text. The example
				// becomes "8.5 折", and its unit index is then 4.
				String s = Html.fromHtml(st[0]).toString();
				str = s + " " + st[1];
			}
		}
		return str;
	}

	public static final String DATE_TIME_FORMAT_YYYY_MM_DD_HH_MI_SS = "yyyy-MM-dd HH:mm:ss";

	public static final String COUPON_TIME = "yy-MM-dd HH:mm";

	public static final String D = ",";

	private static final String BLANK = "";

	public static final int COUPON_GET_TYPE = 1;

	public static final int COUPON_LIMIT_TYPE = 2;

	/**
	 * Group 2 captures a parameter name and group 3 its possibly empty value. In "?a=1&b=2" the
	 * pairs are a/1 and b/2.
	 */
	static final String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";

	static final List<String> knownParams = Arrays.asList("width", "height",
			"area_id", "net", "vipruid", "app_name", "source", "client",
			"warehouse", "app_version", "mars_cid", "newcustomer");

	public static String FROM_PUSH = "from_push";

	protected static int PUSH_TYPE = -1;

	protected static String PUSH_VALUE = "";

	private static long INTERVAL_TME = 1440000000L;

	private static Method smAcceleratedMethod = null;

	public static final Map<Integer, SoftReference<Bitmap>> bitmapCaches = Collections
			.synchronizedMap(new HashMap<Integer, SoftReference<Bitmap>>(10));

	private static final int COD = 0;

	private static final int POS = 1;

	private static final String PUR = "2";

	private static final String CULB = "3";

	public static final int ONE_PAY = 0;

	public static final int TWO_PAY = 1;

	/**
	 * Returns null when either argument is null or empty, or when parsing fails. The
	 * ParseException is only printed.
	 */
	public static final Date toUtilDateFromStrDateByFormat(String strDate,
			String format) {
		java.util.Date utilDate = null;
		DateFormat df = new SimpleDateFormat(format);
		if (strDate != null && !BLANK.equals(strDate) && format != null
				&& !BLANK.equals(format)) {
			try {
				utilDate = df.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return utilDate;
	}

	public static boolean isCanUseSim(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		// Only SIM_STATE_READY counts as usable; absent, locked and unknown states all return
		// false.
		if (TelephonyManager.SIM_STATE_READY == simState) {
			return true;
		} else {
			return false;
		}
	}

	public static void installApk(Context mContext, String apkpath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkpath)),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	public static boolean notNull(Object obj) {
		return !(obj == null || obj == "");
	}

	/**
	 * Unlike notNull, this also treats any object equal to the literal text "null" as null, which
	 * suits values that arrive as strings.
	 */
	public static boolean isNull(Object obj) {
		return obj == null || obj == "" || obj.equals("") || obj.equals("null");
	}

	public static boolean isRunning(Context con) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) con
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the 40 most recent tasks are checked. The result is true as soon as one has a top
		// activity from this package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(40);
		for (ActivityManager.RunningTaskInfo info : list) {
			if (con.getPackageName().equals(
					info.topActivity.getPackageName())) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	public static void createShortcut(Activity act) {

		Intent shortcutBasicIntent = new Intent(Intent.ACTION_MAIN);
		// The shortcut relaunches the same Activity class that called this method.
		shortcutBasicIntent.setClassName(act, act.getClass().getName());
		shortcutBasicIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutBasicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutBasicIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		int duplicate = 0;

		String shortCutName = act.getResources().getString(R.string.app_name);
		int iconResourceId = R.drawable.app_icon;

		Intent addShortcutIntent = new Intent();

		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				shortcutBasicIntent);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
		addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(act,iconResourceId));
		addShortcutIntent.putExtra("duplicate",
				duplicate > 0 ? true : false);

		// A shortcut is requested only when hasShortCut finds none. Because that check reports
		// true on any failure, a failed lookup means no request is sent.
		if (!hasShortCut(act)) {

			addShortcutIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			act.sendOrderedBroadcast(addShortcutIntent, null);
		}

	}


	/**
	 * Looks up the launcher's favorites table for a row titled with the app name. It tries the
	 * first launcher authority and falls back to the second only when the first query returns no
	 * cursor.
	 */
	public static boolean hasShortCut(Activity act) {

		String AUTHORITY1 = "com.android.launcher.settings";
		String AUTHORITY2 = "com.android.launcher2.settings";

		String URIS = "content://%s/favorites?notify=true";
		String uris1 = String.format(URIS, AUTHORITY1);
		String uris2 = String.format(URIS, AUTHORITY2);

		boolean isInstallShortcut = false;
		try {
			ContentResolver cr = act.getContentResolver();
			Cursor c = cr.query(Uri.parse(uris1), null, "title=?",
					new String[] { act.getString(R.string.app_name) }, null);

			if (c == null) {
				c = cr.query(Uri.parse(uris2), null, "title=?",
						new String[] { act.getString(R.string.app_name) }, null);
			}

			// An empty cursor leaves the result false.
			if (c != null && c.moveToFirst()) {
				isInstallShortcut = true;

				c.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
			// Failures, including Errors from missing providers, are treated as "already
			// installed" so that callers skip creating a shortcut.
			isInstallShortcut = true;

		} catch (Error e) {

			e.printStackTrace();
			isInstallShortcut = true;
		}

		return isInstallShortcut;

	}

	/**
	 * Caches the id returned by getMid for the life of the process.
	 */
	private static String mid;
	private static final String VIP_MID_KEY = "VIPS_MID";

	/**
	 * Resolves the id in a fixed order: the static cache, then the saved preference, then the
	 * device UUID, then a random UUID. Whatever is found after a preference miss is written back,
	 * so later launches reuse it.
	 */
	public static String getMid(Context context) {
		String common_mid = "";
		if (isNull(mid)) {
			mid = AppPref.getStringByKey(context, VIP_MID_KEY);
			if (isNull(mid)) {
				mid = new DeviceUuidFactory(context).getDeviceUuid().toString();
				if (isNull(mid)) {
					mid = UUID.randomUUID().toString();
				}
				AppPref.addConfigInfo(context, VIP_MID_KEY, mid);
			}
		}
		common_mid = mid;
		return common_mid;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding in reverse: 5px at density 1.5 gives 3.33 + 0.5, which truncates
		// to 3.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Uses scaledDensity, so the user's font-size setting affects the result.
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int getAppRunningCode(Context c) {

		ActivityManager am = (ActivityManager) c
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns the position, in the running-task list, of the first task whose base activity
		// belongs to this package, or -1 when no task does.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
		for (int i = 0, len = list.size(); i < len; i++) {

			String name = list.get(i).baseActivity.getPackageName();
			if (name.equals(c.getPackageName())) {

				return i;
			}
		}
		return -1;

	}

	/**
	 * Finds this process's name by matching its pid among running app processes. A missing
	 * manager, no match or any exception all give "".
	 */
	public static String getCurProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (mActivityManager != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
						.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						return appProcess.processName;
					}
				}
				return "";
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isMainProcess(Context context) {
		String processNameString = getCurProcessName(context);
		// An empty name counts as the main process, so a failed lookup is treated as running in
		// the main process.
		return (processNameString.equals(context.getPackageName()) || processNameString
				.equals(""));
	}

	public static void setIndicatorIcon(RadioGroup advert_radio, int iconCount,
			Context context, int checkNum) {
		VSLog.debug("advert_radio" + advert_radio + "iconCount" + iconCount
				+ "checkNum" + checkNum);
		// With zero dots the group is left untouched.
		if (iconCount == 0) {
			return;
		}
		advert_radio.clearCheck();
		advert_radio.removeAllViewsInLayout();

		Bitmap bitmapNormal = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.dot_rb_normal);
		Bitmap bitmapFocus = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.dot_rb_focused);

		float dotSpacing = ScreenUtils.dip2px(context, 3);
		// A single dot is still built and checked, but the whole group is hidden.
		if (iconCount == 1) {
			if (advert_radio != null) {
				advert_radio.setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < iconCount; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setGravity(Gravity.CENTER);
			RadioGroup.LayoutParams mLayoutParams;
			// The checked position is sized from the focused dot bitmap, and the others from the
			// normal one.
			if (i == (checkNum)) {
				mLayoutParams = new RadioGroup.LayoutParams(bitmapFocus.getWidth(),
						bitmapFocus.getHeight());
			} else {
				mLayoutParams = new RadioGroup.LayoutParams(bitmapNormal.getWidth(),
						bitmapNormal.getHeight());
			}
			mLayoutParams.setMargins(0, 0,
					ScreenUtils.dip2px(context, 5), 0);
			rb.setLayoutParams(mLayoutParams);
			rb.setButtonDrawable(R.drawable.btn_radio_item);

			// Button ids equal their positions, which is what check(checkNum) relies on below.
			rb.setId(i);
			rb.setClickable(false);
			advert_radio.addView(rb);
		}
		// A negative checkNum selects the first dot.
		if (checkNum < 0) {
			advert_radio.check(0);
		} else {
			advert_radio.check(checkNum);
		}
	}

	public static void copy(String content, Context context) {
		// isNull skips null, empty and "null". The copied text is trimmed before the toast is
		// shown.
		if (!isNull(content)) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content.trim());
			ToastManager.show(context, context.getString(R.string.copy_to_plate));
		}
	}

	public static String dealUrlAddUserName(Context context, String url) {
		String userName = "";
		String userToken = "";
		String backUrl = url;
		if (url.contains("{username}")) {
			backUrl = url.replace("{username}", userName);
		}
		if (backUrl.contains("{usertoken}")) {
			backUrl = backUrl.replace("{usertoken}", userToken);
		}

		return backUrl;
	}

	/**
	 * Returns null when the package lookup fails, and otherwise the manifest's versionName.
	 */
	public static String getVersionName(Context ctx) {
		String version = "";
		PackageInfo packInfo;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return version;
	}

	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			String cls = runningTaskInfos.get(0).topActivity
					.getShortClassName();
			// Keeps only the text after the last dot of the short class name, so
			// ".ui.MainActivity" yields "MainActivity".
			return cls.substring(cls.lastIndexOf(".") + 1);
		} else {
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Returns true as soon as any network reports CONNECTED, whatever its type.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0, l = info.length; i < l; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void showOrderType(Context context, TextView tv, String type) {
		// Type "2" (PUR) and type "3" (CULB) each show a labelled, coloured badge. Any other
		// value, including null, hides the view.
		if (PUR.equals(type)) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(context.getResources().getString(R.string.order_for_pur));
			tv.setBackgroundColor(context.getResources().getColor(
					R.color.color_for_order_pur));
		} else if (CULB.equals(type)) {

			tv.setVisibility(View.VISIBLE);
			tv.setText(context.getResources()
					.getString(R.string.order_for_culb));
			tv.setBackgroundColor(context.getResources().getColor(
					R.color.color_for_order_club));

		} else {

			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the placeholders in str, wrapping each value with the same format pattern. The pattern
	 * is chosen by type: COUPON_GET_TYPE selects the white one and any other type the red one.
	 */
	public static String getCollectCouponTips(Context context, String str,
			int type, String brand_name, String limit, String bind,
			String coupon_name, String use_limit) {
		if (str != null) {
			String pattern_brand_name = null;
			if (type == COUPON_GET_TYPE) {
				pattern_brand_name = context
						.getString(R.string.coupon_collect_white_param);
			} else {
				pattern_brand_name = context
						.getString(R.string.coupon_collect_red_param);
			}

			String brand_name_result = String.format(pattern_brand_name,
					brand_name);
			String limit_result = String.format(pattern_brand_name, limit);
			String bind_result = String.format(pattern_brand_name, bind);
			// {leaving} is limit minus bind, so limit "5" and bind "2" give 3. Non-numeric or null
			// limit or bind throws NumberFormatException.
			int left_num = Integer.valueOf(limit) - Integer.valueOf(bind);
			String left_result = String
					.format(pattern_brand_name, Integer.valueOf(left_num));
			if (str.contains("{brand_name}")) {
				str = str.replace("{brand_name}", brand_name_result);
			}

			if (str.contains("{limit}")) {
				str = str.replace("{limit}", limit_result);
			}

			if (str.contains("{bind}")) {
				str = str.replace("{bind}", bind_result);
			}

			if (str.contains("{leaving}")) {
				str = str.replace("{leaving}", left_result);
			}

			// coupon_name and use_limit are optional; when one is null, its placeholder stays in
			// the text.
			if (coupon_name != null) {
				String coupon_name_result = String.format(
						pattern_brand_name, coupon_name);
				if (str.contains("{coupon_name}")) {
					str = str.replace("{coupon_name}", coupon_name_result);
				}
			}

			if (use_limit != null) {
				String use_limit_result = String.format(
						pattern_brand_name, use_limit);
				if (str.contains("{use_limit}")) {
					str = str.replace("{use_limit}", use_limit_result);
				}
			}
		}
		return str;
	}

	public static Bitmap decodeResource(Resources resources, int id) {
		Bitmap bitmap = null;
		int densityDpi = resources.getDisplayMetrics().densityDpi;
		TypedValue value = new TypedValue();
		resources.openRawResource(id, value);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Above 240 dpi, the target density is set to the density the resource was stored at, so
		// BitmapFactory does not scale it up to the screen.
		if (densityDpi > 240) {
			opts.inTargetDensity = value.density;
			opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
			bitmap = BitmapFactory.decodeResource(resources, id, opts);
		} else {

			opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
			bitmap = BitmapFactory.decodeResource(resources, id);
		}
		return bitmap;
	}

	/**
	 * The first "</span>" piece goes to view_r as plain text from its HTML, and the second piece,
	 * or "" if there is none, goes to view_b. Null, empty or "null" input clears both views.
	 */
	public static void setAgioText(String str, TextView view_r, TextView view_b) {
		if (!isNull(str)) {
			String[] st = str.split("</span>");
			String s = Html.fromHtml(st[0]).toString();
			String v = "";
			if (st.length > 1) {
				v = st[1];
			}
			view_r.setText(s);
			view_b.setText(v);
		} else {
			view_r.setText(BLANK);
			view_b.setText(BLANK);
		}
	}

}
