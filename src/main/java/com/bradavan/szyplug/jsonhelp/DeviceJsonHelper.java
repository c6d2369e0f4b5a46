/*
 * Builds hex command strings for devices from a JSON config file, and decodes hex reply bodies
 * into named integer values using the same file. readFile loads the text from app assets or the
 * file system, and readJsonFile parses it. Both command builders read the "command" section, and
 * both take a sequence number from one static counter. The decoder reads "result_type" and the
 * per-type sections. getTitleBarSetting picks a language section with a "default" fallback.
 * Failures are caught inside each public method, which then returns null or whatever text was
 * built.
 */
package com.bradavan.szyplug.jsonhelp;

import com.bradavan.szyplug.App;
import com.bradavan.szyplug.utils.BinaryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceJsonHelper {
	/**
	 * Written into header entry 2 by getCmdDataForGeneralDevice, just after that entry's first
	 * character.
	 */
	private static final int PACKAGE_SOURCE_ANDROID = 1;	//包来源，android
	private static final int PACKAGE_SOURCE_IOS = 2;		//包来源，ios
	
	/**
	 * Shared by both command builders; read and advanced only under the class lock in
	 * getPackageNumber.
	 */
	private static int packageNumber = 1;
	
	/**
	 * Returns 1 through 100 and then wraps. After 100 is returned the counter holds 101, so the
	 * next call resets it and returns 1. In hex the callers write "01" up to "64".
	 */
	private static int getPackageNumber() {
		synchronized (DeviceJsonHelper.class) {
			if (packageNumber > 100) {
				packageNumber = 1;
			}
			int result = packageNumber;
			packageNumber++;
			return result;
		}
	}
	
	private static String readFile(String filePath) {
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try {
			// Asset paths have the prefix stripped and are opened through the AssetManager; any
			// other path is read as a plain file.
			if (filePath.startsWith("file:///android_asset/")) {
				String assetFilePath = filePath.substring("file:///android_asset/".length());
				InputStream inputStream = App.getInstance().getResources().getAssets().open(assetFilePath);
				InputStreamReader inputReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputReader);
			} else {
				File file = new File(filePath);
				reader = new BufferedReader(new FileReader(file));
			}
			String lineString = "";
			// Lines are joined without their line breaks, so the result is one line of text.
			while ((lineString = reader.readLine()) != null) {
				sb.append(lineString);
			}
			reader.close();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 读取json文件
	 * @param filePath 文件路径
	 */
	public static JSONObject readJsonFile(String filePath) {
		// Stays null when reading or parsing fails; the callers dereference it inside their own
		// try blocks, so a null becomes their own failure result.
		JSONObject jsonObj = null;
		try {
			String jsonValue = readFile(filePath);
			jsonObj = new JSONObject(jsonValue);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * 获取标题栏信息
	 * @param filePath 文件路径
	 * @param pageName 页面名称
	 */
	public static JSONObject getTitleBarSetting(String filePath, String pageName) {
		JSONObject result = null;
		try {
			JSONObject jsonObject = DeviceJsonHelper.readJsonFile(filePath);		// 读整个json文件
			String languageMark = getLanguageMark();								// 获取语言标记
			JSONObject stringsObject;
			// isNull is true both for a missing key and for a JSON null, so either case falls back
			// to "default".
			if (jsonObject.isNull(languageMark)) {									// 该语言无翻译时，使用默认配置
				stringsObject = jsonObject.getJSONObject("default");
			} else {
				stringsObject = jsonObject.getJSONObject(languageMark);
			}
			// Any missing section or page ends in the empty catch, and null is returned.
			result = stringsObject.getJSONObject(pageName);
		} catch (Throwable e) {}
		return result;
	}

	/**
	 * 根据手机语言获取语言标记
	 * @return			返回语言标记
	 */
	private static String getLanguageMark() {
		String result = "cn";
		// Only "en" maps to "en"; every other language, for example "fr", uses the "cn" section.
		String language = Locale.getDefault().getLanguage();
		if (language.toLowerCase().equals("en")) {
			result = "en";
		}
		return result;
	}
	
	/**
	 * 获取命令
	 * @param filePath 文件路径
	 * @param cmdName 命令名称
	 * @param paramList 参数值列表
	 */
	public static String getCmdDataForGeneralDevice(String filePath, String cmdName, ArrayList<String> paramList) {
		// The result is the header, then the body, then a checksum, all as hex text. If anything
		// throws, the partly built string is returned.
		StringBuilder sbCmd = new StringBuilder();
		try {
			JSONObject jsonObject = readJsonFile(filePath);
			
			jsonObject = jsonObject.getJSONObject("command");
			JSONObject cmdJsonObject = jsonObject.getJSONObject(cmdName);
			JSONArray cmdArray = cmdJsonObject.getJSONArray("code");
			JSONArray paramArray = cmdJsonObject.getJSONArray("param_site");

			// The header is the first seven code entries. Entry 2 is rebuilt as its own first
			// character, then PACKAGE_SOURCE_ANDROID, then the two-digit package number.
			for (int i = 0; i < 7; i ++) {
				if (2 == i) {
					sbCmd.append(cmdArray.getString(i).substring(0, 1));
					sbCmd.append(PACKAGE_SOURCE_ANDROID);
					int pkgNum = getPackageNumber();
					// The number is written as at least two hex digits: 10 gives "a" and becomes
					// "0a", and 100 gives "64".
					String pkgNumStr = Integer.toString(pkgNum, 16);
					if (pkgNumStr.length() < 2) {
						pkgNumStr = "0" + pkgNumStr;
					}
					sbCmd.append(pkgNumStr);
				} else {
					sbCmd.append(cmdArray.getString(i));
				}
			}
			
			// An empty param_site uses code entry 7 as a fixed body. A non-empty param_site with a
			// null or empty paramList adds no body at all.
			int paramArrayLength = paramArray.length();
			if (paramArrayLength == 0) {
				sbCmd.append(cmdArray.getString(7));
			} else if (paramList != null && !paramList.isEmpty()) {
				StringBuffer bodyBinStr = new StringBuffer();
				int paramCount = paramList.size();
				for (int i = 0; i < paramCount; i ++) {
					// Each value must be a decimal integer, and param_site must hold at least as
					// many widths as paramList has values; otherwise the outer catch returns only
					// the header.
					int paramValueInt = Integer.valueOf(paramList.get(i));
					String paramValueBinStr = Integer.toBinaryString(paramValueInt);
					int binCount = paramArray.getInt(i);
					int fillCount = binCount - paramValueBinStr.length();
					if (fillCount > 0) {
						for (int j = 0; j < fillCount; j ++) {
							bodyBinStr.append("0");
						}
						bodyBinStr.append(paramValueBinStr);
					} else {
						// A value longer than its width keeps its leftmost bits: 5 is "101", and
						// with width 2 it becomes "10".
						bodyBinStr.append(paramValueBinStr.substring(0, binCount));
					}
				}
				
				// The bit string is padded at the front to whole bytes. For example, 12 bits gives
				// mod 4, so 4 zeros are inserted before it.
				int mod = bodyBinStr.toString().length() % 8;
				if (mod > 0) {
					mod = 8 - mod;
					for (int i = 0; i < mod; i ++) {
						bodyBinStr.insert(0, "0");
					}
				}
				
				// Each 8-bit group becomes two hex digits. With widths [4,4] and values 3 and 10,
				// the bits are "0011"+"1010", which gives "3a".
				for (int i = 0; i < bodyBinStr.length(); i += 8) {
					String byteStr = bodyBinStr.substring(i, i +8);
					int byteInt = Integer.valueOf(byteStr, 2);
					String hexStr = Integer.toHexString(byteInt);
					if (hexStr.length() < 2) {
						sbCmd.append("0");
						sbCmd.append(hexStr);
					} else {
						sbCmd.append(hexStr.substring(hexStr.length() - 2));
					}
				}
			}
			
			// 计算校验和
			byte checkSumValue = BinaryUtils.byteCheckSum(sbCmd.toString());
			// A negative byte is sign-extended by toHexString, so only the last two digits are
			// kept. For example, (byte)-6 gives "fffffffa", which becomes "fa".
			String checkSumStr = Integer.toHexString(checkSumValue);
			if (checkSumStr.length() < 2) {
				sbCmd.append("0");
				sbCmd.append(checkSumStr);
			} else {
				sbCmd.append(checkSumStr.substring(checkSumStr.length() - 2));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return sbCmd.toString();
	}

    /**
     * 获取命令
     * @param filePath 文件路径
     * @param cmdName 命令名称
     * @param paramList 参数值列表
     */
    public static String getDesaiCmdDataForGeneralDevice(String filePath, String cmdName, ArrayList<String> paramList) {
        // Same as getCmdDataForGeneralDevice except for header entry 2. Here it is the two-digit
        // package number, then the entry's first character, then a literal "1".
        StringBuilder sbCmd = new StringBuilder();
        try {
            JSONObject jsonObject = readJsonFile(filePath);

            jsonObject = jsonObject.getJSONObject("command");
            JSONObject cmdJsonObject = jsonObject.getJSONObject(cmdName);
            JSONArray cmdArray = cmdJsonObject.getJSONArray("code");
            JSONArray paramArray = cmdJsonObject.getJSONArray("param_site");
            for (int i = 0; i < 7; i ++) {
                if (2 == i) {
                    int pkgNum = getPackageNumber();
                    String pkgNumStr = Integer.toString(pkgNum, 16);
                    if (pkgNumStr.length() < 2) {
                        pkgNumStr = "0" + pkgNumStr;
                    }
                    sbCmd.append(pkgNumStr);
                    sbCmd.append(cmdArray.getString(i).substring(0, 1));
                    sbCmd.append("1");
                } else {
                    sbCmd.append(cmdArray.getString(i));
                }
            }
            int paramArrayLength = paramArray.length();
            if (paramArrayLength == 0) {
                sbCmd.append(cmdArray.getString(7));
            } else if (paramList != null && !paramList.isEmpty()) {
                // The parameters are packed, padded and hex-encoded exactly as in
                // getCmdDataForGeneralDevice.
                StringBuffer bodyBinStr = new StringBuffer();
                int paramCount = paramList.size();
                for (int i = 0; i < paramCount; i ++) {
                    int paramValueInt = Integer.valueOf(paramList.get(i));
                    String paramValueBinStr = Integer.toBinaryString(paramValueInt);
                    int binCount = paramArray.getInt(i);
                    int fillCount = binCount - paramValueBinStr.length();
                    if (fillCount > 0) {
                        for (int j = 0; j < fillCount; j ++) {
                            bodyBinStr.append("0");
                        }
                        bodyBinStr.append(paramValueBinStr);
                    } else {
                        bodyBinStr.append(paramValueBinStr.substring(0, binCount));
                    }
                }

                int mod = bodyBinStr.toString().length() % 8;
                if (mod > 0) {
                    mod = 8 - mod;
                    for (int i = 0; i < mod; i ++) {
                        bodyBinStr.insert(0, "0");
                    }
                }

                for (int i = 0; i < bodyBinStr.length(); i += 8) {
                    String byteStr = bodyBinStr.substring(i, i +8);
                    int byteInt = Integer.valueOf(byteStr, 2);
                    String hexStr = Integer.toHexString(byteInt);
                    if (hexStr.length() < 2) {
                        sbCmd.append("0");
                        sbCmd.append(hexStr);
                    } else {
                        sbCmd.append(hexStr.substring(hexStr.length() - 2));
                    }
                }
            }

            // 计算校验和
            byte checkSumValue = BinaryUtils.byteCheckSum(sbCmd.toString());
            // Keeps the last two hex digits for the same sign-extension reason as in the other
            // builder.
            String checkSumStr = Integer.toHexString(checkSumValue);
            if (checkSumStr.length() < 2) {
                sbCmd.append("0");
                sbCmd.append(checkSumStr);
            } else {
                sbCmd.append(checkSumStr.substring(checkSumStr.length() - 2));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sbCmd.toString();
    }
	
	/**
	 * 获取返回数据
	 * @param filePath 文件路径
	 * @param msgType 消息类型
	 * @param msgBody 消息体
	 */
	public static JSONObject getResultDataForGeneralDevice(String filePath, String msgType,
			String msgBody) {
		// Maps msgType to a section name through "result_type". It then cuts the body's bit string
		// into consecutive fields whose widths come from param_site, and stores each field under
		// the name at the same index in param_name.
		String resultTypeName = null;
		JSONObject dataItemJsonObj = new JSONObject();
		
		try {
			JSONObject jsonObject = readJsonFile(filePath);
			JSONObject resultTypes = jsonObject.getJSONObject("result_type");
			resultTypeName = resultTypes.getString(msgType);
			JSONObject resultConfig = jsonObject.getJSONObject(resultTypeName);
			JSONArray paramNameArray = resultConfig.getJSONArray("param_name");
			JSONArray paramSiteArray = resultConfig.getJSONArray("param_site");

			String binaryString = BinaryUtils.hexString2binaryString(msgBody);
			int paramCount = paramNameArray.length();
            int startIndex = 0;
			// Fields are read left to right. If the bits are "10000101" and the widths are [1,7],
			// the values are 1 and 5.
			for (int i = 0; i < paramCount; i ++) {
                int valueBinCount = paramSiteArray.getInt(i);
				String paramValueBinaryString = binaryString.substring(startIndex, startIndex + valueBinCount);
                startIndex += valueBinCount;
				int paramValueInt = Integer.valueOf(paramValueBinaryString, 2);
				
				dataItemJsonObj.put(paramNameArray.getString(i), paramValueInt);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any failure returns null, not a partly filled object; this includes an unknown type
			// or a body too short for the widths, where substring throws.
			dataItemJsonObj = null;
		}
		
		return dataItemJsonObj;
	}
}
