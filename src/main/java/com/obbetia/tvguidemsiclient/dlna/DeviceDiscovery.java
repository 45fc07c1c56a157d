package com.obbetia.tvguidemsiclient.dlna;

import com.google.gson.Gson;
import com.obbetia.tvguidemsiclient.model.DeviceAnninfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds devices by broadcasting a JSON request over UDP and reading one reply per request.
 */
public class DeviceDiscovery {
	private static final int READ_TIMEOUT = 150; // responding timeout (ms)
	private static final String BROADCAST_IP = "255.255.255.255";// broadcast address
																// in IPv4
	// discovery ports
	private static final int[] BROADCAST_PORTS = { 9584, 8825, 7056 };

	// socket datagram
	private DatagramSocket dgsock = null;

	/**
	 * Binds the discovery socket to the given local address.
	 * 
	 * @param localIp
	 * @return 0 on success, -1 on failure
	 */
	public int initialize(InetAddress localIp) {
		if (dgsock != null) {
			dgsock.close();
		}
		try {
			// Port 0 lets the system pick a free port; discover() puts that port in the request so
			// devices know where to reply.
			dgsock = new DatagramSocket(0, localIp);
			// Each receive waits at most 150 ms, so a silent port costs about that long.
			dgsock.setSoTimeout(READ_TIMEOUT);
		} catch (Exception exc) {
			dgsock = null;
			return -1;
		}
		return 0;
	}

	/**
	 * Broadcasts one discovery request to the given port and waits for a reply.
	 * 
	 * @param port
	 * @param disinfo
	 * @return the announced device, or null on any failure
	 */
	private DeviceAnninfo discover(int port, DeviceDisinfo disinfo) {
		Gson gson = new Gson();
		// A reply longer than 1024 bytes is cut off, fails to parse and ends up as null.
		byte[] rxbuf = new byte[1024];
		DeviceAnninfo anninfo = null;
		try {
			// Send discovery request
			byte[] txbuf = gson.toJson(disinfo).getBytes("utf-8");
			DatagramPacket txpkt = new DatagramPacket(txbuf, txbuf.length);
			txpkt.setAddress(InetAddress.getByName(BROADCAST_IP));
			txpkt.setPort(port);
			dgsock.send(txpkt);

			// Receive announce reply

			DatagramPacket rxpkt = new DatagramPacket(rxbuf, rxbuf.length);
			// Reads a single packet, whichever arrives first.
			dgsock.receive(rxpkt);
			String jstr = new String(rxpkt.getData(), 0, rxpkt.getLength(),
					"utf-8");

			anninfo = gson.fromJson(jstr, DeviceAnninfo.class);
			anninfo.setExist(true);

		} catch (Exception exc) {
			// A send, receive or parse failure all give null, which the caller skips.
			anninfo = null;
		}
		return anninfo;
	}

	/**
	 * discovery lan devices.
	 * 
	 * @return devices found, one per ip address
	 */
	public List<DeviceAnninfo> discover() {
		List<DeviceAnninfo> deviceList = new ArrayList<DeviceAnninfo>();
		List<DeviceAnninfo> deviceNewList = new ArrayList<DeviceAnninfo>();

		// Broadcast discovery requests
		try {
			DeviceDisinfo disinfo = new DeviceDisinfo();
			disinfo.ipAddr = dgsock.getLocalAddress().getHostAddress(); // ip
			disinfo.port = dgsock.getLocalPort(); // port
			// Three rounds over three ports make up to 9 requests; at 150 ms each, that is about
			// 1.35 s when nothing answers.
			for (int i = 0; i < 3; i++) {
				for (int port : BROADCAST_PORTS) {
					DeviceAnninfo anninfo = discover(port, disinfo);
					if (anninfo != null) {
						deviceList.add(anninfo);
					}
				}
			}
			// 将device设备，根据ip地址区分开
			for (DeviceAnninfo deviceInfo : deviceList) {
				boolean flag = false;
				for (DeviceAnninfo device : deviceNewList) {
					if (device.getIpAddr().equals(deviceInfo.getIpAddr())) {
						flag = true;
						break;
					}
				}
				// Only the first reply for an address is kept, in order of arrival.
				if (flag == false) {
					deviceNewList.add(deviceInfo);
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// If initialize failed, dgsock is null and this returns an empty list.
			return deviceNewList;
		}
		return deviceNewList;
	}
}
