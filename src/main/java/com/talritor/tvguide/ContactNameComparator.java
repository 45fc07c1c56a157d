/*
 * Orders ContactItem objects by contactName using a Collator for the Chinese locale, so sorted
 * contacts follow Chinese collation. Any argument of another type fails the cast with a
 * ClassCastException.
 */
package com.talritor.tvguide;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * ClassName:ContactNameComparator <br/>
 * Function: 比较两个ContactItem对象的名字,实现Comparetor接口.<br/>
 */

final class ContactNameComparator implements Comparator {

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    // 重写compare函数
    @Override
    public final int compare(Object o1, Object o2) {
        
        ContactItem contact1 = (ContactItem) o1;
        ContactItem contact2 = (ContactItem) o2;
        Collator collator = Collator.getInstance(Locale.CHINESE);
        return collator.compare(contact1.contactName, contact2.contactName);
    }

}
