/*
 * Opens and closes a mobile data connection for one access point type through
 * ConnectivityManager's start/stopUsingNetworkFeature, and reports each step and any proxy change
 * through the callback from the base class. A worker thread does the actual open or close while
 * the calling thread blocks on a local lock with a timeout. Connectivity broadcasts reach
 * m_connectionHandler through a NetworkConnectivityListener registered in the constructor, and the
 * handler wakes workers waiting on m_openLock or m_closeLock. kill() undoes that registration.
 */
package oms.uclientcommon.dataconnection;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkConnectivityListener;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.mms.util.SqliteWrapper;

import java.net.Socket;

public class OpenDataConnection3 extends OpenDataConnectionIfc {

	private static final String TAG = "DataConnection3.0";
	/** DataConnection 建立的接入点类型 */
	String m_strApName = "internet";

	/**
	 * 构造函数
	 */
	public OpenDataConnection3(Context ctx, Callback openDataCallback,
			String apName) {
		super(ctx, openDataCallback);
		if (apName != null) {
			// A null apName keeps the default "internet" type.
			m_strApName = apName;
		}
		mConnectivityListener = new NetworkConnectivityListener();
		// Code 1 here is the msg.what value that handleMessage switches on.
		mConnectivityListener.registerHandler(m_connectionHandler, 1);
		mConnectivityListener.startListening(ctx);
	}

	/**
	 * Returns null when the query gives no cursor or no rows, otherwise the name of each visible
	 * AP group in cursor order.
	 */
	public static String[] loadApGroupNames(ContentResolver cr) {
		String[] result = null;
		Cursor c = cr.query(Telephony.ApGroups.CONTENT_URI, new String[] {
				"name" }, "visible=1",
				null, null);
		if (c != null) {
			int col = c.getCount();
			if (col > 0) {
				if ((c.moveToFirst()) && (col > 0)) {
					// The array is sized from getCount, so the index never runs past it while the
					// cursor advances.
					result = new String[col];
					int i = 0;
					do {
						result[i++] = c.getString(0);
					} while (c.moveToNext());
				}
			}
			c.close();
		}
		return result;
	}

