/*
 * Holds one user's session state for the trading client as plain mutable fields: login credentials
 * and system date, trader and clearing identifiers, bank and funds settings, several tokens,
 * display defaults, and account registration details. Every field except isSecretData is a String.
 * Callers read and write them through getters and setters, or directly for the three public
 * identifier fields. Two reset methods clear overlapping groups. clearLoginInfo empties most
 * login, funds and token fields, while clearFundsInfo empties only the bank and funds subset, so
 * funds data can be dropped while the login fields stay set.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

public class UserInfo {
	private String UserName = null;							//登录名
	private String Pswd = null;
	private String SysDate = null;							//yyyymmdd
	/**
	 * These three identifiers are public and also have getters and setters, so writes can bypass
	 * the setters. clearLoginInfo resets TraderId but leaves PerCustId and PerCustNo unchanged.
	 */
	public String TraderId = null;							//交易员ID
	public String PerCustId = null;						//清算会员ID
	public String PerCustNo = null;						//清算会员代码
	public String getVirTualNo() {
		return virTualNo;
	}
	public void setVirTualNo(String virTualNo) {
		this.virTualNo = virTualNo;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getCustAcctId() {
		return custAcctId;
	}
	public void setCustAcctId(String custAcctId) {
		this.custAcctId = custAcctId;
	}
	private String bankType = null;	    	                //法币类型1.美元2.人民币
	private String traderNo = null;					        // 交易员代码,商品代码
	private String virTualNo = null;
	private String moneyType = null;						//资金类型
	/**
	 * Starts as an empty string rather than null like its neighbours, and neither clear method
	 * resets it. After clearLoginInfo it therefore keeps whichever flag value was last set.
	 */
	private String isQuery = "";						//是否需要查询交易员信息  1:需要查询   0:已经查询
	private String zzbjUserName = null;//zz账号
	private String xhbpUserName = null;//xy账号
	private String RealName = null;

	/**
	 * Kept separate from kyzj even though both carry the same label: setting one leaves the other
	 * unchanged, and only this field is cleared by clearLoginInfo.
	 */
	private String availableMoney;//可用资金
	private String kczj;//可出资金
	private String kyzj;//可用资金
	private String originLoginInfo;//基础登陆转账头
	
	/**
	 * The only primitive field, so its reset value is false rather than null; it is read through
	 * isSecretData().
	 */
	private boolean isSecretData = false;
	private String auth_token = null;
	private String token = null;
	private String firmId = null;
	private String userId = null;
	private String shareUid = null;
	private String H5Token = null;
    private String custAcctId=null;

    public String getKyzj() {
        return kyzj;
    }

    public void setKyzj(String kyzj) {
        this.kyzj = kyzj;
    }

    public String getKczj() {
        return kczj;
    }

    public void setKczj(String kczj) {
        this.kczj = kczj;
    }

    public String getFirmKind() {
		return firmKind;
	}
	public void setFirmKind(String firmKind) {
		this.firmKind = firmKind;
	}
	private String  firmKind;	////公司类型  3-lxc|4-lh
	public String getMovetel() {
		return movetel;
	}
	public void setMovetel(String movetel) {
		this.movetel = movetel;
	}
	private String movetel;
	public String getSafeRate() {
		return safeRate;
	}
	public void setSafeRate(String safeRate) {
		this.safeRate = safeRate;
	}

	private String safeRate;
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}

	private String sign;


	public String getZzbjUserName() {
		return zzbjUserName;
	}

	public void setZzbjUserName(String zzbjUserName) {
		this.zzbjUserName = zzbjUserName;
	}

	public String getXhbpUserName() {
		return xhbpUserName;
	}

	public void setXhbpUserName(String xhbpUserName) {
		this.xhbpUserName = xhbpUserName;
	}

	public String getZzbjPswd() {
		return zzbjPswd;
	}

	public void setZzbjPswd(String zzbjPswd) {
		this.zzbjPswd = zzbjPswd;
	}

	public String getXhbpPswd() {
		return xhbpPswd;
	}

	public void setXhbpPswd(String xhbpPswd) {
		this.xhbpPswd = xhbpPswd;
	}

	/**
	 * clearLoginInfo leaves these two passwords in place, while it nulls the matching zzbj and
	 * xhbp user names.
	 */
	private String zzbjPswd=null;
	private String xhbpPswd=null;
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFirmId() {
		return firmId;
	}

	public void setFirmId(String firmId) {
		this.firmId = firmId;
	}

	public String getAuth_token() {
		return auth_token;
	}

	public void setAuth_token(String auth_token) {
		this.auth_token = auth_token;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * clearFundsInfo nulls bankId through remainPwdType together with bankType and moneyType.
	 * moneySty, the current ware fields and the two default fields are reset only by
	 * clearLoginInfo, and neither method resets firmBankNo.
	 */
	private String bankId = null;
	private String bankName = null;
	private String custBankAcctNo = null;					//清算会员客户资金帐号
	private String fundsPwd = null;							//资金密码
	private String ifRate = null;							//是否设置了手续费，显示资金部分用 1-设置; 0-未设置
	private String payPwdType = null;						//是否有设置支付密码 1-设置; 0-未设置
	private String gainPwdType = null;						//是否有设置提取密码 1-设置; 0-未设置
	private String remainPwdType = null;					//是否有设置存入密码 1-设置; 0-未设置
	private String moneySty = null;							//0法币,1币
	private String currentWareId = null;					//当前商品ID
	private String currentWareName = null;					//商品名

	private String defaultStartPage = null;					//默认启动页，0行情 1持仓 2下单 3更多
	private String defaultOrderKinds = null;				//默认下单的订单类型1限价2止损3止盈4冰山5对冲
	private String firmBankNo;              //支付行行号
			
	public String getPayPwdType() {
		return payPwdType;
	}

	public void setPayPwdType(String payPwdType) {
		this.payPwdType = payPwdType;
	}

	public String getGainPwdType() {
		return gainPwdType;
	}

	public void setGainPwdType(String gainPwdType) {
		this.gainPwdType = gainPwdType;
	}

	public String getRemainPwdType() {
		return remainPwdType;
	}

	public void setRemainPwdType(String remainPwdType) {
		this.remainPwdType = remainPwdType;
	}

	public String getShareUid() {
		return shareUid;
	}

	public void setShareUid(String shareUid) {
		this.shareUid = shareUid;
	}

	public String getH5Token() {
		return H5Token;
	}

	public void setH5Token(String h5Token) {
		H5Token = h5Token;
	}

	public String getAcctid() {
		return acctid;
	}

	public void setAcctid(String acctid) {
		this.acctid = acctid;
	}

	public String getAcctName() {
		return acctName;
	}

	public void setAcctName(String acctName) {
		this.acctName = acctName;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getThirdCustId() {
		return thirdCustId;
	}

	public void setThirdCustId(String thirdCustId) {
		this.thirdCustId = thirdCustId;
	}

	public String getClubType() {
		return clubType;
	}

	public void setClubType(String clubType) {
		this.clubType = clubType;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	/**
	 * The registration fields from acctid to idType, plus rightPreson, are reset by neither clear
	 * method, so they persist until a setter overwrites them.
	 */
	private String acctid=null;	//	账号ID
	private String acctName=null;	//	账号姓名
	private String clubName=null;	//公司名称
	private String idNumber=null;	//字符串	公司登记证号码
	private String mobile=null;	//字符串	移动电话
	private String cardNo=null;	//字符串	登记证号码
	private String thirdCustId=null;	//字符串	客户号
	private String clubType=null;		//	 “01”-对公企业/“02”-个人/“03”-机构平台/“04”-储值卡机构
	private String idType=null;		//		 用户证件类型 01 ：身份证02 
	//：军官证 03 ：士兵证 04 ：回乡证 05 ：户口本 06 ：营业执照 07 ：组织机构代码 08 ：税务登记证 09 ： 其他证件
	public String getRightPreson() {
		return rightPreson;
	}

	public void setRightPreson(String rightPreson) {
		this.rightPreson = rightPreson;
	}

	private String rightPreson=null;	//	 证件法人姓名
	
	public String getFirmBankNo() {
		return firmBankNo;
	}

	public void setFirmBankNo(String firmBankNo) {
		this.firmBankNo = firmBankNo;
	}

	public boolean isSecretData() {
		return isSecretData;
	}

	public void setSecretData(boolean isSecretData) {
		this.isSecretData = isSecretData;
	}

	public String getDefaultStartPage() {
		return defaultStartPage;
	}

	public void setDefaultStartPage(String defaultStartPage) {
		this.defaultStartPage = defaultStartPage;
	}

	public String getDefaultOrderKinds() {
		return defaultOrderKinds;
	}

	public void setDefaultOrderKinds(String defaultOrderKinds) {
		this.defaultOrderKinds = defaultOrderKinds;
	}
	
	public String getIsQuery() {
		return isQuery;
	}

	public void setIsQuery(String isQuery) {
		this.isQuery = isQuery;
	}
	
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getSysDate() {
		return SysDate;
	}
	public void setSysDate(String sysDate) {
		SysDate = sysDate;
	}
	public String getTraderId() {
		return TraderId;
	}
	public void setTraderId(String traderId) {
		TraderId = traderId;
	}
	public String getPerCustId() {
		return PerCustId;
	}
	public void setPerCustId(String perCustId) {
		PerCustId = perCustId;
	}
	public String getPerCustNo() {
		return PerCustNo;
	}
	public void setPerCustNo(String perCustNo) {
		PerCustNo = perCustNo;
	}
	public String getPswd() {
		return Pswd;
	}
	public void setPswd(String pswd) {
		Pswd = pswd;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public String getTraderNo() {
		return traderNo;
	}
	public void setTraderNo(String traderNo) {
		this.traderNo = traderNo;
	}
	public String getCustBankAcctNo() {
		return custBankAcctNo;
	}
	public void setCustBankAcctNo(String custBankAcctNo) {
		this.custBankAcctNo = custBankAcctNo;
	}
	public String getFundsPwd() {
		return fundsPwd;
	}
	public void setFundsPwd(String fundsPwd) {
		this.fundsPwd = fundsPwd;
	}
	public String getIfRate() {
		return ifRate;
	}
	public void setIfRate(String ifRate) {
		this.ifRate = ifRate;
	}
	public String getMoneySty() {
		return moneySty;
	}
	public void setMoneySty(String moneySty) {
		this.moneySty = moneySty;
	}
	public String getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}
	public String getCurrentWareId() {
		return currentWareId;
	}
	public void setCurrentWareId(String currentWareId) {
		this.currentWareId = currentWareId;
	}
	public String getCurrentWareName() {
		return currentWareName;
	}
	public void setCurrentWareName(String currentWareName) {
		this.currentWareName = currentWareName;
	}
	public String getAvailableMoney() {
		return availableMoney;
	}

	public void setAvailableMoney(String availableMoney) {
		this.availableMoney = availableMoney;
	}

	public String getOriginLoginInfo() {
		return originLoginInfo;
	}

	public void setOriginLoginInfo(String originLoginInfo) {
		this.originLoginInfo = originLoginInfo;
	}

	/**
	 * Resets the session by nulling credentials, the system date, TraderId, the bank and funds
	 * group, the password-set flags, the current ware, the default page and order kind, all
	 * tokens, the zz/xy user names, availableMoney and the login header, and by setting
	 * isSecretData back to false. Every field clearFundsInfo touches is also cleared here, so
	 * calling clearFundsInfo afterwards changes nothing. Untouched fields include PerCustId,
	 * PerCustNo, traderNo, virTualNo, RealName, kczj, kyzj, isQuery, firmKind, movetel, safeRate,
	 * sign, custAcctId, firmBankNo, the zz/xy passwords and the registration fields.
	 */
	public void clearLoginInfo(){
		UserName = null;
		SysDate  = null;		
		TraderId = null;
		
		Pswd = null;
		bankId = null;
		bankName = null;
		bankType = null;
		custBankAcctNo = null;	
		fundsPwd = null;
		ifRate = null;
		
		payPwdType = null;						//是否有设置支付密码 1-设置; 0-未设置
		gainPwdType = null;						//是否有设置提取密码 1-设置; 0-未设置
		remainPwdType = null;					//是否有设置存入密码 1-设置; 0-未设置
		
		moneySty = null;							//0法币,1币
		moneyType = null;
		currentWareId = null;					//当前商品ID
		currentWareName = null;					//商品名

		defaultStartPage = null;
		defaultOrderKinds = null;
		
		isSecretData = false;
		auth_token = null;
		token = null;
		firmId = null;
		userId = null;
		zzbjUserName = null;//zz账号
		xhbpUserName = null;//xy账号
		shareUid=null;
		H5Token=null;
		availableMoney = null;
		originLoginInfo = null;
	}
	/**
	 * Nulls only the bank and funds data: funds password, bank id, name and type, clearing account
	 * number, fee flag, money type and the three password-set flags. It leaves the login
	 * credentials, tokens, moneySty and the current ware in place.
	 */
	public void clearFundsInfo(){
		fundsPwd = null;
		bankId = null;
		bankName = null;
		bankType = null;
		custBankAcctNo = null;
		ifRate = null;
		
		// Only moneyType is cleared here; moneySty keeps its value until clearLoginInfo runs.
		moneyType = null;
		payPwdType = null;						//是否有设置支付密码 1-设置; 0-未设置
		gainPwdType = null;						//是否有设置提取密码 1-设置; 0-未设置
		remainPwdType = null;					//是否有设置存入密码 1-设置; 0-未设置
	}
	
}
