package com.obbetia.dev.webviewlive;

import android.content.Context;

/**
 * Looks the web video screens' resources up by name in the package of the given context, so
 * these screens need no R class of their own. Unknown names give 0.
 */
public class ResourceMng {

	public static int getLayoutResId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getItemResId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getStringResId(Context context, String name) {
		return getResId(context, name, "string");
	}

	private static int getResId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
