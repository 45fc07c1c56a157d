package com.talritor.tvguide;

/**
 * Translate key code to string.
 */

public interface KeyConverter {

	public String translate(String keycode);
}
