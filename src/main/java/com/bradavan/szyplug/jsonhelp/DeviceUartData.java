/*
 * Splits one raw reply frame into fixed byte ranges. Bytes 2–3 become the version, source and
 * package number as hex digits. Bytes 12–13 become the message type, the bytes from 16 up to the
 * last one become the body, and the final byte is the checksum. parseData must be called before
 * the fields are read.
 */
package com.bradavan.szyplug.jsonhelp;

import com.bradavan.szyplug.utils.BinaryUtils;

import java.util.Arrays;

public class DeviceUartData {
	public byte[] uartData;							// 返回数据
	public int packVersion;							// 包版本
	public int packSource;							// 包来源
	public int packNumber;							// 包序号
	public String msgTypeHex;						// 消息类型(命令字)
	public String msgBodyHex;						// 消息体
	public byte checksum;							// 校验码
	
	public DeviceUartData(byte[] dataBytes) {
		uartData = dataBytes;
	}
	
	public void parseData() {
		byte[] packDescriptionBytes = Arrays.copyOfRange(uartData, 2, 4);
		byte[] msgTypesByte = Arrays.copyOfRange(uartData, 12, 14);
		// The frame needs at least 17 bytes. With fewer, copyOfRange throws, and that throw is not
		// caught here.
		byte[] msgBodyBytes = Arrays.copyOfRange(uartData, 16, uartData.length - 1);
		checksum = uartData[uartData.length - 1];
		
		String packDescription = BinaryUtils.bytesToHexString(packDescriptionBytes);
		try {
			// The first hex digit is the version, the second is the source, and the last two are
			// the package number.
			packVersion = Integer.valueOf(packDescription.substring(0, 1), 16);
			packSource = Integer.valueOf(packDescription.substring(1, 2), 16);
			packNumber = Integer.valueOf(packDescription.substring(2, 4), 16);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		msgTypeHex = BinaryUtils.bytesToHexString(msgTypesByte);
		msgBodyHex = BinaryUtils.bytesToHexString(msgBodyBytes);
	}
}
