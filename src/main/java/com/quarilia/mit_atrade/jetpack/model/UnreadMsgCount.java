package com.quarilia.mit_atrade.jetpack.model;

/**
 * 未读公告数, posted by NewsViewModel.
 */
public class UnreadMsgCount {

    private final int count;

    public UnreadMsgCount(int count) {
        this.count = count;
    }
}
