/*
 * Broadcasts directives as Android intents: each call puts module, directive and params into an
 * intent with action com.obbetia.directive, sends it through the stored context, and returns 0.
 */
package com.obbetia.directive;

import android.content.Context;
import android.content.Intent;

public class SkyDirectiveService {
	private Context currentContext = null;
	
	public SkyDirectiveService(Context context)
	{
		this.currentContext = context;
	}
	public int sendDirective(String moduleName, String directive, String params)
	{
		Intent intent = new Intent("com.obbetia.directive");
		intent.putExtra("moduleName", moduleName);
		intent.putExtra("directive", directive);
		intent.putExtra("params", params);
		currentContext.sendBroadcast(intent);
		return 0;
	}
}
