/*
 * Keeps a UDP channel to one proxy picked from udpProxyList. tryStartUdpListen stores the proxy's
 * host and port in the static udp_host and udp_port, closes any old socket and pool, and starts
 * one worker that binds a socket and reads packets. While isUdpOk holds, trySendByUdp sends the
 * playing XML through mShare.udp; otherwise it retries tryStartUdpListen at most once every three
 * minutes. Packets from the chosen host are routed on the shared GlobalShare to book-change,
 * recommendation or quiz-result handling, and the latter two are acknowledged through send.
 */
package com.obbetia.sepg.service.common.task;

import com.obbetia.sepg.api.model.social.DetailItemInfo;
import com.obbetia.sepg.api.model.social.PollResultInfo;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.Const;
import com.obbetia.sepg.service.common.HttpConfig;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.tools.WeString;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.common.util.XmlUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XItem;
import com.obbetia.sepg.service.xml.model.entity.XPoll;
import com.obbetia.sepg.service.xml.model.entity.XUdpProxy;
import com.obbetia.sepg.service.xml.model.list.XUdpProxyList;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UdpTask {
	/**
	 * Candidate proxies; tryStartUdpListen returns early while this is null or empty, so it must
	 * be filled before that call.
	 */
	public XUdpProxyList udpProxyList = null;
	/**
	 * host:port of the previous pick, kept so the next pick can skip it.
	 */
	private String lastHost = "";	//上次的
	
	public static String udp_host; //设置的
	public static int udp_port  = 0;	//设置的
	/**
	 * Raised on each send from trySendByUdp and reset to 0 when a book-change message arrives or a
	 * new proxy is picked; at 3, isUdpOk returns false.
	 */
	public static int udp_failue_count = 0;	//发送失败的数量
	/**
	 * Set by send and by the retry branch; trySendByUdp waits three minutes after this time before
	 * restarting the listener.
	 */
	private long lastTrySendMillis = 0;	//上次发送的时间
	public static boolean isUdpOk(){
		boolean isUdpSetOk = isUdpSetOk();
		SepgLog.v("udp isUdpEnable " + Const.isUdpEnable 
				+ ", udp_failue_count " +udp_failue_count 
				+ ", isUdpSetOk() " + isUdpSetOk
		);
		// UDP counts as usable only when Const enables it, fewer than three sends are unanswered,
		// and a host and positive port are set.
		return  Const.isUdpEnable  && udp_failue_count < 3 &&  isUdpSetOk;
	}

	public static boolean isUdpSetOk(){
		return udp_host != null && ! udp_host.trim().equals("") 
				&& udp_host.length() > 0 && udp_port > 0;
	}
	
	private GlobalShare mShare;
	public UdpTask(GlobalShare share){
		mShare = share;
	}
	
	//尝试通过UDP发送播放信息
	public boolean trySendByUdp(String userId, int channelID){
		// Returns true only when UDP was usable for this send and a book-change message has
		// arrived since the listener last started.
		boolean isUdpOk = isUdpOk();
		if(isUdpOk){
			String playingXml = XmlUtil.getPlayingXml(userId, channelID);
			mShare.udp.send(playingXml);
			// The count rises before any reply; the listener resets it when a book-change message
			// comes in.
			udp_failue_count++;
		}else{
			//3分钟1次尝试开启UDP
			if(System.currentTimeMillis() - lastTrySendMillis > 3 * 60 * 1000){
				SepgLog.d("udp trySendByUdp() failure 3 minute tryStartUdpListen() ");
				lastTrySendMillis = System.currentTimeMillis();
				tryStartUdpListen();
			}
		}
		return isUdpOk  && udp_receive_once;
	}
	
	private ExecutorService threadPool;
	public void tryStartUdpListen(){
		if(Const.isRunByMobile){
			SepgLog.i("tryStartUdpListen udp run by mobile return ");
			return;
		}
		//找到当前没有用过的UDP服务器组中的一个
		if(udpProxyList == null){
			SepgLog.w("tryStartUdpListen udp list null return ");
			return;
		}
		int upd_server_count = udpProxyList.list.size();
		if(upd_server_count == 0){
			SepgLog.w("tryStartUdpListen udp list empty return ");
			return;
		}
		
		//随机选择一个
		for(int i=0;i<upd_server_count;i++){
			try{
				int random = new Random().nextInt(upd_server_count);
				XUdpProxy xup = udpProxyList.list.get(random);
				String hostStr = xup.getIp().trim() + ":" + xup.getPort();
				if(lastHost.equals(hostStr)){
					continue;
				}
				lastHost = hostStr;
				udp_host = xup.getIp().trim();
				udp_port = xup.getPort();
			}catch (Exception e) {
				if(SepgLog.IS_LOG_ON){
					e.printStackTrace();
				}
			}
			break;
		}
		
		// The count is reset before the readiness check, so a fresh host starts with three sends
		// allowed.
		udp_failue_count = 0;
		if(!isUdpOk()){
			SepgLog.w("tryStartUdpListen udp not ready return ");
			return;
		}
		
		// The old socket is closed first so the worker creates a new one on the new udp_port;
		// closing it also makes a blocked receive in the old worker throw, which ends that
		// worker's loop.
		if(mSocket != null){
			try{
				mSocket.close();
				mSocket = null;
			}catch (Exception e) {
				SepgLog.d("udp tryStartUdpListen mSocket error: " + e.toString());
				if(SepgLog.IS_LOG_ON){
					e.printStackTrace();
				}
			}
		}
		
		if(threadPool != null){
			try{
				threadPool.shutdownNow();
				threadPool = null;
			}catch (Exception e) {
				SepgLog.d("udp tryStartUdpListen threadPool error: " + e.toString());
				if(SepgLog.IS_LOG_ON){
					e.printStackTrace();
				}
			}
			
		}
		
		SepgLog.i("udp tryStartUdpListen() threadPool execute ");
		// A single-thread pool runs the receive loop; shutdownNow above interrupts the previous
		// worker.
		threadPool = Executors.newFixedThreadPool(1);
		threadPool.execute(runable);
	}

	public void send(String message) {
		String msg = message;
		// A null message becomes "empty!" so logging and getBytes still work.
		if(msg == null){
			msg = "empty!";
		}
		SepgLog.d("udp send xml"
				+ ", " + udp_host + ":" + udp_port
				+ ", msg: " + WeString.echoXml(msg)
		);
		if (mSocket == null) {
			SepgLog.e("udp send xml, mSocket null error return");
			return;
		}

		// Recording this send attempt also pushes back the three-minute retry in trySendByUdp.
		lastTrySendMillis = System.currentTimeMillis();
		try {
			byte[] msgByte = msg.getBytes();
			InetAddress iaddress = InetAddress.getByName(udp_host);
			DatagramPacket dpacket = new DatagramPacket(msgByte, msgByte.length, iaddress, udp_port);
			mSocket.send(dpacket);
		} catch (Exception e) {
			SepgLog.e("udp send xml error: " + e.toString());
			if(! (e instanceof SocketException)){
				if(SepgLog.IS_LOG_ON){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Cleared when the worker starts and set by the first book-change message; trySendByUdp needs
	 * it to return true.
	 */
	public static boolean udp_receive_once = false;

	/**
	 * Resolves udp_host on every call and accepts a packet only if its source matches one of the
	 * resolved addresses; an empty host or a lookup error rejects it.
	 */
	private static boolean isFromUdpHost(InetAddress address) {
		String host = udp_host;
		if (address == null || host == null || host.trim().length() == 0) {
			return false;
		}
		try {
			for (InetAddress hostAddress : InetAddress.getAllByName(host.trim())) {
				if (address.equals(hostAddress)) {
					return true;
				}
			}
		} catch (Exception e) {
			SepgLog.e("udp resolve host error: " + e.toString());
		}
		return false;
	}

	private Runnable runable = new Runnable() {
		
		@Override
		public void run() {
			udp_receive_once = false;
			boolean isBreak = false;
			try {
				if (mSocket == null) {
					// Binds locally to the same port number as the remote proxy. If the bind fails
					// the worker ends with no socket, and send just logs and returns until the
					// next restart.
					mSocket = new  DatagramSocket(udp_port);
					SepgLog.i("udp server " + udp_host + ", start listen " + udp_port);
				}
				mSocket.setBroadcast(true);
			} catch (Exception e) {
				SepgLog.e("udp init error: " + e.toString());
				if(SepgLog.IS_LOG_ON){
					e.printStackTrace();
				}
				return;
			}
			
			// Each iteration that starts within 1000 ms of the previous one raises breakCount, and
			// a slower one resets it. The sixth quick repeat in a row makes breakCount 6 and stops
			// the worker.
			int breakCount = 0;
			long breakMillis = 0;

			while (!isBreak) {
				if(System.currentTimeMillis() - breakMillis < 1000){
					breakCount++;
				}else{
					breakCount = 0;
				}
				if(breakCount > 5){
					break;
				}
				breakMillis = System.currentTimeMillis();

				try{
					// receive cuts any longer packet to 5120 bytes.
					byte[] message = new byte[5 * 1024];
					DatagramPacket datagramPacket = new DatagramPacket(message, message.length);
					try{
						if(mSocket != null){
							mSocket.receive(datagramPacket);
						}else{
							isBreak = true;
						}
					}catch (Exception e) {
						SepgLog.e("udp socket.receive() error: " + e.toString());
						if(!(e instanceof SocketException)){
							e.printStackTrace();
						}
						break;
					}
					if(!isFromUdpHost(datagramPacket.getAddress())){
						SepgLog.w("udp received from unknown sender, ignored");
						continue;
					}
					// The whole buffer is converted; trim drops the zero padding after the payload
					// because those characters are below space.
					String strMsg = new String(datagramPacket.getData()).trim();
					
					//不是XML则按BASE64解码
					if(!strMsg.contains("<?xml")){
						SepgLog.v("udp base64 decode str length " + strMsg.length());
						strMsg = WeString.base64Decode(strMsg).trim();
					}

					SepgLog.v("udp received " + datagramPacket.getAddress().getHostAddress().toString()
							+ " : " + strMsg
					);

					// The checks run in this order, so a message containing is_book_change is
					// never treated as a recommendation or quiz, even if it also contains sender
					// or <reward.
					if (strMsg.contains("is_book_change")) { //预约变化及投票
						// Any book-change message counts as the reply that keeps UDP alive, even
						// before its XML is parsed.
						udp_failue_count = 0;
						udp_receive_once = true;
						
						QueryResponse queryResponse = QueryResponse.parseXml(strMsg, HttpConfig.ReturnModel("dtv_guide/playing_post.action"));
						if(queryResponse.data == null || ! queryResponse.data.containsKey("is_book_change")){
							continue;
						}
						boolean isBookChange = WeMath.BooleanValue(queryResponse.data.get("is_book_change"));
						if(isBookChange){
							// The timestamp is written under the heartBeatResponse monitor, so
							// readers that synchronize on it see the new value.
							synchronized (mShare.heartBeatResponse){
								mShare.heartBeatResponse.lastBookChangeMillis = System.currentTimeMillis(); //通知同步
							}
						}
						// The parsed response goes to the poll task whether or not the booking
						// changed.
						mShare.socialPollTask.tryPutNewPoll(queryResponse); 
					} else if (strMsg.contains("sender")) { //推荐
						QueryResponse queryResponse = QueryResponse.parseXml(strMsg, HttpConfig.ReturnModel("tv_contact/get_recomm_info.action"));
						XModel[] models = queryResponse.getModels();
						if(models != null && models.length > 0){
							XItem xi = null;
							if(models[0] instanceof XItem){
								xi = (XItem) models[0];
							}
							if(xi != null){
								DetailItemInfo item = new DetailItemInfo();
								ModelUtil.putDetailItemInfo(item, xi);
								mShare.socialRecommTask.tryPutNewRecommItem(item);
								// When the message carries a session, a status 200 result of type
								// recomm is sent back through send.
								if(queryResponse.data != null && queryResponse.data.containsKey("session")){
									send("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
											+"<result session=\"" + queryResponse.data.get("session") + "\" type=\"recomm\">"
											+"<status>200</status>"
											+"<msg></msg>"
											+"</result>"
									);
								}
							}
						}
					} else if (strMsg.contains("<reward")) { //有人参与了答题
						try {
							QueryResponse queryResponse = QueryResponse.parseXml(strMsg, HttpConfig.ReturnModel("tv_contact/get_quiz_result.action"));
							XModel[] models = queryResponse.getModels();
							if(models != null && models.length > 0){
								// The cast throws if the first model is not an XPoll; the
								// surrounding catch then skips this message.
								XPoll poll = (XPoll)models[0];
								if(poll != null){
									PollResultInfo pri = new PollResultInfo();
									ModelUtil.putPollResult(pri, poll);
									// Only a result with a positive id replaces the stored poll
									// result and its time.
									if(WeMath.IntegerValue(pri.id) > 0){
										mShare.heartBeatResponse.pollResultInfo = pri;
										mShare.heartBeatResponse.pollResultMillis = System.currentTimeMillis();
									}
								}
							}
							if(queryResponse.data != null && queryResponse.data.containsKey("session")){
								send("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
										+"<result session=\"" + queryResponse.data.get("session") + "\" type=\"quiz\">"
										+"<status>200</status>"
										+"<msg></msg>"
										+"</result>"
								);
							}
						} catch (Exception e1) {
							if(SepgLog.IS_LOG_ON){
								e1.printStackTrace();
							}
						}
					}

				} catch (Exception e) {
					// Any other error ends the loop and the worker; the socket stays open until
					// the next tryStartUdpListen closes it.
					SepgLog.e("udp while receive error: " + e.toString());
					e.printStackTrace();
					isBreak = true;
				}
			}
			
		}
	};
	
	/**
	 * Shared by send and the worker; it stays null until the worker binds it, and
	 * tryStartUdpListen sets it back to null.
	 */
	DatagramSocket mSocket = null;
}
