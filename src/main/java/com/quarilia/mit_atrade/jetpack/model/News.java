/*
 * Room entity for the news table, and also the element type Gson fills from the server response.
 * There is no @SerializedName, so the JSON keys have to match these field names. The column names
 * are the same as the field names. Most columns are server strings stored as they arrive. userId,
 * isRead and rowId are set on the device before each row is saved.
 */
package com.quarilia.mit_atrade.jetpack.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Rows are identified by KEYID alone, and NewsRepository also uses KEYID to match fetched items to
 * stored rows when it carries over their read state.
 */
@Entity(tableName = "news", primaryKeys = "KEYID")
public class News {

    @ColumnInfo(name = "INFOID")
    private String INFOID;

    @ColumnInfo(name = "TITLE")
    private String TITLE;

    /**
     * Room requires the primary-key field to be non-null, so every News inserted must already have
     * a KEYID.
     */
    @ColumnInfo(name = "KEYID")
    @NonNull
    private String KEYID;

    @ColumnInfo(name = "CHECKDATE")
    private String CHECKDATE;

    @ColumnInfo(name = "CHECKER")
    private String CHECKER;

    @ColumnInfo(name = "EXLINKID")
    private String EXLINKID;

    @ColumnInfo(name = "GROUPID")
    private String GROUPID;

    @ColumnInfo(name = "GROUPNAME")
    private String GROUPNAME;

    @ColumnInfo(name = "MODULE")
    private String MODULE;

    @ColumnInfo(name = "OPRATOR")
    private String OPRATOR;

    @ColumnInfo(name = "OPTDATE")
    private String OPTDATE;

    @ColumnInfo(name = "STATE")
    private String STATE;

    @ColumnInfo(name = "SYSID")
    private String SYSID;

    @ColumnInfo(name = "VOIDFIRM")
    private String VOIDFIRM;

    /**
     * NewsRepository.getAllNews overwrites this with the current pattern mode's user id on every
     * fetched item, whatever the response held.
     */
    @ColumnInfo(name = "userId")
    private String userId;

    /**
     * Device-only read flag: on each fetch, a known KEYID keeps its stored value and an unseen
     * KEYID starts as false.
     */
    @ColumnInfo(name = "isRead")
    private boolean isRead;

    /**
     * Position in server order, computed as pageIndex * pageSize + index within the page. With the
     * view model's page size of 999, the first item of page 1 gets 999 and the third gets 1001.
     */
    @ColumnInfo(name = "rowId")
    private int rowId;

    public void setCHECKDATE(String CHECKDATE) {
        this.CHECKDATE = CHECKDATE;
    }
    public String getCHECKDATE() {
        return CHECKDATE;
    }

    public void setCHECKER(String CHECKER) {
        this.CHECKER = CHECKER;
    }
    public String getCHECKER() {
        return CHECKER;
    }

    public void setEXLINKID(String EXLINKID) {
        this.EXLINKID = EXLINKID;
    }
    public String getEXLINKID() {
        return EXLINKID;
    }

    public void setGROUPID(String GROUPID) {
        this.GROUPID = GROUPID;
    }
    public String getGROUPID() {
        return GROUPID;
    }

    public void setGROUPNAME(String GROUPNAME) {
        this.GROUPNAME = GROUPNAME;
    }
    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public void setINFOID(String INFOID) {
        this.INFOID = INFOID;
    }
    public String getINFOID() {
        return INFOID;
    }

    public void setKEYID(String KEYID) {
        this.KEYID = KEYID;
    }
    public String getKEYID() {
        return KEYID;
    }

    public void setMODULE(String MODULE) {
        this.MODULE = MODULE;
    }
    public String getMODULE() {
        return MODULE;
    }

    public void setOPRATOR(String OPRATOR) {
        this.OPRATOR = OPRATOR;
    }
    public String getOPRATOR() {
        return OPRATOR;
    }

    public void setOPTDATE(String OPTDATE) {
        this.OPTDATE = OPTDATE;
    }
    public String getOPTDATE() {
        return OPTDATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
    public String getSTATE() {
        return STATE;
    }

    public void setSYSID(String SYSID) {
        this.SYSID = SYSID;
    }
    public String getSYSID() {
        return SYSID;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }
    public String getTITLE() {
        return TITLE;
    }

    public void setVOIDFIRM(String VOIDFIRM) {
        this.VOIDFIRM = VOIDFIRM;
    }
    public String getVOIDFIRM() {
        return VOIDFIRM;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
