/*
 * Finds devices on the local network over UDP broadcast. A Timer repeatedly broadcasts an XML
 * search message to port 3001. A background thread receives replies on the same socket, whose port
 * the OS picks, turns each reply into a NetSDK_IPC_ENTRY and passes it to the listener. The
 * constructor opens the socket and starts that thread, so startSearch only has to start the timer.
 * stopSearch cancels the timer and makes the thread ignore replies, while release also closes the
 * socket and ends the thread.
 */
package ipc.android.sdk.impl;

import android.content.Context;
import android.util.Log;

import ipc.android.sdk.Util.NetworkHelper;
import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_LANConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

/** @brief UDP搜索设备引擎，通过UDP广播搜索同一局域网内的设备 */
public class SearchIPCEngine {
	private final String TAG = "SearchIPCEngine";
	/** 上下文 */
	private Context mContext;
	/** 搜索定时器 */
	Timer searchTimer = null;
	/** 接受线程 */
	Thread recvThread = null;

	/** 是否停止接受线程 */
	volatile boolean isStopRecv = false;
	/** 是否停止搜索 */
	volatile boolean isStopSearch = false;
	/** 目标端口 */
	private int mDestPort = 0;
	/** 发送包间隔，默认1秒 */
	private int mUdpPktDuration = 1 * 1000;
	
	/** 引擎是否准备妥当 */
	public boolean isEngineReady = false;

	/** 绑定套接字 */
	private DatagramSocket mSocket;

	/** @brief 搜索到设备事件的回调接口 */
	public interface OnIPCSearchedListener {
		void OnIPCSearched(NetSDK_IPC_ENTRY ipcData);
	}

	/** 回调接口对象 */
	OnIPCSearchedListener listener;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	SearchIPCEngine(Context context) {
		mContext = context;

		if (startRecvServer()) {
			isEngineReady = true;
			Log.i(TAG, "startRecvServer success!");
		} else {
			isEngineReady = false;
			Log.e(TAG, "startRecvServer fail!");
		}
	}

	/** 创建引擎实例 */
	public static SearchIPCEngine newInstance(Context context) {
		return new SearchIPCEngine(context);
	}

	/** 设置回调接口对象 */
	public void setListener(OnIPCSearchedListener listener) {
		this.listener = listener;
	}

	/** 设置发包间隔 */
	public void setUdpPktDuration(int duration) {
		// Zero or negative values fall back to 1000 ms; the interval takes effect only when the
		// next startSearch schedules a new timer.
		if (duration <= 0) {
			mUdpPktDuration = 1000;
		} else {
			mUdpPktDuration = duration;
		}
	}

	/** 释放资源 */
	public void release() {
		try {
			stopSearch();
			// Closing the socket makes the blocked receive throw, so recvPacket returns false and
			// the loop exits because isStopRecv is already true.
			stopRecvServer();
			recvThread.interrupt();
			recvThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 开始搜索 */
	public boolean startSearch() {
		// Cancels any earlier timer so that repeated calls do not stack several periodic senders.
		stopSearch();

		// After release, isStopRecv is true, so a new socket and receive thread are created before
		// searching again.
		if (isStopRecv) {
			startRecvServer();
		}

		if (!isEngineReady) {
			return false;
		}

		// sendPacket reads this field, so modifyIPByBroadcast uses whatever port startSearch has
		// set here.
		mDestPort = 3001;
		isStopSearch = false;
		// 启动定时器
		searchTimer = new Timer();
		/** 定时搜索任务 */
		searchTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Log.v(TAG, "send a search packet.");
				String searchStr = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n"
						+ "<XML_TOPSEE>\n"
						+ "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"1\" Msg_flag=\"0\"/>\n"
						+ "<MESSAGE_BODY>\t\t\n" + "</MESSAGE_BODY>\n"
						+ "</XML_TOPSEE>\n";
				// The message is plain ASCII, so the default charset used by getBytes produces the
				// same bytes as GB2312.
				byte[] searchBytes = searchStr.getBytes();
				sendPacket(searchBytes);

			}

		}, 0, mUdpPktDuration);

