/*
 * Orders BuddyInfo objects by nickname, using collation keys from the Chinese-locale Collator;
 * BuddyAdapter sorts its names that don't start with a letter or ideograph this way.
 */
package com.talritor.tvguide;

import com.obbetia.sepg.api.model.social.BuddyInfo;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

final class CollatorComparator implements Comparator {
	
	CollatorComparator(BuddyAdapter adapter) {
	}

	@Override
	public final int compare(Object a, Object b) {
		BuddyInfo bia, bib;
		
		bia = (BuddyInfo) a;
		bib = (BuddyInfo) b;
		
		// A null nickname on either side makes the pair equal, so under the stable
		// Collections.sort those buddies keep their relative order.
		if (!(bia.nickName == null) && !(bib.nickName == null)) {
			String pa, pb;
			pa = bia.nickName;
			pb = bib.nickName;
			
			RuleBasedCollator cmp = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
			CollationKey ka = cmp.getCollationKey(pa);
			CollationKey kb = cmp.getCollationKey(pb);
			return ka.compareTo(kb);
		} else
			return 0;
	}
	
}
