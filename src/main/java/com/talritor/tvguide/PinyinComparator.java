/*
 * Orders BuddyInfo objects by nickname after lowercasing it and converting it through
 * PinyinConverter, then compares the results with String.compareTo.
 */
package com.talritor.tvguide;

import android.annotation.SuppressLint;

import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.util.Comparator;

final class PinyinComparator implements Comparator {
	
	PinyinComparator(BuddyAdapter adapter) {
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final int compare(Object a, Object b) {
		BuddyInfo bia, bib;
		
		bia = (BuddyInfo) a;
		bib = (BuddyInfo) b;
		
		// A null nickname on either side makes the pair equal.
		if (!(bia.nickName == null) && !(bib.nickName == null)) {
			String pa, pb;
			pa = bia.nickName.toLowerCase();
			pb = bib.nickName.toLowerCase();
			pa = PinyinConverter.toPinyin(pa);
			pb = PinyinConverter.toPinyin(pb);
			return pa.compareTo(pb);
		} else
			return 0;
	}

}
