/*
 * Connects to an LPK130 printer over Bluetooth and prints a fixed waybill page with it. onCreate
 * builds the LPK130 around mHandler, asks for discoverability, then starts DeviceListActivity. The
 * chosen address returns through onActivityResult and is passed to openDevice. mHandler and
 * onStart can both launch the system enable-Bluetooth prompt under REQUEST_ENABLE_BLUETOOTH, and
 * refusing that prompt ends the activity. receiver only shows toasts for link changes, onDestroy
 * closes the printer and unregisters it, and Print_EvveRex needs the mLpk130 made in onCreate.
 */
package com.evverex.partner.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fujitsu.sdk.LPK130;

import java.io.UnsupportedEncodingException;

/**
 * Activity that connects to an LPK130 printer over Bluetooth. The device is picked through
 * DeviceListActivity, and Print_EvveRex lays out and prints one waybill page.
 */
@SuppressLint("DefaultLocale")
public class BluetoothChat extends Activity {
	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;

	/**
	 * onStart and mHandler share this one request code, so onActivityResult treats both enable
	 * prompts the same way.
	 */
	private static final int REQUEST_ENABLE_BLUETOOTH = 2;
	/**
	 * Created once in onCreate and never replaced; onResume, onDestroy and onActivityResult check
	 * it for null before use, while Print_EvveRex does not.
	 */
	private LPK130 mLpk130;

	/**
	 * Registered only in onCreate's branch where an adapter exists, for the three ACL actions
	 * added there; each case reads the device from EXTRA_DEVICE and shows its name in a long
	 * toast.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取intent中的蓝牙设备对象
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// An action outside the filter's three falls to default and is ignored.
			switch (intent.getAction()) {
			case BluetoothDevice.ACTION_ACL_CONNECTED:
				// 如果该蓝牙设备处于连接状态
				Toast.makeText(BluetoothChat.this, device.getName() + "已连接",
						Toast.LENGTH_LONG).show();
				break;
			case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
				// 如果该蓝牙设备正在断开
				Toast.makeText(BluetoothChat.this,
						device.getName() + "正在断开蓝牙连接。。。",
						Toast.LENGTH_LONG).show();
				break;
			case BluetoothDevice.ACTION_ACL_DISCONNECTED:
				// 如果该蓝牙设备已经断开
				Toast.makeText(BluetoothChat.this,
						device.getName() + "蓝牙连接已断开！！！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passed to the LPK130 constructor, which makes it the channel the printer object reports
	 * through; only msg.what 1 with arg1 0 or 1 leads to any work, and every other message is
	 * dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 设备状态变化
			case 1:
				// arg1 values 0 and 1 share one path: both check that the local adapter exists and
				// is switched on.
				switch (msg.arg1) {
				case 0:
				case 1:
					// 如果本机蓝牙未开启则提醒&开启
					BluetoothAdapter cwjBluetoothAdapter = BluetoothAdapter
							.getDefaultAdapter();
					if (cwjBluetoothAdapter == null) {
						Toast.makeText(BluetoothChat.this, "本机没有找到蓝牙硬件或驱动存在问题",
								Toast.LENGTH_SHORT).show();
						// This break leaves only the inner switch; the outer case then breaks too,
						// so a missing adapter ends with just the toast.
						break;
					}
					if (!cwjBluetoothAdapter.isEnabled()) {
						// 如果 Bluetooth 没有打开，则弹出对话框，提示用户启用 Bluetooth
						Intent TurnOnBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						// The result comes back in onActivityResult, where anything but RESULT_OK
						// finishes the activity.
						startActivityForResult(TurnOnBtIntent,
								REQUEST_ENABLE_BLUETOOTH);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * mLpk130 is built before anything else here, so every later path that tests it for null finds
	 * it set.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化蓝牙打印机
		mLpk130 = new LPK130(BluetoothChat.this, mHandler);

		// Runs before the adapter check below because ensureDiscoverable tests for a null adapter
		// itself and then does nothing.
		ensureDiscoverable();
		// 1用于检查蓝牙硬件是否可用
		if (BluetoothAdapter.getDefaultAdapter() == null) {
			Toast.makeText(this, "该手机不支持蓝牙", Toast.LENGTH_LONG).show();
			// finish skips the receiver registration in the else branch, which is why onDestroy
			// unregisters only when an adapter exists.
			finish();
		} else {
			// 启动扫描蓝牙设备
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			// The picked device's address returns under REQUEST_CONNECT_DEVICE in
			// onActivityResult.
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);

			// 2注册时接受广播
			IntentFilter intentFilterCWJ = new IntentFilter();
			intentFilterCWJ
					.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			intentFilterCWJ
					.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			intentFilterCWJ
					.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
			// The filter lists the same three actions that receiver's switch handles.
			BluetoothChat.this
					.registerReceiver(receiver, intentFilterCWJ);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onStart() {
		super.onStart();
		// If BT is not on, request that it be enabled.
		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Runs on every start, so coming back to the activity prompts again whenever Bluetooth has
		// been turned off.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			startActivityForResult(enableIntent, REQUEST_ENABLE_BLUETOOTH);
		} else {
			if (mLpk130 != null) {
			}
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		// resumeService is called on each resume, including the first one right after onCreate,
		// since mLpk130 is already built there.
		if (mLpk130 != null) {
			mLpk130.resumeService();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the printer link opened through openDevice before the receiver is removed.
		if (mLpk130 != null) {
			mLpk130.closeDevice();
		}
		// 没有蓝牙时广播接收器未注册
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// so this repeats the adapter test that guarded registerReceiver in onCreate.
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Asks the user to make this device discoverable for 300 seconds, only when an adapter exists
	 * and is not already in connectable-discoverable scan mode; startActivity is used, so no
	 * result is read.
	 */
	private void ensureDiscoverable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null
				&& adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			Intent discoverableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			discoverableIntent.putExtra(
					BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
			startActivity(discoverableIntent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes come from startActivityForResult calls in this class; any other code
		// is ignored.
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// 链接某系设备
			if (resultCode == Activity.RESULT_OK) {
				// Read only after RESULT_OK; a cancelled pick leaves the printer unopened.
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// isEmpty is true for null as well as an empty string, so a missing extra skips
				// the connection.
				if (!TextUtils.isEmpty(address)) {
					// 查到某系设备，进行打印机连接
					BluetoothDevice device = BluetoothAdapter
							.getDefaultAdapter().getRemoteDevice(address);
					if (mLpk130 != null) {
						// openDevice gets a BluetoothDevice built from the address string; no
						// pairing or bond state is checked here.
						mLpk130.openDevice(device);
					}
				}
			}
			break;
		case REQUEST_ENABLE_BLUETOOTH:
			// Any non-OK result, whether it came from onStart's prompt or mHandler's, closes the
			// activity.
			if (resultCode != Activity.RESULT_OK) {
				// 如果 BT 不能打开，则结束该 Activity
				finish();
			}
			break;
		default:
			break;
		}
	}

