/*
 * Holds one purchase's item, account, server and role details as a Parcelable so they can pass
 * between Android components. writeToParcel writes the seven strings and then other in a fixed
 * order, and the Parcel constructor reads them back in that same order; CREATOR hands that
 * constructor to the platform.
 */
package com.ay.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import static com.ay.sdk.StringDecoder.decode;

public class AYGamePayInfo implements Parcelable {

    public String	itemCode;

    public String	param;

    public String	itemName;

    public String	passport;

    public String	serverCode;

    public String	des;

    public String	roleId;

    /**
     * Written with Parcel.writeValue, so it must hold a type Parcel can write, or writeToParcel
     * throws at runtime.
     */
    public Object	other;



    public AYGamePayInfo(Parcel in) {
        // Reads must follow the exact order of writeToParcel; swapping any two would shift every
        // later field.
        itemCode = in.readString();
        param = in.readString();
        itemName = in.readString();
        passport = in.readString();
        serverCode = in.readString();
        des = in.readString();
        roleId = in.readString();
        other = in.readValue(Object.class.getClassLoader());
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public AYGamePayInfo() {

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each decoded label comes before its field value, a quote closes each value and a brace
        // closes the whole; a null field appears as the text null.
        sb.append(decode("")).append(itemCode).append("'").append(decode("")).append(param).append("'").append(decode(""))
                .append(itemName).append("'") .append(decode("")).append(passport).append("'").append(decode("")).append(serverCode)
                .append("'") .append(decode("")).append(des).append("'") .append(decode("")).append(roleId).append("'") .append(decode("")).append(other)
                .append("}");
        return sb.toString();
    }

    public static final Creator<AYGamePayInfo> CREATOR = new Creator<AYGamePayInfo>() {

        @Override
        public AYGamePayInfo createFromParcel(Parcel in) {
            return new AYGamePayInfo(in);
        }

        @Override
        public AYGamePayInfo[] newArray(int size) {
            return new AYGamePayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCode);
        dest.writeString(param);
        dest.writeString(itemName);
        dest.writeString(passport);
        dest.writeString(serverCode);
        dest.writeString(des);
        dest.writeString(roleId);
        dest.writeValue(other);
    }

    /**
     * These accessors read and write the public fields directly, with no checks, and accept null.
     */
    public String getDes() {
        return des;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public Object getOther() {
        return other;
    }

    public String getParam() {
        return param;
    }

    public String getPassport() {
        return passport;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

}
