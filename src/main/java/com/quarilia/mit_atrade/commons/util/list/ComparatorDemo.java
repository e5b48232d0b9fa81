/*
 * Sorts lists of string-keyed maps in place. sortList orders them by the text of WAREID, and
 * sortListBySortNo orders them ascending by the number in sort_no. Both build a comparator list
 * and pass it to sort, which tries the comparators in order.
 */
package com.quarilia.mit_atrade.commons.util.list;

import com.quarilia.mit_atrade.commons.util.number.UtilNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 对list中Map，按照key的值来进行分别进行排序
 * 对于升序或者降序可以直接在 过程中，直接模仿升序或者降序的方法，修改升和降小于大于等于的比较符
 *
 */
public class ComparatorDemo {
	public static void sortList(List<Map<String, String>> list,
			String sort) {
		List<Comparator<Map<String, String>>> comList = new ArrayList<Comparator<Map<String, String>>>();
		// 需要升序，则直接模仿降序的这种方式即可，修改下>或<
			Comparator<Map<String, String>> co = (arg0, arg1) -> {
                double v1 = UtilNumber.str2Double(arg0.get("PRICE"));
                double v2 = UtilNumber.str2Double(arg1.get("PRICE"));
                return v1 < v2 ? 1 : -1;
            };
			Comparator<Map<String, String>> co1 = (arg0, arg1) -> {
                double v1 = UtilNumber.str2Double(arg0.get("PRICE"));
                double v2 = UtilNumber.str2Double(arg1.get("PRICE"));
                return v1 > v2 ? 1 : -1;
            };
		Comparator<Map<String, String>> c = (o1, o2) -> {
            String item1 = o1.get("WAREID");
            String item2 = o2.get("WAREID");
            // String order is used, so "10" sorts before "9". A null WAREID on the left side makes
            // compareTo throw NullPointerException.
            return item1.compareTo(item2);
        };
		comList.add(c);
		sort(list, comList);
	}

	/**
	 * @Description: 排序
	 * @return: void
	 */
	public static void sort(List<Map<String, String>> list,
			final List<Comparator<Map<String, String>>> comList) {
		// With an empty list, every pair compares as 0, and the stable Collections.sort leaves the
		// order unchanged.
		if (comList == null)
			return;
		Collections.sort(list, (o1, o2) -> {
            // Only the first comparator that returns non-zero decides the order; later ones only
            // break ties.
            for (Comparator<Map<String, String>> comparator : comList) {
                if (comparator.compare(o1, o2) > 0) {
                    return 1;
                } else if (comparator.compare(o1, o2) < 0) {
                    return -1;
                }
            }
            return 0;
        });
	}
	
	/**
	 *  按sort_no升序排序
	 */
	public static void sortListBySortNo(List<Map<String, String>> list, String sort) {
        List<Comparator<Map<String, String>>> comList = new ArrayList<Comparator<Map<String, String>>>();
        Comparator<Map<String, String>> co = (arg0, arg1) -> {
            double v1 = UtilNumber.str2Double(arg0.get("sort_no"));
            double v2 = UtilNumber.str2Double(arg1.get("sort_no"));
            // Values compare as numbers, so "2" sorts before "10", unlike string order.
            return Double.compare(v1, v2);
        };
        comList.add(co);
        sort(list, comList);
    }
	

}
