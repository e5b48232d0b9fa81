/*
 * Person-side request body: an image list plus gender, legal card dates and occupation, which
 * default to empty strings rather than null.
 */
package com.quarilia.mit_atrade.banksign.suning.bean;

import java.util.List;

public class SignJsonDataPerson {
    public static SignJsonDataPerson EMPTY = new SignJsonDataPerson();
    public List<SignJsonDataImage> imginfo;
    public String gender = "";
    public String legledate = "";
    public String leglsdate = "";
    public String occupation = "";
}
