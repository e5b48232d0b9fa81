/*
 * Converts a date string from one SimpleDateFormat pattern to another, for example from "yyyyMMdd"
 * to "yyyy-MM-dd".
 */
package com.quarilia.mit_atrade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 该方法可以实现不同日期格式的转换
     * @param oldString 传递进来的字符串
     * @param oldPatten 原始格式
     * @param newPattern 新格式
     * @return 新格式的日期字符串
     */
    public static String StringPattern(String oldString,String oldPatten,String newPattern){
        // A null argument or unparsable input returns an empty string. An invalid pattern still
        // throws, because only ParseException is caught.
        if (oldString == null ||oldPatten == null || newPattern == null){
            return "";
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldPatten);
        SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);
        Date d = null;
        try{
            d = sdf1.parse(oldString);
        }catch (ParseException e){
            e.printStackTrace();
            return "";
        }
        return  sdf2.format(d);
    }
}
