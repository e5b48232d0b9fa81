package com.quarilia.mit_atrade.third.achartengine.tools;

/**
 * 图表缩放后的回调
 */
public interface ZoomListener {
    /**
     * @param zoomIn 是否放大
     * @param rate   缩放倍率
     */
    void zoomApplied(boolean zoomIn, float rate);

    /**
     * 恢复为完整显示
     */
    void zoomReset();
}
