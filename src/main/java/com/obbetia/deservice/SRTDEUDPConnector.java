/*
 * Exchanges datagrams over one lazily created DatagramSocket with a set of targets keyed by IP.
 * connect registers a target and starts a receive thread, which hands each datagram to
 * connListener until a "@bye" packet arrives or the socket fails. disconnect sends "@bye" to the
 * most recently connected target and then tears down through clearSocket. isConnected only tests
 * whether the socket exists, and initSocket recreates it on demand, so a send after teardown opens
 * a new socket.
 */
package com.obbetia.deservice;

import com.obbetia.logger.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;

public class SRTDEUDPConnector extends SRTDEConnector implements Runnable {
	public SRTDEUDPConnector(){
		try {
			// The socket is created here, so getSocket returns it straight after construction
			// unless creation failed.
			initSocket();
		} catch (Exception e) {
			e.printStackTrace();
		}
		connTargets = new  HashMap<String,ConnTarget>();
	}
	
	private  DatagramSocket datagramSocket = null;
	/**
	 * Sets the per-packet receive buffer and the socket buffer sizes. A change affects only later
	 * receive buffers and sockets created afterwards. Datagrams longer than this are truncated on
	 * receive.
	 */
	private int bufferSize = 1024;
	@Override
	public  void setBufferSize(int size){
		bufferSize = size;
	}

	private  String targetNickName;
	private  String target;
	private int port;
	
	@Override
	public  void connect(String nickName, String targetip, int targetPort) {
		if( connTargets.containsKey(targetip) )
			connTargets.remove(targetip);
		connTargets.put(targetip, new ConnTarget(nickName, targetip, targetPort));
		// Only the last connected target is remembered here. disconnect sends "@bye" to it, and
		// onDisconnect reports its nickname.
		targetNickName = nickName;
		target = targetip;
		port = targetPort;
		
		// Only one receive thread runs, however many targets are connected.
		if(receiveThread == null || !receiveThread.isAlive()){
			receiveThread = new Thread(this,"receiveThread");
			receiveThread.start();
		}
		
		// connListener must be set before connect, since it is called without a null check.
		connListener.onConnect(nickName);
	}
	private void clearSocket(){
		if(receiveThread != null && receiveThread.isAlive()){
			// Closing the socket makes the blocked receive throw, which ends run. The pause gives
			// the thread time to exit before it is interrupted.
			datagramSocket.close();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			receiveThread.interrupt();
		}

		// Clearing the field makes isConnected return false.
		datagramSocket = null;
		connListener.onDisconnect(targetNickName);
	}

	@Override
	public  void disconnect() {
		if(!isConnected())
			return;
		String bye = "@bye";
		try {
			DatagramPacket dp = new DatagramPacket(bye.getBytes(),bye.length(),InetAddress.getByName(target),port);
			initSocket();

			datagramSocket.send(dp);
			
			Thread.sleep(200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		clearSocket();
	}

	@Override
	public  boolean isConnected() {
		return datagramSocket != null;
	}

	private Thread receiveThread;

	@Override
	public  void run( ) 
	{
		while(true){
			// A fresh array is allocated on every loop because the array itself is handed to the
			// listener, and reusing it would overwrite data already delivered.
			byte receiveBuffer[] = new byte[bufferSize];
			DatagramPacket recedp = new DatagramPacket(receiveBuffer,receiveBuffer.length);

			try {
				initSocket();

				datagramSocket.receive(recedp);
				// the peer sends "@bye" to end the session
				if(recedp.getLength() == 4 &&  receiveBuffer[0] == '@' && receiveBuffer[1] == 'b' && receiveBuffer[2] == 'y' && receiveBuffer[3] == 'e'){
					clearSocket();
					break;
				}
				connListener.onReceiveData(recedp.getAddress().getHostAddress(),receiveBuffer,recedp.getLength());

			} catch (IOException e) { 
				// Any IOException, including the one a close triggers, ends the receive thread.
				break;
			} 
		}
	}

	public  DatagramSocket getSocket(){
		return datagramSocket;
	}
	
	/**
	 * Keyed by IP text, so connecting again with the same IP replaces that entry's nickname and
	 * port.
	 */
	HashMap<String,ConnTarget> connTargets;
	class ConnTarget{
		public ConnTarget(String nickname, String ipaddr,int iPort){
			nick = nickname;
			ip = ipaddr;
			port = iPort;
		}
		public String nick;
		public String ip;
		public int port;
	}
	@Override
	public  void send(byte[] data, int offset, int len) {
		try {
			DatagramPacket dp = new DatagramPacket(data, offset,len);
			Iterator<ConnTarget> targets = connTargets.values().iterator();
			initSocket();
			while(targets.hasNext()){
				ConnTarget target = targets.next();
				dp.setAddress(InetAddress.getByName(target.ip));
				dp.setPort(target.port);
				datagramSocket.send(dp);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public  void send(String ip, byte[] data, int offset, int len) {
		try {
			DatagramPacket dp = new DatagramPacket(data, offset,len);
			// Only IPs registered through connect are reachable. An unknown IP is dropped without
			// sending.
			ConnTarget target = connTargets.get(ip);
			if (target != null) {
				dp.setAddress(InetAddress.getByName(target.ip));
				dp.setPort(target.port);
				initSocket();
				datagramSocket.send(dp);
			} 
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void initSocket(){
		if(datagramSocket == null) {
			try {
				datagramSocket = new DatagramSocket();
				// A timeout of 0 makes receive block until a packet arrives or the socket is
				// closed.
				datagramSocket.setSoTimeout(0);
				datagramSocket.setSendBufferSize(bufferSize);
				datagramSocket.setReceiveBufferSize(bufferSize);
			} catch (SocketException e) {
				Logger.e("gqw, socket init Exception");
				e.printStackTrace();
			}
		}
	}

}
