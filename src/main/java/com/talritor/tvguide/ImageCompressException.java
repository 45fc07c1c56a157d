/*
 * An IOException subtype whose only constructor takes a message string.
 */
package com.talritor.tvguide;

import java.io.IOException;

/**
 * Image compress exception.
 * 
 */

public final class ImageCompressException extends IOException {

	public ImageCompressException(String msg) {
		super(msg);
	}
}
