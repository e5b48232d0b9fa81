/*
 * Does double arithmetic through BigDecimal values built from each double's shortest decimal text,
 * then converts the result back to a double, a plain string or a rounded int. For example, 1.1 × 3
 * gives 3.3 here instead of 3.3000000000000003.
 */
package com.quarilia.mit_atrade.commons.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 用 BigDecimal 做的精确四则运算，避免 double 直接运算的误差（如 0.1 + 0.2）
 */
public class UtilArith {
    /** 除法默认保留的小数位数 */
    private static final int DEF_DIV_SCALE = 10;

    public static double add(double v1, double v2) {
        return toBig(v1).add(toBig(v2)).doubleValue();
    }

    public static int add(int v1, int v2) {
        // Plain int addition; on overflow the result wraps as Java int arithmetic does.
        return v1 + v2;
    }

    public static double sub(double v1, double v2) {
        return toBig(v1).subtract(toBig(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return toBig(v1).multiply(toBig(v2)).doubleValue();
    }

    /**
     * 乘积的文本形式，不用科学计数法，去掉末尾的 0，如 12.5 × 4 为 "50"
     */
    public static String mul2String(double v1, double v2) {
        BigDecimal result = toBig(v1).multiply(toBig(v2));
        // A zero product is returned directly as "0", e.g. 0.0 × 2.5, whose BigDecimal product is
        // 0.00.
        if (result.signum() == 0) {
            return "0";
        }
        return result.stripTrailingZeros().toPlainString();
    }

    /**
     * 乘积四舍五入取整，如金额元 × 100 为分
     */
    public static int mul2Int(double v1, int v2) {
        // HALF_UP turns 19.995 × 100 = 1999.500 into 2000. intValue keeps only the low 32 bits of
        // a product beyond the int range.
        return toBig(v1).multiply(new BigDecimal(v2)).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * 保留 10 位小数，四舍五入；除数为 0 时抛 ArithmeticException
     */
    public static double div(double v1, double v2) {
        // e.g. 1 ÷ 3 gives 0.3333333333 before the conversion back to double.
        return toBig(v1).divide(toBig(v2), DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal toBig(double v) {
        // Double.toString gives the shortest text that round-trips, so 0.1 becomes exactly 0.1
        // rather than its binary expansion 0.1000000000000000055…
        return new BigDecimal(Double.toString(v));
    }
}
