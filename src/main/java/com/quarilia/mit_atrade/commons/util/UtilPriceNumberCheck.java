/*
 * Validates and steps the price and quantity typed into an EditText against limits read from a
 * product map of string values. Each public method first rejects an empty or "0" field, then
 * range-checks the current text. The +/- methods then add or subtract one step, range-check the
 * result and write it back. The order checks instead test that the value is a whole multiple of
 * the step. Prices are bounded by the LIMITDOWN and LIMITUP entries, and quantities by two fields
 * the caller names, the first of which is also the step.
 */
package com.quarilia.mit_atrade.commons.util;

import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.UtilArith;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.Map;

/**   价格和数量在输入时需要进行 "+/-","检查" 按钮的响应 判断
 */
public class UtilPriceNumberCheck
{
    /**
     * Result codes returned by every public method; only INPUT_VAL_IS_VALID means the input was
     * accepted, and for the +/- methods that the field was rewritten.
     */
    public static final int INPUT_VAL_DIV_MIN_UNIT__INVALID = 10003;   // "输入数量不是最小单位的整数倍"
    public static final int INPUT_VAL_IS_INVALID = 10002;               // "输入框中数据非法无效"
    public static final int INPUT_VAL_IS_NULL = 10001;                  // "输入框中为null"
    public static final int INPUT_VAL_IS_VALID = 10000;                 // "输入框中数据正确有效"

    /**
     * Keys in the product map for the lowest and highest allowed price, used as inclusive bounds.
     */
    public static final String PRICE_MIN = "LIMITDOWN";
    public static final String PRICE_MAX = "LIMITUP";

    /** 函数功能：价格提升 金额操作  "+" Button *
     *  传入参数：
     *       pInput   --- 输入框的EditText
     *       wareInfo --- 当前商品信息Map
     *       sChgPrice--- 商品最小价格波动步长字段名
     *  函数返回值：INPUT_VAL_* 结果码
     */
    public static int priceIncrease(EditText pInput, Map<String, String> wareInfo, String sChgPrice)
    {
        int iRet = INPUT_VAL_IS_INVALID;

        // Empty text and a literal "0" are treated alike and return INPUT_VAL_IS_NULL before any
        // map lookup.
        if (isNullEditText(pInput) || isZeroEditText(pInput))
        {
            return INPUT_VAL_IS_NULL;
        }

        String strInput = pInput.getText().toString().trim();
        // The current text must already lie within the limits, so an out-of-range price cannot be
        // nudged back in with this button.
        if( !isValidPrice(strInput, wareInfo))
        {
            return INPUT_VAL_IS_INVALID;
        }

        double dRet = UtilArith.add(UtilNumber.DoubleValueOf(strInput), UtilNumber.DoubleValueOf(wareInfo.get(sChgPrice)));
        // The stepped value is checked again so the button stops at the limit: with LIMITUP 10.50,
        // step 0.01 and 10.50 in the field, 10.51 fails and the field keeps 10.50.
        if( !isValidPrice(dRet, wareInfo))
        {
            return INPUT_VAL_IS_INVALID;
        }

        // The field is written only after both checks pass, so every failure leaves the user's
        // text as it was.
        pInput.setText(UtilNumber.filterStrzero(""+dRet, 2));
        iRet = INPUT_VAL_IS_VALID;

        return iRet;
    }

    /** 函数功能：价格降低 金额操作 "-" Button *
     *  传入参数：
     *       pInput   --- 输入框的EditText
     *       wareInfo --- 当前商品信息Map
     *       sChgPrice--- 商品最小价格波动步长字段名
     *  函数返回值：INPUT_VAL_* 结果码
     */
    public static int priceDecrease(EditText pInput, Map<String, String> wareInfo, String sChgPrice)
    {
        int iRet = INPUT_VAL_IS_INVALID;

        if (isNullEditText(pInput) || isZeroEditText(pInput))
        {
            return INPUT_VAL_IS_NULL;
        }

        String strInput = pInput.getText().toString().trim();
        if( !isValidPrice(strInput, wareInfo))
        {
            return INPUT_VAL_IS_INVALID;
        }

        double dRet = UtilArith.sub(UtilNumber.DoubleValueOf(strInput), UtilNumber.DoubleValueOf(wareInfo.get(sChgPrice)));
        // Mirror of the increase check at the lower end: with LIMITDOWN 9.00, step 0.01 and 9.00
        // in the field, 8.99 fails and the field is unchanged.
        if( !isValidPrice(dRet, wareInfo))
        {
            return INPUT_VAL_IS_INVALID;
        }

        pInput.setText(UtilNumber.filterStrzero(""+dRet, 2));
        iRet = INPUT_VAL_IS_VALID;

        return iRet;
    }

