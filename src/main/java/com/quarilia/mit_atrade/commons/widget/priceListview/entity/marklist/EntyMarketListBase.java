/*
 * Holds the common state and logic for price-list rows: the row list, a ware-ID-to-index map,
 * parallel lists of ware IDs and names in row order, and per-ware push times. Subclasses supply
 * the column layout through the two abstract getters. initMarketList calls those getters for each
 * row to build the initial font colors, and sort reorders the rows and rebuilds the index and
 * lists. getBgColor and isEquals are numeric helpers used by the subclasses' push handling. Any
 * code that reorders or replaces mMarketList must keep mWareIDPosition, mWareID and mWareName in
 * step, because pushes and resets locate rows only through the index.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marklist;

import com.quarilia.mit_atrade.commons.base.log.Log;
import com.quarilia.mit_atrade.commons.util.UtilCommon;
import com.quarilia.mit_atrade.commons.util.list.UtilList;
import com.quarilia.mit_atrade.commons.util.map.UtilMap;
import com.quarilia.mit_atrade.commons.util.number.UtilNumber;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EntyMarketListBase
{
    protected static final String TAG = "EntyMarketList";
    public static final String SETPRICE = "SETPRICE";// 昨结价
    public static final String NEWPRICE = "NEWPRICE";// 最新价
    public static final String WAREID = "WAREID";// 品种ID
    public static final String WARENAME = "WARENAME" ;//品名
    protected List<EntyMarket> mMarketList;// 行情数据列表
    /**
     * Pushes and resets look rows up through this map. It is valid only while it matches the
     * current order of mMarketList.
     */
    protected Map<String, Integer> mWareIDPosition;// 品种所对应list中的position
    /**
     * mWareID and mWareName run parallel to mMarketList and are rebuilt in row order by
     * initMarketList and sort.
     */
    protected List<String> mWareID;//品种ID
    protected List<String> mWareName ; //品名
    /**
     * Holds, in milliseconds, the last push time for each ware ID. pushListPutData sets entries
     * and backBgAndFontColor removes them.
     */
    protected Map<String,Long> mTimeMap ;//存放每个品种推送刷新时间

    /**
     * 行情数据在显示时的名称,对应于mMarketValues
     */
    protected abstract List<String> getmMarketName() ;
    /**
     * 行情字段信息,每列占三项:第一项为字段名,第三项为颜色方式
     */
    protected abstract List<String> getmMarketValues() ;
    /**
     * The constructor runs initMarketList, which calls the abstract column getters before any
     * subclass field is initialized. The shown subclasses answer from static app state, so the
     * calls are not affected.
     */
    public EntyMarketListBase(List<Map<String, String>> list)
    {
        initMarketList(list);
    }

    /**
     * 初始化行情列表
     */
    protected void initMarketList(List<Map<String, String>> list)
    {
        // On empty input nothing is assigned, so the row structures and mTimeMap stay as they
        // were, which is null on first construction.
        if (!UtilList.isEmpty(list))
        {
            if(null == mTimeMap)
            {
                mTimeMap = new HashMap<>() ;
            }
            List<EntyMarket> marketList = new ArrayList<EntyMarket>();
            Map<String, Integer> WareIDPosition = new HashMap<String, Integer>();
            // These locals shadow the fields of the same name. The fields are replaced only after
            // the loop, so all four structures switch at once.
            List<String> mWareID = new ArrayList<String>();
            List<String> mWareName = new ArrayList<String>();

            Log.i(TAG, "TAGmap的数量=========>" + list.size());
            for (int i = 0; i < list.size(); i++)
            {
                EntyMarket market = new EntyMarket();
                String setprice = list.get(i).get(SETPRICE);// 昨结价
                // newColor compares NEWPRICE with SETPRICE through UtilCommon.getColorByCompare
                // and is used only by mode 3 columns.
                int newColor = UtilCommon.getColorByCompare(list.get(i).get(
                        NEWPRICE), setprice);// 取得最新价对应的颜色

                market.setMarketMap(list.get(i));
                market.setWareID(list.get(i).get(WAREID));
                market.setWareName(list.get(i).get(WARENAME));

                mWareID.add(list.get(i).get(WAREID));//品种
                mWareName.add(list.get(i).get(WARENAME)) ;//品名

                // If a WAREID repeats, the index keeps its last occurrence while both rows stay in
                // the list.
                WareIDPosition.put(list.get(i).get(WAREID), i);
                Map<String, Integer> bgColorMap = new HashMap<String, Integer>();// 背景色
                HashMap<String, Integer> FontColorMap = new HashMap<String, Integer>();// 字体颜色
                // 设置颜色

                List<String> mMarketName = getmMarketName();
                List<String> mMarketValues = getmMarketValues();
                // Without column names no font colors are set, and the row gets empty color maps.
                if (!UtilList.isEmpty(mMarketName))
                {
                    for (int colIndex = 0; colIndex < mMarketName.size(); colIndex++)
                    {
                        // Load-time fonts follow the column's mode: "0" and "1" give white, "2"
                        // gives yellow, "3" gives newColor and any other mode gives page default.
                        String bgc = mMarketValues.get(colIndex * 3 + 2);// 背景色
                        if ("0".equals(bgc))//全部全部白字
                        {
                            FontColorMap.put(mMarketValues.get(colIndex * 3), UtilCommon.mWhite);
                        } else if ("1".equals(bgc))//白色字体
                        {
                            UtilCommon.getColorByCompare(
                                    list.get(i).get(mMarketValues.get(colIndex * 3)), setprice);
                            FontColorMap.put(mMarketValues.get(colIndex * 3), UtilCommon.mWhite);
                        } else if ("2".equals(bgc))//黄色字体
                        {
                            FontColorMap.put(mMarketValues.get(colIndex * 3), UtilCommon.mYellow);
                        } else if ("3".equals(bgc))//按最新价着色
                        {
                            FontColorMap.put(mMarketValues.get(colIndex * 3), newColor);
                        } else//其余无变换
                        {
                            FontColorMap.put(mMarketValues.get(colIndex * 3), UtilCommon.mPage_default);
                        }
                    }
                }

                market.setFontColorMap(FontColorMap);// 设置字体颜色
                // Backgrounds start empty; only pushes fill them.
                market.setBgColorMap(bgColorMap);// 设置背景色
                marketList.add(market);
            }
            this.mWareID = mWareID;//设置品种
            this.mWareName = mWareName ;//设置品名
            this.mWareIDPosition = WareIDPosition;//设置索引位置
            this.mMarketList = marketList;//设置行情列表
        }

    }

    /**
     * 给推送数据赋值背景色
     */
    public abstract void pushListPutData(List<SerializableMap> serializableMaps);//推送行情数据

    /**
     * 把背景颜色重新回复
     * @param wareID
     */
    public abstract boolean backBgAndFontColor(String wareID) ;
    /**
     * 根据排序的方式进行排序再更新索引
     * @param isAsc 排序方向
     */
    public List<EntyMarket> sort(final int colIndex,final boolean isAsc)
    {
        // Nothing is sorted unless both the rows and the index exist; the method still returns
        // mMarketList as it stands.
        if (!UtilList.isEmpty(mMarketList) && !UtilMap.isEmpty(mWareIDPosition))
        {
            // Values are parsed with UtilNumber.DoubleValueOf. When isAsc is true the comparator
            // compares rhs with lhs, which puts larger values first; when it is false, smaller
            // values come first. For example, with isAsc true the values 2.5, 3.1 and 1.0 end up
            // ordered 3.1, 2.5, 1.0.
            Collections.sort(mMarketList, (lhs, rhs) -> {
                String valueS = getmMarketValues().get(colIndex * 3);
                if (isAsc)
                {
                    Double num1 = UtilNumber.DoubleValueOf(rhs.getMarketMap().get(valueS));
                    Double num2 = UtilNumber.DoubleValueOf(lhs.getMarketMap().get(valueS));
                    return num1.compareTo(num2);
                } else
                {
                    Double num2 = UtilNumber.DoubleValueOf(lhs.getMarketMap().get(valueS));
                    Double num1 = UtilNumber.DoubleValueOf(rhs.getMarketMap().get(valueS));
                    return num2.compareTo(num1);
                }
            });
            // The sort works in place, so the index and the ware lists are rebuilt in the new
            // order. put overwrites each ware ID's old position.
            mWareID.clear();
            mWareName.clear() ;
            for (int i = 0; i < mMarketList.size(); i++)
            {
                mWareIDPosition.put(mMarketList.get(i).getWareID(), i);
                mWareID.add(mMarketList.get(i).getWareID());
                mWareName.add(mMarketList.get(i).getWareName()) ;
            }
        }else
        {
            Log.i(TAG,"数据源为空========>"+mMarketList);
        }

        return mMarketList;
    }
    /**
     * Any value that UtilNumber.isNumeric rejects counts as "0" before the double comparison, so
     * such a value equals "0". "3500" and "3500.00" are equal because they compare as doubles.
     */
    protected boolean isEquals(String valuea, String valueb)
    {
        if (UtilNumber.isNumeric(valuea) == false)
        {
            valuea = "0";
        }
        if (UtilNumber.isNumeric(valueb) == false)
        {
            valueb = "0";
        }
        Double newFl = UtilNumber.DoubleValueOf(valuea);
        Double setFl = UtilNumber.DoubleValueOf(valueb);
        if (newFl.doubleValue() == setFl.doubleValue())
        {
            return true;
        } else
        {
            return false;
        }
    }
    /**
     * 通过最新价跟昨结价比较背景的颜色
     */
    protected static int getBgColor(String valuea, String valueb) {
        if (UtilNumber.isNumeric(valuea) == false) {
            valuea = "0";// 最新价为非数字视为0
        }

        if (UtilNumber.isNumeric(valueb) == false) {
            valueb = "0";// 昨结价为非数字
        }

        Double newFl = Double.valueOf(valuea);
        Double setFl = Double.valueOf(valueb);
        if ("0".equals(valuea)) {// 新价为0
            // 取得的是灰色
            return UtilCommon.mSelect_hex;
        } else {
            if (newFl.doubleValue() == setFl.doubleValue()) {// 最新价==昨结价
                // 相等:取得的是灰色
                return UtilCommon.mSelect_hex;
            } else if (newFl > setFl) {// 最新价>昨结价
                // 大于:取得的是红色
                return UtilCommon.mRed;
            } else {// 最新价<昨结价
                // 小于:取得的是绿色
                return UtilCommon.mGreen;
            }

        }
    }
    public List<EntyMarket> getmMarketList()
    {
        return mMarketList;
    }

    /**
     * Replaces the rows without rebuilding mWareIDPosition, mWareID or mWareName; the caller must
     * keep them matching.
     */
    public void setmMarketList(List<EntyMarket> mMarketList)
    {
        this.mMarketList = mMarketList;
    }

    public Map<String, Integer> getmWareIDPosition()
    {
        return mWareIDPosition;
    }

    /**
     * Replaces the index as given; pushes and resets trust it to match the current row order.
     */
    public void setmWareIDPosition(Map<String, Integer> mWareIDPosition)
    {
        this.mWareIDPosition = mWareIDPosition;
    }

    public Map<String, Long> getmTimeMap()
    {
        return mTimeMap;
    }

    public void setmTimeMap(Map<String, Long> mTimeMap)
    {
        this.mTimeMap = mTimeMap;
    }

    public List<String> getmWareID()
    {
        return mWareID;
    }

    public void setmWareID(List<String> mWareID)
    {
        this.mWareID = mWareID;
    }

    public List<String> getmWareName()
    {
        return mWareName;
    }

    public void setmWareName(List<String> mWareName)
    {
        this.mWareName = mWareName;
    }
}
