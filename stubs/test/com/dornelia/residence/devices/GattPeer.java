package com.dornelia.residence.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a BLE peripheral in range of Robolectric's Bluetooth shadows: the device is named, found()
 * announces it to a running discovery, and a connectGatt to it connects on the main looper with one
 * service holding one notify/write characteristic (with the notification switch 0x2902). Every
 * chunk the app writes goes, as hex, to the peer's answer function; a reply comes back as
 * notifications of at most 20 bytes. A {@link ZhongkaMeter} is such a peer, so is the washing box.
 */
public final class GattPeer {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic channel;
    private final Function<String, String> answer;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** how many of the next connection attempts fail */
    public int refuse;
    /** the next 5A reply goes out with a wrong checksum */
    public boolean corrupt;
    /** the app has switched notifications on */
    public boolean subscribed;

    public GattPeer(String address, String name, UUID serviceId, UUID channelId, Function<String, String> answer) {
        this.answer = answer;
        service = new BluetoothGattService(serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        channel = new BluetoothGattCharacteristic(channelId, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        channel.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(channel);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::connect);
    }

    public static GattPeer of(ZhongkaMeter m) {
        return new GattPeer(m.address, m.name, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), m::receive);
    }

    /** The ACTION_FOUND broadcast of a discovery that reaches the peer. */
    public void found() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, device.getName()));
    }

    private void connect(BluetoothGatt gatt) {
        ShadowBluetoothGatt g = shadowOf(gatt);
        BluetoothGattCallback app = g.getGattCallback();
        g.addDiscoverableService(service);
        g.allowCharacteristicNotification(channel);
        g.setGattCallback(new Relay(app));
        boolean fail = refuse > 0;
        if (fail) refuse--;
        main.post(() -> {
            if (fail) app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            else g.notifyConnection(device.getAddress());
        });
    }

    /** Hands the shadow's callbacks to the app, and the app's writes to the peer. */
    private final class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            subscribed = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(gatt, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            StringBuilder hex = new StringBuilder();
            for (byte b : c.getValue()) hex.append(String.format("%02X", b & 0xFF));
            String reply = answer == null ? null : answer.apply(hex.toString());
            app.onCharacteristicWrite(gatt, c, status);
            if (reply == null) return;
            if (corrupt && reply.startsWith("5A")) {
                corrupt = false;
                reply = reply.substring(0, reply.length() - 2) + (reply.endsWith("00") ? "01" : "00");
            }
            for (String part : ZhongkaMeter.split(reply)) {
                byte[] value = new byte[part.length() / 2];
                for (int i = 0; i < value.length; i++) value[i] = (byte) Integer.parseInt(part.substring(i * 2, i * 2 + 2), 16);
                main.post(() -> app.onCharacteristicChanged(gatt, c, value));
            }
        }
    }
}
