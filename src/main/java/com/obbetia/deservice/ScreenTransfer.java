package com.obbetia.deservice;

import android.graphics.Bitmap;
import android.util.Log;

import com.obbetia.device.SRTScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenTransfer implements SRTDEScreenTransferService.SRTDEScreenReceiverListener , SRTDEScreenTransferService.SRTDEScreenServerListener, Runnable{
	private SRTDEScreenTransferService screenService = null;
	private SRTScreen screen = null;
	private ScreenTransferListener listener = null;
	private Thread receiveThread = null;
	private boolean requestStop = true;
	private int screenID = 0;
	public ScreenTransfer(SRTDEUDPServiceClient client){
		screenService = new SRTDEScreenTransferService();
		screenService.setListener(this);
		client.addService(screenService);
		screen = new SRTScreen();
	}
	public ScreenTransfer(SRTDEUDPServiceProvider provider){
		screenService = new SRTDEScreenTransferService();
		screenService.setListener(this);
		provider.addService(screenService);
		screen = new SRTScreen();
	}	
	public void setListener(ScreenTransferListener screenListener){
		listener = screenListener;
	}
	public void setID(int id){
		screenID = id;
	}
	public void startSend(){
		if(receiveThread != null)
			stopSend();
		receiveThread = new Thread(this);
		receiveThread.start();
		System.out.println("Screen Send Thread started");
	}
	public void stopSend(){
		if(receiveThread != null){
			if(receiveThread.isAlive()){
				requestStop = true;
				try {
					receiveThread.join(2000);
				} catch (InterruptedException e) {
					receiveThread.stop();
				}
				receiveThread.stop();
				}
			receiveThread = null;
			System.out.println("Screen Send Thread stopped");
		}
	}
	public void startReceive(){
		screenService.requestSendScreen();
	}
	public void stopReceive(){
		screenService.stopRequestSendScreen();
	}
	@Override
	public void onNewScreenShot(byte[] screenshot) {
		if(listener != null)
			listener.onShowScreenShot(screenID,screenshot);
		
	}

	@Override
	public void onReceiveScreenShotConfig(SRTDEScreenTransferService.ScreenShotConfig config) {
		
	}
	@Override
	public void onServiceActived(SRTDEService service, String targetName) {
		System.out.println("Service connected");
		if(listener != null)
			listener.onConnected(screenID);
		
	}
	@Override
	public void onServiceDeactived(SRTDEService service, String targetName) {
		stopSend();
		if(listener != null)
			listener.onDisconnected(screenID);
	}
	@Override
	public byte[] onRequestScreenShot() {
		return null;
	}
	@Override
	public SRTDEScreenTransferService.ScreenShotConfig onRequestScreenShotConfig() {
		return null;
	}
	@Override
	public void run() {
		requestStop = false;
		boolean success = screen.init("/dev/graphics/fb0");
		if(!success){
			modifyFilePermission("/dev/graphics/fb0");
			if(!screen.init("/dev/graphics/fb0")){
				System.out.println("failed open frame buffer");
				return;
			}
		}
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		if(screen.getScreenBPS() ==0){
			Log.e("ScreenTransfer", "Error open screen device");
			return;
		}
		if(screen.getScreenBPS() ==2){
			config = Bitmap.Config.RGB_565;
		}
		Bitmap bm = Bitmap.createBitmap(screen.getScreenWidth(), screen.getScreenHeight(), config);
		
		screenService.notifySendBegin();
		while(!requestStop){
			bm.copyPixelsFromBuffer(ByteBuffer.wrap(screen.getScreenShot()));
			ByteArrayOutputStream bOutStream = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 50, bOutStream);
			
			try {
				bOutStream.flush();
			} catch (IOException e) {
				break;
			}
			screenService.sendScreen(bOutStream.toByteArray());
			}
		screenService.notifySendEnd();
		screen.cleanup();
	}
	
	private void modifyFilePermission(String path){
	}
	@Override
	public void onRequestSendScreen() {
		startSend();
	}
	@Override
	public void onRequestStopSendScreen() {
		stopSend();
	}
	@Override
	public void onBeginTransfer() {
		if(receiveThread != null)
			stopSend();
		if(listener != null)
			listener.onBeginTransfer(screenID);
		
	}
	@Override
	public void onEndTransfer() {
		if(listener != null)
			listener.onEndTransfer(screenID);
		
	}
	
	public interface ScreenTransferListener{
		void onShowScreenShot(int ID ,byte[] screen);
		void onConnected(int ID);
		void onDisconnected(int ID);
		void onBeginTransfer(int ID);
		void onEndTransfer(int ID);
		
		
	}
}
