/*
 * Pairs an image type with a file name; SignJsonDataCompany and SignJsonDataPerson keep lists of
 * these.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

public class SignJsonDataImage {
    public String imgtype;
    public String filename;
}
