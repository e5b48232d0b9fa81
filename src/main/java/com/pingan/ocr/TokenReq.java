/*
 * Token request body that adds no fields to BaseReq.
 */
package com.pingan.ocr;

public class TokenReq extends BaseReq {
}
