/*
 * Sends raw byte arrays as UDP datagrams to one fixed host and port through a lazily created
 * process-wide instance. Each send is queued to a five-thread pool, so calls return before the
 * datagram goes out, and datagrams from concurrent tasks may leave in any order. close() closes
 * the socket and shuts the pool down; a later sendPacket sees the closed socket and builds a new
 * socket and pool.
 */
package com.android.lzd.puzzle.api;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class UdpReporter {
    /**
     * volatile is what lets the double-checked locking in getInstance hand other threads a fully
     * built instance.
     */
    private static volatile UdpReporter instance;
    private DatagramSocket socket;
    private InetAddress serverAddress;
    private int port;
    private ExecutorService executor;

    private UdpReporter() {
        initSocket();
    }

    private void initSocket() {
        try {
            socket = new DatagramSocket();
            serverAddress = InetAddress.getByName("203.0.113.51");
            port = 18001;
            executor = Executors.newFixedThreadPool(5);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static UdpReporter getInstance() {
        if (instance == null) {
            synchronized (UdpReporter.class) {
                if (instance == null) {
                    instance = new UdpReporter();
                }
            }
        }
        return instance;
    }

    public synchronized void sendPacket(final byte[] data) {
        if(socket==null||socket.isClosed()){
            initSocket();
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The array is captured by reference, so any change made to it before this
                    // task runs is what gets sent.
                    socket.send(new DatagramPacket(data, data.length, serverAddress,
                            port));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void close(){
        if(socket!=null){
            socket.close();
        }
        executor.shutdown();
    }
}
