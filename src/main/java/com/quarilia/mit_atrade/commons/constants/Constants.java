/*
 * Shared int constants: a signature error code and a page size of 40 items per goods-list request.
 */
package com.quarilia.mit_atrade.commons.constants;

public interface Constants {
    /**
     * Signature error.
     */
    public static final int SIGNATURE_ERROR = 102;
    /** 获取商品列表单页商品数量. */
    public static final int PAGE_COUNT = 40;
}
