package com.quarilia.mit_atrade.third.chat;

import com.github.rensazo.kchartlib.chart.data.KLineEntity;
import com.github.rensazo.kchartlib.chart.data.MinuteLineEntity;

import java.util.List;

/**
 * 图表指标计算, in place on the points, oldest first.
 */
public class DataHelper {

    /**
     * K线均线: MA5/MA10/MA20 of the close price; a bar with fewer earlier bars averages what there
     * is.
     */
    public static void calculate(List<KLineEntity> datas) {
        float ma5 = 0, ma10 = 0, ma20 = 0;
        for (int i = 0; i < datas.size(); i++) {
            KLineEntity point = datas.get(i);
            float close = point.Close;
            ma5 += close;
            ma10 += close;
            ma20 += close;
            if (i >= 5) {
                ma5 -= datas.get(i - 5).Close;
            }
            if (i >= 10) {
                ma10 -= datas.get(i - 10).Close;
            }
            if (i >= 20) {
                ma20 -= datas.get(i - 20).Close;
            }
            point.MA5Price = ma5 / Math.min(i + 1, 5);
            point.MA10Price = ma10 / Math.min(i + 1, 10);
            point.MA20Price = ma20 / Math.min(i + 1, 20);
        }
    }

    /**
     * 分时MACD (12, 26, 9) of the price: ema12, ema26, dif = ema12 - ema26, dea = EMA9(dif),
     * macd = 2 * (dif - dea).
     */
    public static void calculateMacd(List<MinuteLineEntity> datas) {
        float ema12 = 0, ema26 = 0, dea = 0;
        for (int i = 0; i < datas.size(); i++) {
            MinuteLineEntity point = datas.get(i);
            float price = point.price;
            if (i == 0) {
                ema12 = price;
                ema26 = price;
            } else {
                ema12 = ema12 * 11f / 13f + price * 2f / 13f;
                ema26 = ema26 * 25f / 27f + price * 2f / 27f;
            }
            float dif = ema12 - ema26;
            dea = i == 0 ? dif : dea * 8f / 10f + dif * 2f / 10f;
            point.ema12 = ema12;
            point.ema26 = ema26;
            point.dif = dif;
            point.dea = dea;
            point.macd = (dif - dea) * 2f;
        }
    }

    /**
     * 分时KDJ (9, 3, 3) from the highest and lowest price of the last 9 points: k and d start at 50,
     * j = 3k - 2d.
     */
    public static void calculateMinuteKDJ(List<MinuteLineEntity> datas) {
        float k = 50, d = 50;
        for (int i = 0; i < datas.size(); i++) {
            MinuteLineEntity point = datas.get(i);
            int start = Math.max(0, i - 8);
            float max = Float.MIN_VALUE;
            float min = Float.MAX_VALUE;
            for (int j = start; j <= i; j++) {
                max = Math.max(max, Math.max(datas.get(j).heigh, datas.get(j).price));
                min = Math.min(min, Math.min(datas.get(j).low, datas.get(j).price));
            }
            float rsv = max == min ? 50 : (point.price - min) * 100f / (max - min);
            k = (2f * k + rsv) / 3f;
            d = (2f * d + k) / 3f;
            point.k = k;
            point.d = d;
            point.j = 3f * k - 2f * d;
        }
    }
}
