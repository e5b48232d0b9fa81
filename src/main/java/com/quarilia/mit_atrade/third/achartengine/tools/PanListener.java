/*
 * KLinePan calls this after each nonzero shift of the X range.
 */
package com.quarilia.mit_atrade.third.achartengine.tools;

/**
 * 图表平移后的回调
 */
public interface PanListener {
    void panApplied();
}
