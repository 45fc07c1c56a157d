/*
 * Lists the three scan states PREVIEW, SUCCESS and DONE, in that order.
 */
package com.talritor.tvguide;

enum ScanStatus
{
  PREVIEW,
  SUCCESS,
  DONE
}
