/*
 * Tracks named user actions as EventParam records. One-shot events go through trig, which stamps
 * only a start time. A timed event is a CpEvent opened with start, optionally given a property,
 * status and description, and closed with end, which adds an end time and records it. hold and
 * retrieve park an event in a static tag map so another call site can find and end it. Each record
 * also carries the page id last built by CpPage and user and app fields from CpConfig.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.EventParam;
import com.synerel.sdk.statistics.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CpEvent {
    /**
     * Tag-to-event map shared by all events; a tag maps to at most one event, and a held event's
     * tag field mirrors its key.
     */
    private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

    /**
     * Defaults to success, so a built record has status "1" unless status(false) was called.
     */
    private boolean status = true;
    private String active, property, status_description, start_time, end_time;

    private Object tag;

    public CpEvent(String event_name) {
        active = event_name;
    }

    /**
     * Restarting resets status to true and clears the description, but keeps any property set
     * earlier.
     */
    public static void start(CpEvent event) {
        if (event != null) {
            event.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            event.status = true;
            event.status_description = null;
        }

    }

    /**
     * String.valueOf turns a null property into the text "null", not null.
     */
    public static void property(CpEvent event, Object property) {
        if (event != null)
            event.property = String.valueOf(property);
    }

    public static void status(CpEvent event, boolean status) {
        if (event != null) event.status = status;
    }

    public static void describe(CpEvent event, Object description) {
        if (event != null)
            event.status_description = String.valueOf(description);
    }

    public static void end(CpEvent event) {
        // release clears start_time only for held events, so a held event ended twice records
        // once, while an unheld one records again with a new end time.
        if (event != null && event.start_time != null) {
            event.end_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            EventParam param = event.build();
            if (param != null) {
                // Released before recording so the tag map no longer points at a finished event.
                event.release();
                summit(param);
            }
        }
    }

    public static void end(CpEvent event, boolean status) {
        status(event, status);
        end(event);
    }

    public static void trig(String active, Object property) {
        trig(active, property, null, true);
    }

    public static void trig(String active) {
        trig(active, null, null, true);
    }

    public static void trig(String active, Object property, boolean status) {
        trig(active, property, null, status);
    }

    public static void trig(String active, Object property, Object description,
                            boolean status) {
        // A null name records nothing; an empty name is still recorded.
        if (active == null) return;

        EventParam param = new EventParam();
        param.activity = active;
        // Unlike property(), a null property here stays null instead of becoming "null"; an empty
        // string also becomes null.
        param.activity_propety = formalValue(property != null ? String.valueOf(property) : null);
        param.activity_starttime = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
        param.status = status ? "1" : "0";
        param.status_descrit = formalValue(description != null ? String.valueOf(description) : null);
        commonConfig(param);
        summit(param);
    }

    /**
     * Removes every given tag, not just the first match, and returns the first event found; e.g.
     * with tags a and b both held, a's event is returned and both entries are dropped.
     */
    public static CpEvent retrieve(Object... tags) {
        CpEvent pre_event = null;
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] != null) {
                    CpEvent event = cp_holder.remove(tags[i]);
                    if (event != null) {
                        event.tag = null;
                        if (pre_event == null) pre_event = event;
                    }
                }
            }
        }
        return pre_event;
    }

    public static void hold(CpEvent event, Object tag) {
        if (tag == null || event == null) return;

        // The event that held the tag before loses its tag, so its later release cannot remove the
        // new entry.
        CpEvent pre_event = cp_holder.put(tag, event);
        if (pre_event != null) pre_event.tag = null;
        event.tag = tag;
    }

    /**
     * {"k":"v"}
     */
    public static String JsonKeyValuePairToString(String k, String v) {
        // If put throws, the exception is ignored and the empty object "{}" is returned.
        JSONObject jo = new JSONObject();
        try {
            jo.put(k, v);
        } catch (JSONException e) {
        }
        return jo.toString();
    }

    private static void summit(EventParam param) {
        Statistics.getInstance().Record(param);
    }

    private static String formalValue(String value) {
        return (value == null || value.length() <= 0) ? null : value;
    }

    private void release() {
        if (tag != null) {
            cp_holder.remove(tag);
            start_time = null;
            tag = null;
        }
    }

    /**
     * Returns null only when the name is null; end then records nothing and leaves the event held.
     */
    private EventParam build() {
        EventParam param = null;
        if (active != null) {
            param = new EventParam();
            param.activity = active;
            param.activity_starttime = start_time;
            param.activity_propety = formalValue(property);
            param.status = status ? "1" : "0";
            param.status_descrit = formalValue(status_description);
            param.activity_endtime = end_time;
            commonConfig(param);
        }
        return param;
    }

    private static void commonConfig(EventParam param) {
        // Links the event to the page whose record CpPage built most recently.
        param.page_id = CpPage.last_page_id;

        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.user_class = formalValue(CpConfig.user_class);
        param.user_group = formalValue(CpConfig.user_group);

        param.app_name = CpConfig.app_name;
        param.app_version = Utils.getVersion();
        param.warehouse = CpConfig.warehouse;

        param.location = formalValue(CpConfig.location);
    }

}
