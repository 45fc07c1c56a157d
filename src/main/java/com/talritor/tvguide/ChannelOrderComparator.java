/*
 * Orders ListGroup objects in ascending order of the value that
 * ProgramMoreChannelActivity.parseDate returns for their titles. The long difference between the
 * two values is narrowed to int.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.activity.ProgramMoreChannelActivity;

import java.util.Comparator;

public final class ChannelOrderComparator
  implements Comparator
{
  @Override
  public final int compare(Object obj1, Object obj2)
  {
    ListGroup first = (ListGroup)obj1;
    ListGroup second = (ListGroup)obj2;
    return (int)(ProgramMoreChannelActivity.parseDate(first.title) - ProgramMoreChannelActivity.parseDate(second.title));
  }
}
