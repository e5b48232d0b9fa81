/*
 * Shared helpers for the trading screens: color constants, checks on the STATE and MSG entries of
 * response maps, price-versus-base color picking, time-span and character-width conversion, and
 * list-cell formatting. The color fields are read from resources through ATradeApp.getInstance()
 * when the class loads, so the application object must exist before any member is used.
 * setListViewText ties the parts together: an int color code picks one of those colors, and an int
 * text code picks how the string is reshaped before display.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.constants.ConstantsResult;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 类说明：公共ＵＴＩＬ
 *
 *
 */
public class UtilCommon implements ConstantsResult {
    private static final String TAG = "UtilCommon";
    /**
     * Resolved once at class load and stored as plain ints, so later resource changes do not reach
     * these fields.
     */
    public static final int mRed = ATradeApp.getInstance().getResources()
            .getColor(R.color.red_k_line);
    public static final int mJckjRed = ATradeApp.getInstance().getResources()
            .getColor(R.color.jckj_red);
    // 绿色
    public static final int mGreen = ATradeApp.getInstance().getResources()
            .getColor(R.color.green_k_line);
    public static final int mJckjGreen = ATradeApp.getInstance().getResources()
            .getColor(R.color.jckj_green);
    public static final int mGray = ATradeApp.getInstance().getResources()
            .getColor(R.color.gray);
    public static final int mWhite = ATradeApp.getInstance().getResources()
            .getColor(R.color.white);
    public static final int mBlack = ATradeApp.getInstance().getResources()
            .getColor(R.color.black_back);
    public static final int mWhite2 = ATradeApp.getInstance().getResources()
            .getColor(R.color.white2);
    public static final int mYellow = ATradeApp.getInstance().getResources()
            .getColor(R.color.yellow);

    public static final int mLight_gray = ATradeApp.getInstance()
            .getResources().getColor(R.color.light_gray);
    public static final int mLight_gray2 = ATradeApp.getInstance()
            .getResources().getColor(R.color.light_gray2);
    public static final int mChartBg = ATradeApp.getInstance().getResources()
            .getColor(R.color.day_page_bg);
    public static final int mTimeSharing = ATradeApp.getInstance()
            .getResources().getColor(R.color.kline_5_day);
    public static final int mLight_green = ATradeApp.getInstance()
            .getResources().getColor(R.color.bg_color_price_green);
    public static final int mLight_red = ATradeApp.getInstance().getResources()
            .getColor(R.color.bg_color_price_red);
    public static final int mSelect_hex = ATradeApp.getInstance()
            .getResources().getColor(R.color.select_hex);
    public static final int mPage_default = ATradeApp.getInstance()
            .getResources().getColor(R.color.page_default);
    public static final int mMarketWhite = ATradeApp.getInstance()
            .getResources().getColor(R.color.day_ware_id_color);
    /**
     * Color codes for the iColor argument of setListViewText. They are compared only against
     * iColor, so ColorBuy sharing 1011 with TextPrice causes no clash.
     */
    public static int ColorNumber = 1000;
    public static int ColorOther = 1001;
    public static int ColorOther2 = 1002;
    public static int ColorBuy = 1011;
    public static int ColorSell = 1006;
    public static int ColorProfit = 1008;

