/*
 * One point combining the volume and all four indicator contracts with price, average price and
 * date.
 */
package com.github.rensazo.kchartlib.chart.entity;

import java.util.Date;

/**
 * 分时线的一个点,兼作成交量与各指标的数据
 */
public interface IMinuteLine extends IVolume, IMACD, IKDJ, IRSI, IBOLL {
    float getAvgPrice();

    float getPrice();

    Date getDate();
}
