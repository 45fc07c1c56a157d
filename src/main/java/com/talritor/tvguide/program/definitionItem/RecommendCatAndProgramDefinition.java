/*
 * Holds a list of recommendation category items and a list of program definition items side by
 * side. Both lists start empty, and the setters replace the list references outright, so a null
 * passed in is what the getter later returns.
 */
package com.talritor.tvguide.program.definitionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *  推荐分类和节目列表
 */
public class RecommendCatAndProgramDefinition {
	private List<RecommendCatItem> recommendCatItems = new ArrayList<RecommendCatItem>();
	private List<ProgramDefinitionItem> programDefinitionItems = new ArrayList<ProgramDefinitionItem>();
	
	public List<RecommendCatItem> getRecommendCatItems() {
		return recommendCatItems;
	}
	public void setRecommendCatItems(List<RecommendCatItem> recommendCatItems) {
		this.recommendCatItems = recommendCatItems;
	}
	public List<ProgramDefinitionItem> getProgramDefinitionItems() {
		return programDefinitionItems;
	}
	public void setProgramDefinitionItems(
			List<ProgramDefinitionItem> programDefinitionItems) {
		this.programDefinitionItems = programDefinitionItems;
	}
	
	
	
}
