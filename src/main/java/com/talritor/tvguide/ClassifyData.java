package com.talritor.tvguide;

import java.util.List;

/**
 * A list handed to a screen's handler with the sub menu it belongs to ("sub_order",
 * "sub_channel", "sub_program").
 */
public final class ClassifyData {

	public String type;
	public List items;
	/** For a category's programme page: true when the items continue the list already shown. */
	public boolean isAppend;

	public ClassifyData(String type, List items) {
		this.type = type;
		this.items = items;
	}

	public ClassifyData(String type, List items, boolean isAppend) {
		this.type = type;
		this.items = items;
		this.isAppend = isAppend;
	}
}
