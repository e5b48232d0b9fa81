/*
 * EntyWare is a serializable, mutable record for one traded ware, holding its position, average
 * prices, orders, deals, transfers and trading limits. Values arrive through the constructors or
 * the per-field setters, and each field is stored on its own, so setting one never updates
 * another. Callers can read most numeric fields by a string key through getItem, which widens ints
 * to double and returns 0 for any key it does not know. toString gives the ware's identity as "id
 * - name".
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

/****
 * 商品类
 *
 */
public class EntyWare implements Serializable {
    /**
     * Java serialization compares this value when reading a stored EntyWare, so changing it makes
     * earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -4842214425583669977L;

    private String wareId;//商品ID
    private String wareName;//商品名称
    private double buyAvgPrice;//买入均价
    private int buyQty;//买入数量
    private double saleAvgPrice;//卖出均价
    /**
     * getItem reads this field under the key "sHoldNum", and its accessors are getsHoldNum and
     * setsHoldNum.
     */
    private int sHoldNum;//卖出数量
    private double bailMoney;//保证金
    private double profit;//商品盈亏

    /**
     * 盈亏
     */
    private double profitsDetail;

    /**
     * 委托编号
     */
    private String agentNo;

    public String getOpeanflat() {
        return opeanflat;
    }

    public void setOpeanflat(String opeanflat) {
        this.opeanflat = opeanflat;
    }

    /**
     * 委托时间
     */
    private String agentTime;
    /**
     * 委托类型
     */
    private String agentType;
    /**
     * 委托状态
     */
    private String agentState;

    /**
     * 委托均价
     */
    private double agentPrice;
    /**
     * 委托量
     */
    private double agentNum;
    /**
     * 成交时间
     */
    private String dealTime;

    public double getTransferNum() {
        return transferNum;
    }

    public void setTransferNum(double transferNum) {
        this.transferNum = transferNum;
    }

    public double getTransferProfit() {
        return transferProfit;
    }

    public void setTransferProfit(double transferProfit) {
        this.transferProfit = transferProfit;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    /**
     * 交收成交类型
     */
    private String transferType;

    /**
     * 交收成交时间
     */
    private String transferTime;

    /**
     * Has no getItem key because getItem only returns numbers; read it through getOpeanflat.
     */
    private String opeanflat;

    /**
     * 交收委托编号
     */
    private String transferNo;

    private String revokeTime;

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

    public String getTransferNo() {
        return transferNo;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }

    public String getAgentState() {
        return agentState;
    }
    public void setAgentState(String agentState) {
        this.agentState = agentState;
    }

    public String getDealTime() {
        return dealTime;
    }
    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public double getAgentPrice() {
        return agentPrice;
    }
    public String getRevokeTime() {
        return revokeTime;
    }

    public void setRevokeTime(String revokeTime) {
        this.revokeTime = revokeTime;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }
    public double getAgentNum() {
        return agentNum;
    }
    public void setAgentNum(double agentNum) {
        this.agentNum = agentNum;
    }
    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }
    public String getDealNo() {
        return dealNo;
    }
    public void setDealNo(String dealNo) {
        this.dealNo = dealNo;
    }
    public String getDealDate() {
        return dealDate;
    }
    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public double getProfitsDetail() {
        return profitsDetail;
    }

    public void setProfitsDetail(double profitsDetail) {
        this.profitsDetail = profitsDetail;
    }

    /**
     * 成交类型
     */
    private String dealType;

    /**
     * 成交编号
     */
    private String dealNo;
    /**
     * 成交日期
     */
    private String dealDate;

    /**
     * Leaves every number at 0 and every string null, so toString returns "null - null" until
     * wareId and wareName are set.
     */
    public EntyWare() {

    }

    /**
     * Sets only the identity; every numeric field stays 0 and getItem returns 0 for every key.
     */
    public EntyWare(String wareId, String wareName) {
        this.wareId = wareId;
        this.wareName = wareName;
    }

