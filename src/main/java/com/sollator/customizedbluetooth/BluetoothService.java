/*
 * Manages one classic Bluetooth RFCOMM link at a time through a shared instance. connect starts a
 * thread that opens the socket; on success a second thread reads from it, and write sends through
 * the same socket. Both threads report back through synchronized service methods, which first
 * check that the calling thread is still the current one, so a superseded attempt cannot overwrite
 * a newer one. Results reach the UI only as Handler messages.
 */
package com.sollator.customizedbluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import com.sollator.customizedbluetooth.utils.CMDUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 凯路水表经典蓝牙串口（SPP）连接。状态变化以 what=1、arg1=状态 发给 Handler
 * （2 正在连接，3 已连接，4 连接丢失，5 连接失败）；收到的每个完整帧以 what=2、obj=byte[] 发出。
 */
public class BluetoothService {

    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_LOST = 4;
    public static final int STATE_FAILED = 5;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;

    private static BluetoothService instance;

    private Handler mHandler;
    /**
     * Guarded by the instance lock; the worker threads change it only through synchronized
     * methods.
     */
    private int mState = STATE_NONE;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    public static synchronized BluetoothService sharedManager() {
        if (instance == null) {
            instance = new BluetoothService();
        }
        return instance;
    }

    public void setHandlerContext(Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Posting while holding the lock keeps the setState messages in the same order as the state
     * changes.
     */
    private synchronized void setState(int state) {
        mState = state;
        post(MESSAGE_STATE_CHANGE, state, null);
    }

    private void post(int what, int arg1, Object obj) {
        // Read once into a local so that a concurrent setHandlerContext cannot swap the handler
        // between the null check and the send; with no handler the message is dropped.
        Handler handler = mHandler;
        if (handler != null) {
            handler.obtainMessage(what, arg1, -1, obj).sendToTarget();
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        if (mConnectedThread != null) {
            // 换连接时旧连接的断开不再报告
            mConnectedThread.quiet = true;
        }
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // connected and connectionFailed synchronize on this service, so they wait until connect
        // returns; CONNECTING is therefore always posted before CONNECTED or FAILED for the new
        // attempt.
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        cancelThreads();
        // Posts nothing itself. Closing the socket makes the reader's read fail, and
        // connectionLost then posts STATE_LOST unless that thread was marked quiet.
        mState = STATE_NONE;
    }

    /**
     * 写一帧到设备；未连接时忽略
     */
    public void write(byte[] out) {
        ConnectedThread connectedThread;
        // The thread is taken under the lock but written to outside it, so a slow socket write
        // does not block connect, stop or getState.
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            connectedThread = mConnectedThread;
        }
        connectedThread.write(out);
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(BluetoothSocket socket) {
        mConnectThread = null;
        try {
            // Opening the streams can fail. In that case the socket is closed, FAILED is posted,
            // and the state returns to NONE with no further message.
            mConnectedThread = new ConnectedThread(socket);
        } catch (IOException e) {
            Log.e(TAG, "streams", e);
            closeQuietly(socket);
            setState(STATE_FAILED);
            mState = STATE_NONE;
            return;
        }
        mConnectedThread.start();
        setState(STATE_CONNECTED);
    }

    private synchronized void connectionFailed(ConnectThread thread) {
        // A thread that a later connect replaced, or that stop cleared, must not post FAILED over
        // the newer state.
        if (mConnectThread != thread) {
            return;
        }
        mConnectThread = null;
        setState(STATE_FAILED);
        mState = STATE_NONE;
    }

    /**
     * 读失败（对方断开或本端 stop() 关闭了连接）
     */
    private void connectionLost(ConnectedThread thread) {
        if (thread.quiet) {
            return;
        }
        synchronized (this) {
            // Only the current reader clears the fields. STATE_LOST is still posted afterwards,
            // for example after stop() has already set NONE.
            if (mConnectedThread == thread) {
                mConnectedThread = null;
                mState = STATE_NONE;
            }
        }
        post(MESSAGE_STATE_CHANGE, STATE_LOST, null);
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close", e);
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        /**
         * volatile because cancel() reads it from the caller's thread while run() assigns it.
         */
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // A running device discovery slows RFCOMM connection setup, so it is stopped
                // first.
                adapter.cancelDiscovery();
            }
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect", e);
                // socket is still null when createRfcommSocketToServiceRecord itself throws;
                // closeQuietly skips a null socket.
                closeQuietly(socket);
                connectionFailed(this);
                return;
            }
            synchronized (BluetoothService.this) {
                // connect() or stop() may have replaced this attempt while socket.connect() was
                // blocking; if so, the unwanted socket is closed instead of being handed over.
                if (mConnectThread != this) {
                    closeQuietly(socket);
                    return;
                }
            }
            connected(socket);
        }

        void cancel() {
            closeQuietly(socket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;
        volatile boolean quiet;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
        }

        @Override
        public void run() {
            // frame and inFrame live outside the read loop, so a frame split across several reads
            // is joined, and bytes before a start byte are dropped.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            boolean inFrame = false;
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    // A read error is handled the same way as end of stream.
                    n = -1;
                }
                if (n < 0) {
                    connectionLost(this);
                    return;
                }
                // 帧以 '#' 开始、以 CMDUtils.FRAME_END 结束，中间是 ASCII 十六进制字符
                for (int i = 0; i < n; i++) {
                    byte b = buffer[i];
                    if (b == CMDUtils.FRAME_START) {
                        // A new start byte discards any unfinished frame, so a lost end byte costs
                        // only that one frame.
                        frame.reset();
                        inFrame = true;
                    }
                    if (!inFrame) {
                        continue;
                    }
                    frame.write(b);
                    if (b == CMDUtils.FRAME_END) {
                        // arg1 is the frame length including the start and end bytes, and
                        // toByteArray gives each message its own array before the reset. Example:
                        // the bytes '#','4','1','\n' arriving in one read post a single 4-byte
                        // message.
                        post(MESSAGE_READ, frame.size(), frame.toByteArray());
                        frame.reset();
                        inFrame = false;
                    }
                }
            }
        }

        void write(byte[] data) {
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // A write failure is only logged and changes no state.
                Log.e(TAG, "write", e);
            }
        }

        void cancel() {
            closeQuietly(socket);
        }
    }
}
