/*
 * A shipping address made of public string fields plus two flags, passed between screens as a
 * Parcelable. Two objects count as the same address when they share a non-null addressId, and
 * equals and hashCode agree on this. Helpers join the area and street into one line, look up the
 * delivery-time hint, and test for an ID number.
 */
package com.synerel.sdk.address.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 收货地址。同一addressId即同一地址(equals/hashCode只看addressId)
 */
public class AddressInfo implements Parcelable {

    /** 送货时间取值与对应的提示 */
    public static final String[] TRANSPORT_DAYS = {"ANYTIME", "WEEKENDS", "WORKDAYS"};
    /**
     * Each hint matches the TRANSPORT_DAYS value at the same index, so both arrays must keep the
     * same length and order.
     */
    private static final String[] TRANSPORT_DAY_HINTS = {"送货时间不限", "只双休，节假（工作日不送）", "只工作日（双休，节假不送）"};

    public String addressId;
    /** 最末一级地区id */
    public String areaId;
    /** 省市区街道名称 */
    public String areaName;
    /** 详细地址 */
    public String address;
    /** 收货人 */
    public String consignee;
    public String mobile;
    public String telephone;
    public String postCode;
    /** 收货人身份证号(海淘) */
    public String idcard;
    /** ANYTIME / WEEKENDS / WORKDAYS */
    public String transportDay;
    public boolean isDefault;
    /** 结算页中当前选中的地址(本地状态) */
    public boolean isCurrent;

    public AddressInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so any new field must be
     * added at the same position in both methods. Each boolean is stored as one byte, and any
     * non-zero byte reads as true.
     */
    protected AddressInfo(Parcel in) {
        addressId = in.readString();
        areaId = in.readString();
        areaName = in.readString();
        address = in.readString();
        consignee = in.readString();
        mobile = in.readString();
        telephone = in.readString();
        postCode = in.readString();
        idcard = in.readString();
        transportDay = in.readString();
        isDefault = in.readByte() != 0;
        isCurrent = in.readByte() != 0;
    }

    /**
     * 地区名称加详细地址
     */
    public String getFullAddressName() {
        // Null parts count as empty and no separator is added. For example, an areaName of "A"
        // with a null address gives "A".
        return (areaName == null ? "" : areaName) + (address == null ? "" : address);
    }

    /**
     * 送货时间的提示文字, 未知取值为空串
     */
    public String getTransportDayHintText() {
        for (int i = 0; i < TRANSPORT_DAYS.length; i++) {
            // Calling equals on the constant lets a null transportDay simply match nothing, so it
            // falls through to the empty string.
            if (TRANSPORT_DAYS[i].equals(transportDay)) {
                return TRANSPORT_DAY_HINTS[i];
            }
        }
        return "";
    }

    public boolean hasIdCard() {
        // Both a null and an empty idcard count as having no ID.
        return !TextUtils.isEmpty(idcard);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // When addressId is null, an object is equal only to itself.
        return o instanceof AddressInfo && addressId != null && addressId.equals(((AddressInfo) o).addressId);
    }

    @Override
    public int hashCode() {
        // Without an id, the identity hash matches the identity-only equality above, which keeps
        // such objects distinct in hash-based collections.
        return addressId == null ? System.identityHashCode(this) : addressId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressId);
        dest.writeString(areaId);
        dest.writeString(areaName);
        dest.writeString(address);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(telephone);
        dest.writeString(postCode);
        dest.writeString(idcard);
        dest.writeString(transportDay);
        // Written as 1 or 0 to match the byte-to-boolean read in the Parcel constructor.
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isCurrent ? 1 : 0));
    }

    /**
     * Android needs this static CREATOR field to rebuild AddressInfo objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
