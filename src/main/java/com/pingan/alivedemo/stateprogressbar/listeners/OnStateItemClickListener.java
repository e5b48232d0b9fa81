/*
 * Callback for a tapped state item, which receives the progress bar, the item, its state number
 * and whether it is the current state.
 */
package com.pingan.alivedemo.stateprogressbar.listeners;

import com.pingan.alivedemo.stateprogressbar.StateProgressBar;
import com.pingan.alivedemo.stateprogressbar.components.StateItem;

public interface OnStateItemClickListener {
    //当 Item 被点击时要执行的代码
    void onStateItemClick(StateProgressBar stateProgressBar, StateItem stateItem, int stateNumber, boolean isCurrentState);
}
