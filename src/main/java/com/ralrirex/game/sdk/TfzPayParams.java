/*
 * Parcelable holder for one purchase request: price, product, server and role fields plus buy and
 * coin counts, carried between components through a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. Adding, removing or reordering a field in only one
 * of the two shifts every later value, so both must change together.
 */
package com.ralrirex.game.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付参数
 */
public class TfzPayParams implements Parcelable {
    /**
     * Price is kept as a String, so whatever format the caller gives is passed on unchanged.
     */
    private String price;
    private String extension;
    private String serverId;
    private String sid;
    private String roleName;
    private String roleId;
    /**
     * roleLevel is an int here, while TfzUserExtraData keeps roleLevel as a String.
     */
    private int roleLevel;
    private String productName;
    private String productId;
    private String productDesc;
    private String googleId;
    private String orderID;
    private int buyNum;
    private int coinNum;
    private String serverName;
    private String vip;

    public TfzPayParams() {
    }

    /**
     * Reads must mirror writeToParcel: the three ints are the 7th, 13th and 14th values, so a
     * mismatch would read string data as ints.
     */
    protected TfzPayParams(Parcel in) {
        price = in.readString();
        extension = in.readString();
        serverId = in.readString();
        sid = in.readString();
        roleName = in.readString();
        roleId = in.readString();
        roleLevel = in.readInt();
        productName = in.readString();
        productId = in.readString();
        productDesc = in.readString();
        googleId = in.readString();
        orderID = in.readString();
        buyNum = in.readInt();
        coinNum = in.readInt();
        serverName = in.readString();
        vip = in.readString();
    }

    /**
     * Android requires a static field named CREATOR and finds it by reflection to rebuild the
     * object from a Parcel.
     */
    public static final Creator<TfzPayParams> CREATOR = new Creator<TfzPayParams>() {
        @Override
        public TfzPayParams createFromParcel(Parcel in) {
            return new TfzPayParams(in);
        }

        @Override
        public TfzPayParams[] newArray(int size) {
            // Only allocates the array; every element starts as null.
            return new TfzPayParams[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used; writeString accepts null, and the reading side gets null back.
        dest.writeString(price);
        dest.writeString(extension);
        dest.writeString(serverId);
        dest.writeString(sid);
        dest.writeString(roleName);
        dest.writeString(roleId);
        dest.writeInt(roleLevel);
        dest.writeString(productName);
        dest.writeString(productId);
        dest.writeString(productDesc);
        dest.writeString(googleId);
        dest.writeString(orderID);
        dest.writeInt(buyNum);
        dest.writeInt(coinNum);
        dest.writeString(serverName);
        dest.writeString(vip);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Some fields, such as sid, productId and orderID, have setters only; their values leave this
     * object through the Parcel.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
