package com.talritor.tvguide;

import java.util.Comparator;

/**
 * Orders entries ascending by title as an integer. Non-numeric titles make parseInt throw.
 */
public final class ChannelNumberComparator
  implements Comparator
{
  @Override
  public final int compare(Object obj1, Object obj2)
  {
    ContentEntry localContentEntry1 = (ContentEntry)obj1;
    ContentEntry localContentEntry2 = (ContentEntry)obj2;
    
    int i = Integer.parseInt(localContentEntry1.title);
    int j = Integer.parseInt(localContentEntry2.title);
    return i - j;
  }
}
