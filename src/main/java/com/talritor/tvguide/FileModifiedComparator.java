/*
 * Orders files by last-modified time, so sorting puts the oldest first; equal times compare as 0.
 */
package com.talritor.tvguide;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator
    implements Comparator
{

    FileModifiedComparator(CacheTrimTask task)
    {
    }

    @Override
    public final int compare(Object first, Object second)
    {
        return ((File)first).lastModified() <= ((File)second).lastModified() ? ((File)first).lastModified() < ((File)second).lastModified() ? -1 : 0 : 1;
    }

}
