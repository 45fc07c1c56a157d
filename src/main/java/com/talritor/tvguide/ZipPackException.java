/*
 * An IOException subtype whose only constructor passes its message string up.
 */
package com.talritor.tvguide;

import java.io.IOException;

/**
 * Zip pack exception.
 * 
 */

public final class ZipPackException extends IOException {

	public ZipPackException(String what) {
		super(what);
	}
}
