/*
 * Turns raw series into per-index value objects for charting. For the intraday series it builds
 * minute points and a symmetric price range around the previous close. For the candlestick series
 * it builds the candles plus MA, MACD, EMA, KDJ, RSI and Bollinger values. Each parse method
 * clears its own SparseArray and refills it keyed by the series index, reading each KLine data row
 * as [open, close, low, high]. The getters hand out the live arrays, so a later parse replaces
 * what callers hold. calculate runs every bar parse in one pass, and parseBoll reads the averages
 * that parseMA leaves in maDatas, so that order must hold.
 */
package com.bralevo.stockchart.util;

import android.util.SparseArray;

import com.bralevo.stockchart.bean.BollBean;
import com.bralevo.stockchart.bean.EMABean;
import com.bralevo.stockchart.bean.KDJBean;
import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.KLineBean;
import com.bralevo.stockchart.bean.MABean;
import com.bralevo.stockchart.bean.MacdBean;
import com.bralevo.stockchart.bean.MinutesBean;
import com.bralevo.stockchart.bean.RSIBean;
import com.bralevo.stockchart.bean.TimeSharingPlan;

import java.util.List;

/**
 * 解析数据
 * MDatas 分时数据
 * KDatas k线数据
 */

public class DataParse {

    /**
     * 分时数据
     */
    private SparseArray<MinutesBean> mDatas = new SparseArray<MinutesBean>();

    /**
     * Returns the field itself, not a copy; the next parseMinutes clears and refills it.
     */
    public SparseArray<MinutesBean> getmDatas() {
        return mDatas;
    }

    /**
     * K线数据
     */
    private SparseArray<KLineBean> mKdatas = new SparseArray<KLineBean>();

    public SparseArray<KLineBean> getmKdatas() {
        return mKdatas;
    }

    /**
     * Macd 指标数据
     */
    private SparseArray<MacdBean> macdDatas = new SparseArray<MacdBean>();

    public SparseArray<MacdBean> getMacdDatas() {
        return macdDatas;
    }

    private SparseArray<KDJBean> kdjDatas = new SparseArray<KDJBean>();

    public SparseArray<KDJBean> getKdjDatas() {
        return kdjDatas;
    }


    private SparseArray<RSIBean> rsiDatas = new SparseArray<RSIBean>();

    public SparseArray<RSIBean> getRsiDatas() {
        return rsiDatas;
    }


    private SparseArray<BollBean> bollDatas = new SparseArray<BollBean>();

    public SparseArray<BollBean> getBollDatas() {
        return bollDatas;
    }


    private SparseArray<MABean> maDatas = new SparseArray<MABean>();

    public SparseArray<MABean> getmaDatas() {
        return maDatas;
    }


    private SparseArray<EMABean> emaDatas = new SparseArray<EMABean>();
    /**
     * Previous close recorded by the last parseMinutes; it is the centre of the range returned by
     * getMin and getMax.
     */
    private float productClose;

    public SparseArray<EMABean> getemaDatas() {
        return emaDatas;
    }

    /**
     * Half-height of the intraday price range around productClose, rebuilt by parseMinutes and
     * zero until then.
     */
    private float permaxmin;


    /**
     * 分时数据 解析
     *
     * @param tsp
     * @param productClose 昨天收盘价
     */
    public void parseMinutes(TimeSharingPlan tsp, float productClose) {
        // Minute slots are scanned in order, and leading -1 entries are skipped and get no key.
        // After that every slot is stored, so mDatas keys run without gaps from the first real
        // price, which the i - 1 lookups below rely on.
        this.productClose = productClose;
        permaxmin = 0;
        float cha;
        boolean beforeFirstPrice = true;
        mDatas.clear();
        for (int i = 0; i < tsp.getData().getDateList().size(); i++) {
            if (tsp.getData().getDataList().get(i) == -1 && beforeFirstPrice)
                continue;
            MinutesBean md = new MinutesBean();
            // A -1 after the first real price carries the previous minute's price forward with the
            // new time.
            if (tsp.getData().getDataList().get(i) == -1 && i != 0) {
                md.price = mDatas.get(i - 1).price;
                md.cha = mDatas.get(i - 1).cha;
                md.percent = mDatas.get(i - 1).percent;
                md.time = tsp.getData().getDateList().get(i);
            } else {
                if (beforeFirstPrice)
                    beforeFirstPrice = false;
                md.time = tsp.getData().getDateList().get(i);
                md.price = tsp.getData().getDataList().get(i);
                // cha and percent are measured from the previous close, so productClose must be
                // nonzero or percent becomes infinite or NaN.
                md.cha = md.price - productClose;
                md.percent = md.cha / productClose;
            }
            // Whenever a deviation exceeds the bound, the bound grows to 1.3 times that deviation,
            // so every point ends inside it with headroom. For example, deviations 1, 1.2 and 2
            // give 1.3, then no change, then 2.6.
            cha = md.price - productClose;
            if (Math.abs(cha) > permaxmin)
                permaxmin = Math.abs(cha) * 1.3f;
            mDatas.put(i, md);
        }
        // A flat or empty day would leave a zero range, so it falls back to 2% of the previous
        // close; for example, 10 gives a range of 9.8 to 10.2.
        if (permaxmin == 0) {
            permaxmin = productClose * 0.02f;
        }

    }