	// 打印快递单
	public void Print_EvveRex() throws UnsupportedEncodingException {
		// Every drawLine call shares this width. The method declares UnsupportedEncodingException,
		// which callers must handle, and calls mLpk130 without a null check, so it relies on
		// onCreate having run.
		int line_width = 2;
		// Everything drawn below belongs to this page and is sent only by NFCP_printPage at the
		// end; the drawing uses x from 0 to 560 and y from 150 to 1570, both below the two values
		// passed here.
		mLpk130.NFCP_createPage(572, 1600);
		//First row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 150, 560, 150);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 150, 0, 260);
		mLpk130.NFCP_Page_drawLine(line_width, 290, 150, 290, 260);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 150, 560, 260);

		// The barcode and its text copy use the same value; the text sits 60 below the bar, at
		// 225, still above the row's bottom at 260.
		mLpk130.NFCP_Page_drawBar(15, 165, "029006040030102", 1, 0, 2, 60);
		mLpk130.NFCP_Page_setText(15, 225, "029006040030102", 2, 0, 0, false, false);
		// Right-column text here starts at x 300, ten past the divider at 290; left-column text
		// elsewhere starts at x 20.
		mLpk130.NFCP_Page_setText(300, 170, "始发地：西安", 3, 0, 1, false, false);
		mLpk130.NFCP_Page_setText(300, 210, "目的地：上海", 3, 0, 1, false, false);
		//second row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 260, 560, 260);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 260, 0, 290);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 260, 560, 290);
		mLpk130.NFCP_Page_setText(20, 265, "发货信息", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 265, "时间：2017-5-30", 2, 0, 0, false, false);
		//third row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 290, 560, 290);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 290, 0, 320);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 290, 560, 320);
		// Two-column rows add a divider at x 280 and put the right text at 300, twenty past it,
		// matching the left text's 20 from x 0. For example, this row spans 290 to 320 and its
		// texts sit at y 295.
		mLpk130.NFCP_Page_drawLine(line_width, 280, 290, 280, 320);
		mLpk130.NFCP_Page_setText(20, 295, "发货人：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 295, "电话：13000000000", 2, 0, 0, false, false);
		//forth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 320, 560, 320);
		// Rows without a divider that reach 60 down, such as 320 to 380, hold a single left text
		// with room beneath it.
		mLpk130.NFCP_Page_drawLine(line_width, 0, 320, 0, 380);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 320, 560, 380);
		mLpk130.NFCP_Page_setText(20, 325, "详细地址：", 2, 0, 0, false, false);
		//fifth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 380, 560, 380);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 380, 0, 410);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 380, 560, 410);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 380, 280, 410);
		mLpk130.NFCP_Page_setText(20, 385, "收货人：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 385, "电话：13000000000", 2, 0, 0, false, false);
		//sixth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 410, 560, 410);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 410, 0, 470);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 410, 560, 470);
		mLpk130.NFCP_Page_setText(20, 415, "详细地址：", 2, 0, 0, false, false);
		//seventh row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 470, 560, 470);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 470, 0, 500);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 470, 560, 500);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 470, 280, 500);
		mLpk130.NFCP_Page_setText(20, 475, "货物名称：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 475, "数量：", 2, 0, 0, false, false);
		//eight row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 500, 560, 500);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 500, 0, 530);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 500, 560, 530);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 500, 280, 530);
		mLpk130.NFCP_Page_setText(20, 505, "重量（kg）：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 505, "体积（m³）：", 2, 0, 0, false, false);
		//ninth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 530, 560, 530);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 530, 0, 560);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 530, 560, 560);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 530, 280, 560);
		mLpk130.NFCP_Page_setText(20, 535, "代收货款金额：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 535, "保价金额：", 2, 0, 0, false, false);
		//tenth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 560, 560, 560);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 560, 0, 590);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 560, 560, 590);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 560, 280, 590);
		mLpk130.NFCP_Page_setText(20, 565, "付款方式：收货方", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 565, "签单返回：原件返回", 2, 0, 0, false, false);
		//eleventh row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 590, 560, 590);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 590, 0, 620);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 590, 560, 620);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 590, 280, 620);
		mLpk130.NFCP_Page_setText(20, 595, "运费：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 595, "总费用：", 2, 0, 0, false, false);
		//twelfth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 620, 560, 620);
		// This row is 60 tall, from 620 to 680, like the address rows.
		mLpk130.NFCP_Page_drawLine(line_width, 0, 620, 0, 680);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 620, 560, 680);
		mLpk130.NFCP_Page_setText(20, 625, "备注：", 2, 0, 0, false, false);
		//thirteenth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 680, 560, 680);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 680, 0, 710);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 680, 560, 710);
		mLpk130.NFCP_Page_setText(20, 685, "发货人签字：", 2, 0, 0, false, false);
		//forteenth row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 710, 560, 710);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 710, 0, 740);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 710, 560, 740);
		// Second section header; the rows from 740 to 1130 repeat the first section's rows from
		// 290 onward at the same spacing, each 450 lower, and only the signature row's label
		// differs.
		mLpk130.NFCP_Page_setText(20, 715, "收货信息", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 715, "时间：2017-5-30", 2, 0, 0, false, false);
		//fifthteen row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 740, 560, 740);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 740, 0, 770);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 740, 560, 770);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 740, 280, 770);
		mLpk130.NFCP_Page_setText(20, 745, "发货人：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 745, "电话：13000000000", 2, 0, 0, false, false);
		//sixteen row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 770, 560, 770);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 770, 0, 830);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 770, 560, 830);
		mLpk130.NFCP_Page_setText(20, 775, "详细地址：", 2, 0, 0, false, false);
		//sventeen row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 830, 560, 830);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 830, 0, 860);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 830, 560, 860);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 830, 280, 860);
		mLpk130.NFCP_Page_setText(20, 835, "收货人：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 835, "电话：13000000000", 2, 0, 0, false, false);
		//eighteen row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 860, 560, 860);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 860, 0, 920);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 860, 560, 920);
		mLpk130.NFCP_Page_setText(20, 865, "详细地址：", 2, 0, 0, false, false);
		//ninteen row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 920, 560, 920);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 920, 0, 950);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 920, 560, 950);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 920, 280, 950);
		mLpk130.NFCP_Page_setText(20, 925, "货物名称：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 925, "数量：", 2, 0, 0, false, false);
		//twenty row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 950, 560, 950);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 950, 0, 980);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 950, 560, 980);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 950, 280, 980);
		mLpk130.NFCP_Page_setText(20, 955, "重量（kg）：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 955, "体积（m³）：", 2, 0, 0, false, false);
		//twenty one row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 980, 560, 980);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 980, 0, 1010);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 980, 560, 1010);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 980, 280, 1010);
		mLpk130.NFCP_Page_setText(20, 985, "代收货款金额：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 985, "保价金额：", 2, 0, 0, false, false);
		//twenty two row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1010, 560, 1010);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1010, 0, 1040);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1010, 560, 1040);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1010, 280, 1040);
		mLpk130.NFCP_Page_setText(20, 1015, "付款方式：收货方", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1015, "签单返回：原件返回", 2, 0, 0, false, false);
		//twenty three row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1040, 560, 1040);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1040, 0, 1070);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1040, 560, 1070);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1040, 280, 1070);
		mLpk130.NFCP_Page_setText(20, 1045, "运费：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1045, "总费用：", 2, 0, 0, false, false);
		//twenty four row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1070, 560, 1070);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1070, 0, 1130);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1070, 560, 1130);
		mLpk130.NFCP_Page_setText(20, 1075, "备注：", 2, 0, 0, false, false);
		//twenty five row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1130, 560, 1130);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1130, 0, 1160);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1130, 560, 1160);
		mLpk130.NFCP_Page_setText(20, 1135, "收货人签字：", 2, 0, 0, false, false);
		//twenty six row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1160, 560, 1160);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1160, 0, 1190);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1160, 560, 1190);
		// Third section header; unlike the other two sections it continues into a barcode row,
		// from 1190 to 1300, which sits 1040 below the first barcode row at 150.
		mLpk130.NFCP_Page_setText(20, 1165, "存根", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1165, "时间：2017-5-30", 2, 0, 0, false, false);
		//twenty seven row 
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1190, 560, 1190);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1190, 0, 1300);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1190, 560, 1300);
		// Same value and the same 60 gap between bar and text as the barcode row at the top of the
		// page.
		mLpk130.NFCP_Page_drawBar(15, 1205, "029006040030102", 1, 0, 2, 60);
		mLpk130.NFCP_Page_setText(15, 1265, "029006040030102", 2, 0, 0, false, false);
		//twenty eight row 
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1300, 560, 1300);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1300, 0, 1330);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1300, 560, 1330);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1300, 280, 1330);
		mLpk130.NFCP_Page_setText(20, 1305, "发货人：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1305, "电话：13000000000", 2, 0, 0, false, false);
		//tewnty nine row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1330, 560, 1330);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1330, 0, 1360);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1330, 560, 1360);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1330, 280, 1360);
		mLpk130.NFCP_Page_setText(20, 1335, "货物名称：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1335, "数量：", 2, 0, 0, false, false);
		//thirty row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1360, 560, 1360);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1360, 0, 1390);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1360, 560, 1390);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1360, 280, 1390);
		mLpk130.NFCP_Page_setText(20, 1365, "重量（kg）：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1365, "体积（m³）：", 2, 0, 0, false, false);
		//thirty one row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1390, 560, 1390);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1390, 0, 1420);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1390, 560, 1420);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1390, 280, 1420);
		mLpk130.NFCP_Page_setText(20, 1395, "代收货款金额：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1395, "保价金额：", 2, 0, 0, false, false);
		//thirty two row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1420, 560, 1420);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1420, 0, 1450);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1420, 560, 1450);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1420, 280, 1450);
		mLpk130.NFCP_Page_setText(20, 1425, "付款方式：收货方", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1425, "签单返回：原件返回", 2, 0, 0, false, false);
		//thirty three row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1450, 560, 1450);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1450, 0, 1480);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1450, 560, 1480);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1450, 280, 1480);
		mLpk130.NFCP_Page_setText(20, 1455, "运费：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1455, "总费用：", 2, 0, 0, false, false);
		//thirty four row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1480, 560, 1480);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1480, 0, 1510);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1480, 560, 1510);
		mLpk130.NFCP_Page_drawLine(line_width, 280, 1480, 280, 1510);
		mLpk130.NFCP_Page_setText(20, 1485, "收货人：", 2, 0, 0, false, false);
		mLpk130.NFCP_Page_setText(300, 1485, "电话：13000000000", 2, 0, 0, false, false);
		//thirty five row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1510, 560, 1510);
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1510, 0, 1570);
		mLpk130.NFCP_Page_drawLine(line_width, 560, 1510, 560, 1570);
		// The last block is 60 tall, from 1510 to 1570. Nothing reaches the printer until
		// NFCP_printPage runs after the closing line at 1570, so any new drawing call must come
		// before it.
		mLpk130.NFCP_Page_setText(20, 1515, "详细地址：", 2, 0, 0, false, false);
		//thirty six row
		mLpk130.NFCP_Page_drawLine(line_width, 0, 1570, 560, 1570);
		// 打印
		mLpk130.NFCP_printPage(0, 1);
	}
}
