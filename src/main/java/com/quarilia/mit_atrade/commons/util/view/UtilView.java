/*
 * Static helpers that switch every View in a given list off or on in one pass, and check whether
 * an EditText holds a non-zero number.
 */
package com.quarilia.mit_atrade.commons.util.view;

import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.List;

/**
 * 此类用于提供关于View相关操作的工具类
 */
public class UtilView {

    /**
     * 传递view的集合，将改集合中的所有view设置为不可用
     *
     * @param mListViews view的集合
     */
    public static void disableInteraction(List<View> mListViews) {
        for (View view : mListViews) {
            view.setEnabled(false);
        }

    }

    /**
     * 传递view的集合，将改集合中的所有view设置为可用
     *
     * @param mListViews view的集合
     */
    public static void activativeInteraction(List<View> mListViews) {
        for (View view : mListViews) {
            view.setEnabled(true);
        }
    }

    /**
     * 判断当前EditText中输入的内容是否为数字且非零
     *
     * @param editText EditText
     * @return true：表示当前输入为非零数字，false：表示当前输入为空或者为零或者不为数字
     */
    public static boolean isNumberNotZero(EditText editText) {
        String numberStr = editText.getText().toString().trim();
        // The text is trimmed first, so surrounding spaces are ignored. Only the exact string "0"
        // counts as zero here, so an input such as "0.0" is left to UtilNumber.isNumeric to
        // decide.
        return !(("".equals(numberStr))
                || ("0".equals(numberStr))
                || (!UtilNumber.isNumeric(numberStr)));
    }
}
