package com.talritor.tvguide;

import com.talritor.tvguide.activity.MainActivity;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter implements TimelineCallback {
  private MainActivity activity;

  public PinyinConverter() {

  }

  public PinyinConverter(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Converts each CJK unified ideograph with a known reading to lowercase pinyin without tones, with ü written as v.
   * Every other char is copied unchanged, e.g. "中A" gives "zhongA". Characters with several
   * readings take the first. A format error stops the loop and returns what was converted so far.
   */
  public static String toPinyin(String text) {
    char[] charArray = text.toCharArray();
    HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
    defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    String pinyin = "";
    for (int i = 0, length = charArray.length; i < length; i++) {
      try {
        String singleChar = Character.toString(charArray[i]);
        boolean isChinese = false;
        if (singleChar != null && !singleChar.equals("")) {
          // Only the basic CJK Unified Ideographs block counts. Characters from other blocks are
          // copied as they are.
          if (Character.UnicodeBlock.of(singleChar.charAt(0)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            isChinese = true;
          }
        }

        if (isChinese) {
          String[] readings = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
          pinyin += (readings != null && readings.length > 0) ? readings[0] : Character.toString(charArray[i]);
        } else {
          pinyin += Character.toString(charArray[i]);
        }
      } catch (BadHanyuPinyinOutputFormatCombination e) {
        e.printStackTrace();
        break;
      }
    }
    return pinyin;
  }

  @Override
  public final void onFinished() {
    if (MainActivity.getGuideAdapterManager(activity) != null) {
      MainActivity.getGuideAdapterManager(activity).setMenuList(
          MainActivity.getRequestManager(activity).menuList, true);
    }
    MainActivity.getHandler(activity).sendEmptyMessage(10);
  }

}
