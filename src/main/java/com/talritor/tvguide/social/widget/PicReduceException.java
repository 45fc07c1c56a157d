/*
 * Checked IOException subtype holding only a message; serialVersionUID is declared explicitly.
 */
package com.talritor.tvguide.social.widget;

import java.io.IOException;

public class PicReduceException extends IOException {
	private static final long serialVersionUID = 1178429485809833835L;

	public PicReduceException(String string) {
		super(string);
	}
}
