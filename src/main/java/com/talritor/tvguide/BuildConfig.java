package com.talritor.tvguide;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
