/*
 * The orders BuddyAdapter's grouping accepts; only NAME_ASC triggers a sort.
 */
package com.talritor.tvguide;

public enum SortOrder {
	NAME_ASC,
	NAME_DESC
}
