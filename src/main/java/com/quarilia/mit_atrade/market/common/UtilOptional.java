/*
 * Keeps a user's watch list of item codes as one comma-separated string in preferences, under a
 * key equal to the trade pattern's name, so each pattern has its own list. addOptional and
 * delOptional both read the whole string through getOptionalStr, rebuild it and write it back
 * through setOptionalStr, which deletes the key rather than storing an empty string.
 */
package com.quarilia.mit_atrade.market.common;

import android.content.Context;

import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.constants.Constants;
import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

public class UtilOptional implements Constants {
	private static final String	TAG = Log.makeTag(UtilOptional.class,true);
    
    protected Context mContext = null;
    
    private String mStrTradePattern = "";
    
    /**
     * 仅上下文与交易模式无默认值
     * 
     * @param context
     * @param enumPattern
     */
    public UtilOptional(Context context, ATradePattern.EnumPattern enumPattern) {
        
        mContext = context;
        
        // The enum's string form becomes the preference key used by every read and write below.
        mStrTradePattern = enumPattern.toString();
        
    }
    
    /**
     * 添加自选
     * 
     * @param itemCode
     */
    public void addOptional(String itemCode) {
        
        if (itemCode == null || "".equals(itemCode)) {
            return;
        }
        
        String optional = getOptionalStr();
        
        // New codes go to the front: with "B,C" stored, adding A saves "A,B,C". The stored list is
        // not searched first, so a code already present is stored a second time.
        if (optional != null && ! "".equals(optional)) {
            optional = itemCode + "," + optional;
        } else {
            optional = itemCode;
        }
        
        setOptionalStr(optional);
    }
    
    /**
     * 删除自选
     * 
     * @param itemCode
     */
    public void delOptional(String itemCode) {
        
        if (itemCode == null || itemCode.trim() == "") {
            return;
        }
        
        String optional = getOptionalStr();
        
        if (optional == null) {
            return;
        }
        
        // Every entry equal to the code is dropped and the rest are rejoined. Removing C from
        // "A,B,C" builds "A,B," because a comma follows each kept entry that was not last in the
        // array; the trailing comma is cut below, giving "A,B".
        String[] strs = optional.split(",");
        String str = "";
        for (int i = 0; i < strs.length; i++) {
            if (! itemCode.equals(strs[i])) {
                str = str + strs[i];
                if (i != strs.length - 1) {
                    str = str + ",";
                }
            }
        }
        
        if (! "".equals(str)) {
            if (str.charAt(str.length() - 1) == ',') {
                setOptionalStr(str.substring(0, str.length() - 1));
            } else {
                setOptionalStr(str);
            }
        } else {
            // Removing the only code leaves an empty string, which setOptionalStr turns into
            // deleting the key.
            setOptionalStr("");
        }
    }
    
    /**
     * 获得本地自选
     * 
     * @return strings
     */
    public String getOptionalStr() {
        return UtilPreferences.getString(mContext, mStrTradePattern);
    }

    /**
     * 保存本地自选, 为空时删除
     */
    public void setOptionalStr(String value) {
        if ("".equals(value)) {
            UtilPreferences.removeKey(mContext, mStrTradePattern);
        } else {
            UtilPreferences.putString(mContext, mStrTradePattern, value);
        }
    }
}
