/*
 * Lenient conversions between text and numbers or booleans, plus fixed-precision formatting; the
 * parsers strip unexpected characters instead of rejecting the input.
 */
package com.talritor.common.util;

import java.util.Locale;
import java.util.Random;

public class WeMath {
	public static int Random(int min, int max) {
		// Reseeded from the clock on every call, so calls within the same millisecond return the
		// same value. The result is in min..max inclusive: (1, 6) gives nextInt(6) + 1.
		Random rd = new Random(System.currentTimeMillis());
		return rd.nextInt(max - min + 1) + min;
	}
	
	public static boolean BooleanValue(String text) {
		boolean value = false;
		if (text != null) {
			String s = text.trim().toLowerCase(Locale.ENGLISH);
			if (s.equals("true") || s.equals("1"))
				value = true;
		}
		
		return value;
	}
	
	public static String BooleanStr(boolean bool) {
		return (bool ? "true" : "false");
	}
	
	public static int IntegerValue(String text) {
		int value = 0;
		
		if (text != null) {
			String tmp = null;
			// Strips non-digits and keeps one leading minus. " -12ab3" gives -123, "1.5" gives 15,
			// "true" gives 1 and text with no digits gives 0.
			if (text.trim().startsWith("-"))
				tmp = "-" + text.trim().replaceAll("[^\\d]", "");
			else
				tmp = text.trim().replaceAll("[^\\d]", "");
			
			if (text.trim().toLowerCase(Locale.ENGLISH).equals("true"))
				tmp = "1";
			else if (tmp.equals("") || tmp.equals("-"))
				tmp = "0";
				
			value = Integer.parseInt(tmp);
		}
		
		return value;
	}

	public static double DoubleValue(String text) {
	    double value = 0;
	    if (text != null) {
	        try {
	            // Keeps digits, dots and minus signs, so "12.5kg" gives 12.5; what remains of text
	            // such as "1.2.3" fails to parse and leaves 0.
	            String tmp = text.replaceAll("[^\\d\\.\\-]", "");
	            if (tmp.equals(""))
	                tmp = "0.0";
	                
	            value = Double.parseDouble(tmp);
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return value;
	}
	
	public static String FormatDouble1(double value) {
	    // Locale.ENGLISH keeps the decimal separator a dot.
	    return String.format(Locale.ENGLISH, "%.1f", value);
	}
	
	public static String FormatDouble2(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
	}
	
	public static String FormatDouble3(double value) {
	    return String.format(Locale.ENGLISH, "%.3f", value);
	}
}
