/*
 * Small helpers for joining list item properties with commas, formatting timestamps, hiding the
 * soft keyboard and filling a TextView from a format string.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    /** 从列表项中取出要拼接的属性 */
    public interface IListItemPropertyGetter<T> {
        /**
         * Returns the text to join for one item; whatever it returns is appended as is.
         */
        String getInterestProperty(T item);
    }

    /** 把每一项的属性用逗号连接，如"1,2,3"；列表为null时返回"" */
    public static <T> String appendExtraCommaInListItem(List<T> list, IListItemPropertyGetter<T> getter) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (T item : list) {
                // Separator goes before every item except the first, so ["1","2","3"] gives
                // "1,2,3" with no trailing comma.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                // A null returned by the getter is appended by StringBuilder as the text "null".
                sb.append(getter.getInterestProperty(item));
            }
        }
        return sb.toString();
    }

    public static String formatDate(long timeMillis, String pattern) {
        // A new SimpleDateFormat per call avoids sharing one across threads, since that class is
        // not thread-safe; an invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** 收起软键盘 */
    public static void keyboardOff(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The service is looked up through the given context; a null manager leaves the keyboard
        // as it is.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 means no extra hide conditions; the token comes from the view's current
            // window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** format中的%s替换为value后显示 */
    public static void setTextViewText(TextView textView, String format, String value) {
        if (textView != null) {
            // String.format uses the default locale; with format "Total: %s" and value "12", the
            // text becomes "Total: 12".
            textView.setText(String.format(format, value));
        }
    }
}
