/*
 * Keeps one process-wide EntyApp holding screen configuration and session values. newInstance
 * creates the instance on first use. On every call it parses the company configuration through
 * UtilXml, stores a new UserInfo under the current pattern key, installs a new EntyMenuSource, and
 * copies the company's title lists into the instance through setJQAndOCTitle. getHeaderTitle and
 * getSaleHeaderTitle read those lists, so newInstance must run first. The other members store
 * values that callers set, such as the current ware, page and signatures, and return the same
 * references they were given.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.xml.UtilXml;
import com.quarilia.mit_atrade.commons.widget.botmenu.entry.EntyMenuSource;
import com.quarilia.mit_atrade.commons.widget.botmenu.entry.EntyMenuSourceBase;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntyApp {
    /**
     * TAG
     */
    private static final String TAG = EntyApp.class.getSimpleName();

    /**
     * 单例对象
     */
    private static EntyApp mEntyApp;
    /***
     * 当前登陆模式
     */
    private String mNowPattern;
    /**
     * 上次访问系统时间
     */
    private long lastVisit;
    /**
     * K线图类型
     */
    private String lineType;
    /**
     * 定义一个key为角色，value为角色对象的Map
     */
    private Map<String, UserInfo> mMapPattern;
    /***
     * 当前操作的品种的id
     */
    private String mCurrentWareId = null;
    /***
     * 当前操作品种的名字
     */
    private String mCurrentWareName = null;
    /***
     * 系统超时时间
     */
    private int timeOut = 0;
    /***
     * 当前页码
     */
    private int currentPage = 0;
    /***
     * K线的持仓位置
     */
    private int positions;
    /***
     * 头标题
     */
    private List<String> mMarketValues;
    /**
     * Display names read by getHeaderTitle; filled from the company's header names.
     */
    private List<String> mMarketName;
    /***
     * 卖出头标题
     */
    private List<String> mSaleMarketValues;
    /**
     * Sale-side names read by getSaleHeaderTitle; filled from the company's sale header names.
     */
    private List<String> mSaleMarketName;
    /***
     * 品种编号名
     */
    private List<String> wareIDs;
    /***
     * 品种名名字
     */
    private List<String> wareNames;
    /***
     * 默认进入页面的字段
     */
    private String defaultStartPage = null;
    /***
     * 默认进入页面的初始化流水字段
     */
    private String defaultOrderKinds = null;
    /***
     * 卖出默认进入页面的字段
     */
    private String SALEdefaultStartPage = null;
    /***
     * 卖出默认进入页面的初始化流水字段
     */
    private String SALEdefaultOrderKinds = null;
    /***
     * 当前登陆系统的标识
     */
    private String SIGNATURE;
    /**
     * Separate signature slots with their own getters and setters, independent of SIGNATURE.
     */
    private String ZZBJ_SIGNATURE;
    private String XHBP_SIGNATURE;
    /***
     * app的名字
     */
    private String APP_NAME;
    /**
     * Starts at 0 and is only stored and returned here.
     */
    private int mTypePosition = 0;

    /***
     * 最小变动单位
     */
    private List<String> mOCMarketValues;
    private List<String> mOCMarketName;

    /**
     * Filled from the company's lists of the same names in setJQAndOCTitle.
     */
    private List<String> mWareValues, mWareName, mTitleName;

    private List<EntyValueName> valueNamesList;
    /**
     * 菜单绑定标题，entity
     */
    private EntyMenuSourceBase mEntyMenuSourceBase;
    /**
     * 交易界面的时间与交易日布局赋值
     */
    private ArrayList<Map<String, String>> mTimeTradeingDay;

    /***
     * 单例模式
     */
    private EntyApp() {

    }

    /**
     * Only the first call constructs the object and its map. Later calls still parse the XML again
     * and replace the UserInfo for the current pattern with a fresh one. Anything stored on the
     * earlier UserInfo for that pattern can then no longer be reached through the map, while
     * entries for other patterns remain.
     */
    public static EntyApp newInstance() {
        if (null == mEntyApp) {
            mEntyApp = new EntyApp();
            mEntyApp.mMapPattern = new HashMap<String, UserInfo>();
        }
        EntyCompany company;
        // 从配置文件解析当前默认公司的买五卖五
        UtilXml utilXml = new UtilXml();
        // setJQAndOCTitle calls getters on this result directly, so a null result from parse would
        // throw there.
        company = utilXml.parse();

        // 添加标界类型
        UserInfo user_Client = new UserInfo();
        // getCurrentUserInfo later looks up ATradeApp.ATRADE_PATTERN.toString(), so it finds this
        // entry only when that string equals the key used here.
        mEntyApp.mMapPattern.put(ATradePattern.getPattern(), user_Client);

        // 设置菜单的名称
        mEntyApp.mEntyMenuSourceBase=new EntyMenuSource();

        // 设置各界面的标题字段
        setJQAndOCTitle(company);
        return mEntyApp;
    }

    /***
     * 获取买入最小变动单位页面的title
     *
     * @return
     */
    public String[] getHeaderTitle() {
        String[] title = null;
        Object[] objTitle;
        // This reads the static instance, not this; they are the same object once newInstance has
        // run, but before that mEntyApp is null and this line throws. Each element is converted
        // with toString, so a null name also throws. For example, a list of three names gives a
        // three-element array in list order.
        objTitle = mEntyApp.mMarketName.toArray();

        title = new String[objTitle.length];
        for (int i = 0; i < objTitle.length; i++) {
            title[i] = objTitle[i].toString();
        }
        return title;
    }

    /***
     * 获取卖出最小变动单位页面的title
     *
     * @return
     */
    public String[] getSaleHeaderTitle() {
        String[] title = null;
        Object[] objTitle;
        // Same conversion as getHeaderTitle, but over the sale names; it likewise needs
        // newInstance to have run and the company to have supplied the list.
        objTitle = mEntyApp.mSaleMarketName.toArray();
        title = new String[objTitle.length];
        for (int i = 0; i < objTitle.length; i++) {
            title[i] = objTitle[i].toString();
        }
        return title;
    }

    /***
     * 从公司配置中读取各界面的标题字段
     *
     * @param company
     */
    private static void setJQAndOCTitle(EntyCompany company) {
        // 买入字段
        mEntyApp.mMarketValues = company.getHeaderValues();// 投盘界面参数

        // References are assigned, not copied, so these fields share the list objects of the
        // EntyCompany returned by parse. A list the configuration left null stays null here.
        mEntyApp.mMarketName = company.getHeaderName();// 投盘界面参数

        // 卖出字段
        mEntyApp.mSaleMarketName = company.getSaleHeaderName();// 投盘界面参数

        mEntyApp.mSaleMarketValues = company.getSaleHeaderValues();// 投盘界面参数

        // 最小变动单位
        mEntyApp.mOCMarketValues = company.getoHeaderValues();
        mEntyApp.mOCMarketName = company.getoHeaderName();

        mEntyApp.mWareValues = company.getmWareValues();
        mEntyApp.mWareName = company.getmWareName();
        mEntyApp.mTitleName = company.getmTitleName();
        mEntyApp.valueNamesList = company.getValueNamesList();
    }

    /**
     * 获取相应角色的登录对象
     *
     * @param mEnumType
     * @return
     */
    public UserInfo getPatternMode(ATradePattern.EnumPattern mEnumType) {
        // Looks up the entry by the enum's toString(); a pattern with no stored entry yields null.
        return mMapPattern.get(mEnumType.toString());
    }

    public UserInfo getPatternMode(String mEnumType) {
        return mMapPattern.get(mEnumType);
    }

    public UserInfo getCurrentUserInfo() {
        return mMapPattern.get(ATradeApp.ATRADE_PATTERN.toString());
    }

    public String getmNowPattern() {
        return mNowPattern;
    }

    public void setmNowPattern(String mNowPattern) {
        this.mNowPattern = mNowPattern;
    }

    /**
     * getmPattern and getmMapPattern return the same live map, so changes made through either show
     * up in every lookup.
     */
    public Map<String, UserInfo> getmPattern() {
        return mMapPattern;
    }

    /**
     * Replaces the whole map, as setmMapPattern does. The next newInstance call puts into the map
     * set here, so setting null makes that call throw.
     */
    public void setmPattern(Map<String, UserInfo> mPattern) {
        this.mMapPattern = mPattern;
    }

    public String getmCurrentWareId() {
        return mCurrentWareId;
    }

    public void setmCurrentWareId(String mCurrentWareId) {
        this.mCurrentWareId = mCurrentWareId;
    }

    public String getmCurrentWareName() {
        return mCurrentWareName;
    }

    public void setmCurrentWareName(String mCurrentWareName) {
        this.mCurrentWareName = mCurrentWareName;
    }

    public Map<String, UserInfo> getmMapPattern() {
        return mMapPattern;
    }

    public void setmMapPattern(Map<String, UserInfo> _MapPattern) {
        this.mMapPattern = _MapPattern;
    }

    public long getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(long lastVisit) {
        this.lastVisit = lastVisit;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public List<String> getmMarketValues() {
        return mMarketValues;
    }

    public List<String> getmMarketName() {
        return mMarketName;
    }

    public List<String> getmSaleMarketValues() {
        return mSaleMarketValues;
    }

    public List<String> getmSaleMarketName() {
        return mSaleMarketName;
    }

    public void setmSaleMarketName(List<String> mSaleMarketName) {
        this.mSaleMarketName = mSaleMarketName;
    }

    public void setmSaleMarketValues(List<String> mSaleMarketValues) {
        this.mSaleMarketValues = mSaleMarketValues;
    }

    public List<String> getWareIDs() {
        return wareIDs;
    }

    public void setWareIDs(List<String> wareIDs) {
        this.wareIDs = wareIDs;
    }

    public List<String> getWareNames() {
        return wareNames;
    }

    public void setWareNames(List<String> wareNames) {
        this.wareNames = wareNames;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPositions() {
        return positions;
    }

    public void setPositions(int positions) {
        this.positions = positions;
    }

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public void setAPP_NAME(String aPP_NAME) {
        APP_NAME = aPP_NAME;
    }

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public void setSIGNATURE(String sIGNATURE) {
        SIGNATURE = sIGNATURE;
    }

    public String getZZBJ_SIGNATURE() {
        return ZZBJ_SIGNATURE;
    }

    public void setZZBJ_SIGNATURE(String ZZBJ_SIGNATURE) {
        this.ZZBJ_SIGNATURE = ZZBJ_SIGNATURE;
    }

    public String getXHBP_SIGNATURE() {
        return XHBP_SIGNATURE;
    }

    public void setXHBP_SIGNATURE(String XHBP_SIGNATURE) {
        this.XHBP_SIGNATURE = XHBP_SIGNATURE;
    }

    /**
     * Returns the stored list itself, so a caller's edits change what later callers see.
     */
    public ArrayList<Map<String, String>> getmTimeTradeingDay() {
        return mTimeTradeingDay;
    }

    public void setmTimeTradeingDay(ArrayList<Map<String, String>> mTimeTradeingDay) {
        this.mTimeTradeingDay = mTimeTradeingDay;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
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

    public void setSALEdefaultOrderKinds(String SALEdefaultOrderKinds) {
        this.SALEdefaultOrderKinds = SALEdefaultOrderKinds;
    }

    public void setSALEdefaultStartPage(String SALEdefaultStartPage) {
        this.SALEdefaultStartPage = SALEdefaultStartPage;

    }

    public int getmTypePosition() {
        return mTypePosition;
    }

    public void setmTypePosition(int mTypePosition) {
        this.mTypePosition = mTypePosition;
    }

    public List<String> getmOCMarketValues() {
        return mOCMarketValues;
    }

    public List<String> getmOCMarketName() {
        return mOCMarketName;
    }

    public List<String> getmWareValues() {
        return mWareValues;
    }

    public List<String> getmWareName() {
        return mWareName;
    }

    public List<String> getmTitleName() {
        return mTitleName;
    }

    public List<EntyValueName> getValueNamesList() {
        return valueNamesList;
    }

    /**
     * Holds the EntyMenuSource created by the latest newInstance call; null before the first call.
     */
    public EntyMenuSourceBase getmEntyMenuSourceBase() {
        return mEntyMenuSourceBase;
    }
}
