/*
 * Bundles what one list sort needs: a direction, a field name, the adapter holding Map rows, a
 * progress bar and a note string. The five-argument constructor fills every field. The no-argument
 * constructor leaves the direction at 0, which equals SORT_DOWN, and the other fields null. The
 * fields are public, and each has two getters, for example getMiUpDown and getUpDown, which return
 * the same value.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import android.widget.ProgressBar;

import com.quarilia.mit_atrade.commons.base.adapter.BaseArrayListAdapter;

import java.util.Map;

public class EntySort {

    public EntySort(int iUpDown, String strField, BaseArrayListAdapter<Map<String, String>> adaA, ProgressBar pbarA, String strNote) {
        miUpDown = iUpDown;
        mstrField = strField;
        madaA = adaA;
        mpbarA = pbarA;
        mstrNote = strNote;
    }

    /**
     * SORT_DOWN and SORT_UP are static but not final, so any code can reassign them, and
     * comparisons against miUpDown use whatever value they hold at that moment.
     */
    public static int SORT_DOWN = 0;// 降序
    public static int SORT_UP = 1; // 升序

    public int miUpDown;// 排序方向
    public String mstrField;// 字段
    public BaseArrayListAdapter<Map<String, String>> madaA;// 适配器
    public ProgressBar mpbarA;// 进度条
    public String mstrNote;// 记录

    public int getMiUpDown() {
        return miUpDown;
    }

    public void setMiUpDown(int miUpDown) {
        this.miUpDown = miUpDown;
    }

    public String getMstrField() {
        return mstrField;
    }

    public void setMstrField(String mstrField) {
        this.mstrField = mstrField;
    }

    public BaseArrayListAdapter<Map<String, String>> getMadaA() {
        return madaA;
    }

    public void setMadaA(BaseArrayListAdapter<Map<String, String>> madaA) {
        this.madaA = madaA;
    }

    public ProgressBar getMpbarA() {
        return mpbarA;
    }

    public void setMpbarA(ProgressBar mpbarA) {
        this.mpbarA = mpbarA;
    }

    public String getMstrNote() {
        return mstrNote;
    }

    public void setMstrNote(String mstrNote) {
        this.mstrNote = mstrNote;
    }

    public EntySort() {
    }

    public int getUpDown() {
        return miUpDown;
    }

    public String getField() {
        return mstrField;
    }

    public BaseArrayListAdapter<Map<String, String>> getAdapter() {
        return madaA;
    }

    public ProgressBar getProBar() {
        return mpbarA;
    }

    public String getNote() {
        return mstrNote;
    }

}
