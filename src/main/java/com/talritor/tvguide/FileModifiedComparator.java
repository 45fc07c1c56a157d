package com.talritor.tvguide;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts files oldest first by lastModified, so the trim deletes the oldest first.
 */
final class FileModifiedComparator
    implements Comparator
{

    FileModifiedComparator(CacheTrimTask task)
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        // Returns -1, 0 or 1; equal timestamps compare as 0.
        return ((File)obj).lastModified() <= ((File)obj1).lastModified() ? ((File)obj).lastModified() < ((File)obj1).lastModified() ? -1 : 0 : 1;
    }

}