	/**
	 * 关闭连接
	 */
	@Override
	public void closeDataConnection() {
		// 关闭网络连接
		Log.d(TAG, "**********close data connection**********");
		// closeDataConnectionEnd is always reported with code 0 after at most about 2 seconds,
		// whether or not the close finished.
		m_callback.closeDataConnectionBegin();
		// 启动新线程关闭连接
		final Object locker = new Object();
		// Reset before the thread starts, so a true value left by an earlier call cannot skip the
		// wait.
		m_bCloseThreadFlag = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					doCloseDataConnection();
				} catch (Exception e) {
					Log.e(TAG, "Exception", e);
				}
				// 唤醒阻塞线程
				synchronized (locker) {
					m_bCloseThreadFlag = true;
					locker.notifyAll();
				}
			}
		}).start();

		// 暂停当前线程，等待dataconnectionThread 唤醒
		// 如果dataconnectionThread 早已结束，则不需等待
		synchronized (locker) {
			// Testing the flag while holding the lock closes the gap where the worker notifies
			// before this thread reaches wait; a notify with no waiter would be lost.
			if (m_bCloseThreadFlag) {
				Log.d(TAG, "close thread alreay end, no need to wait");
			} else {
				try {
					Log.e(TAG, "-----Start waiting for data connection thread-----");
					// On timeout the worker may still be running when the end callback fires.
					locker.wait(2000);
				} catch (Exception e) {
					Log.e(TAG, "Exception", e);
				}
				Log.e(TAG, "-----End waiting for data connection thread-----");
			}
		}
		m_callback.closeDataConnectionEnd(0, "");
	}

	/** 线程间同步的标志位 */
	volatile boolean m_bCloseThreadFlag = false;

	/** 关闭连接供线程调用 */
	protected void doCloseDataConnection() {
		// After the request it waits up to 1 second for the handler to report DISCONNECTED for
		// this AP type. A notify sent before this wait starts is lost, so the full second then
		// elapses.
		ConnectivityManager cm = (ConnectivityManager) m_ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
					m_strApName);
			synchronized (m_closeLock) {
				try {
					m_closeLock.wait(1000);
				} catch (Exception e) {
					Log.e(TAG, "Exception", e);
				}
			}
		}
	}

	/**
	 * Notified only by m_connectionHandler, on a DISCONNECTED state for m_strApName.
	 */
	final Object m_closeLock = new Object();

	/** 网络监听 */
	private NetworkConnectivityListener mConnectivityListener = null;

	/**
	 * 建立连接，线程同步操作
	 */
	@Override
	public void openDataConnection() {
		// With Wi-Fi connected, no worker starts and openDataConnectionBegin is skipped; only the
		// proxy is refreshed and success is reported at once.
		NetworkInfo info = ((ConnectivityManager) m_ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (info.getState() == NetworkInfo.State.CONNECTED) {
			Log.i(TAG, "Wifi is connected.....");
			getProxy(info);
			m_callback.openDataConnectionEnd(0, "");
		} else {
			// 通知状态进入打开中
			m_callback.openDataConnectionBegin();
			// 启动新线程打开数据连接
			final Object locker = new Object();
			// Same reset-before-start rule as in closeDataConnection.
			m_bOpenThreadFlag = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 打开连接
						doOpenDataConnection();
					} catch (Exception e) {
						Log.e(TAG, "Exception", e);
					}
					// 唤醒其它阻塞线程
					synchronized (locker) {
						m_bOpenThreadFlag = true;
						locker.notifyAll();
					}
				}
			}).start();

			// 暂停当前线程，等待dataconnectionThread 唤醒
			// 如果dataconnectionThread 早已结束，则不需等待
			synchronized (locker) {
				if (m_bOpenThreadFlag) {
					Log.d(TAG, "open connection already end, no need to wait");
				} else {
					// 阻塞调用者线程
					try {
						Log.e(TAG, "-----Start waiting for data connection thread-----");
						// This 31 s bound is longer than the 30 s wait inside
						// doOpenDataConnection, so in the pending case the worker normally reports
						// its result before the caller stops waiting. On the mobile path the end
						// callback always comes from the worker, not from this method.
						locker.wait(31000);
					} catch (Exception e) {
						Log.e(TAG, "Exception", e);
					}
					Log.e(TAG, "-----End waiting for data connection thread-----");
				}
			}
		}
	}

	/** 线程间同步的标志位 */
	volatile boolean m_bOpenThreadFlag = false;

	/** 等待打开连接供线程调用 */
	protected void doOpenDataConnection() {
		// The result of startUsingNetworkFeature picks the branch: 0 means the network is already
		// active, 1 means the request is pending, 3 means failure, and any other value is reported
		// as unknown. Each branch calls openDataConnectionEnd once.
		String apn = m_strApName;
		ConnectivityManager cm = (ConnectivityManager) m_ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		int status = cm.startUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, apn);

		switch (status) {
		// 已经连接上，要做的就是建立到服务器的Socket
		case 0:
			String interfaceName = null;
			// 获取接口
			NetworkInfo networkList[] = cm.getAllNetworkInfo();
			if (networkList != null) {
				for (NetworkInfo nets : networkList) {
					if ((TextUtils.equals(apn, nets.getApType()))
							&& nets.isConnected()) {
						getProxy(nets);
						interfaceName = nets.getInterfaceName();
						break;
					}
				}
			}
			// If no connected network has a matching AP type, interfaceName stays null and null is
			// passed on.
			Socket.setInterface(interfaceName);
			Log.d(TAG, interfaceName + " is active!");
			m_callback.openDataConnectionEnd(0, "");
			break;
		// 请求路由处于等待状态，锁住当前线程等待
		case 1:
			boolean error = false;
			// A connect notify that arrives before this wait begins is lost, so the thread then
			// sleeps the full 30 s before the recheck below.
			synchronized (m_openLock) {
				try {
					Log.e(TAG, "-----Waiting for data connection state change-----");
					// 多等1秒钟，让连接的locker先提前退出
					m_openLock.wait(30000);
				} catch (Exception e) {
					Log.e(TAG, "Exception", e);
					error = true;
				}
			}
			Log.e(TAG, "-----End Waiting for data connection state change-----");
			if (!error) {
				error = true;
				// Success depends on this rescan, not on whether a notify arrived. For example, if
				// the wait times out but a matching network is connected by then, the result is 0;
				// an exception during the wait forces -1 "timeout".
				NetworkInfo[] infos = cm.getAllNetworkInfo();
				if (infos != null) {
					for (NetworkInfo ni : infos) {
						if (TextUtils.equals(apn, ni.getApType()) && ni.isConnected()) {
							error = false;
							break;
						}
					}
				}
			}
			if (error) {
				m_callback.openDataConnectionEnd(-1, "timeout");
			} else {
				m_callback.openDataConnectionEnd(0, "");
			}
			break;
		// 请求失败
		case 3:
			Log.e(TAG, "[reader]-----APN request failed-----");
			m_callback.openDataConnectionEnd(-1, "request failed");
			break;
		default:
			Log.e(TAG, "unknown result: " + status);
			m_callback.openDataConnectionEnd(-1, "unknown result: " + status);
			break;
		}
		Log.d(TAG, "&&&&& Open data connection return &&&&&");
	}

	/** 设置代理地址 */
	public void getProxy(NetworkInfo info) {
		// Proxy lookup happens only for a connected network; otherwise proxyChanged is not called.
		if (info.getState() != NetworkInfo.State.CONNECTED) {
			Log.e(TAG, "Not connected, can't get proxy!");
		} else {
			String proxy = null;
			int port = 80;
			Cursor apnCursor = null;
			try {
				String apType = info.getApType();
				String node = info.getExtraInfo();
				// Matches the carrier row whose type equals the AP type and whose apn equals the
				// network's extra info; String.valueOf turns a null into the text "null".
				apnCursor = SqliteWrapper.query(m_ctx, m_ctx
						.getContentResolver(), Telephony.Carriers.CONTENT_URI, null,
						"type=? AND apn=?", new String[] {
								String.valueOf(apType), String.valueOf(node) },
						null);
				// Only the first matching row is used.
				if (apnCursor != null && apnCursor.getCount() > 0) {
					apnCursor.moveToFirst();
					proxy = apnCursor.getString(apnCursor
							.getColumnIndexOrThrow("proxy"));
					port = apnCursor.getInt(apnCursor
							.getColumnIndexOrThrow("port"));
				} else {
					Log.e(TAG, "the APN is not found in DB.");
				}
			} catch (Exception e) {
				Log.e(TAG,"Exception get proxy",e);
			}
			// The cursor is closed outside the try, so it is released even when reading a column
			// throws.
			if (apnCursor != null) {
				try {
					apnCursor.close();
				} catch (Exception e) {
				}
			}
			// proxy 是否修改
			if (proxy != null && proxy.length() > 0) {
				// A non-positive port falls back to 80; for example, proxy set with port 0 is
				// reported as port 80. An empty or missing proxy reports false, null and 0.
				if (port <= 0) {
					port = 80;
				}
				Log.d(TAG, "Proxy=" + proxy + ":" + port);
				m_callback.proxyChanged(true, proxy, port);
			} else {
				m_callback.proxyChanged(false, null, 0);
			}
		}
	}

	/** 网络监听器 */
	Handler m_connectionHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Only message code 1, the one registered in the constructor, is handled; others are
			// ignored.
			switch (msg.what) {
			case 1:
				Log.i(TAG, "Network stat changed.");
				// 状态信息
				if (mConnectivityListener != null) {
					NetworkInfo info = mConnectivityListener.getNetworkInfo();
					if (info != null) {
						String apType = info.getApType();
						Log.i(TAG, "apType: " + apType + ", "
								+ info.getState() + ", c="
								+ NetworkInfo.State.CONNECTED + ", d="
								+ NetworkInfo.State.DISCONNECTED);
						// Events for other AP types are ignored, so only m_strApName state changes
						// wake the waiting workers.
						if (TextUtils.equals(apType, m_strApName)) {
							if (info.getState() == NetworkInfo.State.CONNECTED) {
								String reason = info.getReason();
								getProxy(info);
								// 非 internet 接入点时绑定到其接口
								String interfaceName = null;
								// For the "internet" type null is passed, so no interface is
								// named; any other type passes its own interface name.
								if (!TextUtils.equals("internet",
										m_strApName)) {
									interfaceName = info.getInterfaceName();
								}
								Socket.setInterface(interfaceName);
								Log.d(TAG, interfaceName + " is connected!  reason: "
												+ reason);
								// 通知请求线程，来同步操作
								synchronized (m_openLock) {
									Log.e(TAG, "Notify Network open.");
									// Wakes doOpenDataConnection if it is waiting in the pending
									// branch.
									m_openLock.notifyAll();
								}
							} else if (info.getState() == NetworkInfo.State.DISCONNECTED) {
                                Log.d(TAG, info.getInterfaceName()
										+ " is disconnected!  reason: "
                                        + info.getReason());
								// 通知请求线程，来同步操作
								synchronized (m_closeLock) {
									Log.e(TAG, "Notify Network close.");
									// Wakes doCloseDataConnection if it is waiting after
									// stopUsingNetworkFeature.
									m_closeLock.notifyAll();
								}
                            }
						}
					}
				}
				break;
			}
		}
	};

	/** 线程同步锁(网络请求) */
	final Object m_openLock = new Object();

	/**
	 * Undoes the handler registration and listening started in the constructor; after this, open
	 * and close waits only end by timeout.
	 */
	@Override
	public void kill() {
		// remove listener
		mConnectivityListener.unregisterHandler(m_connectionHandler);
		mConnectivityListener.stopListening();
	}
}
