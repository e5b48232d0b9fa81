/*
 * Parses numeric text into doubles or ints, and formats it through BigDecimal to a fixed number of
 * decimals. str2Double falls back to 0 on null or bad text. The formatters share toBig, which
 * yields null for such text; they then return the input unchanged (filterStrzero) or "--".
 * numBigDecimaStr and parseStrHasZero keep trailing zeros, filterStrzero and parseStrNoZero strip
 * them with noZero, and parseStrIsZero also shows a zero value as "--".
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字文本的解析与格式化。格式化一律四舍五入，不加千分位；不是数字的值显示为 "--"。
 */
public class UtilNumber {
    private static final String NO_VALUE = "--";

    /**
     * 不是数字时返回 0
     */
    public static double str2Double(String value) {
        try {
            // trim lets " 12.5 " parse. Null throws NullPointerException, which the catch turns
            // into 0.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 同 str2Double，返回 Double 对象
     */
    public static Double DoubleValueOf(String value) {
        return Double.valueOf(str2Double(value));
    }

    /**
     * 取整数部分，如 "13.0" 为 13；不是数字时返回 0
     */
    public static int IntegerValueOf(String value) {
        // The cast truncates toward zero, so "-2.7" gives -2. Values beyond the int range saturate
        // at Integer.MAX_VALUE or MIN_VALUE.
        return (int) str2Double(value);
    }

    public static int str2Int(String value) {
        return IntegerValueOf(value);
    }

    /**
     * 整数或小数，可带负号，如 "12"、"-0.5"
     */
    public static boolean isNumeric(String value) {
        // The whole string must match, so "1.", ".5", "+3" and "1e5" are all rejected.
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 金额：非负，最多两位小数
     */
    public static boolean isFundsNumeric(String value) {
        // "-1" and "1.234" are rejected, while "1.2" and "100" pass.
        return value != null && value.matches("\\d+(\\.\\d{1,2})?");
    }

    /**
     * 比较两个不带符号的整数文本，位数不限：先比位数，再逐位比较，如 "10" 大于 "9"
     */
    public static int compareDigits(String a, String b) {
        // The inputs must have no leading zeros, since "010" would rank above "99" by length
        // alone. A longer string counts as the larger number.
        if (a.length() != b.length()) {
            return a.length() - b.length();
        }
        // With equal lengths, lexicographic order matches numeric order, e.g. "123" < "129".
        return a.compareTo(b);
    }

    /**
     * 去掉小数末尾的 0，如 "100.50" 为 "100.5"，"2.00" 为 "2"；不是数字时原样返回
     */
    public static String filterStrzero(String value) {
        BigDecimal number = toBig(value);
        return number == null ? value : noZero(number);
    }

    /**
     * 保留 scale 位小数后去掉末尾的 0，如 ("3.14159", 2) 为 "3.14"；不是数字时原样返回
     */
    public static String filterStrzero(String value, int scale) {
        BigDecimal number = toBig(value);
        // Rounding comes before stripping, so ("2.996", 2) becomes 3.00 and then "3".
        return number == null ? value : noZero(number.setScale(scale, RoundingMode.HALF_UP));
    }

    /**
     * 保留 scale 位小数，如 ("6.5", 2) 为 "6.50"
     */
    public static String numBigDecimaStr(String value, int scale) {
        BigDecimal number = toBig(value);
        // Non-numeric text such as "" or "abc" shows "--". ("2.345", 2) gives "2.35" by HALF_UP.
        return number == null ? NO_VALUE : number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * isFourDecimal 为 true 时保留 4 位小数（四位小数的市场），否则保留 scale 位
     */
    public static String numBigDecimaStr(String value, int scale, boolean isFourDecimal) {
        // isFourDecimal overrides scale, so (v, 2, true) keeps 4 places.
        return numBigDecimaStr(value, isFourDecimal ? 4 : scale);
    }

    /**
     * 保留 2 位小数
     */
    public static String numBigDecimaStr(String value) {
        return numBigDecimaStr(value, 2);
    }

    public static String numBigDecimaStr(double value) {
        // The double's shortest text is what gets rounded, e.g. 0.125 becomes "0.125" and then
        // "0.13".
        return numBigDecimaStr(String.valueOf(value), 2);
    }

    /**
     * 保留 scale 位小数，末尾的 0 保留
     */
    public static String parseStrHasZero(String value, int scale) {
        return numBigDecimaStr(value, scale);
    }

    public static String parseStrHasZero(String value, int scale, boolean isFourDecimal) {
        return numBigDecimaStr(value, scale, isFourDecimal);
    }

    /**
     * 保留 2 位小数，末尾的 0 保留
     */
    public static String parseHasZero(float value) {
        // The float's own text is used, so 1.005f reads as "1.005" and rounds to "1.01".
        return numBigDecimaStr(String.valueOf(value), 2);
    }

    /**
     * 保留 scale 位小数后去掉末尾的 0，如 ("1234.50", 2) 为 "1234.5"
     */
    public static String parseStrNoZero(String value, int scale) {
        BigDecimal number = toBig(value);
        // Unlike filterStrzero, non-numeric text yields "--" here instead of the input.
        return number == null ? NO_VALUE : noZero(number.setScale(scale, RoundingMode.HALF_UP));
    }

    /**
     * 同 parseStrHasZero，但值为 0 时也显示 "--"（如尚无成交的价格）
     */
    public static String parseStrIsZero(String value, int scale) {
        BigDecimal number = toBig(value);
        // signum ignores scale, so "0.00" and "-0" both count as zero.
        if (number == null || number.signum() == 0) {
            return NO_VALUE;
        }
        return number.setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal toBig(String value) {
        try {
            // Returns null instead of throwing for null, empty or non-numeric text; trim allows
            // surrounding spaces.
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static String noZero(BigDecimal number) {
        String text = number.toPlainString();
        // Only text with a decimal point is trimmed, so "100" keeps its zeros, while "2.00" loses
        // "00" and then the dot.
        if (text.indexOf('.') >= 0) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text;
    }
}
