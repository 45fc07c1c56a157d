/*
 * Offers a service-provider front end over a UDP service client. The constructor creates the
 * client and makes this object its listener. It then builds the input and player wrappers, and
 * each wrapper registers its own services on the client. search, connect and disconnect pass
 * through to the client. Client events come back through the SRTServiceClientListener methods and
 * are passed on to the listener stored by search. InputService and PlayerService pass each call on
 * to the matching service.
 */
package com.obbetia.deservice;

import com.obbetia.interfaces.IInputService;
import com.obbetia.interfaces.IPlayerService;
import com.obbetia.interfaces.IServiceProvider;
import com.obbetia.media.IMediaPlayer;
import com.obbetia.system.ObbetiaKeyMap;

import java.util.List;

public class SRTDEPackage implements IServiceProvider, SRTDEServiceClient.SRTServiceClientListener {
    private InputService inputService = null;
    private PlayerService playerService = null;
    private SRTDEUDPServiceClient client = null;

    private IServiceProvider.IServiceListener listener = null;
    private String connectedDevice = "";

    /**
     * The wrappers are built after setListener, and each adds its services to the same client in
     * its constructor. That client is shared by every service.
     */
    public SRTDEPackage() {
        this.client = new SRTDEUDPServiceClient("SRTDEClient");
        client.setListener(this);

        inputService = new InputService(client);
        playerService = new PlayerService(client);
    }

    /**
     * The outside listener is stored only here. Events that arrive before search is first called
     * are not passed on.
     */
    @Override
    public void search(int timeout, boolean autoConnectFirst,
            IServiceProvider.IServiceListener listener) {
        this.listener = listener;
        client.findSPs(timeout, autoConnectFirst);
    }

    /**
     * The connection result comes back through onConnected or onDisconnected, not as a return
     * value.
     */
    @Override
    public void connect(String spName, int timeout) {
        client.connectSP(spName, timeout);
    }

    @Override
    public void disconnect() {
        client.disconnect();
    }

    @Override
    public IInputService getInputService() {
        return inputService;
    }

    @Override
    public IPlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Only the service point's name is passed on to the outside listener.
     */
    @Override
    public void onNewSP(SRTDEServiceClient.ServicePoint sp) {
        if(listener != null)
            listener.onNewSP(sp.spName);
    }

    /**
     * The finished-search list is not passed to the outside listener.
     */
    @Override
    public void onSearchingSPFinished(List<String> deviceList) {
    }

    /**
     * connectedDevice holds the current service point name. It is cleared to "" on disconnect, and
     * getConnectedDevice reports it.
     */
    @Override
    public void onConnected(String spName) {
        System.out.println("Client Connected:"+spName);
        connectedDevice = spName;
        if(listener != null)
            listener.onConnected(spName);
    }

    @Override
    public void onDisconnected() {
        connectedDevice = "";

        System.out.println("Client Disconnected");
        if(listener != null)
            listener.onDisconnected();
    }

    @Override
    public void onInterrunpted() {
        if(listener != null)
            listener.onInterrupted();
    }

    @Override
    public void onRecovered(String spName) {
        if(listener != null)
            listener.onRecovered(spName);
    }

    /**
     * Maps input calls onto four services: key presses, text input, pointer movement and sensor
     * data. The extra down, up and click methods are not part of IInputService, so callers need
     * this concrete type to use them.
     */
    public class InputService implements IInputService {
        private SRTDERemoteCtrlService keyService;
        private SRTDETextInputService textService;
        private SRTDETrackerService trackerService;
        private SRTDESensorService sensorService;

        public InputService(SRTDEServiceClient client) {
            keyService = new SRTDERemoteCtrlService();
            textService = new SRTDETextInputService();
            trackerService = new SRTDETrackerService();
            sensorService = new SRTDESensorService();

            client.addService(keyService);
            client.addService(textService);
            client.addService(trackerService);
            client.addService(sensorService);
        }

        @Override
        public void pressKey(ObbetiaKeyMap.ObbetiaKey key) {
            keyService.pressKey(key);
        }

        @Override
        public void mouseMove(int xoffset, int yoffset) {
            trackerService.move(xoffset, yoffset);
        }

        @Override
        public void changeAccuracy(int accuracy) {
            sensorService.changeAccuracy(accuracy);
        }

