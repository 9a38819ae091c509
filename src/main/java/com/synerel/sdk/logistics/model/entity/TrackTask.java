/*
 * One step of a shipment timeline as three public strings, with time kept as text; toString quotes
 * each value, so a null prints as 'null'.
 */
package com.synerel.sdk.logistics.model.entity;

public class TrackTask {
    /**
     * 操作者
     */
    public String user;
    /**
     * 描述
     */
    public String remark;
    /**
     * 时间
     */
    public String time;

    @Override
    public String toString() {
        return "TrackTask{" +
                "user='" + user + '\'' +
                ", remark='" + remark + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
