/*
 * Orders ProgramEventDefinitionItem objects by timeStart, and by name when the start times compare
 * equal. Any other type throws ClassCastException, and a null timeStart or name throws
 * NullPointerException.
 */
package com.talritor.tvguide;

import java.util.Comparator;

public final class ListItemComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        final ProgramEventDefinitionItem item1 = (ProgramEventDefinitionItem) object1;
        final ProgramEventDefinitionItem item2 = (ProgramEventDefinitionItem) object2;

        final int result = item1.timeStart.compareTo(item2.timeStart);
        if (result == 0) {
            return item1.name.compareTo(item2.name);
        }

        return result;
    }
}
