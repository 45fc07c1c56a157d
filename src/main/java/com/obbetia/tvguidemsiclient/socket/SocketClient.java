/*
 * Sends one line of text to a device's TCP address and reads one line back, using a single shared
 * instance and a fresh thread and connection for each exchange. initSocket must run first, because
 * every exchange thread reads the address and listener it stores. checkHeartBeat starts a
 * repeating timer that sends the heartbeat string and counts failed exchanges in failCount. Once
 * failCount reaches 3, the listener hears onDeviceDisconnect. A non-heartbeat reply whose request
 * type is "3" is parsed as JSON into DeviceAnninfo, and its group id goes to the listener.
 */
package com.obbetia.tvguidemsiclient.socket;

import com.google.gson.Gson;
import com.obbetia.tvguidemsiclient.common.PraseRequest;
import com.obbetia.tvguidemsiclient.listener.DeviceAnnounceListener;
import com.obbetia.tvguidemsiclient.model.DeviceAnninfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class SocketClient {
	
	/**
	 * Sent as the heartbeat payload; a reply equal to it is taken as a plain acknowledgement and
	 * not parsed, and a failed heartbeat does not raise onNetWorkError.
	 */
	public static  final String HEARTBEAT_MSG = "heartbeat" ;
	/**
	 * Number of failed exchanges since the last reset; any non-empty reply, checkHeartBeat and
	 * cancelTimer set it back to 0.
	 */
	private volatile int failCount = 0 ;
	 protected  TimerTask task ;
	 protected  Timer timer ;
	 private static SocketClient mGuide = null ;
	/**
	 * Both the first delay and the period of the heartbeat timer, in milliseconds (60 * 1000 = 60
	 * s by default); setBeatTime only affects timers started after the call.
	 */
	private static  int DELAY_TIME = 60 * 1000 ;
	 private static final int TIME_OUT = 600000;
	 DeviceAnnounceListener listener ;
	 public String socketIp ;
	 public int socketPort ;
	 public boolean firstTime = true ;
		
	private SocketClient(){}
	
	public static SocketClient getInstance(){
		if(mGuide==null)
			mGuide = new SocketClient();
		return mGuide;
	}
	
	/**
	 * Stores the target address and the callback target; beginOperation and the heartbeat use
	 * these fields as they are when each thread runs.
	 */
	public  void initSocket(DeviceAnninfo info , DeviceAnnounceListener listener ){
		this.listener =  listener ;
		socketIp  = info.getIpAddr() ;
		socketPort = info.getPort() ;
	}
	
	public static void setBeatTime(int time){
		DELAY_TIME = time ;
	}
	
	/**
	 * Returns as soon as the worker thread starts, so callers learn the outcome only through
	 * listener callbacks or failCount.
	 */
	public void beginOperation(final String str){
		System.out.println("beginOperation start0:"+str);
		Thread thread = new Thread(new Runnable(){
			public void run() {
				System.out.println("beginOperation start1:"+str);
				Socket mSocket = null ;
				try {				
					mSocket = new Socket();
					// A reply slower than 5 s makes readLine throw, which the catch below counts
					// as a failure; connecting has its own 4 s limit.
					mSocket.setSoTimeout(5000);
					InetSocketAddress remoteAddr = new InetSocketAddress(socketIp, socketPort);
					mSocket.connect(remoteAddr, 4000);
					// Auto-flush makes println push the line out at once, so the peer sees the
					// request before this side blocks waiting for the reply.
					PrintWriter out=new PrintWriter(new OutputStreamWriter(mSocket.getOutputStream(),"UTF-8"),true);
					out.println(str);
					BufferedReader in=new BufferedReader(new InputStreamReader(mSocket.getInputStream(),"UTF-8"));
					String context = in.readLine();
					// A null reply (peer closed the stream) or an empty line neither resets nor
					// raises failCount.
					if(context != null && !context.equals("")){
						System.out.println("SocketClient checkHeartBeat success");
						firstTime = true ;
						synchronized (SocketClient.this) { failCount = 0 ; }
						if(!context.equals(HEARTBEAT_MSG)){
							Gson gson = new Gson(); 
							PraseRequest prequest = new PraseRequest();
							// request type "3" carries the device's group id
							if (prequest.getRequestType(context).equals("3")){
								DeviceAnninfo info = gson.fromJson(context, DeviceAnninfo.class) ;
								listener.onGetGroupId(info.getGroupId()) ;
							}
						}
					}
					out.close();
					in.close();
				} catch (Exception e) {
					// Any exception here (connect, timeout, JSON parsing or a listener call)
					// counts as one failure.
					synchronized (SocketClient.this) { failCount++ ; }
					if(!str.equals(HEARTBEAT_MSG))
						listener.onNetWorkError() ;
					System.out.println("errorrr:"+e.toString());
				} finally {
					// Closing the socket in finally also releases it when an exception skipped the
					// stream closes above.
					if (mSocket != null) {
						try {
							mSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		thread.start();
	}
	
	public void checkHeartBeat(){
		System.out.println("SocketClient checkHeartBeat");
		// Cancelling the old timer keeps one heartbeat loop per instance when checkHeartBeat is
		// called again.
		if(timer != null){
			timer.cancel() ;
		}  
		firstTime = true ;
		failCount = 0 ; 
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				beginOperation(HEARTBEAT_MSG) ;
				// beginOperation has only just started its thread, so this check sees failures
				// from earlier ticks; with a 60 s period, a third timed-out heartbeat is noticed
				// on the following tick.
				if(failCount>=3){
					System.out.println("SocketClient checkHeartBeat fail");
					System.out.println("SocketClient checkHeartBeat fail,begin to rediscovery");
					listener.onDeviceDisconnect() ;
				}
			}
		},DELAY_TIME, DELAY_TIME);
	}
	
	/**
	 * Stops the heartbeat loop and resets the counters; a later checkHeartBeat creates a new
	 * Timer.
	 */
	public void cancelTimer(){
		if(timer != null){
			timer.cancel() ;
		} 
		firstTime = true ;
		failCount = 0 ; 
	}
}
