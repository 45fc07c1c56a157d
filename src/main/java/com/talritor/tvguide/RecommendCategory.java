/*
 * Plain holder for one recommended category: id and name (empty by default), its program list and
 * the layout showing it.
 */
package com.talritor.tvguide;

import com.talritor.tvguide.program.widget.RecommendCategoryLinearLayout;

import java.util.List;

public final class RecommendCategory
{
  public RecommendCategoryLinearLayout layout;
  public List programs;
  public String id = "";
  public String name = "";
}
