package com.talsarel.teacher.modules.classroom.live.socket;

import android.os.Handler;
import android.os.HandlerThread;

import com.talsarel.teacher.modules.classroom.live.log.LiveLog;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes packets to the live class socket, in order, on its own thread. Without an open socket
 * a packet is dropped.
 */
public class SocketSender {

    private static SocketSender instance;

    private final Handler handler;
    private volatile OutputStream out;

    private SocketSender() {
        HandlerThread thread = new HandlerThread("live-socket-sender");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized SocketSender instance() {
        if (instance == null) {
            instance = new SocketSender();
        }
        return instance;
    }

    /** the stream of the open socket, null once it is closed */
    public void setOutput(OutputStream out) {
        this.out = out;
    }

    public void send(ChatRequest request) {
        send(request.getContent());
    }

    public void send(final String packet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OutputStream o = out;
                if (o == null) {
                    LiveLog.e("socket not open, dropped: " + packet);
                    return;
                }
                try {
                    o.write(packet.getBytes(StandardCharsets.UTF_8));
                    o.flush();
                } catch (IOException e) {
                    LiveLog.e("send failed: " + e);
                }
            }
        });
    }
}
