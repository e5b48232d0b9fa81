package com.pingan.alivedemo.stateprogressbar.components;

/**
 * One step of the progress bar; only named by OnStateItemClickListener.
 */
public class StateItem {
}