    /** 函数功能：价格下单检查 *
     *  传入参数：
     *       pInput   --- 输入框的EditText
     *       wareInfo --- 当前商品信息Map
     *       sChgPrice--- 商品最小价格波动步长字段名
     *  函数返回值：INPUT_VAL_* 结果码
     */
    public static int orderPriceCheck(EditText pInput, Map<String, String> wareInfo, String sChgPrice)
    {
        int iRet = INPUT_VAL_IS_INVALID;

        if (isNullEditText(pInput) || isZeroEditText(pInput))
        {
            return INPUT_VAL_IS_NULL;
        }

        String strInput = pInput.getText().toString().trim();
        if( !isValidPrice(strInput, wareInfo))
        {
            return INPUT_VAL_IS_INVALID;
        }

        // Dividing the price by the step gives a step count, and any fractional part means the
        // price is off the step grid. For example, 10.05 with step 0.1 gives 100.5 and returns
        // INPUT_VAL_DIV_MIN_UNIT__INVALID, while step 0.01 gives 1005 and passes.
        double dRet = UtilArith.div(UtilNumber.DoubleValueOf(strInput), UtilNumber.DoubleValueOf(wareInfo.get(sChgPrice)));

        if( UtilArith.sub(dRet, Math.floor(dRet)) != 0)  // 是否是最小变化值的整数倍
        {
            return INPUT_VAL_DIV_MIN_UNIT__INVALID;
        }
        // Unlike the +/- methods, the order check never writes to the field.
        iRet = INPUT_VAL_IS_VALID;

        return iRet;
    }


    /** 函数功能：数量提升   "+" Button *
     *  传入参数：
     *       pInput   --- 输入框的EditText
     *       wareInfo --- 当前商品信息Map
     *  函数返回值：INPUT_VAL_* 结果码
     */
    public static int numberIncrease(EditText pInput, Map<String, String> wareInfo, String strMinUnitField, String strMaxNumberField)
    {
        int iRet = INPUT_VAL_IS_INVALID;

        if (isNullEditText(pInput) || isZeroEditText(pInput))
        {
            return INPUT_VAL_IS_NULL;
        }

        String strInput = pInput.getText().toString().trim();
        // The minimum-unit field is both the lower bound here and the step added below, so a
        // quantity below one unit is rejected before stepping.
        if( !isValidNumber(strInput, wareInfo, strMinUnitField, strMaxNumberField))
        {
            return INPUT_VAL_IS_INVALID;
        }

        double dRet = UtilArith.add(UtilNumber.DoubleValueOf(strInput), UtilNumber.DoubleValueOf(wareInfo.get(strMinUnitField)));
        // With a unit of 100 and a maximum of 1000, 900 becomes 1000 and is accepted, while 1000
        // would become 1100 and return INPUT_VAL_IS_INVALID.
        if( !isValidNumber(dRet, wareInfo, strMinUnitField, strMaxNumberField))
        {
            return INPUT_VAL_IS_INVALID;
        }

        pInput.setText(UtilNumber.filterStrzero(""+dRet));
        iRet = INPUT_VAL_IS_VALID;

        return iRet;
    }

    /** 函数功能：数量降低   "-" Button
     *  传入参数：
     *       pInput   --- 输入框的EditText
     *       wareInfo --- 当前商品信息Map
     *  函数返回值：INPUT_VAL_* 结果码
     */
    public static int numberDecrease(EditText pInput, Map<String, String> wareInfo, String strMinUnitField, String strMaxNumberField)
    {
        int iRet = INPUT_VAL_IS_INVALID;

        if (isNullEditText(pInput) || isZeroEditText(pInput))
        {
            return INPUT_VAL_IS_NULL;
        }

        String strInput = pInput.getText().toString().trim();
        if( !isValidNumber(strInput, wareInfo, strMinUnitField, strMaxNumberField))
        {
            return INPUT_VAL_IS_INVALID;
        }

        double dRet = UtilArith.sub(UtilNumber.DoubleValueOf(strInput), UtilNumber.DoubleValueOf(wareInfo.get(strMinUnitField)));
        // Because the unit is also the minimum, decreasing from exactly one unit (100 - 100 = 0)
        // fails here and the field keeps 100.
        if( !isValidNumber(dRet, wareInfo, strMinUnitField, strMaxNumberField))
        {
            return INPUT_VAL_IS_INVALID;
        }

        pInput.setText(UtilNumber.filterStrzero(""+dRet));
        iRet = INPUT_VAL_IS_VALID;

        return iRet;
    }

