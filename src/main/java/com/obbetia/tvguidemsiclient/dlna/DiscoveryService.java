/*
 * Runs LAN device discovery on a background thread and reports the result to a listener. run
 * collects this host's non-loopback, non-link-local IPv4 addresses and binds DeviceDiscovery to
 * each in turn, stopping at the first that yields devices. It then sleeps ten minutes before
 * checking the stop flag again. discovery hands the device list, or null when none were found, to
 * the listener, and sets the stop flag on success.
 */
package com.obbetia.tvguidemsiclient.dlna;

import com.obbetia.tvguidemsiclient.listener.DeviceAnnounceListener;
import com.obbetia.tvguidemsiclient.model.DeviceAnninfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DiscoveryService implements Runnable {
	/**
	 * Ten minutes in milliseconds; the loop rechecks isStop only after each such sleep, so setStop
	 * takes effect late.
	 */
	private static final int TIME_OUT = 10 * 60 * 1000;
	public List<DeviceAnninfo> deviceList = null;

	private DeviceDiscovery mDiscovery;
	private static DiscoveryService mService;
	DeviceAnnounceListener listener;
	private boolean isStop = false;

	private DiscoveryService() {
		mDiscovery = new DeviceDiscovery();
	}

	public void initialize(DeviceAnnounceListener listener) {
		this.listener = listener;
	}

	public void start() {
		isStop = false;
		// Each call starts a new thread running the same shared instance.
		new Thread(mService).start();
	}

	public static DiscoveryService getInstance() {
		if (mService == null) {
			mService = new DiscoveryService();
		}
		return mService;
	}

	public void setStop() {
		isStop = true;
	}

	public void setStart() {
		isStop = false;
	}

	private boolean discovery() {
		List<DeviceAnninfo> deviceInfoList = mDiscovery.discover();
		System.out.println("DiscoveryService deviceInfoList size:"
				+ deviceInfoList.size());
		// An empty result reaches the listener as null, not as an empty list.
		if (deviceInfoList != null && deviceInfoList.size() > 0) {
			setStop();
			deviceList = deviceInfoList;
			listener.onDiscoveryDeviceList(deviceList);
		}else{
			listener.onDiscoveryDeviceList(null);
		}

		return deviceInfoList != null && deviceInfoList.size() > 0;
	}

	@Override
	public void run() {
		System.out.println("begin to start DiscoveryService");
		boolean discovered = false;
		while (isStop == false) {
			try {
				// After a success, the rest of the pass only sleeps; setStop in discovery then
				// ends the loop once that sleep finishes.
				if (!discovered) {
					List<InetAddress> listAddr = GetHostIp2();
					for (InetAddress inetAddress : listAddr) {
						mDiscovery.initialize(inetAddress);
						if (discovery()) {
							discovered = true;
							break;
						}

					}
				}
				Thread.sleep(TIME_OUT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	private static List<InetAddress> GetHostIp2() {
		List<InetAddress> listAddresses = new ArrayList<InetAddress>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr
						.hasMoreElements();) {
					InetAddress inetAddress = ipAddr.nextElement();
					// IPv6 addresses fail isIpAddress because they hold no four dotted blocks, so
					// only IPv4 addresses are kept.
					if (!inetAddress.isLoopbackAddress()
							&& isIpAddress(inetAddress.getHostAddress()
									.toString())
							&& !inetAddress.isLinkLocalAddress()) {
						listAddresses.add(inetAddress);
					}
				}
			}
			return listAddresses;
		} catch (SocketException e) {
			System.out.println("error");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return listAddresses;
	}

	// true for a dotted IPv4 address with four blocks in 0..255
	private static boolean isIpAddress(String value) {
		int start = 0;
		int end = value.indexOf('.');
		int numBlocks = 0;
		while (start < value.length()) {
			if (end == -1) {
				end = value.length();
			}
			try {
				int block = Integer.parseInt(value.substring(start, end));
				if ((block > 255) || (block < 0)) {
					return false;
				}
			} catch (NumberFormatException e) {
				return false;
			}
			numBlocks++;
			start = end + 1;
			end = value.indexOf('.', start);
		}
		return numBlocks == 4;
	}

}
