package com.obbetia.deservice;

import com.obbetia.logger.Logger;
import com.obbetia.net.NetUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class SRTDEUDPServiceClient extends SRTDEServiceClient{
	MulticastSocket mcs;
	
	static final int LISTEN_PORT = 1983;
	InetAddress mcsGroup = null;
	public SRTDEUDPServiceClient(String name) {
		super(name);
		try {
			mcsGroup = InetAddress.getByName("239.253.0.1");
		} catch (UnknownHostException e1) {
		}
	}

	@Override
	protected void findSPs(int timeout, boolean firrst) {
		clearSP();
		try {
			SRTDEBCData de = new SRTDEBCData();
			String s = "";
			String[] skeys = new String[services.size()];
			services.keySet().toArray(skeys);
			// Builds the list in reverse with a trailing slash. Keys A then B give "A/" and then
			// "B/A/".
			for(int i=0;i<skeys.length;i++)
				s = skeys[i] + "/" +s;
			
			de.addValue("command", "SQ");
			de.addValue("services", s);
			
			String data = de.toString();
			DatagramSocket ds = new DatagramSocket();
			// The timeout bounds each receive, not the whole search. Every reply restarts the
			// wait, and the loop ends when one receive times out or, with firrst set, once a
			// provider is known.
			ds.setSoTimeout(timeout);
			
			System.out.println(NetUtils.getIp()+":"+ds.getLocalPort());

			DatagramPacket dp = new DatagramPacket(data.getBytes(),data.getBytes().length,  mcsGroup,1980);
			ds.send(dp);

			Logger.debug("ServiceClient:send service query to providers");
			while(true){
				byte receiveBuffer[] = new byte[1000];
				DatagramPacket recedp = new DatagramPacket(receiveBuffer,receiveBuffer.length);

				try {
					ds.receive(recedp);
					handlePacket(recedp, listener);
					if(firrst && getSPCount() > 0 ){
						break;
					}
				} catch ( Exception e) {
					System.out.println(e.toString());
					break;
				} 
			}
			ds.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is notified even when the query failed, with whatever names were collected.
		if(listener != null)
			listener.onSearchingSPFinished(spNames);
	}

	@Override
	public void connectSPbyIP(String serviceProivderIP, int timeout) {
		clearSP();
		try {
			SRTDEBCData de = new SRTDEBCData();
			String s = "";
			String[] skeys = new String[services.size()];
			services.keySet().toArray(skeys);
			for(int i=0;i<skeys.length;i++)
				s = skeys[i] + "/" +s;
			
			de.addValue("command", "SQ");
			de.addValue("services", s);
			
			String data = de.toString();
			DatagramSocket ds = new DatagramSocket();
			ds.setSoTimeout(timeout);
			
			// Same query as findSPs, but sent directly to the given address instead of the
			// multicast group.
			DatagramPacket dp = new DatagramPacket(data.getBytes(),data.getBytes().length, InetAddress.getByName(serviceProivderIP) ,1980);
			ds.send(dp);
			while(true){
				byte receiveBuffer[] = new byte[1000];
				DatagramPacket recedp = new DatagramPacket(receiveBuffer,receiveBuffer.length);

				try {
					ds.receive(recedp);
					handlePacket(recedp, listener);
					// Stops at the first reply that adds a provider, whether or not firrst-style
					// behaviour was wanted.
					if(getSPCount() > 0 ){
						break;
					}
				} catch ( Exception e) {
					System.out.println(e.toString());
					break;
				} 
			}
			ds.close();
			if(getSPCount() > 0 )
			{

				// Connects to the first provider found, with a fixed 1000 ms timeout.
				connectSP(getSPName(0),1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void waitForSPs() {

	}

	@Override
	protected boolean connectService(ServicePoint sp, SRTDEService service, int timeout) {
		if(sp != null){
			SRTDEBCData de = new SRTDEBCData();
			de.addValue("command", "CONREQ");
			de.addValue("client", clientName);
			de.addValue("service",service.getServiceName());

			SRTDEUDPConnector connector = null;
			try {
				connector = new SRTDEUDPConnector();

				String data = de.toString();
				DatagramPacket dp = new DatagramPacket(data.getBytes(),data.getBytes().length, InetAddress.getByName(sp.spDesc) ,1980);
				// The request goes out from the connector's own socket, so the reply arrives on
				// the socket the connector later receives on.
				connector.getSocket().send(dp);

				// Replies longer than 100 bytes are truncated.
				byte receiveBuffer[] = new byte[100];
				DatagramPacket recedp = new DatagramPacket(receiveBuffer,receiveBuffer.length);
				connector.getSocket().setSoTimeout(timeout);


				connector.getSocket().receive(recedp);
				SRTDEBCData reData = new SRTDEBCData(recedp.getData(),recedp.getLength());
				String response = reData.getStringValue("response");
				if(response.equals("accepted")){
					service.setConnector(connector);
					// The connector targets the reply's source address and port, not sp.spDesc and
					// port 1980, so later traffic goes wherever the provider answered from.
					connector.connect(sp.spName, recedp.getAddress().getHostAddress(), recedp.getPort());
					return true;
				}
				connector.getSocket().close();
			} catch (Exception e) {
				// A receive timeout lands here as a SocketTimeoutException. The socket is closed
				// and the failure is logged as a timeout.
				if(connector != null && connector.getSocket() != null)
					connector.getSocket().close();
				Logger.error( "Connect service "+ service.getServiceName() + " timeout");				
			}

		}
		return false;	
	}
	private void handlePacket(DatagramPacket packet, SRTServiceClientListener listener){
		
		String text = new String(packet.getData(), 0, packet.getLength());
		
		SRTDEBCData inData = new SRTDEBCData(packet.getData(), packet.getLength());
		
		Logger.debug(text);
		String command = inData.getStringValue("command");
		
		// "SF" replies use the keys "name"/"version", while "BROADCAST" uses "spname"/"spversion".
		// In both cases the provider address comes from the packet source.
		if(command.equals("SF")){
			ServicePoint sp = new ServicePoint();
			sp.spName = inData.getStringValue("name");
			sp.version = inData.getIntValue("version");
			sp.spDesc = packet.getAddress().getHostAddress();
			if(listener != null)
				listener.onNewSP(sp);
			addSP(sp);
		}else if(command.equals("BROADCAST")){
			String bcservices = inData.getStringValue("services");
			String[] skeys = new String[services.size()];
			services.keySet().toArray(skeys);
			
			// only accept providers that offer every registered service
			for(int i=0;i<skeys.length;i++){
				// String.contains is used on the slash-joined list, so a registered name matches
				// wherever it appears as a substring.
				if(bcservices.contains(skeys[i]) == false)
					return;
			}
			ServicePoint sp = new ServicePoint();
			sp.spName = inData.getStringValue("spname");
			sp.version = inData.getIntValue("spversion");
			sp.spDesc = packet.getAddress().getHostAddress();
			if(listener != null)
				listener.onNewSP(sp);
			addSP(sp);
		}
	}
	/**
	 * Creates a client with one remote-control service, runs it for 5 seconds and stops it.
	 */
	public static void main(String args[] ){
		SRTDEUDPServiceClient user = new SRTDEUDPServiceClient("TestClient");

		user.addService( new SRTDERemoteCtrlService());

		user.start();

		try {
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		user.stop();
	}
}
