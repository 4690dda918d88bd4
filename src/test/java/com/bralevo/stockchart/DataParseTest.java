/*
 * Tests DataParse's parsers and indicator maths on inputs small enough to work out by hand. The
 * kline and closes helpers build KLine responses through Gson, and ChartViewTest reuses kline for
 * its bars. Each test runs one parser, with parseMA first in the Bollinger case, and checks chosen
 * fields within D.
 */
package com.bralevo.stockchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralevo.stockchart.bean.KLine;
import com.bralevo.stockchart.bean.TimeSharingPlan;
import com.bralevo.stockchart.util.DataParse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataParseTest {

    /**
     * Float tolerance for every comparison.
     */
    private static final float D = 1e-4f;
    private final DataParse p = new DataParse();

    /** Bars given as {open, close, low, high}, dated 2020-01-02 09:30 + i minutes. */
    static KLine kline(float[]... rows) {
        // Minute i gets its own time from 09:30; for example i = 31 gives 10:01.
        StringBuilder dates = new StringBuilder();
        for (int i = 0; i < rows.length; i++)
            dates.append(i == 0 ? "" : ",").append(String.format("\"2020-01-02 %02d:%02d:00\"", 9 + (30 + i) / 60, (30 + i) % 60));
        // Rows go into dataList as four-number arrays in open, close, low, high order, under code
        // 200.
        return new Gson().fromJson("{\"code\":200,\"data\":{\"dateList\":[" + dates + "],\"dataList\":"
                + new Gson().toJson(rows) + "}}", KLine.class);
    }

    /** Bars that only have closes (open = low = high = close). */
    static KLine closes(float... closes) {
        // Flat bars, so only the close matters.
        float[][] rows = new float[closes.length][];
        for (int i = 0; i < closes.length; i++)
            rows[i] = new float[]{closes[i], closes[i], closes[i], closes[i]};
        return kline(rows);
    }

    private static TimeSharingPlan minutes(String prices) {
        // Six fixed times, 09:30 to 09:35, one for each of the six prices.
        return new Gson().fromJson("{\"code\":200,\"data\":{\"dateList\":[\"09:30\",\"09:31\",\"09:32\",\"09:33\","
                + "\"09:34\",\"09:35\"],\"dataList\":[" + prices + "]}}", TimeSharingPlan.class);
    }

    @Test
    public void parseMinutes() {
        // The second argument is the reference close: 10.5 is 5 % above 10.
        p.parseMinutes(minutes("-1,-1,10.5,-1,11,10.2"), 10f);
        // leading -1 minutes get no key
        assertNull(p.getmDatas().get(0));
        assertNull(p.getmDatas().get(1));
        // a later -1 carries the last price forward with its own time; the earlier minute keeps its time
        assertEquals(10.5f, p.getmDatas().get(3).price, D);
        assertEquals(0.05f, p.getmDatas().get(3).percent, D);
        assertEquals("09:33", p.getmDatas().get(3).time);
        assertEquals("09:32", p.getmDatas().get(2).time);
        // band: 1.3 × the deviation that broke it (11 - 10), not narrowed by 10.2
        assertEquals(11.3f, p.getMax(), D);
        assertEquals(8.7f, p.getMin(), D);
        assertEquals(0.13f, p.getPercentMax(), D);
        assertEquals(-0.13f, p.getPercentMin(), D);
        // no price away from the close: ±2 %
        p.parseMinutes(minutes("10,10,10,-1,10,10"), 10f);
        // 10 × 1.02 gives the upper edge, and -0.02 is the lower one as a fraction.
        assertEquals(10.2f, p.getMax(), D);
        assertEquals(-0.02f, p.getPercentMin(), D);
    }

    @Test
    public void parseKline() {
        // With one bar, the expected 2 and 0.2 equal close minus open, and that change over the
        // open.
        p.parseKline(kline(new float[]{10, 12, 9, 13}));
        // The year and the seconds are cut from the bar's time.
        assertEquals("01-02 09:30", p.getmKdatas().get(0).date);
        assertEquals(Arrays.asList(10f, 12f, 9f, 13f), Arrays.asList(p.getmKdatas().get(0).open,
                p.getmKdatas().get(0).close, p.getmKdatas().get(0).low, p.getmKdatas().get(0).high));
        assertEquals(2f, p.getmKdatas().get(0).zhangdie, D);
        assertEquals(0.2f, p.getmKdatas().get(0).zhangfu, D);
    }

    @Test
    public void parseMA() {
        p.parseMA(closes(1, 2, 3, 4, 5, 6, 7));
        assertEquals(2f, p.getmaDatas().get(2).ma5, D);   // window not full: (1+2+3)/3
        assertEquals(5f, p.getmaDatas().get(6).ma5, D);   // last five: (3+..+7)/5
        assertEquals(4f, p.getmaDatas().get(6).ma10, D);  // all seven
    }

    @Test
    public void parseBoll() {
        KLine k = closes(1, 2, 3);
        p.parseMA(k);
        p.parseBoll(k);
        // On the first bar the bands close onto the close, 1.
        assertEquals(1f, p.getBollDatas().get(0).up, D);
        assertEquals(1f, p.getBollDatas().get(0).dn, D);
        // mean 2, sample deviation sqrt(2 / 2) = 1
        assertEquals(2f, p.getBollDatas().get(2).mb, D);
        // mb ± 2 × 1 gives 4 and 0.
        assertEquals(4f, p.getBollDatas().get(2).up, D);
        assertEquals(0f, p.getBollDatas().get(2).dn, D);
    }

    @Test
    public void parseMacdAndEma() {
        KLine k = closes(10, 13);
        p.parseMacd(k);
        p.parseEMA(k);
        // Both averages start at the first close, so DIF and MACD start at 0.
        assertEquals(10f, p.getMacdDatas().get(0).eMA26, D);
        assertEquals(0f, p.getMacdDatas().get(0).DIFs, D);
        assertEquals(0f, p.getMacdDatas().get(0).MACDs, D);
        // EMA12 with weight 2/13 gives 10 + 3·2/13 = 136/13; EMA26 with weight 2/27 gives 10 +
        // 3·2/27 = 276/27.
        float dif = 136f / 13 - 276f / 27;
        assertEquals(dif, p.getMacdDatas().get(1).DIFs, D);
        // DEA starts from 0 with weight 0.2, and MACD is twice DIF minus DEA.
        assertEquals(dif * 0.2f, p.getMacdDatas().get(1).DEAs, D);
        assertEquals(2 * (dif - dif * 0.2f), p.getMacdDatas().get(1).MACDs, D);
        assertEquals(136f / 13, p.getemaDatas().get(1).ema1, D);
        assertEquals(276f / 27, p.getemaDatas().get(1).ema2, D);
    }

    @Test
    public void parseKDJ() {
        p.parseKDJ(kline(new float[]{10, 10, 9, 11}, new float[]{10, 14, 10, 14}));
        // The first bar starts K and J at 50.
        assertEquals(50f, p.getKdjDatas().get(0).Ks, D);
        assertEquals(50f, p.getKdjDatas().get(0).Js, D);
        // RSV (14 - 9) / (14 - 9) = 100
        assertEquals(200f / 3, p.getKdjDatas().get(1).Ks, D);
        // K = 2/3·50 + 1/3·100 = 200/3, D = 2/3·50 + 1/3·K = 500/9, and J = 3K − 2D = 800/9.
        assertEquals(500f / 9, p.getKdjDatas().get(1).Ds, D);
        assertEquals(800f / 9, p.getKdjDatas().get(1).Js, D);
    }

    @Test
    public void parseRSI() {
        p.parseRSI(closes(1, 2, 3, 2, 3, 4));
        // Bar 4 has only four changes behind it, and rsi1 is still 0 there.
        assertEquals(0f, p.getRsiDatas().get(4).rsi1, D);
        // five changes: +1 +1 -1 +1 +1
        assertEquals(80f, p.getRsiDatas().get(5).rsi1, D);
        // rsi1 is 4 up out of 5 moved, 80, while rsi2 stays 0 with only five changes.
        assertEquals(0f, p.getRsiDatas().get(5).rsi2, D);
    }
}
