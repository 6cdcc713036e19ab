/*
 * Looks for a Bluetooth device named Washing-GPRS through classic discovery and subscribes to
 * notifications from it. initView switches the adapter on and registers bluetoothReceiver for
 * ACTION_FOUND, and the bt_link button starts discovery. When the named device is found, the
 * receiver opens a GATT connection. Its callbacks run in order: connection, service discovery,
 * choosing notify and write characteristics from one fixed service, then openListener writes the
 * notification descriptor. onDestroy unregisters the receiver and closes the connection.
 */
package com.dornelia.residence.view.mine.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornelia.residence.R;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.fragment.BaseFragment;

import java.util.List;
import java.util.UUID;

/**
 * 蓝牙连接测试
 *
 */

public class TestWashingBlueFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null on devices without Bluetooth; the helpers guard against that through isSupportBlue.
     */
    private BluetoothAdapter mBluetoothAdapter;
    // 通知与写入用的特征
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Last characteristic with PROPERTY_WRITE in the chosen service; writData sends through it.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Filled in onServicesDiscovered with every service the device reports.
     */
    private List<BluetoothGattService> servicesList;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_washingblue;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this,view);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // enable() only requests power-on; the adapter turns on later.
        openBlueAsyn();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered on mContext and unregistered in onDestroy; found devices reach it only after
        // discovery starts.
        mContext.registerReceiver(bluetoothReceiver,intentFilter);
    }

    /**
     * The current connection, replaced each time the named device is found again.
     */
    private BluetoothGatt mBluetoothGatt;

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionStr = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(actionStr)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                WLogger.log("设备名：" + device.getName() + "\n设备地址：" +device.getAddress()+"\n");
                // The isEmpty check skips devices with no name before the exact, case-sensitive
                // match.
                if (!TextUtils.isEmpty(device.getName())&&device.getName().equals("Washing-GPRS")) {
                    stopLeScan();
                    // Closes any earlier connection first so only one GATT client stays open.
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    // autoConnect false makes a direct connection attempt; all results come back
                    // through this callback object.
                    mBluetoothGatt = device.connectGatt(mContext, false, new BluetoothGattCallback() {
                        @Override
                        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                            //蓝牙连接回调
                            if (newState == BluetoothGatt.STATE_CONNECTED) {// 连接成功
                                // discoverServices is called on the field set from connectGatt's
                                // return value; its result arrives in onServicesDiscovered.
                                WLogger.log("设备连接上 开始扫描服务");
                                // 搜索连接设备所支持的service
                                mBluetoothGatt.discoverServices();

                            }
                            if (newState == BluetoothGatt.STATE_DISCONNECTED) {// 连接断开
                                WLogger.log("断开连接");

                            }

                        }

                        @Override
                        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                            super.onCharacteristicWrite(gatt, characteristic, status);
                            // A successful write is only logged; failures are ignored.
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                WLogger.log("发送成功");
                            }
                        }

                        @Override
                        public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
                            //启用消息后由下面onCharacteristicChanged方法实时得到他的返回值
                            if (status == BluetoothGatt.GATT_SUCCESS) {
                                WLogger.log("开启监听成功");
                            }
                        }
                        @Override
                        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                            //搜索服务回调
                            servicesList = mBluetoothGatt.getServices();
                            WLogger.log("服务列表：" + servicesList.size());
                            // Only characteristics of this one fixed service are considered.
                            service = gatt.getService(UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"));
                            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                                // The last match wins for each role, and a characteristic with
                                // both properties fills both.
                                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notifyCharacteristic = c;
                                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) writeCharacteristic = c;
                            }
                            // Must run after the loop, because openListener uses the
                            // notifyCharacteristic it chose.
                            openListener();
                        }

                        @Override
                        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                            characteristic.getValue();
                        }
                    });
                }
            }
        }
    };

    BluetoothGattService service;
    /**
     * 扫描蓝牙设备的方法
     * @return
     */
    public boolean scanBlue(){
        // Returns false when Bluetooth is off or startDiscovery refuses.
        boolean scanStarted = false;
        if (!isBlueEnable()) {
            WLogger.log("Bluetooth not enable!");
        } else {
            // Cancels a running discovery so the new one starts from scratch.
            if (mBluetoothAdapter.isDiscovering()) {
                //停止扫描蓝牙设备的方法
                mBluetoothAdapter.cancelDiscovery();
            }
            //开始扫描蓝牙设备的方法
            scanStarted = mBluetoothAdapter.startDiscovery();
        }
        return scanStarted;
    }

    /**
     * 取消扫描蓝牙设备的方法
     * @return
     */
    public boolean cancelScanBule(){
        // With no adapter there is nothing to cancel, so this reports true.
        if (isSupportBlue()) {
            return mBluetoothAdapter.cancelDiscovery();
        }
        return true;
    }
    @Override
    protected void initData() {

    }


    /**
     * 判断是否支持蓝牙
     * @return
     */
    public boolean isSupportBlue(){
        return mBluetoothAdapter!=null;
    }

    /**
     * 判断是否打开蓝牙
     * @return
     */
    public boolean isBlueEnable(){
        // Short-circuits so isEnabled is never called on a null adapter.
        return isSupportBlue()&&mBluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙方法一(异步方法)
     */
    public void openBlueAsyn(){
        if (isSupportBlue()) {
            mBluetoothAdapter.enable();
        }
    }


    @OnClick(R.id.bt_link)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_link:
                // Discovered devices arrive through bluetoothReceiver as ACTION_FOUND broadcasts.
                mBluetoothAdapter.startDiscovery();
                break;
        }
    }


    /**
     * 订阅消息
     */
    private void openListener() {
        //设置订阅开关
        mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
        // 0x2902 is the standard Client Characteristic Configuration descriptor. Enabling
        // notification locally does not inform the device; writing this descriptor does.
        BluetoothGattDescriptor clientConfig = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        //开启订阅
        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The result of this write is reported in onDescriptorWrite.
        mBluetoothGatt.writeDescriptor(clientConfig);
    }
    /**
     * 发送消息
     */
    private void writData(String data) {
        // The outcome arrives later in onCharacteristicWrite.
        writeCharacteristic.setValue(data);
        mBluetoothGatt.writeCharacteristic(writeCharacteristic);

    }

    /**
     * 停止低功耗扫描
     */

    private void stopLeScan(){
        mBluetoothAdapter.stopLeScan(new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                WLogger.log("停止扫描");
            }
        });
    }


    //注销广播接收器
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; afterwards the connection is closed if one was
        // opened.
        mContext.unregisterReceiver(bluetoothReceiver);
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }
}
