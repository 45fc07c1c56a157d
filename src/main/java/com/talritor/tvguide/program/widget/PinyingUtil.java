/*
 * Turns Chinese characters into lowercase pinyin without tones through pinyin4j, and classifies a
 * string by its first character. getHeaderChar passes the first character through getPinYin.
 * getPinYin calls isHanzi on each character to decide whether to convert it or copy it unchanged.
 */
package com.talritor.tvguide.program.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyingUtil {
	
	public static String getHeaderChar(String name){
		if (name==null || name.equals("")){
			return null;
		}
		// A non-Chinese first character passes through unchanged, so "Abc" yields "A" rather than
		// a lowercased letter.
		String headChar = name.substring(0, 1);
		return getPinYin(headChar).substring(0, 1);
	}
	
	public static boolean isHanziOrLetter(String name){
		if (name==null || name.equals("")){
			return false;
		}
		char c = name.charAt(0);
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);  
        // 65-90 and 97-122 are the ASCII ranges for A-Z and a-z; only the basic CJK Unified
        // Ideographs block counts as Chinese, not its extension blocks.
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ( 65<=c && c<=90) || (97 <=c && c<=122)){  
            return true;  
        }else{  
            return false;  
        }
	}
	
	public static boolean isHanzi(String name){
		if (name==null || name.equals("")){
			return false;
		}
		char c = name.charAt(0);
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);  
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ){  
            return true;  
        }else{  
            return false;  
        }
	}
	
    /** 
     * 将字符串转为拼音 
     * @param inputString 
     * @return 
     */  
	public static String getPinYin(String inputString){  
        
        char[] input = inputString.toCharArray();  
        String output = "";
        String[] temp = new String[input.length];
  
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();   
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);   //选择小写
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);   //避免使用数字设置声调
        // WITH_V writes the u-umlaut vowel as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
          
        try {  
            for (char curchar:input) {  
                if (isHanzi(Character.toString(curchar))){
                	
                	temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);   //默认返回第一个
                	// A character with several readings contributes only its first; if the library
                	// returns null or an empty array, the character itself is kept.
                	output = output + ((temp != null && temp.length > 0) ? temp[0] : Character.toString(curchar));
                } else{
                	output += Character.toString(curchar);
                }
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {   
            e.printStackTrace();   
        }  
          
        return output;  
    }  

}
