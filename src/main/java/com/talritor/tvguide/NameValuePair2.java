/*
 * Holds a name and a value, both set only by the constructor; the no-argument form leaves both
 * null.
 */
package com.talritor.tvguide;

public class NameValuePair2 {
	private String name;
	private String value;

	public NameValuePair2() {
	}

	public NameValuePair2(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return this.name;
	}

	public final String getValue() {
		return this.value;
	}
}
