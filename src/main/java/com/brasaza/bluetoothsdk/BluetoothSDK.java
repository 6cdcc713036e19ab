/*
 * Runs one BLE GATT connection at a time as a singleton. connectDevice closes any earlier link and
 * starts connectGatt with a fresh GattCallback, which discovers services, picks the
 * characteristics, enables notifications and reports success. send queues a HEX command as 20-byte
 * chunks; writeNext writes one at a time and onCharacteristicWrite starts the next. The writeQueue
 * monitor guards the queue, writing, gatt and writeCharacteristic, which caller threads and GATT
 * callbacks share. disconnectDevice resets all of these and deactivates the old callback.
 */
package com.brasaza.bluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.brasaza.bluetoothsdk.listener.AnalysisListener;
import com.brasaza.bluetoothsdk.listener.ConnectListener;
import com.brasaza.bluetoothsdk.listener.DataListener;
import com.brasaza.bluetoothsdk.listener.FormatListener;
import com.brasaza.bluetoothsdk.model.BluetoothDevice;
import com.brasaza.bluetoothsdk.protocol.AnalysisDataUtil;
import com.brasaza.bluetoothsdk.protocol.CommandBuilder;
import com.brasaza.bluetoothsdk.protocol.CommandType;
import com.brasaza.bluetoothsdk.protocol.ReceivedDataHandler;
import com.brasaza.bluetoothsdk.request.DeviceKeyManager;
import com.brasaza.bluetoothsdk.utils.StringUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * 中卡蓝牙水表 SDK：BLE GATT 连接，发送 HEX 命令，收到的通知转成大写 HEX 交给 ReceivedDataHandler 组帧。
 * 设备的服务 UUID 不固定：取第一个同时带有通知特征和写特征的服务。
 */
public class BluetoothSDK {

    private static final String TAG = "BluetoothSDK";
    /**
     * 客户代码，5A 命令中紧跟帧头
     */
    public static String CODE = "A208";
    /**
     * 标准的通知开关描述符（Client Characteristic Configuration）
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * 每次写入的最大字节数（默认 MTU 23 - 3）
     */
    private static final int CHUNK_SIZE = 20;

    private static BluetoothSDK instance;

    /**
     * Application context set by init; connectDevice passes it to connectGatt, so init must run
     * before the first connect.
     */
    private Context context;
    private boolean openLog;
    private boolean release;
    private ConnectListener connectListener;
    private DataListener dataListener;
    /**
     * Gets the command type before each send and every received HEX piece; all send failures here
     * are reported through it.
     */
    private final ReceivedDataHandler receivedDataHandler = new ReceivedDataHandler();

    private BluetoothDevice device;
    private GattCallback gattCallback;
    /**
     * Null whenever there is no usable link; set from connectGatt's return or from
     * onConnectionStateChange, whichever comes first.
     */
    private BluetoothGatt gatt;
    /**
     * Set only once service discovery has picked a writable characteristic, so commands sent
     * before that fail with code 201.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Pending chunks of all queued commands, in send order; its monitor also guards gatt,
     * writeCharacteristic and writing.
     */
    private final LinkedList<byte[]> writeQueue = new LinkedList<>();
    private boolean writing;

