/*
 * Maps ages to numbered bands and back, using a static list of inclusive upper bounds filled once
 * in the static initializer. indexOfAge scans the bounds in order to find a band. midpointOfRange
 * picks one representative age for a band. ageFromBirthday derives an age from the leading year of
 * a birthday string, and birthYearStart turns an age into the first day of a birth year, both
 * relative to the current calendar year. The bounds must stay in ascending order, because the scan
 * returns the first bound that fits.
 */
package com.talritor.tvguide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 描述: 年龄段相关 <br/>
 * 年龄段索引（含）：
 * <p/>
 * 0(18岁及以下),<br/>
 * 1(19-24),<br/>  
 * 2(25-29),<br/>  
 * 3(30-34),<br/>  
 * 4(35-39),<br/>  
 * 5(40-44),<br/>  
 * 6(45-49),<br/>  
 * 7(50-54),<br/>  
 * 8(55-59),<br/>  
 * 9(60-69),<br/>  
 * 10(70-79),<br/> 
 * 11(80-89),<br/> 
 * 12(90-99),<br/> 
 * 13(100),<br/> 
 * 14(100岁以上) <br/>
 */
public final class AgeRangeUtil {

    /**
     * 各年龄段的上限（含）
     */
    private static List ages = new ArrayList();

    static {
        // Bounds are added smallest first, and list index i is band i, so inserting or reordering
        // a bound shifts every later band index.
        ages.add(18);
        ages.add(24);
        ages.add(29);
        ages.add(34);
        ages.add(39);
        ages.add(44);
        ages.add(49);
        ages.add(54);
        ages.add(59);
        ages.add(69);
        ages.add(79);
        ages.add(89);
        ages.add(99);
        ages.add(100);
    }

    /**
     * 返回年龄所在的年龄段索引
     */
    public static int indexOfAge(int age) {
        int size = ages.size();
        for (int i = 0; i < size; i++) {
            // Example: age 27 is above 18 and 24 but not above 29, so index 2 is returned; an age
            // equal to a bound stays in that bound's band.
            if (age <= (Integer) ages.get(i)) {
                return i;
            }
        }
        // Ages above the last bound of 100 fall through the loop and get index 14, one past the
        // last list index.
        return size;
    }

    /**
     * 根据以年份开头、以"-"分隔的生日计算年龄，无法计算时返回0
     */
    public static int ageFromBirthday(String bday) {
        int rst = 0;
        try {
            // Only the text before the first "-" is read, so "1985-03-12" yields 1985; unparsable
            // text gives 0 and skips the calculation, and a null bday throws inside the try and
            // also returns 0.
            int year = DeviceUtils.parseIntOrDefault(bday.split("-")[0], 0);
            if (year != 0) {
                int now = Calendar.getInstance().get(Calendar.YEAR);
                // A birth year in the current year or later gives 0 rather than a zero or negative
                // age.
                if (now - year > 0) {
                    rst = now - year;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * 返回年龄段的代表年龄：第一段取上限的一半，最后一段取上限，其余取相邻上限的平均值；索引无效时返回0
     */
    public static int midpointOfRange(int idx) {
        int rst = 0;
        int size = ages.size();
        if (0 <= idx && idx < size) {
            // Example: band 0 gives 18 / 2 = 9, band 2 gives (29 + 24) / 2 = 26 by integer
            // division, band 13 gives 100, and band 14, which indexOfAge can return, is outside
            // the range and gives 0.
            if (idx == 0) {
                rst = (Integer) ages.get(0) / 2;
            } else if (idx == size - 1) {
                rst = (Integer) ages.get(size - 1);
            } else {
                rst = ((Integer) ages.get(idx) + (Integer) ages.get(idx - 1)) / 2;
            }
        }
        return rst;
    }

    /**
     * 传入年龄，返回这个年龄的人出生于的年份起日
     */
    public static String birthYearStart(int age) {
        Calendar c = Calendar.getInstance();
        // Example: age 30 gives the year thirty below the current one followed by "-01-01".
        String rst = String.format("%d-01-01", c.get(Calendar.YEAR) - age);
        return rst;
    }
}
