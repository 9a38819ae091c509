/*
 * Describes one shipment by tracking id, carrier text, an int isCod flag and a list of TrackTask
 * steps; toString embeds the list's own toString, so each TrackTask's format appears inside.
 */
package com.synerel.sdk.logistics.model.entity;

import java.util.List;

public class Logistics {
    /**
     * 运单号
     */
    public String trackId;

    /**
     * 运输商
     */
    public String transport;

    /**
     * 是否货到付款 1：是  0：否
     */
    public int isCod;

    /**
     * 运单列表
     */
    public List<TrackTask> timeline;

    @Override
    public String toString() {
        return "Logistics{" +
                "trackId='" + trackId + '\'' +
                ", transport='" + transport + '\'' +
                ", isCod=" + isCod +
                ", timeline=" + timeline +
                '}';
    }
}