    public static synchronized BluetoothSDK getInstance() {
        if (instance == null) {
            instance = new BluetoothSDK();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openLog(boolean openLog) {
        this.openLog = openLog;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
        receivedDataHandler.setDataListener(dataListener);
    }

    public void connectDevice(BluetoothDevice bluetoothDevice) {
        // Closing any earlier link first deactivates its callback, so its stale events cannot
        // touch the new attempt.
        disconnectDevice();
        device = bluetoothDevice;
        if (connectListener != null) {
            connectListener.onStartConnect(bluetoothDevice);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // onStartConnect has already fired, so a missing or disabled adapter ends with
        // onConnectFail code 101 and no GATT is opened.
        if (adapter == null || !adapter.isEnabled()) {
            if (connectListener != null) {
                connectListener.onConnectFail(bluetoothDevice, "蓝牙未开启", 101);
            }
            return;
        }
        GattCallback callback = new GattCallback();
        gattCallback = callback;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // caught below as code 103.
            BluetoothGatt g = adapter.getRemoteDevice(bluetoothDevice.getAddress()).connectGatt(context, false, callback);
            // Before connectGatt returns, the callback may already have set gatt or failed and
            // deactivated itself; g is kept only if neither happened.
            if (callback.active && gatt == null) {
                gatt = g;
            }
            // A null return while the attempt is still active means no connection was started, so
            // clean up and report code 102.
            if (g == null && callback.active) {
                disconnectDevice();
                if (connectListener != null) {
                    connectListener.onConnectFail(bluetoothDevice, "连接失败", 102);
                }
            }
        } catch (IllegalArgumentException e) {
            disconnectDevice();
            if (connectListener != null) {
                connectListener.onConnectException(bluetoothDevice, "设备地址无效", 103);
            }
        }
    }

    /**
     * Works with nothing connected. Fields are cleared under the lock so callbacks and writeNext
     * see no link, then the old GATT is disconnected and closed outside the lock; no listener is
     * called.
     */
    public void disconnectDevice() {
        BluetoothGatt g;
        synchronized (writeQueue) {
            if (gattCallback != null) {
                gattCallback.active = false;
            }
            gattCallback = null;
            g = gatt;
            gatt = null;
            writeCharacteristic = null;
            writeQueue.clear();
            writing = false;
        }
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    public void onAnalysisData(String data, AnalysisListener analysisListener) {
        AnalysisDataUtil.analyze(data, analysisListener);
    }

    /**
     * 读设备信息（A5 F0），应答解密后交给 DataListener
     */
    public void sendGetDeviceInfoCommand() {
        send(CommandType.f0, CommandBuilder.buildRandomFrame());
    }

    /**
     * 采集消费记录，userId 为 0 时采集所有用户
     */
    public void sendCollectOrderCommand(int userId) {
        send(CommandType.f12, CommandBuilder.buildCommand(userId));
    }

    public void sendOpenCommand(String command) {
        send(CommandType.f13, command);
    }

    public void sendCloseCommand(String command) {
        send(CommandType.f14, command);
    }

    public void sendConfirmOrderCommand(String command) {
        send(CommandType.f15, command);
    }

    public void sendInitCommand(String command) {
        send(CommandType.f1E, command);
    }

    public void sendSetParameterCommand(String command) {
        send(CommandType.f11, command);
    }

    public void sendFormatCommand(int userId, FormatListener formatListener) {
        // The listener is stored before sending, so DeviceKeyManager can reach it when the FE
        // reply arrives.
        DeviceKeyManager.getInstance().setFormatListener(formatListener);
        send(CommandType.ffe, DeviceKeyManager.getInstance().buildFormatCommand(userId));
    }

    /**
     * Every failure path reports through ReceivedDataHandler instead of throwing: 201 when not
     * connected, 202 for an empty or odd-length string.
     */
    private void send(CommandType commandType, String command) {
        if (gatt == null || writeCharacteristic == null) {
            receivedDataHandler.onSendDataFail(device, "设备未连接", 201);
            return;
        }
        if (StringUtils.isEmpty(command) || command.length() % 2 != 0) {
            receivedDataHandler.onSendDataFail(device, "发送数据格式错误", 202);
            return;
        }
        if (openLog) {
            Log.d(TAG, "发送：" + command);
        }
        receivedDataHandler.setCommandType(commandType);
        byte[] data = new byte[command.length() / 2];
        // Each two HEX digits make one byte: "A5F0" becomes 0xA5, 0xF0.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(command.substring(i * 2, i * 2 + 2), 16);
        }
        synchronized (writeQueue) {
            // Chunks hold at most CHUNK_SIZE bytes, so a 45-byte frame queues 20, 20 and 5 bytes.
            for (int i = 0; i < data.length; i += CHUNK_SIZE) {
                writeQueue.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + CHUNK_SIZE)));
            }
        }
        // Starts the first chunk only if no write is pending; otherwise the onCharacteristicWrite
        // chain reaches these chunks in turn.
        writeNext();
    }

    private void writeNext() {
        byte[] chunk;
        BluetoothGatt g;
        BluetoothGattCharacteristic characteristic;
        synchronized (writeQueue) {
            if (writing || writeQueue.isEmpty() || gatt == null || writeCharacteristic == null) {
                return;
            }
            chunk = writeQueue.poll();
            writing = true;
            g = gatt;
            characteristic = writeCharacteristic;
        }
        characteristic.setValue(chunk);
        // A refused write drops every queued chunk, of all pending commands, and reports 201.
        if (!g.writeCharacteristic(characteristic)) {
            synchronized (writeQueue) {
                writeQueue.clear();
                writing = false;
            }
            receivedDataHandler.onSendDataFail(device, "数据发送失败", 201);
        }
    }

    private void onReceived(byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            // Masking gives two uppercase digits per byte: 0x0F, 0xA5 becomes "0FA5".
            sb.append(String.format("%02X", b & 0xFF));
        }
        if (openLog) {
            Log.d(TAG, "收到：" + sb);
        }
        receivedDataHandler.onReceivedData(device, sb.toString());
    }

    /**
     * device is read before teardown, so the listener gets the device of the failed attempt.
     */
    private void connectFail(String msg, int code) {
        BluetoothDevice d = device;
        disconnectDevice();
        if (connectListener != null) {
            connectListener.onConnectFail(d, msg, code);
        }
    }

    /**
     * 每次连接一个回调；断开后 active 为 false，旧连接的回调不再处理
     */
    private class GattCallback extends BluetoothGattCallback {
        /**
         * volatile because disconnectDevice writes it on the caller's thread while GATT callbacks
         * read it on another.
         */
        volatile boolean active = true;

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (!active) {
                return;
            }
            gatt = g;
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                if (!g.discoverServices()) {
                    connectFail("查找服务失败", 104);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectFail(writeCharacteristic == null ? "连接失败" : "连接断开", status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (!active) {
                return;
            }
            BluetoothGattCharacteristic notify = null;
            BluetoothGattCharacteristic write = null;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService service : g.getServices()) {
                    BluetoothGattCharacteristic n = null;
                    BluetoothGattCharacteristic w = null;
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        int p = c.getProperties();
                        if (n == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            n = c;
                        }
                        if (w == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                            w = c;
                        }
                    }
                    if (n != null && w != null) {
                        notify = n;
                        write = w;
                        break;
                    }
                }
            }
            if (notify == null) {
                connectFail("未找到设备服务", 105);
                return;
            }
            // Stored before notifications are on, so sends are possible while the descriptor write
            // is still pending.
            writeCharacteristic = write;
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                // When the descriptor write starts, success waits for onDescriptorWrite; with no
                // CCC descriptor or a refused write, success is reported at once.
                if (g.writeDescriptor(descriptor)) {
                    return;
                }
            }
            if (connectListener != null) {
                connectListener.onConnectSuccess(device);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Only the notification descriptor counts; a failure reports the GATT status as the
            // error code.
            if (!active || !CLIENT_CONFIG.equals(descriptor.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                connectFail("开启通知失败", status);
            } else if (connectListener != null) {
                connectListener.onConnectSuccess(device);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (!active) {
                return;
            }
            synchronized (writeQueue) {
                writing = false;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    writeQueue.clear();
                }
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                receivedDataHandler.onSendDataFail(device, "数据发送失败", status);
            } else {
                writeNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (active) {
                onReceived(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (active) {
                onReceived(value);
            }
        }
    }
}
