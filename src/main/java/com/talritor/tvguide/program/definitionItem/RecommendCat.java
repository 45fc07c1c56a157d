/*
 * Plain holder for one recommended category: id and name start as "", while the program list and
 * RecommendCategoryLinearLayout reference start null.
 */
package com.talritor.tvguide.program.definitionItem;

import com.talritor.tvguide.program.widget.RecommendCategoryLinearLayout;

import java.util.List;

/**
 * 功能描述:推荐节目分组实体
 *
 */
public class RecommendCat
{
    public String id;

    public String  name;
    
    public List<ProgramDefinitionItem> progList;
    
    public RecommendCategoryLinearLayout convertView;
    
    public RecommendCat()
    {
        id = "";
        name = "";
    }
}
