package com.quarilia.mit_atrade.third.achartengine;

import android.view.MotionEvent;

import com.quarilia.mit_atrade.third.achartengine.tools.PanListener;
import com.quarilia.mit_atrade.third.achartengine.tools.ZoomListener;

/**
 * Touch handling for a chart view. handleTouch takes the MotionEvent plus a flag. Listeners are
 * told about the zoom and pan changes the handler makes.
 */
public interface ITouchHandler {
    /**
     * 处理touch
     * 
     * @param event MotionEvent
     * @return bool 
     */
    boolean handleTouch(MotionEvent event, boolean xParam);
    
    /**
     * 添加zoom
     * 
     * @param listener zoom变化监听器
     */
    void addZoomListener(ZoomListener listener);
    
    /**
     * 移除zoom
     * 
     * @param listener zoom变化监听器
     */
    void removeZoomListener(ZoomListener listener);
    
    /**
     * 添加pan
     * 
     * @param listener pan变化监听器
     */
    void addPanListener(PanListener listener);
    
    /**
     * 移除pan
     * 
     * @param listener pan变化监听器
     */
    void removePanListener(PanListener listener);
}
