/*
 * Keeps the rows for the OC market list, whose columns come from ATradeApp.mAppMode's OC name and
 * value lists. Here pushes change only font colors. pushListPutData swaps a row's data in place
 * through mWareIDPosition and colors each column by comparing the pushed value with the value it
 * replaces, not with the settlement price. It also stamps each pushed ware ID's arrival time in
 * mTimeMap. backBgAndFontColor later restores one row's fonts, resets its backgrounds and removes
 * its stamp.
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

public class EntyOCMarketList extends EntyMarketListBase{
    public EntyOCMarketList(List<Map<String, String>> list)
    {
        super(list);
    }
    @Override
    protected List<String> getmMarketName()
    {
        return ATradeApp.mAppMode.getmOCMarketName() ;
    }
    @Override
    protected List<String> getmMarketValues()
    {
        return ATradeApp.mAppMode.getmOCMarketValues() ;
    }
    @Override
    public void pushListPutData(List<SerializableMap> serializableMap)
    {
        if (!UtilList.isEmpty(serializableMap))
        {
            // Every pushed ware ID is stamped, even one with no row, and the stamps are merged
            // after the loop.
            Map<String, Long> currTimeMap = new HashMap<>() ;
            for (int i = 0; i < serializableMap.size(); i++)
            {
                Map<String, String> newDataMap = serializableMap.get(i).getMap();
                String wareID = newDataMap.get(WAREID);
                currTimeMap.put(wareID , System.currentTimeMillis()) ;
                // 没有数据或map中没有这个品种
                if (UtilList.isEmpty(mMarketList) || !mWareIDPosition.containsKey(wareID))
                {
                    Log.i(TAG,"mWareIDPosition:"+mWareIDPosition+";wareID:"+wareID);
                    Log.i(TAG, "本地数据为空====>" + mMarketList
                            + "==或没有找到索引中存在改品种==>" + wareID);
                } else
                {
                    int pos = mWareIDPosition.get(wareID);// 拿索引位置
                    EntyMarket orgiMarket = mMarketList.get(pos);// 拿原有的数据信息
                    // Removing the row here and reinserting it at the same pos keeps every index
                    // in mWareIDPosition valid.
                    mMarketList.remove(pos);// 删除原有数据
                    List<String> mMarketName = getmMarketName();
                    List<String> mMarketValues = getmMarketValues();
                    // 修改EntyMarkey
                    Map<String, String> newMarketMap = orgiMarket.getMarketMap();// 拿原有的行情数据
                    // The pushed map becomes the row's data, so the stored name is copied in to
                    // keep it.
                    newDataMap.put(WARENAME, newMarketMap.get(WARENAME));// 添加品名在推送的map中
                    orgiMarket.setMarketMap(newDataMap);// 放入marketMap
                    // Only the font map is touched; a push never changes backgrounds in this list.
                    Map<String, Integer> orgiFontColor = orgiMarket.getFontColorMap();// 原有的字体颜色设置信息
                    // 开始计算字体颜色值
                    for (int colIndex = 0; colIndex < mMarketName.size(); colIndex++)
                    {
                        // Modes other than "1", "2" and "3" have no branch, so those fonts keep
                        // their load-time color.
                        String bgc = mMarketValues.get(colIndex * 3 + 2);// 背景色
                        String newBackMap = newDataMap.get(mMarketValues
                                .get(colIndex * 3));// 推送的值
                        String orgfMap = newMarketMap.get(mMarketValues
                                .get(colIndex * 3));// 原有的值
                        if ("1".equals(bgc))// 按推送值与原有值比较着色
                        {
                            // In mode 1 the font is recomputed on every push from the pushed value
                            // against the previous one, even when the value did not change.
                            int backColor = UtilCommon.getColorByCompare(newBackMap, orgfMap);
                            orgiFontColor.put(mMarketValues.get(colIndex * 3), backColor);
                        } else if ("2".equals(bgc))// 黄色字体
                        {
                            orgiFontColor.put(mMarketValues.get(colIndex*3), UtilCommon.mYellow);
                        } else if ("3".equals(bgc))// 最新价变红或绿或灰
                        {
                            // Mode 3 compares the new NEWPRICE with the previous NEWPRICE: a move
                            // from 3500 to 3495 gives green, a rise gives red, and no change or a
                            // pushed "0" gives grey.
                            int colr = getBgColor(newDataMap.get(NEWPRICE),newMarketMap.get(NEWPRICE));
                            orgiFontColor.put(mMarketValues.get(colIndex * 3), colr);
                        }
                    }
                    orgiMarket.setFontColorMap(orgiFontColor);
                    // 把新值放到固定的位置
                    mMarketList.add(pos, orgiMarket);
                }
            }
            if(null == mTimeMap)
            {
                mTimeMap = new HashMap<>() ;
            }
            mTimeMap.putAll(currTimeMap) ;
        } else
        {
            Log.e(TAG, "推送接受数据异常为空=======>" + serializableMap);
        }
    }
    @Override
    public boolean backBgAndFontColor(String wareID)
    {
        // Returns false and does nothing when there are no rows or the ware ID is not indexed.
        if(UtilList.isEmpty(mMarketList) || !mWareIDPosition.containsKey(wareID))
        {
            Log.i(TAG, "本地数据为空====>" + mMarketList
                    + "==或没有找到索引中存在改品种==>" + wareID);
            return false;
        }
        int pos = mWareIDPosition.get(wareID);// 拿索引位置
        EntyMarket market = mMarketList.get(pos);//拿原有的数据信息
        String yesPrice = market.getMarketMap().get(SETPRICE) ;
        // The mode 3 font is restored from the stored NEWPRICE against SETPRICE, computed once per
        // call.
        int backCorlor = UtilCommon.getColorByCompare(market.getMarketMap().get(NEWPRICE), yesPrice);
        List<String> mMarketName = getmMarketName();
        List<String> mMarketValues = getmMarketValues();
        for (int colIndex = 0; colIndex < mMarketName.size(); colIndex++)
        {
            String fontColor = mMarketValues.get(colIndex * 3 + 2);// 字体色
            if("1".equals(fontColor))
            {
                // A mode 1 font returns to plain white rather than being recompared.
                mMarketList.get(pos).getFontColorMap().put(mMarketValues.get(colIndex * 3), UtilCommon.mWhite);
            }else if("3".equals(fontColor))
            {
                mMarketList.get(pos).getFontColorMap().put(mMarketValues.get(colIndex * 3), backCorlor);
            }
            // Every column's background is set to page default, even though pushes here never
            // change it.
            mMarketList.get(pos).getBgColorMap().put(mMarketValues.get(colIndex * 3), UtilCommon.mPage_default);
        }
        // This drops the push time recorded for this ware ID.
        mTimeMap.remove(wareID) ;
        return true;
    }
}