    /** 函数功能：数量下单检查
     *  传入参数：
     *       pInput   --- 输入框的EditText
     *       wareInfo --- 当前商品信息Map
     *  函数返回值：INPUT_VAL_* 结果码
     */
    public static int orderNumberCheck(EditText pInput, Map<String, String> wareInfo, String strMinUnitField, String strMaxNumberField)
    {
        int iRet = INPUT_VAL_IS_INVALID;

        if (isNullEditText(pInput) || isZeroEditText(pInput))
        {
            return INPUT_VAL_IS_NULL;
        }

        String strInput = pInput.getText().toString().trim();
        if( !isValidNumber(strInput, wareInfo, strMinUnitField, strMaxNumberField))
        {
            return INPUT_VAL_IS_INVALID;
        }

        // Same whole-multiple test as for prices, using the unit: 250 with a unit of 100 gives 2.5
        // and returns INPUT_VAL_DIV_MIN_UNIT__INVALID.
        double dRet = UtilArith.div(UtilNumber.DoubleValueOf(strInput), UtilNumber.DoubleValueOf(wareInfo.get(strMinUnitField)));

        if( UtilArith.sub(dRet, Math.floor(dRet)) != 0)  // 是否是最小变化值的整数倍
        {
            return INPUT_VAL_DIV_MIN_UNIT__INVALID;
        }
        iRet = INPUT_VAL_IS_VALID;

        return iRet;
    }


    // 判断输入的价格是否有效
    private static boolean isValidPrice(String strInput, Map<String, String> wareInfo)
    {
        // Both bounds are inclusive, so a price equal to LIMITDOWN or LIMITUP is valid.
        if(     UtilNumber.DoubleValueOf(wareInfo.get(PRICE_MIN)) <= UtilNumber.DoubleValueOf(strInput) &&
                UtilNumber.DoubleValueOf(strInput) <= UtilNumber.DoubleValueOf(wareInfo.get(PRICE_MAX)))
        {
            return true;
        }
        return false;
    }

    private static boolean isValidPrice(double dInput, Map<String, String> wareInfo)
    {
        if(     UtilNumber.DoubleValueOf(wareInfo.get(PRICE_MIN)) <= dInput &&
                dInput <= UtilNumber.DoubleValueOf(wareInfo.get(PRICE_MAX)))
        {
            return true;
        }
        return false;
    }

    // 判断输入的数量是否有效
    private static boolean isValidNumber(String strInput, Map<String, String> wareInfo, String strMinField, String strMaxField)
    {
        if(     UtilNumber.DoubleValueOf(wareInfo.get(strMinField)) <= UtilNumber.DoubleValueOf(strInput) &&
                UtilNumber.DoubleValueOf(strInput) <= UtilNumber.DoubleValueOf(wareInfo.get(strMaxField)))
        {
            return true;
        }
        return false;
    }

    private static boolean isValidNumber(double dInput, Map<String, String> wareInfo, String strMinField, String strMaxField)
    {
        if(     UtilNumber.DoubleValueOf(wareInfo.get(strMinField)) <= dInput &&
                dInput <= UtilNumber.DoubleValueOf(wareInfo.get(strMaxField)))
        {
            return true;
        }
        return false;
    }

    // 判断输入框是否为0
    private static boolean isZeroEditText(EditText input)
    {
        // Only the exact trimmed text "0" counts, compared as a string rather than numerically.
        if("0".equals(input.getText().toString().trim()))
        {
            return true;
        }
        return false;
    }

    // 判断输入框是否为空
    private static boolean isNullEditText(EditText input)
    {
        // Trimming first means a field of only spaces also counts as empty.
        if("".equals(input.getText().toString().trim()))
        {
            return true;
        }
        return false;
    }
}
