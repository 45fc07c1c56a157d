/*
 * Heartbeat service built on SRTDEService. It answers a peer's "alivecheck" with "yes". On
 * activation it tells the listener onAlive and starts a thread that sends a check each second.
 * That thread reports onInterrupted after a run of unanswered checks and onRecovered when replies
 * resume.
 */
package com.obbetia.deservice;

public class SRTDEAliveService extends SRTDEService implements SRTDEService.SRTDEServiceListener, Runnable {
	
	public	interface SRTAliveListener {
		
		public void onAlive(String target);
		
		public void onInterrupted();
		
		public void onRecovered(String target);
		
		public void onDead();
	
	};

	private Thread checkThread = null;
	
	/**
	 * Volatile because onProcessData sets it while the check thread reads and clears it.
	 */
	volatile boolean replied = true;
	
	SRTAliveListener deadListener = null;
	
	private String target = null;
	
	private boolean interrupted;
	
	private boolean needCheck = true;
	
	public SRTDEAliveService(SRTAliveListener listener) {
		super("AliveService");
		setListener(this);
		deadListener = listener;
	}
	
	
	public void disableCheck(){
		needCheck = false;
	}
	
	
	public void alivecheck() {
		SRTDEData data = new SRTDEData();
		data.addValue("value", "alivecheck");
		this.sendData(data.toByteArray());
	}
	
	
	@Override
	public void onProcessData(String target, byte[] data, int dataLen) {
		SRTDEData deData = new SRTDEData(data, dataLen);
		String value = deData.getStringValue("value");
		if (value != null) {
			if (value.equals("alivecheck")){
				SRTDEData sendData = new SRTDEData();
				sendData.addValue("value", "yes");
				this.sendData(target, sendData.toByteArray());
			}
			else if ( value.equals("yes")){
				replied = true;
			}
		}
		
	}
	
	
	@Override
	public void onServiceActived(SRTDEService service, String targetName) {
		System.out.println("Alive Service actived");
		if (deadListener != null) {
			deadListener.onAlive(targetName);
			
		}
		target = targetName;
		// The null test stops repeated activations from starting a second loop; disableCheck must
		// run before activation to prevent the loop.
		if (checkThread == null && needCheck){
			checkThread = new Thread(this);
			checkThread.start();
		}
	}

	@Override
	public void onServiceDeactived(SRTDEService service, String targetName) {
	}

	@Override
	public void run() {
		replied = true;
		int retryTimes = 0;
		interrupted = false;
		while (super.isActive()){
			if (replied){
				retryTimes =0;
				if (interrupted) {
					if (deadListener != null){
						deadListener.onRecovered(target);
					}
					interrupted = false;
				}
			}
			else{
				retryTimes++;
			}

			// Example: after the last reply, each one-second pass without a "yes" adds one to
			// retryTimes. About ten seconds later onInterrupted fires once, and it is not repeated
			// until a reply has triggered onRecovered.
			if (interrupted == false && retryTimes >= 10) {
				if (deadListener != null){
					deadListener.onInterrupted();
				}
				interrupted = true;
			}
			
			replied = false;
			alivecheck();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		checkThread = null;

	}
	
}
