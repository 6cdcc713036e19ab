package com.dornelia.residence.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.sollator.customizedbluetooth.BluetoothService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a {@link KailuMeter} in range of Robolectric's classic Bluetooth shadows: the device has the
 * meter's name, found() announces it to a running discovery, and the serial socket the app opens
 * to it (ShadowBluetoothDevice hands out one socket per test) is served by a thread that feeds the
 * app's bytes to the meter and writes its answers back.
 */
public final class KailuLink {
    public final KailuMeter meter;
    public final BluetoothDevice device;
    private final BluetoothSocket socket;
    private final PipedOutputStream toApp;
    private final Thread pump;

    public KailuLink(KailuMeter meter) throws IOException {
        this.meter = meter;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(meter.address);
        shadowOf(device).setName(meter.name);
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket s = shadowOf(socket);
        PipedInputStream fromApp = s.getOutputStreamSink();
        toApp = s.getInputStreamFeeder();
        pump = new Thread(() -> {
            byte[] buf = new byte[1024];
            try {
                for (int n; (n = fromApp.read(buf)) > 0; ) {
                    toApp.write(meter.feed(Arrays.copyOf(buf, n)));
                    toApp.flush();
                }
            } catch (IOException e) {
                // link closed
            }
        }, "kailu-meter");
        pump.setDaemon(true);
        pump.start();
    }

    /** The ACTION_FOUND broadcast of a discovery that reaches the meter. */
    public void found() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_NAME, meter.name));
    }

    /** Out of range: every connect to the meter fails. */
    public void unreachable() throws IOException {
        shadowOf(socket).setConnectException(new IOException("out of range"));
        socket.close();
    }

    /** Ends the link; BluetoothService's threads finish without reporting to any screen. */
    public void close() throws Exception {
        BluetoothService.sharedManager().setHandlerContext(null);
        BluetoothService.sharedManager().stop();
        pump.interrupt();
        toApp.close();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(BluetoothService.class.getName() + "$")) t.join(2000);
        }
    }
}
