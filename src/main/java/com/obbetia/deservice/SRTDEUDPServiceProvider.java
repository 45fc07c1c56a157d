package com.obbetia.deservice;

import com.obbetia.logger.Logger;
import com.obbetia.system.ObbetiaKeyMap;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class SRTDEUDPServiceProvider extends SRTDEServiceProvider{
	
	static final int LISTEN_PORT = 1980;
	private MulticastSocket server = null;
	InetAddress mcsGroup = null;
	
	public SRTDEUDPServiceProvider(String nickName , int version) throws IOException{
		super(nickName , version);
	}

	@Override
	protected void broadcast() {

		String servicesString = "";
		String[] serviceNames = new String[services.size()];
		services.keySet().toArray(serviceNames);
		for (int i = 0; i < serviceNames.length; i++)
			servicesString = serviceNames[i] + "/" + servicesString;

		SRTDEBCData data = new SRTDEBCData();
		data.addValue("command", "BROADCAST");
		data.addValue("spname", spName);
		data.addValue("spversion", versionCode);
		data.addValue("services", servicesString);
		String str = data.toString();
		DatagramPacket dp = new DatagramPacket(str.getBytes(),str.getBytes().length , mcsGroup , 1983);
		try {
			DatagramSocket socket = new DatagramSocket();
			socket.send(dp);
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	@Override
	protected void listen() {
		try {
			server = new MulticastSocket(LISTEN_PORT);	
			server.setBroadcast(true);
			mcsGroup = InetAddress.getByName("239.253.0.1");
			server.joinGroup(mcsGroup);
			server.setTimeToLive(10);
			Logger.info("SRTDEServier listening");
			while(!server.isClosed()) {
				byte[] buf=new byte[1000];
				DatagramPacket recedp=new DatagramPacket(buf,1000);
				server.receive(recedp);
				handleMessage(recedp);
			}
			server = null;
		} catch (Exception e) {
			e.printStackTrace();
			if(server != null)
				server.close();
			server = null;
		}
	}

	@Override
	protected void stop() {
		if(server != null)
			server.close();
	}
	
	private void handleMessage(DatagramPacket packet) {
		
		final SRTDEBCData inData = new SRTDEBCData(packet.getData() , packet.getLength());		
		Logger.debug("Handle Data:" + inData.toString());
	
		String command = inData.getStringValue("command");
		if(command.equals("SQ")) {
			String servicesString = inData.getStringValue("services");
			String[] sqServices = servicesString.split("/");
			for (int i = 0; i < sqServices.length; i++) {
				if (!services.containsKey(sqServices[i]))
					return;
			}

			SRTDEBCData outData = new SRTDEBCData();
			outData.addValue("command", "SF");
			outData.addValue("name", spName);
			outData.addValue("version", versionCode);
			String returnMsg = outData.toString();
			DatagramPacket dp = new DatagramPacket(returnMsg.getBytes() , returnMsg.getBytes().length , packet.getAddress() , packet.getPort());
			System.out.println(packet.getAddress().toString() + " Port:" + packet.getPort());
			try {
				final DatagramSocket socket = new DatagramSocket();
				socket.send(dp);		
				socket.close();		
				Logger.debug("Message Returned:" + outData.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(command.equals("CONREQ")) {	
			
			String clientName = inData.getStringValue("client");
			SRTDEService service = services.get(inData.getStringValue("service"));
			if(service==null){
				Logger.error("Requested service not found");
			}
			else if(services.containsKey(inData.getStringValue("service"))) {
				SRTDEUDPConnector connector = (SRTDEUDPConnector) service.getConnector();
				if(connector == null || connector.getSocket() == null) {
					connector = new SRTDEUDPConnector();
					service.setConnector(connector);
				}
				
				SRTDEBCData outData = new SRTDEBCData();
				outData.addValue("response", "accepted");
				String returnMsg = outData.toString();
				DatagramPacket dp = new DatagramPacket(returnMsg.getBytes() , returnMsg.length() , packet.getAddress() , packet.getPort());				
				try {
					connector.getSocket().send(dp);
					connector.connect(clientName, packet.getAddress().getHostAddress(), packet.getPort());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public static void main(String[] args) {
		SRTDEUDPServiceProvider sp = null;
		try {
			sp = new SRTDEUDPServiceProvider("AML_M2:192.168.1.120" , 100);
		} catch (IOException e) {
			e.printStackTrace();
		}
		SRTDETextInputService inputService = new SRTDETextInputService();
		SRTDESensorService sensorService = new SRTDESensorService();
		SRTDEStreamingPlayerService playerService = new SRTDEStreamingPlayerService();
		SRTDETrackerService trackerService = new SRTDETrackerService();
		SRTDEStartAppService startAppService = new SRTDEStartAppService();
		SRTDEScreenTransferService screenService = new SRTDEScreenTransferService();
		sp.addService(inputService);
		sp.addService(playerService);
		sp.addService(sensorService);
		sp.addService(trackerService);
		sp.addService(startAppService);
		sp.addService(screenService);
		SRTDERemoteCtrlService ctrlservice = new SRTDERemoteCtrlService();
		RemoteCtrl ctrl = sp.new RemoteCtrl();
		ctrlservice.setListener(ctrl);
		sp.addService(ctrlservice);
		sp.init();
	}

	public void onTextChanged(String newText) {
		System.out.println(newText);
	}

	public void onServiceActived(SRTDEService service, String targetName) {
		System.out.println("begin to receive data from " + targetName);
	}

	public void onServiceDeactived(SRTDEService service, String targetName) {
		System.out.println("disconnected");
	}
	

	class RemoteCtrl implements SRTDERemoteCtrlService.SRTDERCListener{

		@Override
		public void onKeyPressed(ObbetiaKeyMap.ObbetiaKey key) {
			System.out.println(key);
			
		}

		@Override
		public void onServiceActived(SRTDEService service, String targetName) {
			
		}

		@Override
		public void onServiceDeactived(SRTDEService service, String targetName) {
			
		}

		@Override
		public void onKeyDown(ObbetiaKeyMap.ObbetiaKey key) {
			System.out.println(key);
			
		}

		@Override
		public void onKeyUp(ObbetiaKeyMap.ObbetiaKey key) {
			System.out.println(key);
			
		}
	}
}
