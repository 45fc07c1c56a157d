/*
 * Converts between ages, age-bracket indexes and birth-year strings for the user profile, using
 * the sorted bracket upper bounds in ageArrayList.
 */
package com.talritor.tvguide.setting.user.activity;

import com.talritor.common.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserUtil {

	public static List<Integer> ageArrayList;
	
	public final static int alginLeft = 20;
	
	// 年龄段上限
	static {
		ageArrayList = new ArrayList<Integer>();
		ageArrayList.add(18);
		ageArrayList.add(24);
		ageArrayList.add(29);
		ageArrayList.add(34);
		ageArrayList.add(39);
		ageArrayList.add(44);
		ageArrayList.add(49);
		ageArrayList.add(54);
		ageArrayList.add(59);
		ageArrayList.add(69);
		ageArrayList.add(79);
		ageArrayList.add(89);
		ageArrayList.add(99);
		ageArrayList.add(100);
	}
	
	
	/**
	 * Returns the first bracket whose upper bound is at least age: 30 gives index 3 (bound 34), 18
	 * gives 0, and anything above 100 gives 14, one past the last index.
	 */
	public static int getAgeIndex(int age){
		int count = ageArrayList.size();
		for (int i = 0; i < count; i++) {
			if (age <= ageArrayList.get(i)){
				return i;
			}
		}
		return count;
	}
	
	/**
	 * Maps an index back to a representative age: index 0 gives 18/2 = 9, index 3 gives (34+29)/2
	 * = 31, indexes 13 and 14 give 100, and anything outside 0..14 gives 0.
	 */
	public static int getAgeByIndex(int ageIndex){
		int age = 0;
		int count = ageArrayList.size();
		if (ageIndex >= 0 && ageIndex <= count){
			if (ageIndex == 0){
				age = ageArrayList.get(0)/2;
			} else {
				if (ageIndex >= count - 1){
					age = ageArrayList.get(count - 1);
				} else {
					age = (ageArrayList.get(ageIndex) + ageArrayList.get(ageIndex - 1)) / 2;
				}
			}
		}
		return age;
	}
	
	/**
	 * 通过出生日期计算年龄
	 * @param birthday 格式 yyyy-MM-dd
	 * @return
	 */
	public static int getAgeByBirthday(String birthday){
		// Only the year part is used; a null birthday, or a year not before the current one,
		// yields 0.
		int age = 0;
		try {
			int birthdayYear = Utils.String2Int(birthday.split("-")[0], 0);
			if (birthdayYear != 0) {
				Calendar calendat = Calendar.getInstance();
				int year = calendat.get(Calendar.YEAR);
				if ((year - birthdayYear)>0) {
					age = year - birthdayYear;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return age;
	}
	
	public static String getBirthdayByAge(int age){
		Calendar calendat = Calendar.getInstance();
		int year = calendat.get(Calendar.YEAR);
		int birthdayYear = year - age;
		// The result is always January 1 of the current year minus age.
		String birthday = String.format("%d-01-01", birthdayYear);
		return birthday;
	}
}
