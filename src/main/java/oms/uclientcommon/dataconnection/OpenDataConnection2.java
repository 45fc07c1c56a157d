/*
 * Opens a mobile data connection through the platform DataConnection service and reports progress
 * through the callback inherited from OpenDataConnectionIfc. When Wi-Fi is connected,
 * openDataConnection reports no proxy and success at once. Otherwise it runs doOpenDataConnection
 * on a worker thread and blocks the caller for up to 31 seconds. The worker reads the current data
 * profile, reports its proxy, starts the open, then waits up to 30 seconds on m_openLock for
 * onOpenResult. Because the inner wait fits inside the outer one, the caller normally resumes
 * after the worker finishes.
 */
package oms.uclientcommon.dataconnection;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.DataConnection;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

public class OpenDataConnection2 extends
		oms.uclientcommon.dataconnection.OpenDataConnectionIfc 
{
	/**
	 * onOpenResult only signals that a result arrived; the boolean is logged but not stored.
	 */
	private class ConnectionListener implements DataConnection.OnNetworkStatusListener {

		public ConnectionListener() {

		}

		public void onOpenResult(boolean bResult) {
			Log.i(TAG, "NetworkListener onOpenResult: " + bResult);
			synchronized (m_openLock) { // open Lock
				m_bOpenResultArrived = true;
				m_openLock.notifyAll();
			}

		}

		public void onStatusChanged(int nStatus) {
			Log.i(TAG, "NetworkListener onStatusChanged: " + nStatus);
		}
	}

	public OpenDataConnection2(Context ctx, oms.uclientcommon.dataconnection.OpenDataConnectionIfc.Callback cb) {
		super(ctx, cb);
	}

	private static final String TAG = "DataConnection2.0";
	final Object m_openLock = new Object();
	/**
	 * Written by the worker thread and read by the caller outside any lock; volatile makes the
	 * write visible to the caller.
	 */
	volatile boolean m_bOpenFlag = false;
	/**
	 * Set by onOpenResult; guarded by m_openLock.
	 */
	boolean m_bOpenResultArrived = false;

	private int getDataConnectionQ(Context ctx) {
        // Reads the id of the selected data profile, defaulting to 1 when the setting is absent.
        // The same id is returned and passed to openConnection.
        int dataConn = Settings.System.getInt(ctx.getContentResolver(),
                "current_dataconnection", 1);

        String proxy = null;
        int port = 0;

        // Android setting
        Cursor cursor = null;
        try {
        	cursor = Settings.Data_connection
                    .getConnectionByID(ctx.getContentResolver(), dataConn);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                proxy = cursor.getString(cursor
                        .getColumnIndexOrThrow("proxy"));
                port = cursor.getInt(cursor
                        .getColumnIndexOrThrow("port"));
            }
        } catch (Exception e) {
        	Log.e(TAG, "Exception", e);
        }

        // Closed outside the try, so the cursor is released even when reading a column throws.
        if (cursor!=null) {
			try { cursor.close(); } catch (Exception e) { }        	
        }

        if ((proxy != null) && (proxy.length() > 0)) {
        	// A proxy with a missing or non-positive port falls back to 80; for example, port 0
        	// becomes 80.
        	if(port<=0)
        		port = 80;
            m_callback.proxyChanged(true, proxy, port);
        } else {
            m_callback.proxyChanged(false, null, 0);
        }
        
        return dataConn;
	}	

	@Override
	public void closeDataConnection() {
		m_callback.closeDataConnectionBegin();
		try {
			DataConnection connection = DataConnection.getInstance();
			// The listener is cleared before closing, and the close is skipped when no connection
			// is open. Errors are logged, and the end callback still reports 0.
			connection.setNetworkStatusListener(null);
			
			if(connection.connectionOpened()) {
				connection.closeConnection();
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception close connection", e);
		}
		m_callback.closeDataConnectionEnd(0, "");		
	}

	protected boolean doOpenDataConnection() {
		DataConnection connection = DataConnection.getInstance();
		// Reset before the listener is installed, so a result flag left over from an earlier open
		// cannot skip this open's wait.
		synchronized (m_openLock) { m_bOpenResultArrived = false; }
		connection.setNetworkStatusListener(new ConnectionListener());
		connection.setTimeOut(10);
		
		
		boolean result = connection.openConnection(m_ctx, getDataConnectionQ(m_ctx));
		
		// Each error code maps to a callback result. Code 0 is reported as success even though
		// openConnection returned false.
		if(result == false) {
			switch(connection.getErrorCode()) {
			case 11:
				Log.e(TAG, "Error=DataConnection.ERROR_NO_SIGNAL");
				m_callback.openDataConnectionEnd(-1, "No signal");
				break;
			case 10:
				Log.e(TAG, "Error=DataConnection.ERROR_PROF_NOT_FOUND");
				m_callback.openDataConnectionEnd(-1, "Profile not found");
				break;
			case 0:
				Log.e(TAG, "Error=DataConnection.ERROR_NONE. Open Lock!!");
				m_callback.openDataConnectionEnd(0, "");
				break;
			default:
				Log.e(TAG, "Error=default");
				m_callback.openDataConnectionEnd(-1, "Unknown err code");
				break;
			}
		}
		else {
			Log.e(TAG, "Open dataconnection return true, start waiting...");
			// open Lock
			synchronized (m_openLock) {
				try {				
					// Checking the flag while holding the lock catches a result that arrived
					// before the wait began. Otherwise the wait runs until notified or until 30
					// seconds pass, and success is reported in either case.
					if (!m_bOpenResultArrived) m_openLock.wait(30000);
				} catch (Exception e) {
					Log.e(TAG, "Exception", e);
				}
			}
			Log.e(TAG, "End waiting...");
			m_callback.openDataConnectionEnd(0, "");
		}

		return true;
	}

	@Override
	public void openDataConnection() {

		ConnectivityManager cm;
		cm = (ConnectivityManager) m_ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo.isConnected()) {
			Log.i(TAG, "Wifi is connected.....");
			m_callback.proxyChanged(false, null, 0);
			m_callback.openDataConnectionEnd(0, "");
			return;
		} else {
			m_callback.openDataConnectionBegin();

			final Object locker = new Object();
			// Cleared before the thread starts, so a true value from a previous call is not taken
			// for this one.
			m_bOpenFlag = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {						
						doOpenDataConnection();
					} catch (Exception e) {
						Log.e(TAG, "Exception", e);
					}
					m_bOpenFlag = true;

					synchronized (locker) {
						locker.notifyAll();
					}

				}
			}).start();
			// 线程执行进入doOpenDataConnection后，可能由于已经打开连接，而执行到
			// m_bOpenFlag = true;后却尚未执行到synchronized
			// (locker)，则这里的locker.wait会一直等待直到超时才被释放。
			// 所以这里的判断可以起到减小等待时间的作用。--一个“旁路”加速
			if (m_bOpenFlag) // m_bOpenFlag为true时说明open线程已经结束，不需再wait
			{
				Log.d(TAG, "open thread already end, no need to wait.");
			} else {
				synchronized (locker) {
					try {
						// The flag is rechecked under locker. The worker sets it before taking
						// locker to notify, so if it is still false here, that notify cannot run
						// until wait releases the lock, and no signal is lost.
						if (!m_bOpenFlag) locker.wait(31000);
					} catch (Exception e) {
						Log.e(TAG, "Exception", e);
					}
				}
			}
		}
	}
}
