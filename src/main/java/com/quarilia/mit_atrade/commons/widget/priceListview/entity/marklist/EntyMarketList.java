/*
 * Holds the quote rows for the main market list and applies pushed quotes to them. Its columns
 * come from the market name and value lists in ATradeApp.mAppMode. pushListPutData finds a row
 * through the base class's mWareIDPosition index, swaps in the pushed data at the same index, and
 * sets each column's background and font color from the column's color mode. It also stamps the
 * arrival time of each pushed ware ID into mTimeMap. backBgAndFontColor later undoes that
 * highlight for one ware ID and drops its stamp, so for a given row the reset follows a push.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntyMarketList extends EntyMarketListBase{

    public EntyMarketList(List<Map<String, String>> list)
    {
        super(list) ;
    }
    @Override
    protected List<String> getmMarketName()
    {
        return ATradeApp.mAppMode.getmMarketName() ;
    }
    @Override
    protected List<String> getmMarketValues()
    {
        return ATradeApp.mAppMode.getmMarketValues() ;
    }
    @Override
    public void pushListPutData(List<SerializableMap> serializableMap)
    {
        if (!UtilList.isEmpty(serializableMap))
        {
            // Stamps are collected locally and merged into mTimeMap only after the loop. Every
            // ware ID in the push gets one, including IDs that have no row.
            Map<String, Long> currTimeMap = new HashMap<>() ;
            for (int i = 0; i < serializableMap.size(); i++)
            {
                Map<String, String> newDataMap = serializableMap.get(i).getMap();
                // SETPRICE is read from the pushed map, so modes 1 and 3 compare against the
                // settlement price carried by this push, not the stored one.
                String setPrice = newDataMap.get(SETPRICE);// 昨结价
                String wareID = newDataMap.get(WAREID);
                currTimeMap.put(wareID , System.currentTimeMillis()) ;
                // 没有数据或map中没有这个品种
                if (UtilList.isEmpty(mMarketList) || !mWareIDPosition.containsKey(wareID))
                {
                    // A push for an unknown ware ID, or one that arrives before any rows exist, is
                    // only logged; its data is dropped but its timestamp still lands in mTimeMap.
                    Log.i(TAG,"mWareIDPosition:"+mWareIDPosition+";wareID:"+wareID);
                    Log.i(TAG, "本地数据为空====>" + mMarketList
                            + "==或没有找到索引中存在改品种==>" + wareID);
                } else
                {
                    int pos = mWareIDPosition.get(wareID);// 拿索引位置
                    EntyMarket orgiMarket = mMarketList.get(pos);// 拿原有的数据信息
                    // The row is removed here and reinserted at the same pos after recoloring. The
                    // list size and every other row's index in mWareIDPosition therefore stay
                    // unchanged.
                    mMarketList.remove(pos);// 删除原有数据
                    List<String> mMarketName = getmMarketName();
                    List<String> mMarketValues = getmMarketValues();
                    // 修改EntyMarkey
                    Map<String, String> newMarketMap = orgiMarket.getMarketMap();// 拿原有的行情数据
                    // The pushed map becomes the row's data, so the stored WARENAME is copied into
                    // it to keep the name column filled.
                    newDataMap.put(WARENAME, newMarketMap.get(WARENAME));// 添加品名在推送的map中
                    orgiMarket.setMarketMap(newDataMap);// 放入marketMap
                    // The existing color maps are changed in place rather than rebuilt. A cell
                    // whose value did not change keeps the color an earlier push gave it until
                    // backBgAndFontColor resets it.
                    Map<String, Integer> orgiBgColor = orgiMarket.getBgColorMap();// 原有的背景色设置信息
                    Map<String, Integer> orgiFontColor = orgiMarket.getFontColorMap();// 原有的字体颜色设置信息
                    // 开始计算背景颜色值
                    for (int colIndex = 0; colIndex < mMarketName.size(); colIndex++)
                    {
                        // Column colIndex reads its field key at colIndex*3 and its color mode at
                        // colIndex*3+2; for example, column 2 uses entries 6 and 8.
                        String bgc = mMarketValues.get(colIndex * 3 + 2);// 背景色
                        String newBackMap = newDataMap.get(mMarketValues
                                .get(colIndex * 3));// 推送的值
                        String orgfMap = newMarketMap.get(mMarketValues
                                .get(colIndex * 3));// 原有的值
                        if ("1".equals(bgc))// 全部变红或绿或灰
                        {
                            // Mode 1 works like this: stored "3500", pushed "3520" and SETPRICE
                            // "3480" compare unequal, so getBgColor("3520","3480") gives red and
                            // the font turns white. Values are compared numerically, so "3500" and
                            // "3500.0" count as unchanged.
                            if (!isEquals(newBackMap, orgfMap))// 推送值!=原有值
                            {
                                int backColor = getBgColor(newDataMap.get(mMarketValues.get(colIndex * 3)), setPrice);
                                orgiBgColor.put(mMarketValues.get(colIndex * 3), backColor);
                                orgiFontColor.put(mMarketValues.get(colIndex * 3), UtilCommon.mWhite);
                            }
                        } else if ("2".equals(bgc))// 值变化时变灰背景,黄色字体
                        {
                            // In mode 2 the background turns grey only when the value moved, but
                            // the font is set to yellow on every push.
                            if (!isEquals(newBackMap, orgfMap))
                            {
                                orgiBgColor.put(mMarketValues.get(colIndex * 3), UtilCommon.mSelect_hex);
                            }
                            orgiFontColor.put(mMarketValues.get(colIndex*3), UtilCommon.mYellow);
                        } else if ("3".equals(bgc))// 按最新价变红或绿或灰
                        {
                            // Every mode 3 column keys on NEWPRICE rather than its own value, so
                            // all such columns change together when the latest price moves.
                            String newpricema=newDataMap.get(NEWPRICE);
                            if (!isEquals(newpricema, newMarketMap.get(NEWPRICE)))
                            {
                                int backColor = getBgColor(newpricema, setPrice);
                                orgiBgColor.put(mMarketValues.get(colIndex * 3), backColor);
                                orgiFontColor.put(mMarketValues.get(colIndex * 3), UtilCommon.mWhite);
                            }
                        } else// 默认无变换
                        {
                            // Any other mode, including "0", puts the background back to page
                            // default and leaves the font as it was set at load.
                            orgiBgColor.put(mMarketValues.get(colIndex * 3), UtilCommon.mPage_default);
                        }
                    }
                    orgiMarket.setFontColorMap(orgiFontColor);
                    orgiMarket.setBgColorMap(orgiBgColor);
                    // 把新值放到固定的位置
                    mMarketList.add(pos, orgiMarket);
                }
            }
            if(null == mTimeMap)
            {
                mTimeMap = new HashMap<>();
            }
            // putAll overwrites an older stamp for the same ware ID. The map is created here when
            // initMarketList got an empty list and never made one.
            mTimeMap.putAll(currTimeMap) ;
        } else
        {
            Log.e(TAG, "推送接受数据异常为空=======>" + serializableMap);
        }
    }
    @Override
    public boolean backBgAndFontColor(String wareID)
    {
        // Returns false and changes nothing when there are no rows or the ware ID has no index
        // entry; otherwise it resets the row and returns true.
        if(UtilList.isEmpty(mMarketList) || !mWareIDPosition.containsKey(wareID))
        {
            Log.i(TAG, "本地数据为空====>" + mMarketList
                    + "==或没有找到索引中存在改品种==>" + wareID);
            return false;
        }
        int pos = mWareIDPosition.get(wareID);// 拿索引位置
        EntyMarket market = mMarketList.get(pos);//拿原有的数据信息
        String yesPrice = market.getMarketMap().get(SETPRICE) ;
        // The mode 3 font color is computed once, from the stored NEWPRICE against the stored
        // SETPRICE, and shared by all mode 3 columns.
        int backCorlor = UtilCommon.getColorByCompare(market.getMarketMap().get(NEWPRICE), yesPrice);
        List<String> mMarketName = getmMarketName();
        List<String> mMarketValues = getmMarketValues();
        for (int colIndex = 0; colIndex < mMarketName.size(); colIndex++)
        {
            String bgc = mMarketValues.get(colIndex * 3 + 2);// 背景色
            if("1".equals(bgc))
            {
                // A mode 1 font is recolored by comparing that column's own value with the
                // settlement price, replacing the white set by the push.
                int color = UtilCommon.getColorByCompare(mMarketList.get(pos).getMarketMap().get(mMarketValues.get(colIndex * 3)), yesPrice);
                mMarketList.get(pos).getFontColorMap().put(mMarketValues.get(colIndex * 3), color);
            }else if("3".equals(bgc))
            {
                mMarketList.get(pos).getFontColorMap().put(mMarketValues.get(colIndex * 3), backCorlor);
            }
            // Every column's background returns to page default whatever its mode. Fonts of mode 2
            // and of the other modes keep what the push or load gave them.
            mMarketList.get(pos).getBgColorMap().put(mMarketValues.get(colIndex * 3), UtilCommon.mPage_default);
        }
        // This removes the push time recorded by pushListPutData for this ware ID.
        mTimeMap.remove(wareID) ;
        return true;
    }
}
