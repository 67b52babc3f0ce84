/*
 * Plain data object describing a player's role for reporting: server, role, guild, profession and
 * VIP fields, plus a dataType code for the event the data belongs to. Fields that have setters
 * only cannot be read back through this class's own methods.
 */
package com.ralrirex.game.sdk;

/**
 * 角色扩展数据（Gson 序列化上报）
 * dataType: 1 选服, 2 创角, 3 进入游戏, 4 升级, 5 退出
 */
public class TfzUserExtraData {
    /**
     * No range check, so any int is stored, including codes outside the listed five.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String sid;
    private String roleName;
    /**
     * A String here, though TfzPayParams keeps roleLevel as an int, so callers must convert
     * between them.
     */
    private String roleLevel;
    private String roleID;
    private String moneyNum;
    /**
     * An int holds at most 2147483647, so a count of seconds fits but a count of milliseconds
     * would overflow.
     */
    private int roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * power is a long, the only 64-bit field.
     */
    private long power;
    private int professionid;
    private String profession;
    private String gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * vip is an int here, while TfzPayParams stores vip as a String.
     */
    private int vip;
    private String ext;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * moneyNum and the fields after it have setters only, so this class offers no way to read them
     * back.
     */
    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
