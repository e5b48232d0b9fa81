package com.quarilia.mit_atrade.commons.util;

import java.util.ArrayList;
import java.util.List;

/**分页工具类
 */
public class UtilPage
{
    /** 函数功能：计算总页数
     *  输入参数：
     *      iPerPage: 每页最大数据量
     *      iTotalSize: 总数据量
     *  返回值：总页数
     */
    public static int getPageCount(int iPerPage, int iTotalSize)
    {
        // Rounds up: 25 items at 10 per page gives (25 + 9) / 10 = 3 pages. Zero items gives 0
        // pages, and iPerPage must not be 0 or the division throws.
        return (iTotalSize + iPerPage - 1) / iPerPage;
    }

    /** 函数功能：获取本页数据起始行和结束行索引
     *  输入参数：
     *      iCurPage: 当前页码
     *      iPerPage: 每页最大数据量
     *      iTotleSize: 总数据量
     *  返回值：int[2]，其中值为本页数据在结果集中的起始索引和结束索引(索引由0开始)
     */
    public static int[] getRows(int iCurPage, int iPerPage, int iTotleSize)
    {
        // Page numbers below 1 are treated as page 1.
        if(iCurPage <= 1)
        {
            iCurPage = 1;
        }

        int dataRows[] = new int[2];
        int ibeginRow = (iCurPage - 1)*iPerPage;
        try
        {
            dataRows[0] = ibeginRow ;
            // The end index is exclusive and stops at the total. Page 3 at 10 per page with 25
            // items gives [20, 25].
            if((iCurPage*iPerPage) >= iTotleSize )
            {
                dataRows[1] = iTotleSize;
            }
            else
            {
                dataRows[1] = iCurPage*iPerPage;
            }
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
            dataRows[0]=0;
            dataRows[1]=iPerPage-1;
        }
        return dataRows;
    }

    /** 函数功能：生成要显示的中间5个按钮
     *  输入参数：
     *      iCurPage: 当前页码
     *      iPerPage: 每页最大数据量
     *      iTotalSize: 总数据量
     *  返回值： 总页数列表包括第一页、最后一页及显示的中间按钮页号
     */
    public static List<Integer> getpageList(int iCurPage, int iPerPage, int iTotalSize)
    {
        Integer startPage=1;//第一页
        int pageCount=0;
        // Same rounding-up page count as getPageCount.
        if(iTotalSize % iPerPage == 0)
        {
            pageCount = iTotalSize / iPerPage;// 有多少页面
        }
        else
        {
            pageCount = iTotalSize / iPerPage + 1;// 有多少页面
        }

        List<Integer> pageLists=new ArrayList<Integer>();// 存放pageNo的List
        // 如果当前页<=2, 则依次添加第1到第5页(不超过总页数)到pageLists
        if(iCurPage<=2)
        {
            for (int i = 0; i < Math.min(5, pageCount); i++)
            {
                pageLists.add(i + 1);
            }
        }
        else if (iCurPage >= pageCount-2)
        {
            // Near the end the list is the first page followed by up to the last five, e.g. 20 pages at
            // page 19 gives 1,16,17,18,19,20.
            pageLists.add(startPage);
            for (int i = Math.max(startPage + 1, pageCount - 4); i <= pageCount; i++)
            {
                pageLists.add(i);
            }
        }
        else
        {
            // Otherwise the list is first, current ±2, last, e.g. page 6 of 20 gives
            // 1,4,5,6,7,8,20.
            pageLists.add(startPage);
            if (iCurPage - 2 > startPage)
            {
                pageLists.add(iCurPage - 2);
            }
            pageLists.add(iCurPage - 1);
            pageLists.add(iCurPage);
            pageLists.add(iCurPage + 1);
            pageLists.add(iCurPage + 2);
            pageLists.add(pageCount);
        }
        return pageLists;
    }
}
