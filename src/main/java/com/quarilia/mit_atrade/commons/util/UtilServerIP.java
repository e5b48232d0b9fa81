/*
 * Keeps a list of trading-server entries as one comma-joined string under the ParamList key, read
 * and written through UtilPreferences with the Context given at construction. Every operation
 * reads the whole string via getParamStr, splits or rebuilds it, and writes the whole string back
 * via setParamStr. Nothing is cached, so each change replaces the stored value. Entries are
 * matched by exact string equality, and since the comma is the separator, an entry must not itself
 * contain one.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;

import com.quarilia.mit_atrade.commons.util.preferences.UtilPreferences;

public class UtilServerIP{

    private Context mContext;
    // 获取本地存储的交易服务器信息
    private static final String mAPP_SETSERVERIP_FILE = "serverIP";
    private static final String mAPP_SETSERVERIP_FIELD = "ParamList";

    /**
     * 函数功能:对象构造函数
     * 输入参数：
     *     c    ---    上下文
     * */
    public UtilServerIP( Context c)
    {
        mContext = c;
    }

    /**
     * 函数功能:获取交易服务器参数数组
     * 返回值：
     *      成功--- 字符串数组指针
     *      失败--- null
     */
    public String[] getParams()
    {
        String strParamList = getParamStr();
        if( null == strParamList)
        {
            return null;
        }

        // An empty stored string yields a one-element array holding "", not an empty array, as
        // String.split does.
        return strParamList.split(",");
    }

    /**
     * 函数功能:   存储交易服务器参数字符串到本地
     * 输入参数：
     *      String[] --- 输入交易服务器字符串数组
     * */
    public void setParams( String[] arrParamStr )
    {
        String paramStr = "";
        // A null array clears the list by storing an empty string.
        if( null == arrParamStr)
        {
            setParamStr(paramStr);
            return;
        }

        for( int p = 0; p < arrParamStr.length; p++)
        {
            // Joins with a comma between elements and none after the last, so {"a","b"} becomes
            // "a,b", the same format isEqual rebuilds for comparison.
            paramStr += arrParamStr[p];
            if(p != arrParamStr.length-1)
            {
                paramStr += ",";
            }
        }
        // 本地保存
        setParamStr(paramStr);
    }

    /**
     * 函数功能:   比较输入的是否和本地存储的相同
     * 输入参数：
     *      String[] --- 输入交易服务器字符串数组
     * */
    public boolean isEqual( String[] arrParamStr )
    {
        String paramStr = "";
        if( null != arrParamStr)
        {
            for( int p = 0; p < arrParamStr.length; p++)
            {
                paramStr += arrParamStr[p];
                if(p != arrParamStr.length-1)
                {
                    paramStr += ",";
                }
            }
        }

        // A null or empty array compares as "", so it matches a stored empty string but never a
        // null one, since "".equals(null) is false.
        if( paramStr.equals(getParamStr()))
        {
            return true;
        }

        return false;
    }

    /**
     * 函数功能:   添加交易服务器
     *           传入的字符串参数将被添加到字符串尾
     * 输入参数：
     *      strParam --- 输入交易服务器字符串
     * */
    public void addParam( String strParam )
    {
        if( null==strParam || "".equals(strParam))
        {
            return;
        }

        String paramStr = getParamStr();
        // A missing or empty list starts with the new entry alone, avoiding a leading comma;
        // duplicates are not checked, so adding an existing entry stores it twice.
        if( null==paramStr || "".equals(paramStr))
        {
            paramStr = strParam;
        }
        else
        {
            paramStr = paramStr + "," + strParam;
        }
        // 本地保存
        setParamStr(paramStr);
    }

    /**
     * 函数功能:   判断是否存储了某个交易服务器信息
     * 输入参数：
     *      strParam --- 输入查询的交易服务器字符串
     * */
    public boolean hasTheParam(String strParam)
    {
        if( strParam == null || "".equals(strParam.trim()))
        {
            return false;
        }

        String paramStr = getParamStr();
        if( paramStr == null)
        {
            return false;
        }

        // Matches whole entries only, so "a" is not found in "ab,c".
        String[] strArray = paramStr.split(",");
        for( int i = 0; i < strArray.length; i++)
        {
            if( strParam.equals(strArray[i]))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 函数功能:  删除指定交易服务器字符串
     * 输入参数：
     *      strParam --- 指定交易服务器字符串
     * */
    public void delParam(String strParam)
    {
        if( strParam == null || "".equals(strParam.trim()))
        {
            return;
        }

        String paramStr = getParamStr();
        if( paramStr == null)
        {
            return;
        }

        String[] strArray = paramStr.split(",");
        String strNew="";
        for( int i = 0; i < strArray.length; i++)
        {
            // Every entry equal to strParam is dropped, so duplicates are all removed at once.
            if( !strParam.equals(strArray[i]))
            {
                strNew += strArray[i];
                if( i != (strArray.length-1))
                {
                    strNew +=   ",";
                }
            }
        }

        if( !"".equals(strNew))
        {
            // Removing the last entry leaves the comma added after the previous one, so deleting
            // "c" from "a,b,c" builds "a,b,", which is trimmed to "a,b".
            if (strNew.charAt(strNew.length()-1) == ',')
            {
                setParamStr(strNew.substring(0,strNew.length()-1));
            }
            else
            {
                setParamStr(strNew);
            }
        }
        else
        {
            setParamStr("");
        }

    }

    /**
     * 函数功能:   删除指定交易服务器字符串
     * 输入参数：
     *      iIndex --- 指定交易服务器字符串索引
     * */
    public void delParam(int iIndex)
    {
        if( iIndex < 0)
        {
            return;
        }

        String paramStr = getParamStr();
        if( paramStr == null)
        {
            return;
        }

        String[] strArray = paramStr.split(",");
        String strNew="";
        for( int i=0; i < strArray.length; i++)
        {
            // Indexes are zero-based over the split list; an index at or past the end matches
            // nothing, and the list is stored back unchanged.
            if( iIndex != i)
            {
                strNew += strArray[i];
                if( i != (strArray.length-1))
                {
                    strNew +=   ",";
                }
            }
        }

        if( !"".equals(strNew))
        {
            if (strNew.charAt(strNew.length()-1) == ',')
            {
                setParamStr(strNew.substring(0,strNew.length()-1));
            }
            else
            {
                setParamStr(strNew);
            }
        }
        else
        {
            setParamStr("");
        }

    }

    /**
     * 函数功能:   获取本地遵循固定格式的交易服务器参数
     *
     * 返回值：
     *      成功--- 构造好的交易服务器参数字符串
     *      失败--- null
     */
    public String getParamStr()
    {
        // 从本地读取数据
        return UtilPreferences.getString(mContext, mAPP_SETSERVERIP_FIELD);
    }

    /**
     * 函数功能:   存储遵循一定格式的交易服务器参数到本地
     * */
    private void setParamStr(String paramStr )
    {
        UtilPreferences.putString(mContext, mAPP_SETSERVERIP_FIELD, paramStr );
    }

}
