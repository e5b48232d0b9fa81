package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 */
public interface WheelViewAdapter {
    // Data related methods
    
    /**
     * 获取数值个数
     * @return 数值个数
     */
    int getItemsCount();
    
    /**
     * 获取不会越界的滚轮项
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取无限滚轮可以使用的空项
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册观察者
     * @param observer the observer
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 取消观察者注册
     * @param observer the observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
