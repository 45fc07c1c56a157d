/*
 * Sends a file to a peer in fixed 8192-byte frames and writes files received from a peer to disk,
 * using one class for both the sending and the receiving role. The sender offers a header with the
 * name and size. The receiver replies with accept or reject. Each data frame is then answered by a
 * numbered ack, and the sender sends the next frame only after that ack arrives. A daemon timer on
 * the receiver repeats the latest ack every second, so a lost frame is sent again. A final "end"
 * message makes the receiver close the file and report the elapsed time. All messages arrive
 * through onProcessData, which picks a branch by what each message holds.
 */
package com.obbetia.deservice;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SRTDEFileTransferService extends SRTDEService {
    /**
     * onFileBegin fires on both sides once a transfer is agreed, and this code ignores its return
     * value. The two onComplete overloads both fire after every frame: one gets a 0..1 fraction,
     * the other gets byte counts. onFinished gets the saved path and the elapsed milliseconds, or
     * 0 when an existing file of the same size is found.
     */
    public interface SRTDEFileTransferListener extends SRTDEService.SRTDEServiceListener {
        boolean onFileBegin(String fileName, int length);
        void onComplete(long completedLen, long totalLen);
        void onComplete(float donePercent);
        void onFinished(String filePath, int elapsedMillis);
    }

    private File file = null;
    private FileInputStream fis = null;
    private FileOutputStream fos = null;

    private String filename;

    /**
     * Both roles use these counters. On the sender, totalSentLen counts bytes read and sent. On
     * the receiver, it counts bytes written, and fileLength comes from the header.
     */
    int fileLength = 0;
    int totalSentLen = 0;

    /**
     * On the receiver, currentFrame is the number of frames acked so far. On the sender, it moves
     * up by one for each new ack. The two counts must stay in step for a repeated ack to be
     * recognised.
     */
    int currentFrame = 0;
    int frameSize = 8192;

    /**
     * When this is false, nothing is sent after the header is handled until the application calls
     * accept() or reject().
     */
    boolean autoAccept = false;

    /**
     * This is the receiving directory. A "filepath" value in an incoming header replaces it, and a
     * trailing slash is added before it is used.
     */
    private String filePath = "./dereceived";
    long beginTime = 0;
    /**
     * requestPackage is the receiver's resend timer. currentFrameData keeps the last frame sent,
     * so that a repeated ack resends exactly the same bytes.
     */
    Timer requestPackage = null;
    Timer sendPackage = null;
    SRTDEData currentFrameData = null;

    public SRTDEFileTransferService() {
        super("FileTransferService");
        // The frame size is passed as the transfer buffer size.
        setTransferBufferSize(frameSize);
        setSingleMode(true);
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public void sendFile(String filePath) throws IOException {
        sendFile(filePath, "");
    }
    /**
     * Only the part after the last "/" is sent as the name, so "/data/clip.mp4" is offered as
     * "clip.mp4". This call sends the header only. No data moves until the peer answers with
     * accept.
     */
    public void sendFile(String filePath, String targetPath) throws IOException {
        filename = filePath;
        int pos = filename.lastIndexOf("/");
        filename = filename.substring(pos+1);
        int postfixie = filename.lastIndexOf(".");
        file = new File(filePath);
        // Any input stream left open from an earlier send is closed before the new one replaces
        // it.
        closeStream(fis);
        fis = new FileInputStream(file);
        fileLength = (int)file.length();

        SRTDEData deData = new SRTDEData();
        deData.addValue("filename", filename);
        // An empty target leaves out the "filepath" key, so the receiver keeps its own directory.
        if(!"".equals(targetPath)) {
            deData.addValue("filepath", targetPath);
        }
        deData.addValue("filesize", fileLength);
        sendData(deData.toByteArray());
    }

    /**
     * Reads the next chunk of at most frameSize bytes. For a 20000-byte file the chunks are 8192,
     * 8192 and then 3616 bytes. It returns true only when a full chunk was read and sent. Callers
     * treat false as "nothing left" and send "end".
     */
    private boolean sendNextFrame() throws IOException {
        boolean sent = false;
        if(totalSentLen != fileLength) {
            byte[] outBuffer;
            long len = fileLength - totalSentLen;
            if(len>frameSize)
                len = frameSize;
            outBuffer = new byte[(int)len];
            int readlen = fis.read(outBuffer, 0, (int)len);
            if(readlen != len) {
                System.out.println("read error");
            }
            else {
                // The progress fraction is bytes sent divided by file size. After the first frame
                // of 20000 bytes it is 8192/20000 = 0.4096.
                totalSentLen += readlen;
                if(listener != null) {
                    ((SRTDEFileTransferListener) listener).onComplete((float) totalSentLen / fileLength);
                    ((SRTDEFileTransferListener) listener).onComplete(totalSentLen, fileLength);
                }
                currentFrameData = new SRTDEData();
                currentFrameData.setMegaData(outBuffer);
                sendData(currentFrameData.toByteArray());
                sent = true;
            }
        }

        return sent;
    }

    public void setAutoAccept(boolean accept) {
        this.autoAccept = accept;
    }

    /**
     * Tells the sender to start streaming. The output file must already be open, which the header
     * branch of onProcessData takes care of.
     */
    public void accept() {
        SRTDEData response = new SRTDEData();
        response.addValue("accept", true);
        sendData(response.toByteArray());
    }

    /**
     * Declines the offer and closes any output stream that was opened for it.
     */
    public void reject() {
        SRTDEData response = new SRTDEData();
        response.addValue("accept", false);
        sendData(response.toByteArray());
        closeStream(fos);
    }

    /**
     * A null stream is ignored. Errors from close are printed and not thrown, so cleanup can never
     * abort the caller.
     */
    private static void closeStream(Closeable stream) {
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProcessData(String target, byte[] data, int dataLen) {
        // The branches are chosen in this order: a data frame, then "ack", then "end", then a
        // header ("filename"), then an accept reply and finally a reject reply. The first branch
        // that matches wins.
        SRTDEData deData = new SRTDEData(data, dataLen);
        System.out.println(deData.toString());
        if(deData.isMegaData()) {
            // Timing starts at the first data frame received, not at the header.
            if(currentFrame == 0)
                beginTime = System.currentTimeMillis();
            totalSentLen += dataLen;
            try {
                fos.write(deData.getMegaData(), 0, dataLen);
            } catch (IOException e) {
                e.printStackTrace();
                // If the write fails, the resend timer is stopped before the reject, so no more
                // acks go out for a transfer that has been dropped.
                if(requestPackage != null) {
                    requestPackage.cancel();
                    requestPackage = null;
                }
                reject();
                return;
            }
            if(listener != null) {
                ((SRTDEFileTransferListener) listener).onComplete((float) totalSentLen / fileLength);
                ((SRTDEFileTransferListener) listener).onComplete(totalSentLen, fileLength);
            }
            SRTDEData response = new SRTDEData();
            // Acks are numbered from 1. The first frame received is answered with ack 1, the
            // second with ack 2, and so on.
            response.addValue("ack", ++currentFrame);
            sendData(response.toByteArray());
            // The timer is replaced rather than rescheduled, because a cancelled java.util.Timer
            // cannot take new tasks. This leaves only the newest frame number repeating.
            if(requestPackage == null) {
                requestPackage = new Timer(true);
            }
            else {
                requestPackage.cancel();
                requestPackage = new Timer(true);
            }
            // re-request the next frame every second until it arrives
            requestPackage.schedule(new SendAckTask(currentFrame), 1000, 1000);

        }
        else if(deData.hasValue("ack")) {
            int requestFrame = (int)deData.getIntValue("ack");
            // An ack that equals the current count is a repeated ack for a frame that did not
            // arrive. For example, if the sender is at 1 and receives ack 1 again, the stored
            // second frame is sent once more.
            if(requestFrame == currentFrame) {
                sendData(currentFrameData.toByteArray());
            }
            else {
                // A new ack moves the sender on by one and sends the next chunk. When the numbers
                // no longer match, only a message is printed.
                currentFrame++;
                if(requestFrame != currentFrame)
                    System.out.println("=========File Transfer Error==========");
                boolean allSent = false;
                try {
                    // When no chunk is left, "end" is sent and the input stream is closed.
                    allSent = !sendNextFrame();
                    if (allSent) {
                        SRTDEData response = new SRTDEData();
                        response.addValue("end", true);
                        sendData(response.toByteArray());
                        closeStream(fis);
                        System.out.println("totalSendLen:" + totalSentLen);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if(deData.hasValue("end") && deData.getBooleanValue("end")) {
            // The elapsed time runs from the first data frame to the arrival of "end". The resend
            // timer is stopped first, so no stray acks follow.
            long endTime = System.currentTimeMillis();
            long establishedTime = endTime-beginTime;
            if(requestPackage != null)
                requestPackage.cancel();
            requestPackage = null;

            try {
                fos.flush();
                fos.close();
                // The frame count is reset only when flush and close succeed. On failure, the
                // method returns without calling onFinished.
                currentFrame = 0;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            if(listener != null)
                ((SRTDEFileTransferListener) listener).onFinished(filePath+filename, (int)establishedTime);

        }
        else if(deData.hasValue("filename")) {
            // getName drops any directory part from the sender's name, so the file always lands
            // inside filePath.
            filename = new File(deData.getStringValue("filename")).getName();
            if(deData.hasValue("filepath")) {
                this.filePath = deData.getStringValue("filepath");
            }
            if(!this.filePath.endsWith("/")) {
                this.filePath = this.filePath+"/";
            }
            // The counters are reset for the new transfer, and any output stream left open from an
            // earlier one is closed.
            fileLength = (int)deData.getIntValue("filesize");
            totalSentLen = 0;
            currentFrame = 0;
            closeStream(fos);

            file = new File(this.filePath);
            if(!file.exists()) {
                // mkdir creates only the last directory level. If that fails, the method returns
                // without replying, and the sender keeps waiting for accept or reject.
                boolean suc = file.mkdir();
                if (suc) {
                } else {
                    return;
                }
            }
            file = new File(this.filePath+filename);

            System.out.println("file exists:" + file.exists());
            System.out.println("file length:" + file.length());
            System.out.println("file length target:" + fileLength);
            // A file already present with the same length counts as received. The listener is told
            // it has finished, and the offer is rejected so that no data is sent.
            if(file.exists() && file.length() == fileLength) {
                System.out.println("File exist, finish direct");
                if(listener != null) {
                    ((SRTDEFileTransferListener) listener).onFinished(file.getAbsolutePath(), 0);
                }
                reject();
            }
            else {
                try {
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                if (listener != null) {
                    ((SRTDEFileTransferListener) listener).onFileBegin(filename, fileLength);
                }
                // Without auto-accept, the output file stays open until the application calls
                // accept() or reject().
                if (autoAccept)
                    accept();
            }

        }
        else if(deData.hasValue("accept") && deData.getBooleanValue("accept")) {
            try {
                // The sender's counters are reset before the first frame, so a new send starts
                // from zero.
                this.totalSentLen = 0;
                this.currentFrame = 0;
                if(listener != null)
                    ((SRTDEFileTransferListener)listener).onFileBegin(filename, fileLength);
                // A zero-length file has no chunk to send, so "end" follows the accept at once.
                if(!sendNextFrame()) {
                    SRTDEData response = new SRTDEData();
                    response.addValue("end", true);
                    sendData(response.toByteArray());
                    closeStream(fis);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if(deData.hasValue("accept") && !deData.getBooleanValue("accept")) {
            // On a reject, the sender drops its file reference and closes the input stream. No
            // listener callback runs in this case.
            if(file!=null)
                file = null;
            closeStream(fis);
        }
    }

    /**
     * The task holds the frame number it was created with; its own currentFrame field hides the
     * outer one. Each run sends that same ack again.
     */
    class SendAckTask extends TimerTask {
        private int currentFrame = 0;

        public SendAckTask(int frame) {
            currentFrame = frame;
        }

        public void run() {
            SRTDEData response = new SRTDEData();
            response.addValue("ack", currentFrame);
            System.out.println("resend request:"+currentFrame);
            sendData(response.toByteArray());
        }
    }
}
