/*
 * Lets the user pick a Bluetooth device. onCreate lists bonded devices, starts discovery and
 * registers a receiver that adds each device found. Both paths go through addDevice, which skips
 * duplicates. A tap cancels discovery before returning. onDestroy cancels discovery and
 * unregisters the receiver that onCreate registered.
 */
package com.evverex.partner.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evverex.partner.R;

/**
 * Lists paired and discovered Bluetooth devices. A tap returns the device's MAC address under
 * EXTRA_DEVICE_ADDRESS with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mDevicesAdapter;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				addDevice(device);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);

		mDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView lv_devices = findViewById(R.id.lv_devices);
		lv_devices.setEmptyView(findViewById(R.id.tv_no_device));
		lv_devices.setAdapter(mDevicesAdapter);
		lv_devices.setOnItemClickListener(mDeviceClickListener);

		// Registered before discovery starts so no ACTION_FOUND broadcast is missed. It is
		// registered even when there is no adapter, and onDestroy depends on that when it
		// unregisters.
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no Bluetooth adapter the list stays empty and the tv_no_device empty view shows.
		if (mBtAdapter != null) {
			for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
				addDevice(device);
			}
			mBtAdapter.startDiscovery();
		}
	}

	private void addDevice(BluetoothDevice device) {
		// Each item is "name\naddress"; a device with no name shows as "null" followed by its
		// address.
		String item = device.getName() + "\n" + device.getAddress();
		// getPosition compares the strings, so a bonded device that discovery finds again is not
		// listed twice.
		if (mDevicesAdapter.getPosition(item) < 0) {
			mDevicesAdapter.add(item);
		}
	}

	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mBtAdapter != null) {
				mBtAdapter.cancelDiscovery();
			}
			String item = mDevicesAdapter.getItem(position);
			Intent intent = new Intent();
			// Takes the text after the last newline: "Printer\n00:11:22:33:44:55" yields
			// "00:11:22:33:44:55".
			intent.putExtra(EXTRA_DEVICE_ADDRESS, item.substring(item.lastIndexOf('\n') + 1));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}
		unregisterReceiver(mReceiver);
	}
}
