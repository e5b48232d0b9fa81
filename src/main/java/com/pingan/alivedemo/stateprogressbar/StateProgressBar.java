package com.pingan.alivedemo.stateprogressbar;

/**
 * The step progress bar; only named by OnStateItemClickListener.
 */
public class StateProgressBar {
}
