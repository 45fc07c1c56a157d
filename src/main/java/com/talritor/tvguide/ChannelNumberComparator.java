package com.talritor.tvguide;

import java.util.Comparator;

public final class ChannelNumberComparator
  implements Comparator
{
  @Override
  public final int compare(Object obj1, Object obj2)
  {
    ContentEntry first = (ContentEntry)obj1;
    ContentEntry second = (ContentEntry)obj2;
    
    // A title that is not a decimal integer throws NumberFormatException.
    int firstNumber = Integer.parseInt(first.title);
    int secondNumber = Integer.parseInt(second.title);
    // The result is ascending by number, so "9" sorts before "10", which a plain string comparison
    // would put the other way round.
    return firstNumber - secondNumber;
  }
}