    public void parseKline(KLine kLine) {
        // Each data row is read as [open, close, low, high]. The date label is characters 5 to 15
        // of the date string, so every date must be at least 16 characters long.
        mKdatas.clear();
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            KLineBean kLineBean = new KLineBean();
            kLineBean.date = kLine.getData().getDateList().get(i).substring(5, 16);
            kLineBean.open = kLine.getData().getDataList().get(i).get(0);
            kLineBean.close = kLine.getData().getDataList().get(i).get(1);
            kLineBean.low = kLine.getData().getDataList().get(i).get(2);
            kLineBean.high = kLine.getData().getDataList().get(i).get(3);

            // The change is taken from this bar's open, not from the previous close, and zhangfu
            // is that change as a fraction of open. For example, open 10 and close 10.5 give 0.5
            // and 0.05.
            kLineBean.zhangdie = kLineBean.close - kLineBean.open;
            kLineBean.zhangfu = kLineBean.zhangdie / kLineBean.open;


            mKdatas.put(i, kLineBean);
        }
    }


    /**
     * Before any parseMinutes call, productClose and permaxmin are both zero, so this and getMax
     * return 0.
     */
    public float getMin() {
        return productClose - permaxmin;
    }


    public float getMax() {
        return productClose + permaxmin;
    }

    /**
     * The range as a fraction of the previous close; it is 0/0, which is NaN, if parseMinutes has
     * not run.
     */
    public float getPercentMax() {
        return permaxmin / productClose;
    }

    public float getPercentMin() {
        return -getPercentMax();
    }

    /**
     * 计算：
     * MA5：（当日之前5天的收盘价之和）/5
     * MA10：（当日之前10天的收盘价之和）/10
     */
    public void parseMA(KLine kLine) {
        // Keeps one running window sum per period, adding each close and subtracting the close
        // that drops out, so each bar costs constant time.
        maDatas.clear();
        float m5Total, m10Total, m20Total, m60Total;
        m5Total = 0;
        m10Total = 0;
        m20Total = 0;
        m60Total = 0;
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            MABean md = new MABean();  //用于保存某天的平均值
            float close = kLine.getData().getDataList().get(i).get(1);

            m5Total += close;
            m10Total += close;
            m20Total += close;
            m60Total += close;

            md.preClose = close;
            // Once five closes are in, the close at i - 5 is dropped. For example, closes 1 to 6
            // give a total of 15 and ma5 of 3 at i = 4, then 20 and 4 at i = 5. Until then the
            // average covers only the i + 1 closes seen so far.
            if (i >= 5) {
                float pClose = kLine.getData().getDataList().get(i - 5).get(1);
                m5Total -= pClose;
                md.ma5 = m5Total / 5;
            } else {
                md.ma5 = m5Total / (i + 1);
            }
            if (i >= 10) {
                float pClose = kLine.getData().getDataList().get(i - 10).get(1);
                m10Total -= pClose;
                md.ma10 = m10Total / 10;
            } else {
                md.ma10 = m10Total / (i + 1);
            }

            if (i >= 20) {
                float pClose = kLine.getData().getDataList().get(i - 20).get(1);
                m20Total -= pClose;
                md.ma20 = m20Total / 20;
            } else {
                md.ma20 = m20Total / (i + 1);
            }

            if (i >= 60) {
                float pClose = kLine.getData().getDataList().get(i - 60).get(1);
                m60Total -= pClose;
                md.ma60 = m60Total / 60;
            } else {
                md.ma60 = m60Total / (i + 1);
            }
            // The stored sums are the current window totals, not totals over every bar so far.
            md.ma5Sum = m5Total;
            md.ma10Sum = m10Total;
            md.ma20Sum = m20Total;
            md.ma60Sum = m60Total;
            maDatas.put(i, md);
        }
    }

    /**
     * ⑴中轨线=N日的移动平均线
     * ⑵上轨线=中轨线＋两倍的标准差
     * ⑶下轨线=中轨线－两倍的标准差
     * （N取20）
     */

    public void parseBoll(KLine kLine) {
        // The middle band comes from maDatas, so parseMA must already have run on the same KLine,
        // as calculate ensures.
        bollDatas.clear();
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            BollBean md = new BollBean();
            float close = kLine.getData().getDataList().get(i).get(1);
            md.preClose = close;
            // A single close has no spread, and n - 1 would be zero below, so all three bands
            // equal the close.
            if (i == 0) {
                md.mb = close;
                md.up = close;
                md.dn = close;
            } else {
                int n;
                // The window is the last 20 closes, or every close so far while fewer than 20
                // exist.
                if (i >= 20)
                    n = 20;
                else
                    n = i + 1;

                float sum = 0;
                for (int j = i - n + 1; j <= i; j++) {
                    // Deviations are taken from this bar's ma20, which for i < 20 is the average
                    // of the same i + 1 closes.
                    float mid = kLine.getData().getDataList().get(j).get(1) - maDatas.get(i).ma20;
                    sum += mid * mid;
                }
                // Dividing by n - 1 gives a sample standard deviation. For example, closes 10 and
                // 12 give mean 11, a squared sum of 2 and a stdDev of about 1.414, so the bands
                // run from about 8.17 to 13.83.
                float stdDev = (float) Math.sqrt(sum / (n - 1));
                md.mb = maDatas.get(i).ma20;
                md.up = md.mb + 2 * stdDev;
                md.dn = md.mb - 2 * stdDev;

            }
            bollDatas.put(i, md);
        }
    }

    /**
     * EMA（12） = 前一日EMA（12） X 11/13＋今日收盘价 X 2/13
     * EMA（26） = 前一日EMA（26） X 25/27＋今日收盘价 X 2/27
     * DIFF＝今日EMA（12） - 今日EMA（26）
     * DEA＝（前一日DEA X 8/10＋今日DIF X 2/10）
     * 用（DIFF－DEA）×2即为MACD柱状图。
     */
    public void parseMacd(KLine kLine) {
        // The EMAs, DIF and DEA carry over from one bar to the next, so the rows must be processed
        // in index order.
        macdDatas.clear();
        float eMA12 = 0;
        float eMA26 = 0;
        float DIFs = 0;
        float DEAs = 0;
        float MACDs = 0;
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            MacdBean md = new MacdBean();
            float close = kLine.getData().getDataList().get(i).get(1);
            // The first bar seeds both EMAs with its close and leaves DIF, DEA and the bar value
            // at zero.
            if (i == 0) {
                eMA12 = close;
                eMA26 = close;
            } else {
                // The weights 2/13, 2/27 and 2/10 equal 2/(N + 1) for N = 12, 26 and 9. For
                // example, closes 10 then 13 give EMA12 of about 10.462, EMA26 of about 10.222,
                // DIF 0.239, DEA 0.048 and MACD 0.383.
                eMA12 = eMA12 * 11f / 13 + close * 2f / 13;
                eMA26 = eMA26 * 25f / 27 + close * 2f / 27;
                DIFs = eMA12 - eMA26;
                DEAs = DEAs * 8f / 10 + DIFs * 2f / 10;
                MACDs = 2 * (DIFs - DEAs);
            }
            md.eMA12 = eMA12;
            md.eMA26 = eMA26;
            md.DEAs = DEAs;
            md.DIFs = DIFs;
            md.MACDs = MACDs;

            macdDatas.put(i, md);
        }
    }

    /**
     * 周期的计算
     * N日内用收盘价与最高价比较之乖离程度=(收盘价－N日内最低价)÷(N日内最高价－N日内最低价)×100%
     * 2/3×前日K值+1/3×当天RSV。即K=(2/3)×前一日K值+(1/3)×当日RSV
     * 2/3×前一日D值+1/3×当日K值。即当日D值=(2/3)×前一日D值+(1/3)×当日K值
     * J值=3K值－2D值
     */
    public void parseKDJ(KLine kLine) {
        // Bar 0 is read before the loop, so the list must not be empty. nowRSV lives across
        // iterations, so when no range can be formed the previous RSV is reused, which is zero at
        // the start.
        kdjDatas.clear();
        float perK = 0f;
        float perD = 0f;
        float nowK, nowD, nowJ;
        float nowRSV = 0f;
        float h9 = kLine.getData().getDataList().get(0).get(3);
        float l9 = kLine.getData().getDataList().get(0).get(2);
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            KDJBean md = new KDJBean();
            // From the second bar on, the previous range is widened with this bar's high and low
            // before testing whether it is flat.
            if (i > 0) {
                if (h9 < kLine.getData().getDataList().get(i).get(3))
                    h9 = kLine.getData().getDataList().get(i).get(3);
                if (l9 > kLine.getData().getDataList().get(i).get(2))
                    l9 = kLine.getData().getDataList().get(i).get(2);
            }
            if (l9 == h9) {//在一字板的情况下
                //直接取前一天的RSV值
            } else {
                // Otherwise the range is the high and low of the nine bars from i - 8 to i, or
                // fewer near the start. For example, low 8, high 12 and close 11 give an RSV of
                // 75.
                Float[] hl9 = getHighAndLowByK(i - 8, i, kLine.getData().getDataList());
                l9 = hl9[1];
                h9 = hl9[0];
                if (h9 != l9) {
                    float close = kLine.getData().getDataList().get(i).get(1);
                    nowRSV = (close - l9) / (h9 - l9) * 100f;
                 }
            }
            if (i == 0) {//第一天取当日RSV
                nowK = nowRSV;
                nowD = nowK;
            } else {
                // For example, a previous K and D of 50 with an RSV of 80 give K 60, D 53.33 and J
                // 73.33; J is not bounded to 0 to 100.
                nowK = perK * 2f / 3 + nowRSV / 3f;
                nowD = perD * 2f / 3 + nowK / 3f;
            }
            nowJ = 3 * nowK - 2 * nowD;
            perK = nowK;
            perD = nowD;
            md.rSV = nowRSV;
            md.high = h9;
            md.low = l9;
            md.Ks = nowK;
            md.Ds = nowD;
            md.Js = nowJ;
            kdjDatas.put(i, md);
        }
    }

    /**
     * 获取最高价、最低价
     *
     * @param start    开始
     * @param end      结束
     * @param allprice
     * @return
     */
    private Float[] getHighAndLowByK(int start, int end, List<List<Float>> allprice) {
        // Clamping start lets callers pass i - 8 near the start of the series. The window includes
        // both ends, end must be a valid index, and the result is [high, low] taken from columns 3
        // and 2.
        if (start < 0) {
            start = 0;
        }
        float high = allprice.get(start).get(3);
        float low = allprice.get(start).get(2);
        Float[] vs = new Float[2];
        for (int i = start; i <= end; i++) {
            if (high < allprice.get(i).get(3)) {
                high = allprice.get(i).get(3);
            }
            if (low > allprice.get(i).get(2)) {
                low = allprice.get(i).get(2);
            }
        }
        vs[0] = high;
        vs[1] = low;
        return vs;
    }

    /**
     * Sums the last five close-to-close changes ending at bar i, putting gains into add and losses
     * into cut as positive amounts, so i must be at least 5. The result is gains as a percentage
     * of total movement; for example, changes +1, +1, -1, +2 and -1 give 4 / 6 × 100 = 66.67.
     */
    private float parseRSI1(KLine kLine, int i) {

        float add = 0f;
        float cut = 0f;
        for (int j = i; j > i - 5; j--) {
            float v = kLine.getData().getDataList().get(j).get(1) - kLine.getData().getDataList().get(j - 1).get(1);
            if (v < 0) {
                cut -= v;
            } else {
                add += v;
            }
        }
        float add_cut = add + cut;
        // With no movement the ratio is undefined, so it reuses the previous bar's value by
        // recursion. It stops at 0 once i is below 6, where the previous bar lacks enough history.
        if (add_cut == 0) {
            if (i - 6 < 0) {
                return 0;
            }
            return parseRSI1(kLine, i - 1);
        }
        return add / add_cut * 100f;
    }

    /**
     * Same as parseRSI1 but over the last eleven changes, so i must be at least 11; a flat window
     * falls back to bar i - 1 unless i is below 12.
     */
    private float parseRSI2(KLine kLine, int i) {

        float add = 0f;
        float cut = 0f;
        for (int j = i; j > i - 11; j--) {
            float v = kLine.getData().getDataList().get(j).get(1) - kLine.getData().getDataList().get(j - 1).get(1);
            if (v < 0) {
                cut -= v;
            } else {
                add += v;
            }
        }
        float add_cut = add + cut;
        if (add_cut == 0) {
            if (i - 12 < 0) {
                return 0;
            }
            return parseRSI2(kLine, i - 1);
        }
        return add / add_cut * 100f;
    }

    /**
     * Same again over the last 23 changes, so i must be at least 23; a flat window falls back to
     * bar i - 1 unless i is below 24.
     */
    private float parseRSI3(KLine kLine, int i) {

        float add = 0f;
        float cut = 0f;
        for (int j = i; j > i - 23; j--) {
            float v = kLine.getData().getDataList().get(j).get(1) - kLine.getData().getDataList().get(j - 1).get(1);
            if (v < 0) {
                cut -= v;
            } else {
                add += v;
            }
        }
        float add_cut = add + cut;
        if (add_cut == 0) {
            if (i - 24 < 0) {
                return 0;
            }
            return parseRSI3(kLine, i - 1);
        }
        return add / add_cut * 100f;
    }


    public void parseRSI(KLine kLine) {
        rsiDatas.clear();
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            RSIBean rsiBean = new RSIBean();
            float rsi1 = 0, rsi2 = 0, rsi3 = 0;
            // Each value starts at the first index whose helper has enough earlier closes: 5 for
            // rsi1, 11 for rsi2 and 23 for rsi3. Values that cannot yet be computed stay 0.
            if (i < 5) {
                // 数据不足，全部保持为0
            } else if (i < 11) {
                rsi1 = parseRSI1(kLine, i);

            } else if (i >= 23) {

                rsi1 = parseRSI1(kLine, i);
                rsi2 = parseRSI2(kLine, i);
                rsi3 = parseRSI3(kLine, i);

            } else {

                rsi1 = parseRSI1(kLine, i);
                rsi2 = parseRSI2(kLine, i);

            }

            rsiBean.rsi1 = rsi1;
            rsiBean.rsi2 = rsi2;
            rsiBean.rsi3 = rsi3;
            rsiDatas.put(i, rsiBean);
        }
    }

    /**
     *  EMA（12） = 前一日EMA（12） X 11/13＋今日收盘价 X 2/13
     *  EMA（26） = 前一日EMA（26） X 25/27＋今日收盘价 X 2/27
    */

    public void parseEMA(KLine kLine) {
        // Uses the same seeding and weights as the EMAs in parseMacd, without the DIF, DEA and
        // MACD lines.
        emaDatas.clear();
        float eMA12 = 0;
        float eMA26 = 0;
        for (int i = 0; i < kLine.getData().getDateList().size(); i++) {
            EMABean md = new EMABean();
            float close = kLine.getData().getDataList().get(i).get(1);
            if (i == 0) {
                eMA12 = close;
                eMA26 = close;
            } else {
                eMA12 = eMA12 * 11f / 13 + close * 2f / 13;
                eMA26 = eMA26 * 25f / 27 + close * 2f / 27;
            }
            md.ema1 = eMA12;
            md.ema2 = eMA26;
            emaDatas.put(i, md);
        }
    }


    /**
     *
     * @param kLine k线数据
     *
     */
    public void calculate(KLine kLine){
        // Each step clears and rebuilds only its own array from kLine, and parseMA must come
        // before parseBoll, which reads maDatas. The minute data and the range fields are left
        // untouched.
        parseKline(kLine);

        parseMA(kLine);
        parseMacd(kLine);
        parseEMA(kLine);
        parseKDJ(kLine);
        parseRSI(kLine);
        parseBoll(kLine);
    }
}