    /**
     * newPrice goes into buyPrice, not buyAvgPrice. For example, new EntyWare("t", 12.5, 3) gives
     * getBuyPrice() 12.5, getBuyQty() 3 and getBuyAvgPrice() 0.
     */
    public EntyWare(String transferTime, double newPrice, int buyQty) {
        this.transferTime = transferTime;
        this.buyPrice = newPrice;
        this.buyQty = buyQty;
    }

    /**
     * The prices, bailMoney and profit are parsed with Float.valueOf and widened to double, so
     * each keeps float precision; "2.5" is stored exactly as 2.5. The two quantities use
     * Integer.valueOf, which throws NumberFormatException on text such as "3.0" or " 3".
     * Float.valueOf throws NullPointerException on null and NumberFormatException on non-numeric
     * text. Either exception stops construction, so no partly filled object is returned.
     */
    public EntyWare(String wareId, String wareName, String buyAvgPrice, String buyQty, String saleAvgPrice, String sHoldNum, String bailMoney, String profit) {
        this.wareId = wareId;
        this.wareName = wareName;
        this.buyAvgPrice = Float.valueOf(buyAvgPrice);
        this.buyQty = Integer.valueOf(buyQty);
        this.saleAvgPrice = Float.valueOf(saleAvgPrice);
        this.sHoldNum = Integer.valueOf(sHoldNum);
        this.bailMoney = Float.valueOf(bailMoney);
        this.profit = Float.valueOf(profit);
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public double getBuyAvgPrice() {
        return buyAvgPrice;
    }

    public void setBuyAvgPrice(double buyAvgPrice) {
        this.buyAvgPrice = buyAvgPrice;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public double getSaleAvgPrice() {
        return saleAvgPrice;
    }

    /**
     * getItem reads this field under the key "sellAvgPrice", not "saleAvgPrice".
     */
    public void setSaleAvgPrice(double sellAvgPrice) {
        this.saleAvgPrice = sellAvgPrice;
    }

    public int getsHoldNum() {
        return sHoldNum;
    }

    public void setsHoldNum(int sHoldNum) {
        this.sHoldNum = sHoldNum;
    }

    public double getBailMoney() {
        return bailMoney;
    }

    public void setBailMoney(double bailMoney) {
        this.bailMoney = bailMoney;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public String getAgentTime() {
        return agentTime;
    }

    public void setAgentTime(String agentTime) {
        this.agentTime = agentTime;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public double getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(double dealPrice) {
        this.dealPrice = dealPrice;
    }

    public double getDealNum() {
        return dealNum;
    }

    public void setDealNum(double dealNum) {
        this.dealNum = dealNum;
    }

    /**
     * Both are reachable through getItem as "dealPrice" and "dealNum".
     */
    private double dealPrice;//成交均价
    private double dealNum;//成交数量
    /**
     * orderNum and pureOrder are ints that getItem widens to double; pureProfit and fee are
     * doubles read under keys matching their names.
     */
    private int orderNum;
    private double pureProfit;
    private int pureOrder;
    private double fee;

    /**
     * The accessors drop the m prefix, and getItem reads these under capitalised keys such as
     * "TransBuyNum" and "NetNum".
     */
    private double mTransBuyNum;    //非标买入量
    private double mTransBuyAvgPri; //非标买入均价
    private double mTransSellNum;   //非标卖出量
    private double mTransSellAvgPri;    //非标卖出均价
    private int mNetNum;            //非标净持仓

    /**
     * Of these four, getItem reads only bHoldNum; buyNum, salQty and holdLose have no key and read
     * back as 0 there.
     */
    private int buyNum;             //买入量
    private int salQty;             //卖出量
    private int bHoldNum;           //买持仓量
    private double holdLose;        //浮动盈亏

    public double getPureProfit() {
        return pureProfit;
    }

    public void setPureProfit(double pureProfit) {
        this.pureProfit = pureProfit;
    }

    public int getPureOrder() {
        return pureOrder;
    }

    public void setPureOrder(int pureOrder) {
        this.pureOrder = pureOrder;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    /**
     * Returns the m-prefixed field; getItem also returns it for the key "TransBuyNum".
     */
    public double getTransBuyNum()
    {
        return mTransBuyNum;
    }

    public void setTransBuyNum(double value)
    {
        mTransBuyNum = value ;
    }

    public double getTransBuyAvgPri()
    {
        return mTransBuyAvgPri;
    }

    public void setTransBuyAvgPri(double value)
    {
        mTransBuyAvgPri = value ;
    }

    public double getTransSellNum()
    {
        return mTransSellNum;
    }

    public void setTransSellNum(double value)
    {
        mTransSellNum = value;
    }

    public double getTransSellAvgPri()
    {
        return mTransSellAvgPri;
    }

    public void setTransSellAvgPri(double value)
    {
        mTransSellAvgPri = value ;
    }

    public int getNetNum()
    {
        return mNetNum;
    }

    public void setNetNum(int value)
    {
        mNetNum = value ;
    }

    /**
     * Compares each constant with strName, so a null strName matches nothing and returns 0 without
     * an exception. Matching is case-sensitive and the first match wins. For example,
     * "sellAvgPrice" returns saleAvgPrice, and "netNum" in lower case returns 0. Int fields widen
     * to double, so a buyQty of 3 comes back as 3.0. A field added later needs its own branch
     * here, or getItem will report it as 0.
     */
    public double getItem(String strName)
    {
        if("buyAvgPrice".equals(strName))
        {
            return getBuyAvgPrice();
        }
        else if("bHoldNum".equals(strName))
        {
            return getbHoldNum();
        }
        else if("sHoldNum".equals(strName))
        {
            return getsHoldNum();
        }
        else if("buyQty".equals(strName))
        {
            return getBuyQty();
        }
        else if("sellAvgPrice".equals(strName))
        {
            return getSaleAvgPrice();
        }
        else if("bailMoney".equals(strName))
        {
            return getBailMoney();
        }
        else if("profit".equals(strName))
        {
            return getProfit();
        }
        else if("agentPrice".equals(strName))
        {
            return getAgentPrice();
        }
        else if("agentNum".equals(strName))
        {
            return getAgentNum();
        }
        else if("dealPrice".equals(strName))
        {
            return getDealPrice();
        }
        else if("dealNum".equals(strName))
        {
            return getDealNum();
        }
        else if("orderNum".equals(strName))
        {
            return getOrderNum();
        }
        else if("pureProfit".equals(strName))
        {
            return getPureProfit();
        }
        else if("pureOrder".equals(strName))
        {
            return getPureOrder();
        }
        else if("fee".equals(strName))
        {
            return getFee();
        }else if("profitsDetail".equals(strName))
        {
            return getProfitsDetail();
        }
        else if("transferNum".equals(strName))
        {
            return getTransferNum();
        }else if("transferProfit".equals(strName))
        {
            return getTransferProfit();
        }
        else if("buyPrice".equals(strName))
        {
            return getBuyPrice();
        }
        else if("sellPrice".equals(strName))
        {
            return getSellPrice();
        }
        else if("TransBuyNum".equals(strName))
        {
            return getTransBuyNum();
        }
        else if("TransBuyAvgPri".equals(strName))
        {
            return getTransBuyAvgPri();
        }
        else if("TransSellNum".equals(strName))
        {
            return getTransSellNum();
        }
        else if("TransSellAvgPri".equals(strName))
        {
            return getTransSellAvgPri();
        }
        else if("NetNum".equals(strName))
        {
            return getNetNum();
        }
        // Reached for unknown keys and for fields with no branch, such as depotNum, limitUp and
        // holdLose. The 0 cannot be told apart from a field whose value is 0.
        return 0;
    }


    /**
     * String concatenation prints a null id or name as "null". For example, new EntyWare("A1",
     * null) gives "A1 - null".
     */
    @Override
    public String toString() {

        return this.wareId + " - " + this.wareName;
    }


    /**
     * Stored apart from salQty and sHoldNum; the setters never copy one into another, and getItem
     * has no key for saleNum.
     */
    private int saleNum;

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getcBuyNum() {
        return cBuyNum;
    }

    public void setcBuyNum(int cBuyNum) {
        this.cBuyNum = cBuyNum;
    }

    public int getcSaleNum() {
        return cSaleNum;
    }

    public void setcSaleNum(int cSaleNum) {
        this.cSaleNum = cSaleNum;
    }

    public int getCurBHold() {
        return curBHold;
    }

    public void setCurBHold(int curBHold) {
        this.curBHold = curBHold;
    }

    public int getCurSHold() {
        return curSHold;
    }

    public void setCurSHold(int curSHold) {
        this.curSHold = curSHold;
    }

    /**
     * These four ints and saleNum can be read only through their getters; getItem has no branch
     * for them.
     */
    private int cBuyNum;
    private int cSaleNum;
    private int curBHold;
    private int curSHold;
    /**
     * getItem reads these four doubles under "transferNum", "transferProfit", "buyPrice" and
     * "sellPrice". buyPrice is also the field the three-argument constructor fills from newPrice.
     */
    private double transferNum;
    private double transferProfit;
    private double buyPrice;
    private double sellPrice;

    /**
     * 库存量
     */
    private int depotNum;

    public int getDepotNum() {
        return depotNum;
    }

    public void setDepotNum(int depotNum) {
        this.depotNum = depotNum;
    }

    public double getLimitUp() {
        return limitUp;
    }

    public void setLimitUp(double limitUp) {
        this.limitUp = limitUp;
    }

    public double getLimitDown() {
        return limitDown;
    }

    public void setLimitDown(double limitDown) {
        this.limitDown = limitDown;
    }

    /**
     * limitUp and limitDown are only stored; no method in this class checks a price against them.
     */
    private double limitUp;

    private double limitDown;

    public int getMaxBQty() {
        return maxBQty;
    }

    public void setMaxBQty(int maxBQty) {
        this.maxBQty = maxBQty;
    }

    public int getMaxSQty() {
        return maxSQty;
    }

    public void setMaxSQty(int maxSQty) {
        this.maxSQty = maxSQty;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public double getMinChgPrice() {
        return minChgPrice;
    }

    public void setMinChgPrice(double minChgPrice) {
        this.minChgPrice = minChgPrice;
    }

    public int getMinUnit() {
        return minUnit;
    }

    public void setMinUnit(int minUnit) {
        this.minUnit = minUnit;
    }

    /**
     * These limits and units are stored as given. No setter or getItem branch checks a quantity or
     * price against them.
     */
    private int maxBQty;    //买最大委托量
    private int maxSQty;    //卖最大委托量
    private int maxNum;     //最大持仓量
    private double minChgPrice; //最小变动价位
    private int minUnit;    //每手单位


    public int getsMaxNum() {
        return sMaxNum;
    }

    public void setsMaxNum(int sMaxNum) {
        this.sMaxNum = sMaxNum;
    }

    /**
     * sMaxNum has no getItem key and is set separately from maxSQty and maxNum.
     */
    private int sMaxNum;
    /**
     * salPrice is a separate field from saleAvgPrice and sellPrice. getItem's "sellPrice" key
     * returns sellPrice, so salPrice can be read only through getSalPrice.
     */
    private double salPrice;         //卖均价
    public double getSalPrice() {
        return salPrice;
    }

    public void setSalPrice(double salPrice) {
        this.salPrice = salPrice;
    }



    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getSalQty() {
        return salQty;
    }

    public void setSalQty(int salQty) {
        this.salQty = salQty;
    }

    /**
     * Backs getItem's "bHoldNum" key, the only one of the four fields above buyNum's declaration
     * group that getItem can read.
     */
    public int getbHoldNum() {
        return bHoldNum;
    }

    public void setbHoldNum(int bHoldNum) {
        this.bHoldNum = bHoldNum;
    }

    /**
     * holdLose has no getItem key, so it is available only through this getter.
     */
    public double getHoldLose() {
        return holdLose;
    }

    public void setHoldLose(double holdLose) {
        this.holdLose = holdLose;
    }

}