    /**
     * Text codes for the iTxtType argument of setListViewText.
     */
    public static int TextNumber = 1003;
    public static int TextOther = 1004;
    public static int TextDate = 1005;
    public static int TextTime = 1007;
    public static int TextHeadNumber = 1009;
    public static int TextTailNumber = 1010;
    public static int TextPrice = 1011;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Returns true only when Wi-Fi or mobile is available and at least one of those two is
        // connected. A connected network of any other type is not counted.
        if (mWifi != null && mWifi.isAvailable()
                || (mMobile != null && mMobile.isAvailable())) {
            return (mWifi != null && mWifi.isConnected())
                    || (mMobile != null && mMobile.isConnected());
        } else {
            return false;
        }
    }

    /**
     * 根据开始时间和结束时间计算时间跨度对应的分钟总数
     *
     * @param startTime 开始时间
     * @param EndTime   结束时间 格式：17:30
     * @return
     */
    public static Long newGetMinuteNum(String startTime, String EndTime) {
        long result = 0l;
        // Colons are removed and a leading 9 is added so both times compare as numbers: "09:30"
        // becomes 90930 and "17:30" becomes 91730. A negative difference means the end is later on
        // the same day.
        long cha = Long.parseLong("9" + startTime.replace(":", ""))
                - Long.parseLong("9" + EndTime.replace(":", ""));
        String[] st = startTime.split(":");
        String[] et = EndTime.split(":");
        if (cha < 0) {
            // Same-day span: 09:30 to 11:15 gives (11-9-1)*60 + (60-30) + 15 = 105 minutes.
            result = (Integer.valueOf(et[0]) - Integer.valueOf(st[0]) - 1) * 60
                    + (60 - Integer.valueOf(st[1])) + Integer.valueOf(et[1]);
        } else if (cha == 0) {
            result = 0;
        } else {
            // An end earlier than the start means the span crosses midnight, so it is split in
            // two. For example, 21:00 to 02:30 gives 180 minutes up to 24:00 plus 150 from 00:00,
            // 330 in total.
            long firstcha = newGetMinuteNum(startTime, "24:00");
            long secondcha = newGetMinuteNum("00:00", EndTime);
            result = firstcha + secondcha;
        }
        return result;
    }

    /**
     * 校验Map是否有数据，数据结构是否正常
     *
     * @param map 要校验的数据Map
     */
    public static <K, V> boolean isStateOk(Map<K, V> map) {
        // Requires a non-null, non-empty map whose STATE key maps to a non-null value.
        if (map != null && !UtilMap.isEmpty(map) && map.containsKey("STATE")
                && (V) map.get("STATE") != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 校验Map是否有数据，数据结构是否正常，判断请求是否成功
     *
     * @param map 要校验的数据Map
     */
    public static <K, V> boolean isSuccessful(Map<K, V> map) {
        // Success means the trimmed STATE text is exactly "0". A STATE of " 0 " passes, while one
        // whose text is "00" or "0.0" fails.
        return (isStateOk(map) && map.get("STATE") != null
                && "0".equals(map.get("STATE").toString().trim()));
    }

    /**
     * 根据最新价和基准价比较，升红跌绿，平盘为红，价格为0时为白
     *
     * @param newPrice 最新价
     * @param yesPrice 基准价(一般昨结算价或者昨收盘价)
     * @return
     */
    public static int getColorByCompare(String newPrice, String yesPrice) {
        // Input that UtilNumber does not judge numeric is treated as zero, so an unusable new
        // price ends up white.
        if (!UtilNumber.isNumeric(newPrice)) {
            newPrice = "0";
        }
        if (!UtilNumber.isNumeric(yesPrice)) {
            yesPrice = "0";
        }
        Double dbNewPrice = Double.valueOf(newPrice);
        Double dbYesPrice = Double.valueOf(yesPrice);
        // 如果是0.00或0
        if (dbNewPrice.doubleValue() == 0) {
            // Zero is tested on the parsed value, so "0", "0.0" and "0.00" all give white whatever
            // the base is.
            return mWhite;
        }
        // 和基准价比较，升或平为红，降为绿
        else if (dbNewPrice.doubleValue() == dbYesPrice.doubleValue()) {
            // Against a base of 10, prices of 10 and 10.5 give red and 9.8 gives green. A
            // non-numeric base counts as 0, so any positive price is red.
            return mRed;
        } else if (dbNewPrice > dbYesPrice) {
            return mRed;
        } else {
            return mGreen;
        }
    }

    /**
     * 根据最新价和基准价比较，不低于基准价返回1，否则返回-1
     *
     * @param newPrice 最新价
     * @param yesPrice 基准价(一般昨结算价或者昨收盘价)
     * @return
     */
    public static int getColorByBgCompare(String newPrice, String yesPrice) {
        if (!UtilNumber.isNumeric(newPrice)) {
            newPrice = "0";
        }
        if (!UtilNumber.isNumeric(yesPrice)) {
            yesPrice = "0";
        }
        Double dbNewPrice = Double.valueOf(newPrice);
        Double dbYesPrice = Double.valueOf(yesPrice);
        // 如果是0
        if ("0".equals(newPrice)) {
            // Unlike getColorByCompare, zero is tested on the text, so only an exact "0" returns 1
            // here. "0.00" goes on to the comparison and, against a positive base, returns -1.
            return 1;
        }
        // 和基准价比较，升或平返回1，降返回-1
        else if ((dbNewPrice > dbYesPrice) || dbNewPrice.doubleValue() == dbYesPrice.doubleValue()) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 将全角换成半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the full-width space, which is mapped to an ordinary space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width characters 65281 to 65374 map to ASCII 33 to 126 by subtracting 65248, so
            // full-width A (65313) becomes 65. Characters outside that range are left unchanged.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 将“【”“】”“！”替换为半角字符，去掉换行及“『”“』”
     *
     * @param str 源字符串
     * @return 清除特殊字符后字符串
     * @throws PatternSyntaxException
     */
    public static String StringFilter(String str) throws PatternSyntaxException {
        // 清除『』
        String regEx = "[『』]";
        // The replacements run before the 『』 removal and the final trim, so newlines are dropped
        // everywhere in the text, not only at its ends.
        String aa = str.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("\n", "");
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(aa);
        return m.replaceAll("").trim();
    }

    /**
     * 比较Map中的MSG的值
     *
     * @param map 要检验的Map
     * @return
     */
    public static <K, V> boolean isMsgOk(Map<K, V> map) {
        // Returns false for a null or empty map, a missing or null MSG, or MSG text that is blank
        // after trimming.
        if (map == null || map.size() <= 0 || !map.containsKey("MSG")
                || (V) map.get("MSG") == null
                || "".equals(map.get("MSG").toString().trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据不同的文字类型设置TextView显示不同的格式，只建议用在自选合约ListView中使用
     *
     * @param v        需要设置的控件
     * @param iColor   控件显示颜色类型
     * @param strTxt   控件需要显示的字符串
     * @param iTxtType 控件显示类型
     */
    public static void setListViewText(TextView v, int iColor, String strTxt,
                                       int iTxtType) {
        // An iColor matching none of the codes leaves the view's current color untouched.
        if (iColor == UtilCommon.ColorNumber) {
            v.setTextColor(UtilCommon.mYellow);
        } else if (iColor == UtilCommon.ColorOther) {
            v.setTextColor(UtilCommon.mWhite);
        } else if (iColor == UtilCommon.ColorOther2) {
            v.setTextColor(UtilCommon.mLight_gray);
        } else if (iColor == UtilCommon.ColorBuy) {
            v.setTextColor(UtilCommon.mRed);
        } else if (iColor == UtilCommon.ColorSell) {
            v.setTextColor(UtilCommon.mGreen);
        } else if (iColor == UtilCommon.ColorProfit) {
            double dbVlue;
            // Profit text is parsed directly, so it must be numeric or Double.valueOf throws
            // NumberFormatException. A negative value shows green, a positive one red and zero
            // white.
            dbVlue = Double.valueOf(strTxt).doubleValue();
            if (dbVlue < 0) {
                v.setTextColor(UtilCommon.mGreen);
            } else if (dbVlue > 0) {
                v.setTextColor(UtilCommon.mRed);
            } else if (dbVlue == 0) {
                v.setTextColor(UtilCommon.mWhite);
            }
        }

        if (iTxtType == UtilCommon.TextNumber) {
            // Negative-zero forms are turned into "0" first, so the formatter receives a plain
            // zero.
            if ("-0.00".equals(strTxt) || "-0.0".equals(strTxt)
                    || "-0.".equals(strTxt) || "-0".equals(strTxt)) {
                strTxt = "0";
            }
            v.setText(UtilNumber.numBigDecimaStr(strTxt, 2));
        } else if (iTxtType == UtilCommon.TextPrice) {
            if ("-0.00".equals(strTxt) || "-0.0".equals(strTxt)
                    || "-0.".equals(strTxt) || "-0".equals(strTxt)) {
                strTxt = "0";
            }
            v.setText(UtilNumber.parseStrHasZero(strTxt, 2));
        } else if (iTxtType == UtilCommon.TextOther) {
            v.setText(strTxt);
        } else if (iTxtType == UtilCommon.TextDate) {
            // Date text must hold at least eight characters of year, month and day run together.
            // The first four, next two and next two characters are joined with dashes.
            v.setText(strTxt.substring(0, 4) + "-" + strTxt.substring(4, 6)
                    + "-" + strTxt.substring(6, 8));
        } else if (iTxtType == UtilCommon.TextTime) {
            // Six characters give HH:mm:ss. Five characters mean a one-digit hour, so "93015"
            // becomes 9:30:15. Any other length is shown unchanged.
            if (strTxt.length() != 6) {
                if (strTxt.length() == 5) {
                    v.setText(strTxt.substring(0, 1) + ":"
                            + strTxt.substring(1, 3) + ":"
                            + strTxt.substring(3, 5));
                } else {
                    v.setText(strTxt);
                }
            } else {
                v.setText(strTxt.substring(0, 2) + ":"
                        + strTxt.substring(2, 4) + ":"
                        + strTxt.substring(4, 6));
            }
        } else if (iTxtType == UtilCommon.TextHeadNumber) {
            // Every zero form shows as "0". Together, the head and tail cases split one number
            // into two display parts.
            if ("0.00".equals(strTxt) || "0.0".equals(strTxt)
                    || "0.".equals(strTxt) || "0".equals(strTxt)
                    || "-0.00".equals(strTxt) || "-0.0".equals(strTxt)
                    || "-0.".equals(strTxt) || "-0".equals(strTxt)) {
                strTxt = "0";
            } else {
                // For text ending in ".0", the head drops the last two digits before the point, so
                // "12345.0" gives "123". Otherwise, text longer than two characters keeps
                // everything up to and including the point, so "123.45" gives "123.".
                if (strTxt.endsWith(".0")) {
                    strTxt = strTxt.substring(0,
                            Math.max(0, strTxt.indexOf(".") - 2));
                } else {
                    if (strTxt.length() > 2) {
                        strTxt = strTxt.substring(0,
                                strTxt.indexOf(".") + 1);
                    }
                }
            }
            v.setText(strTxt);
        } else if (iTxtType == UtilCommon.TextTailNumber) {
            if ("0.00".equals(strTxt) || "0.0".equals(strTxt)
                    || "0.".equals(strTxt) || "0".equals(strTxt)
                    || "-0.00".equals(strTxt) || "-0.0".equals(strTxt)
                    || "-0.".equals(strTxt) || "-0".equals(strTxt)) {
                strTxt = "0";
            } else {
                // The tail takes what the head left out: "12345.0" gives "45" (the two digits
                // before the point), and "123.45" gives "45" (the digits after the point).
                if (strTxt.endsWith(".0")) {
                    strTxt = strTxt.substring(Math.max(0, strTxt.indexOf(".") - 2),
                            strTxt.length() - 2);
                } else {
                    strTxt = strTxt.substring(strTxt.indexOf(".") + 1);
                }
            }
            v.setText(strTxt);
        }
    }

    public static final int getColor(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        // API 23 and above go through ContextCompat. Older versions use the Resources call that
        // takes no theme.
        if (version >= 23) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static Spanned getSpanned(String source) {
        Spanned spanned;
        // From API 24 (N) the two-argument call with FROM_HTML_MODE_LEGACY is used, which keeps
        // the block spacing of the one-argument call used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(source);
        }
        return spanned;
    }
}
