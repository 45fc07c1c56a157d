package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

import java.util.Comparator;

/**
 * Orders groups ascending by the value parseDate returns for each title.
 */
public final class ChannelOrderComparator
  implements Comparator
{
  @Override
  public final int compare(Object obj1, Object obj2)
  {
    ListGroup localListGroup1 = (ListGroup)obj1;
    ListGroup localListGroup2 = (ListGroup)obj2;
    return (int)(ProgramMoreChannelActivity.parseDate(localListGroup1.title) - ProgramMoreChannelActivity.parseDate(localListGroup2.title));
  }
}
