/*
 * Binds callers to one Android service and returns a token for each binding, which
 * unbindFromService later uses to undo it. The target is either a class set through
 * setServerClass(Class), which takes precedence, or an intent action string from
 * setServerClass(String); if neither is set, bindToService returns null. Tokens are cached per
 * Activity and per Context, so binding the same caller twice returns the first token without
 * binding again. Connect and disconnect events reach the subclass through onAServiceConnected and
 * onAServiceDisconnected, and also reach the caller's own ServiceConnection if one was passed.
 */
package com.android.dlna.server.services;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

abstract public class AbstractDlnaServiceInterface {

	private final String TAG = "dlna";
	private final boolean DEBUG = false;

	/**
	 * Wraps the caller's ServiceConnection. On connect the subclass hook runs before the caller's
	 * callback, and on disconnect it runs after it, so the subclass holds the binder before the
	 * caller sees it.
	 */
	private class AServiceBinder implements ServiceConnection {
		ServiceConnection mCallback;

		AServiceBinder(ServiceConnection cb) {
			mCallback = cb;
		}

		public void onServiceConnected(ComponentName classname, IBinder obj) {
			onAServiceConnected(obj);
			if (mCallback != null) {
				mCallback.onServiceConnected(classname, obj);
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			if (mCallback != null) {
				mCallback.onServiceDisconnected(classname);
			}
			onAServiceDisconnected();
		}
	}

	/**
	 * Holds the wrapper that was used to bind; unbindFromService finds the binder through this
	 * wrapper, so the token must be kept until unbinding.
	 */
	public class AServiceToken {
		ContextWrapper mWrappedContext;

		AServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}

	protected abstract void onAServiceConnected(IBinder service);

	protected abstract void onAServiceDisconnected();

	private String serverClass = null;

	public void setServerClass(String cls) {
		serverClass = cls;
	}

	public void setServerClass(Class<?> cls1) {
		cls = cls1;
	}

	private Class<?> cls = null;

	/**
	 * Keyed by the ContextWrapper built for each bind. Every bind creates a new wrapper, so each
	 * entry belongs to exactly one token.
	 */
	private HashMap<Context, AServiceBinder> connectionMap = new HashMap<Context, AServiceBinder>();
	private HashMap<Activity, AServiceToken> connectionSaveA = new HashMap<Activity, AServiceToken>();
	private HashMap<Context, AServiceToken> connectionSaveC = new HashMap<Context, AServiceToken>();

	public AServiceToken bindToService(Activity context) {
		return bindToService(context, null);
	}

	private void saveConnect(AServiceToken token, Activity context) {
		connectionSaveA.put(context, token);
	}

	private AServiceToken getConnect(Activity context) {
		return connectionSaveA.get(context);
	}

	/**
	 * Searches for the token in the Activity cache first and then in the Context cache, and drops
	 * every key mapped to it.
	 */
	private void removeConnect(AServiceToken token) {
		if (connectionSaveA.containsValue(token)) {
			Iterator<Activity> ita = connectionSaveA.keySet().iterator();
			while (ita.hasNext()) {
				Activity key = ita.next();
				if (getConnect(key).equals(token)) {
					ita.remove();
					Log.v(TAG, "removeConnect suc !");
				}
			}
			return;
		}
		if (connectionSaveC.containsValue(token)) {
			Iterator<Context> itc = connectionSaveC.keySet().iterator();
			while (itc.hasNext()) {
				Context key = itc.next();
				if (getConnect(key).equals(token)) {
					itc.remove();
					Log.v(TAG, "removeConnect suc !");
				}
			}
			return;
		}
		Log.v(TAG, "removeConnect is not exit !");
	}

	private void saveConnect(AServiceToken token, Context context) {
		connectionSaveC.put(context, token);
	}

	private AServiceToken getConnect(Context context) {
		return connectionSaveC.get(context);
	}

	public AServiceToken bindToService(Activity context, ServiceConnection callback) {
		AServiceToken existToken = null;
		if ((existToken = getConnect(context)) != null) {
			return existToken;
		}

		// When the Activity is embedded in a parent Activity, the binding is made through the
		// parent instead.
		Activity realActivity = context.getParent();
		if (realActivity == null) {
			realActivity = context;
		}
		ContextWrapper cw = new ContextWrapper(realActivity);
		AServiceBinder binder = new AServiceBinder(callback);
		// A class set by setServerClass(Class) is used ahead of the action string.
		if (cls == null) {
			if (serverClass != null) {
				Intent intent = new Intent(serverClass);
				if (cw.bindService(intent, binder, Context.BIND_AUTO_CREATE)) {
					connectionMap.put(cw, binder);
					AServiceToken token = new AServiceToken(cw);
					saveConnect(token, context);
					return token;
				}
				cw.unbindService(binder);
			}
		} else {
			if (cw.bindService((new Intent()).setClass(cw, cls), binder, Context.BIND_AUTO_CREATE)) {
				connectionMap.put(cw, binder);
				AServiceToken token = new AServiceToken(cw);
				saveConnect(token, context);
				return token;
			}
			cw.unbindService(binder);
		}
		return null;
	}

	/**
	 * Works like the Activity version, but binds through the given Context directly and caches the
	 * token in the Context map; a null context returns null.
	 */
	public AServiceToken bindToService(Context context, ServiceConnection callback) {
		if (context == null) {
			return null;
		}
		AServiceToken existToken = null;
		if ((existToken = getConnect(context)) != null) {
			return existToken;
		}
		ContextWrapper cw = new ContextWrapper(context);
		AServiceBinder binder = new AServiceBinder(callback);
		if (cls == null) {
			if (serverClass != null) {
				Intent intent = new Intent(serverClass);
				if (cw.bindService(intent, binder, Context.BIND_AUTO_CREATE)) {
					connectionMap.put(cw, binder);
					AServiceToken token = new AServiceToken(cw);
					saveConnect(token, context);
					return token;
				}
				cw.unbindService(binder);
			}
		} else {
			if (cw.bindService((new Intent()).setClass(cw, cls), binder, Context.BIND_AUTO_CREATE)) {
				connectionMap.put(cw, binder);
				AServiceToken token = new AServiceToken(cw);
				saveConnect(token, context);
				return token;
			}
			cw.unbindService(binder);
		}
		return null;
	}

	public void unbindFromService(AServiceToken token) {
		if (token == null) {
			return;
		}
		ContextWrapper cw = token.mWrappedContext;
		AServiceBinder binder = connectionMap.remove(cw);
		if (binder == null) {
			return;
		}
		cw.unbindService(binder);
		// onAServiceDisconnected is called here only when the last binding is removed, because
		// unbindService does not deliver onServiceDisconnected to the connection.
		if (connectionMap.isEmpty()) {
			onAServiceDisconnected();
		}
		removeConnect(token);
	}

}