        @Override
        public void changePosition(float x, float y, float z) {
            sensorService.changePosition(x, y, z);
        }

        /**
         * The text is passed to the text service as a whole-value change.
         */
        @Override
        public void summitText(String text) {
            textService.changeText(text);
        }

        @Override
        public void rollDown() {
            trackerService.rolldown();
        }

        @Override
        public void rollUp() {
            trackerService.rollup();
        }

        public void downKey(ObbetiaKeyMap.ObbetiaKey key) {
            keyService.downKey(key);
        }
        public void upKey(ObbetiaKeyMap.ObbetiaKey key) {
            keyService.upKey(key);
        }
        public void mouseDown(int xoffset, int yoffset) {
            trackerService.mousedown(xoffset, yoffset);
        }
        public void mouseMoveTo(int x, int y) {
            trackerService.moveto(x, y);
        }
        public void mouseUp(int xoffset, int yoffset) {
            trackerService.mouseup(xoffset, yoffset);
        }

        public void mouseKeyClick(ObbetiaKeyMap.ObbetiaKey key) {
            trackerService.mouseKeyClick(key);
        }
        public void mouseKeyDown(ObbetiaKeyMap.ObbetiaKey key) {
            trackerService.mouseKeyDown(key);
        }
        public void mouseKeyUp(ObbetiaKeyMap.ObbetiaKey key) {
            trackerService.mouseKeyUp(key);
        }
    }

    /**
     * Every playback call goes to the streaming player service, except startApp, which uses the
     * app-start service.
     */
    public class PlayerService implements IPlayerService {
        private SRTDEStreamingPlayerService playerService = new SRTDEStreamingPlayerService();
        private SRTDEStartAppService startAppService = new SRTDEStartAppService();

        public PlayerService(SRTDEServiceClient client) {
            client.addService(playerService);
            client.addService(startAppService);
        }

        @Override
        public void startApp(String appPath, String params) {
            startAppService.startApp(appPath, params);
        }

        @Override
        public void play(String url) {
            playerService.play(url);
        }

        @Override
        public void play(IMediaPlayer.MediaType type, String url) {
            playerService.play(type, url);
        }

        @Override
        public void stop() {
            playerService.stop();
        }

        @Override
        public void seek(int displacement) {
            playerService.seek(displacement);
        }

        @Override
        public void ffw() {
            playerService.ffw();
        }

        @Override
        public void next() {
            playerService.next();
        }

        @Override
        public void prev() {
            playerService.prev();
        }

        @Override
        public void rew() {
            playerService.rew();
        }

        @Override
        public void pause() {
            playerService.pause();
        }

        @Override
        public void resume() {
            playerService.resume();
        }

        @Override
        public void rotate(float angle) {
            playerService.rotate(angle);
        }

        @Override
        public void zoom(float ratio) {
            playerService.zoom(ratio);
        }
    }

    /**
     * This returns "" when no device is connected.
     */
    public String getConnectedDevice() {
        return connectedDevice;
    }

    /**
     * A listener that only prints. It is used by main.
     */
    public class TestListener implements IServiceProvider.IServiceListener {

        @Override
        public void onNewSP(String sp) {
            System.out.println(sp);
        }

        public void onSearchingSPFinished(List<String> deviceList) {
            System.out.println(deviceList.toString());
        }

        @Override
        public void onConnected(String sp) {
            System.out.println("connected:" + sp);
        }

        @Override
        public void onDisconnected() {
            System.out.println("disconnected");
        }

        @Override
        public void onInterrupted() {

        }

        @Override
        public void onRecovered(String servicePoint) {

        }
    }

    /**
     * A manual run: search for 2 seconds without auto-connect, connect to a fixed service point
     * name and send one text input. It then keeps the process alive for 30 seconds before
     * disconnecting.
     */
    public static void main(String[] args) throws InterruptedException {
        SRTDEPackage sp = new SRTDEPackage();
        SRTDEPackage.TestListener listener = sp.new TestListener();
        sp.search(2000, false, listener);
        sp.connect("AML-M1:172.20.28.114", 1000);
        sp.getInputService().summitText("input text");

        Thread.sleep(30000);

        sp.disconnect();
    }
}