		return true;
	}

	public void stopSearch() {
		try {
			isStopSearch = true;
			// 取消timer任务
			if (searchTimer != null) {
				// A cancelled Timer cannot be rescheduled, which is why startSearch builds a new
				// one each time.
				searchTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 通过广播修改IP地址 */
	public void modifyIPByBroadcast(String serialno, NetSDK_LANConfig lanConfig) {

		// 组装xml字符串
		String MODIFY_STR = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n"
				+ "<XML_TOPSEE>\n"
				+ "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"2\" Msg_flag=\"0\"/>\n"
				+ "<MESSAGE_BODY>\t\t\n" + "<IPC_SERIALNUMBER\n"
				+ "SerialNumber=\"" + serialno + "\"\n"
				+ "/>"
				+ "<LANConfig\n"
				+ "MacAddress=\"" + lanConfig.getMACAddress() + "\"\n"
				+ "DHCP=\"" + lanConfig.getDhcpEnable() + "\"\n"
				+ "IPAddress=\"" + lanConfig.getIPAddress() + "\"\n"
				+ "Netmask=\"" + lanConfig.getNetMask() + "\"\n"
				+ "Gateway=\"" + lanConfig.getGateWay() + "\"\n" + "DNS1=\""
				+ lanConfig.getDNS1() + "\"\n" + "DNS2=\""
				+ lanConfig.getDNS2() + "\"\n" + "/>" + "</MESSAGE_BODY>\n"
				+ "</XML_TOPSEE>\n";
		Log.d(TAG, "Send str:" + MODIFY_STR);
		// The packet is sent once on a timer thread rather than the caller's thread, since Android
		// forbids network I/O on the main thread.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				sendPacket(MODIFY_STR.getBytes());
			}

		}, 0);
	}

	/** 启动接受服务 */
	private boolean startRecvServer() {
		isStopRecv = false;

		try {
			// 不指定本地端口，由操作系统自动选取空闲端口，可在mSocket对象的local端口成员观察
			mSocket = new DatagramSocket();
			Log.d(TAG, "RecvServer mSocket local port:" + mSocket.getLocalPort());
			mSocket.setBroadcast(true);
			mSocket.setReuseAddress(true);
		} catch (SocketException e) {
			e.printStackTrace();
			return false;
		}

		recvThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, "startRecvServer.");
				while (!isStopRecv) {
					// A fresh 4096-byte buffer is used for each datagram; receive truncates any
					// longer reply to this size.
					byte[] packageData = new byte[4096];
					if (recvPacket(packageData)) {
						String responsePackage = new String(packageData);
						Log.d(TAG, "search server get a package:"
								+ responsePackage);
						System.out.print(responsePackage);
						// Replies that arrive after stopSearch are still read and logged but are
						// not delivered. The listener must be set before replies arrive; otherwise
						// the call throws, the exception is caught and the reply is dropped.
						if (!isStopSearch) {
							try {
								NetSDK_IPC_ENTRY entry = (NetSDK_IPC_ENTRY) new NetSDK_IPC_ENTRY()
								.fromXML(packageData);
								listener.OnIPCSearched(entry);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				Log.d(TAG, "stop RecvServer.");
			}
		});

		recvThread.start();

		return true;
	}

	/** 停止接受服务 */
	private boolean stopRecvServer() {
		// The flag is set before the socket is closed, so that the receive loop stops instead of
		// retrying when receive fails.
		isStopRecv = true;
		if (mSocket != null) {
			if (!mSocket.isClosed()) {
				mSocket.close();
				mSocket = null;
			}
		}
		return true;
	}

	/** 发送搜索数据包 */
	private boolean sendPacket(byte[] pktData) {
		try {
			// The broadcast address is looked up again for every packet, so a change of network
			// between sends is picked up.
			InetAddress netAddress = NetworkHelper
					.getBroadcastAddress(mContext);
			DatagramPacket packet = new DatagramPacket(pktData, pktData.length);
			packet.setAddress(netAddress);
			packet.setPort(mDestPort);
			mSocket.send(packet);
		} catch (Exception e) {
			Log.d(TAG, "send search package fail!!!");
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 接收搜索到的数据包 */
	private boolean recvPacket(byte[] pktData) {
		DatagramPacket packet = new DatagramPacket(pktData, pktData.length);

		try {
			mSocket.receive(packet);
		} catch (IOException e) {
			e.printStackTrace();
			// This returns false on any I/O error, including the one caused by closing the socket;
			// the caller's loop then checks isStopRecv again.
			return false;
		}

		return true;
	}

}
