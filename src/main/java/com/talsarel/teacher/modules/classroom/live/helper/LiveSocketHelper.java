/*
 * Runs the live class TCP connection on its own thread: it connects, reports states 0, 1 and 4 to
 * the LiveConnectListener, and passes each packet it reads to onPacket until the stream ends or
 * shutDown closes it. Between states 1 and 4 the socket's stream is installed in the shared
 * SocketSender, which is what registerSelf writes through.
 */
package com.talsarel.teacher.modules.classroom.live.helper;

import com.talsarel.teacher.entitys.ResearchDetails;
import com.talsarel.teacher.entitys.ResearchUser;
import com.talsarel.teacher.modules.classroom.live.LiveConnectListener;
import com.talsarel.teacher.modules.classroom.live.log.LiveLog;
import com.talsarel.teacher.modules.classroom.live.socket.ChatInfoBuilder;
import com.talsarel.teacher.modules.classroom.live.socket.SocketConnectRequest;
import com.talsarel.teacher.modules.classroom.live.socket.SocketSender;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The live class socket: opens it to the host and port of the class details on its own thread,
 * hands SocketSender its stream, and reads packets (each ended by the end mark) until shutDown.
 */
public class LiveSocketHelper {

    private volatile Socket socket;
    private volatile boolean shutDown;

    public void openSocket(final ResearchDetails details, final LiveConnectListener listener, final SocketConnectRequest request) {
        shutDown = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.onConnState(0);
                Socket s = new Socket();
                // Stored before connecting so shutDown can close a socket whose connect is still
                // waiting, which makes connect throw.
                socket = s;
                try {
                    s.connect(new InetSocketAddress(details.socketIp, Integer.parseInt(details.socketPort)), 10000);
                    // Covers a shutDown that came just as connect finished: the connection is
                    // dropped instead of being handed to SocketSender.
                    if (shutDown) {
                        throw new IOException("socket shut down");
                    }
                    SocketSender.instance().setOutput(s.getOutputStream());
                    LiveLog.d("socket open for " + request.getUserId());
                    listener.onConnState(1);
                    read(s.getInputStream(), listener);
                } catch (Exception e) {
                    // A failure caused by shutDown closing the socket is expected and not
                    // reported; other failures go to onConnectedError.
                    if (!shutDown) {
                        listener.onConnectedError(e);
                    }
                }
                try {
                    s.close();
                } catch (IOException e) {
                    LiveLog.e("close: " + e);
                }
                SocketSender.instance().setOutput(null);
                listener.onConnState(4);
            }
        }, "live-socket").start();
    }

    /**
     * Splits the byte stream on the end mark. Bytes after the last mark stay in pending and are
     * scanned again with the next read, so a packet or a mark cut between reads is still joined,
     * and UTF-8 decoding only ever sees whole packets.
     */
    private void read(InputStream in, LiveConnectListener listener) throws IOException {
        byte[] end = ChatInfoBuilder.END.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            pending.write(buf, 0, n);
            byte[] data = pending.toByteArray();
            int from = 0;
            for (int i = 0; i <= data.length - end.length; i++) {
                int j = 0;
                while (j < end.length && data[i + j] == end[j]) j++;
                // Example: pending holding P1, the mark and then P2 gives onPacket(P1), from moves
                // just past the mark, and P2 is kept for the next read; two marks in a row give an
                // empty packet.
                if (j == end.length) {
                    listener.onPacket(new String(data, from, i - from, StandardCharsets.UTF_8));
                    from = i + end.length;
                    i = from - 1;
                }
            }
            pending.reset();
            pending.write(data, from, data.length - from);
        }
    }

    /** joins the class of the details as self */
    public void registerSelf(ResearchDetails details, ResearchUser self) {
        // Goes through SocketSender's queue, which drops the packet if no stream is set when its
        // turn comes, so call this after state 1.
        SocketSender.instance().send(ChatInfoBuilder.getInstance().getRegisterInfo(details.meetingID, self.userID));
    }

    /**
     * Clearing the output first drops packets still queued in SocketSender; closing the socket
     * then makes the blocked connect or read throw, ending the socket thread without an error
     * report.
     */
    public void shutDown() {
        shutDown = true;
        SocketSender.instance().setOutput(null);
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                LiveLog.e("close: " + e);
            }
        }
    }
}
