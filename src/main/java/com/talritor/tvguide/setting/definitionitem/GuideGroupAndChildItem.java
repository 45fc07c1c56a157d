/*
 * Holds one row of the flattened category list: either a group header (catId set, isGroup true) or
 * a child entry identified by childId.
 */
package com.talritor.tvguide.setting.definitionitem;

public class GuideGroupAndChildItem {
	public String childId; // 子对象ID
	public String childName;
	public String catId;   // 组ID
	public boolean isSelect;
	public boolean isGroup;

	public GuideGroupAndChildItem() {
		childId = "";
		childName = "";
		catId = "";
		isSelect = true;
		isGroup = false;
	}

	/**
	 * This constructor leaves catId null, while the no-argument one sets it to an empty string and
	 * sets isSelect to true.
	 */
	public GuideGroupAndChildItem(String childId, String childName, boolean isSelect, boolean isGroup) {
		this.childId = childId;
		this.childName = childName;
		this.isSelect = isSelect;
		this.isGroup = isGroup;
	}

	public GuideGroupAndChildItem(String childId, String childName, String catId, boolean isSelect, boolean isGroup) {
		this.childId = childId;
		this.childName = childName;
		this.catId = catId;
		this.isSelect = isSelect;
		this.isGroup = isGroup;
	}

	@Override
	public String toString() {
		return "GuideGroupAndChildItem [childId=" + childId + ", childName=" + childName + ", catId=" + catId + ", isSelect=" + isSelect + ", isGroup="
				+ isGroup + "]";
	}
}
