/*
 * Checked IOException subtype carrying only a message, with a fixed serialVersionUID.
 */
package com.talritor.tvguide.social.widget;

import java.io.IOException;

public class PicPackException extends IOException {
	private static final long serialVersionUID = 2764935857776812049L;

	public PicPackException(String string) {
		super(string);
	}
}
