package com.talritor.tvguide;

/**
 * One entry of a second-level menu: a channel class, a guide category, a social sub menu or a
 * recommendation page. id is the key the entry is looked up and queried by (channel class id,
 * category id, "social_myself", ...); name is the text shown for it.
 */
public class SubMenuItem {
	public String id = "";
	public String name = "";
	/** Icon resource of a social sub menu; 0 means none. */
	public int iconRes = 0;
	/** A disabled entry is shown but cannot be picked. */
	public boolean enabled = true;
	public boolean selected = false;
	/** Fragment class of a recommendation or social page. */
	public Class fragmentClass = null;
	/** Grid adapter of a recommendation page, set when its fragment is made. */
	public BaseImageAdapter adapter = null;
	/** Read marks of the two social groups, copied onto each social entry when it is shown. */
	private boolean friendsCircleRead = false;
	private boolean myselfRead = false;

	public boolean isFriendsCircleRead() {
		return friendsCircleRead;
	}

	public void setFriendsCircleRead(boolean read) {
		friendsCircleRead = read;
	}

	public boolean isMyselfRead() {
		return myselfRead;
	}

	public void setMyselfRead(boolean read) {
		myselfRead = read;
	}
}
