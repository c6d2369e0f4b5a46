/*
 * Static entry point for device work: provisioning Wi-Fi modules onto a network, finding devices
 * on the LAN, binding them to the logged-in account, and sending them control frames. Cloud
 * operations build a Volley request from UserManager's uid and token, attach listeners, and send
 * it. Replies are parsed with Gson and passed through handleBaseResult and handleErrorBase into a
 * DTIOperateCallback. Device messages are routed by the DeviceState held in DeviceStateManager:
 * near devices get an encoded Packet through NearMsgSender, and others are handed to DTService
 * through an Intent. Two static fields hold the one active link manipulator and the one active
 * search broadcast, so start and stop calls act on whichever was set last. Cloud and messaging
 * calls first run the DtCloudManager checks, and every cloud call except binding also requires
 * login.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.config.Defaults;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.lan.CommandBuilder;
import com.bradavan.dtcloud.device.lan.NearMsgSender;
import com.bradavan.dtcloud.device.lan.Packet;
import com.bradavan.dtcloud.device.common.DeviceBasicInfo;
import com.bradavan.dtcloud.device.common.FirmwareUpgradeManager;
import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;
import com.bradavan.dtcloud.device.search.DeviceSearchListener;
import com.bradavan.dtcloud.util.StringUtils;
import com.bradavan.dtcloud.device.link.LinkCallback;
import com.bradavan.dtcloud.device.link.LinkManipulator;
import com.bradavan.dtcloud.device.link.hf.HfLink;
import com.bradavan.dtcloud.device.link.lx.LxLink;
import com.bradavan.dtcloud.device.link.mwr.MwrLink;
import com.bradavan.dtcloud.device.link.qk.QkLink;
import com.bradavan.dtcloud.net.request.DeleteTimerRequest;
import com.bradavan.dtcloud.net.request.DeleteDeviceBindUserRequest;
import com.bradavan.dtcloud.net.request.BindDeviceRequest;
import com.bradavan.dtcloud.net.request.GetDeviceBindUserRequest;
import com.bradavan.dtcloud.net.request.GetTimerListRequest;
import com.bradavan.dtcloud.net.request.GetUserDeviceRequest;
import com.bradavan.dtcloud.net.request.DeleteUserDeviceRequest;
import com.bradavan.dtcloud.net.request.RenameDeviceRequest;
import com.bradavan.dtcloud.net.request.SaveTimerRequest;
import com.bradavan.dtcloud.net.request.TimerSwitchRequest;
import com.bradavan.dtcloud.net.request.DeviceShareRequest;
import com.bradavan.dtcloud.push.DTAccountDeleteResult;
import com.bradavan.dtcloud.push.DTAccountListResult;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIFirmwareUpgradeCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.DeviceTimersResult;
import com.bradavan.dtcloud.result.DeviceUsersResult;
import com.bradavan.dtcloud.result.SaveTimerResult;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设备管理类，设备的绑定、连接等相关操作。
 * <p>
 * 包括设备配网，绑定设备，连接设备，发送和接收消息等功能。
 * </p>
 */
public class DeviceManager {

    /**
     * WIFI模块类型。
     */
    public static final int WIFI_QK = 1, WIFI_HF = 2, WIFI_LX = 3, WIFI_MWR = 4;

    // 搜索设备用到的类。
    private static DeviceSearchBroadcast mDeviceSearchBroadcast;

    // 配置设备用到的类。
    private static LinkManipulator mLinkManipulator;

    /**
     * 绑定配网得到的设备。
     *
     * @param deviceBasicInfo 本次连接到的设备的基本信息
     * @param deviveType      设备类型
     * @param deviveName      设备名
     * @param callback        操作回调，可以为null
     */
    private static void bindDeviceByMatchingNetwork(final DeviceBasicInfo deviceBasicInfo,
                                                    int deviveType,
                                                    final String deviveName,
                                                    final DTIDeviceConnectCallback callback) {
        // Runs the same init and package checks as the other entry points, but no login check is
        // made here, so the uid and token read next are whatever UserManager currently holds.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        final String deviceMac = deviceBasicInfo.getMac();

        // The last argument is "1" here and "2" in bindDeviceBySearch. The device type is sent as
        // its decimal string, so type 3 goes as "3".
        BindDeviceRequest request = new BindDeviceRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                "" + deviveType,
                deviceMac,
                deviveName,
                "1"
        );
        // Transport failures are reported with code 30101 and the Volley error text, but only when
        // a callback was given; the background bind in startDeviceMatchingLan passes null.
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(30101, error.toString());
                }
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail(404, "网络错误");
                } else {
                    try {
                        int errCode = response.getInt("errcode");
                        String errmsg = response.getString("errmsg");
                        // Errcode 400010 is accepted alongside 0, so that reply also builds a
                        // connected device from its data object. Any other code goes to onFail
                        // with the server's errmsg.
                        if (errCode == 0 || errCode == 400010) {
                            JSONObject dataInfo = response.getJSONObject("data");
                            String deviceId = dataInfo.getString("device_id");
                            String dataId = dataInfo.getString("id");

                            // The result combines the server's device_id and id (stored as the
                            // data id) with the MAC, module IP and type that the device reported
                            // during provisioning.
                            DTConnectedDevice connectedDevice = new DTConnectedDevice();
                            connectedDevice.setMac(deviceBasicInfo.getMac());
                            connectedDevice.setDataId(dataId);
                            connectedDevice.setDeviceId(deviceId);
                            connectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                            connectedDevice.setType(deviceBasicInfo.getType());

                            // The subscription request is sent before the callback runs, so
                            // DTService has already been asked to follow this MAC when the caller
                            // receives the device.
                            subscribeDevice(deviceMac);

                            if (callback != null) {
                                callback.onSuccess(connectedDevice);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(errCode, errmsg);
                            }
                        }
                    } catch (Throwable e) {
                        // Any missing key, such as a reply with errcode 0 but no data object,
                        // lands here and is reported as 404 with the raw reply and the exception
                        // text.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(404, response.toString() + "; Throwable : " + e.toString());
                        }
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 绑定通过搜索发现的设备。
     *
     * @param deviceMac  设备MAC
     * @param deviveType 设备类型
     * @param deviveName 设备名
     * @param callback   回调
     */
    public static void bindDeviceBySearch(final String deviceMac, int deviveType, final String deviveName, final DTIDeviceConnectCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        // Same bind request as the provisioning path but with "2" as the last argument. The caller
        // supplies the MAC and type directly because no DeviceBasicInfo exists for a searched
        // device.
        BindDeviceRequest request = new BindDeviceRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                "" + deviveType,
                deviceMac,
                deviveName,
                "2"
        );
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFail(30101, error.toString());
                }
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail(404, "网络错误");
                } else {
                    try {
                        int errCode = response.getInt("errcode");
                        String errmsg = response.getString("errmsg");
                        // As in bindDeviceByMatchingNetwork, 400010 counts as success. No module
                        // IP is set on the result because none is known on this path.
                        if (errCode == 0 || errCode == 400010) {
                            JSONObject dataInfo = response.getJSONObject("data");
                            String deviceId = dataInfo.getString("device_id");
                            String dataId = dataInfo.getString("id");

                            DTConnectedDevice connectedDevice = new DTConnectedDevice();
                            connectedDevice.setMac(deviceMac);
                            connectedDevice.setDataId(dataId);
                            connectedDevice.setDeviceId(deviceId);
                            // The type comes from the caller's int rather than from a device
                            // report, so 5 becomes "5".
                            connectedDevice.setType(deviveType + "");

                            subscribeDevice(deviceMac);

                            if (callback != null) {
                                callback.onSuccess(connectedDevice);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(errCode, errmsg);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFail(404, response.toString() + "; Throwable : " + e.toString());
                        }
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 清除所有已经订阅过的设备。
     */
    private static void clearSubscribeDevice() {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        // Starts DTService with extra_key_type 103 and no MAC. The service holds the
        // subscriptions, not this class.
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 103);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * 封装设备消息数据
     */
    private static String constructDeviceData(String protocolTag, String deviceData) {

        // The frame length counts the 16 header bytes plus the body bytes (the body is hex, two
        // characters per byte) and excludes the checksum. A body "0102" gives 2 + 16 = 18, hex
        // "12".
        int len = deviceData.length() / 2 + 16;
        String lenStr = Integer.toHexString(len);
        // Lengths 16 to 255 always give two hex characters. From 256 the hex grows to three
        // characters and is padded to four, so 0x110 becomes "0110".
        if (lenStr.length() % 2 != 0) {
            lenStr = "0" + lenStr;
        }
        // The tag is forced to exactly four hex characters by left-padding with zeros and keeping
        // the last four: "1" becomes "0001", and "12345" becomes "2345".
        if (protocolTag.length() != 4) {
            protocolTag = "0000" + protocolTag;
            protocolTag = protocolTag.substring(protocolTag.length() - 4);
        }

        // The header written below is 1 + 1 + 2 + 4 + 4 + 2 + 2 = 16 bytes, which is the constant
        // added to the length above.
        StringBuilder sb = new StringBuilder();
        //添加协议头 1个字节
        sb.append("AA");
        //添加长度域，1个字节
        sb.append(lenStr);
        //添加状态域 2个字节
        sb.append("1000");
        //添加填充域1 4个字节，0x 00 00 00 00
        sb.append("00000000");
        //添加填充域2 4个字节，0x 00 00 00 00
        sb.append("00000000");
        //添加协议标签 2个字节
        sb.append(protocolTag);
        //添加填充域3 2个字节
        sb.append("0000");
        //添加应用数据 nByte
        sb.append(deviceData);
        // 计算校验和，取最后1个字节
        byte checksum = com.bradavan.dtcloud.util.ProtocolUtils.checksum(sb.toString());
        // The checksum is a signed byte, so a negative value widens to eight hex digits: -1 gives
        // "ffffffff", and keeping the last two gives "ff". A small positive value such as 5 gives
        // "5", which is padded to "05".
        String hexString = Integer.toHexString(checksum);
        if (hexString.length() < 2) {
            sb.append("0");
            sb.append(hexString);
        } else {
            sb.append(hexString.substring(hexString.length() - 2));
        }
        // The frame is returned as a hex string. sendMessage sends its ASCII bytes, not the
        // decoded bytes.
        return sb.toString();
    }

    /**
     * 近场删除设备上的账号。
     *
     * @param deviceMac 设备MAC
     * @param operateID 操作用户，为null时使用默认UID
     * @param uuid      要删除的账号
     */
    private static void deleteAccounts(String deviceMac, String operateID, String uuid, final DTIOperateCallback<DTAccountDeleteResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // A null operator falls back to Defaults.DEFAULT_UID, the same UID that provisioning and
        // the control-frame prefix use.
        if (operateID == null) {
            operateID = Defaults.DEFAULT_UID;
        }

        // Account commands only travel over the LAN. A device with no stored state, or one not
        // marked near, fails at once with code -2 and nothing is sent.
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
        if (deviceState == null || !deviceState.isNear()) {
            callback.onFail("设备近场不在线", -2, null);
        } else {
            String deleteAccount = CommandBuilder.buildAccountDelete(operateID, uuid);
            // Protocol 7 is one of the types whose replies sendNearMsg forwards. The reply text is
            // parsed into a DTAccountDeleteResult and reported with code 0.
            sendNearMsg(deviceMac, deviceState.getIp(), 7, deleteAccount.getBytes(), new DTIOperateCallback() {
                @Override
                public void onFail(Object tag, int code, String desc) {
                    callback.onFail("执行错误", code, null);
                }

                @Override
                public void onSuccess(Object data, int code) {
                    callback.onSuccess(DTAccountDeleteResult.instance(data.toString()), 0);
                }

            });
        }
    }

    /**
     * 删除在此设备上绑定的用户账号。
     *
     * @param deviceId 设备ID
     * @param uuid     用户UID
     * @param callback 回调
     */
    public static void deleteDeviceUsers(String deviceId, String uuid, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // Removes the user uuid from the users bound to this device id on the cloud. The reply
        // carries only the base fields, so it is parsed as BaseResult.
        DeleteDeviceBindUserRequest request = new DeleteDeviceBindUserRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                deviceId,
                uuid);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every transport error becomes code 404, with a message chosen by the error class
                // in handleErrorBase.
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 删除定时任务。
     *
     * @param dataId   定时任务ID
     * @param callback 回调
     */
    public static void deleteTimer(String dataId, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // The timer entry is identified only by its data id; no MAC or device id is sent.
        DeleteTimerRequest request = new DeleteTimerRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                dataId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 固件更新
     *
     * @param deviceMac 设备MAC
     * @param operateID 操作用户，为null时使用默认UID
     * @param type      升级模式，2为开始升级，其他为升级查询
     */
    public static void firmwareUpgrade(String deviceMac, String operateID, int type, final DTIOperateCallback<DTFirmwareUpgradeResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // 未指定时使用默认UID
        if (operateID == null) {
            operateID = Defaults.DEFAULT_UID;
        }

        // Upgrade commands are near-only, like the account commands. A missing or non-near device
        // fails with -2 before any command is built.
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
        if (deviceState == null || !deviceState.isNear()) {
            callback.onFail("设备近场不在线", -2, null);
        } else {
            // 升级更新查询
            String updateInfo = CommandBuilder.buildUpgradeQuery(operateID);
            //升级开始
            if (type == DTFirmwareUpgradeResult.TYPE_UPGRADE) {
                updateInfo = CommandBuilder.buildUpgradeStart(operateID);
            }
            int protocolType = 11;
            // TYPE_UPGRADE sends the start command on protocol 13. Any other value sends the query
            // on protocol 11.
            if (type == DTFirmwareUpgradeResult.TYPE_UPGRADE) {
                protocolType = 13;
            }
            // The reply is parsed with the same type value, so DTFirmwareUpgradeResult knows which
            // of the two commands it answers.
            sendNearMsg(deviceMac, deviceState.getIp(), protocolType, updateInfo.getBytes(), new DTIOperateCallback() {
                @Override
                public void onSuccess(Object data, int code) {
                    DTFirmwareUpgradeResult upgradeResult = DTFirmwareUpgradeResult.instance(data.toString(), type);
                    if (type == DTFirmwareUpgradeResult.TYPE_UPGRADE) {
                        // For a start, only a download that started or is running counts as
                        // success. Any other result becomes onFail with that result as the code.
                        if (upgradeResult.getResult() == DTFirmwareUpgradeResult.RESULT_DOWNLOAD_START ||
                                upgradeResult.getResult() == DTFirmwareUpgradeResult.RESULT_DOWNLOADING) {
                            //start ok
                            callback.onSuccess(upgradeResult, 0);
                        } else {
                            //start error
                            callback.onFail("固件下载失败", upgradeResult.getResult(), null);
                        }
                    } else {
                        // A query reply is always passed on as success with code 0, whatever
                        // result it carries.
                        callback.onSuccess(upgradeResult, 0);
                    }
                }

                @Override
                public void onFail(Object tag, int code, String reason) {
                    // Near transport errors keep the NearMsgSender error code but replace its
                    // reason with a fixed message.
                    callback.onFail("执行错误", code, null);
                }

            });
        }
    }

    /**
     * 用户查询
     *
     * @param deviceMac 设备MAC
     * @param operateID 操作用户，为null时使用默认UID
     */
    private static void getAccounts(String deviceMac, String operateID, final DTIOperateCallback<DTAccountListResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // 未指定时使用默认UID
        if (operateID == null) {
            operateID = Defaults.DEFAULT_UID;
        }

        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
        if (deviceState == null || !deviceState.isNear()) {
            callback.onFail("设备近场不在线", -2, null);
        } else {
            // 账号查询
            String queryAccount = CommandBuilder.buildAccountQuery(operateID);
            // Protocol 6 carries the account query. Its reply text becomes a DTAccountListResult
            // reported with code 0.
            sendNearMsg(deviceMac, deviceState.getIp(), 6, queryAccount.getBytes(), new DTIOperateCallback() {
                @Override
                public void onFail(Object tag, int code, String desc) {
                    callback.onFail("执行错误", code, null);
                }

                @Override
                public void onSuccess(Object data, int code) {
                    callback.onSuccess(DTAccountListResult.instance(data.toString()), 0);
                }

            });
        }
    }

    /**
     * 获取与此用户绑定的设备。
     *
     * @param callback 查询结果回调
     */
    public static void getBindDevices(final DTIOperateCallback<UserDevicesResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        GetUserDeviceRequest request = new GetUserDeviceRequest(
                UserManager.getUid(), UserManager.getToken(), "0");
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail("网络错误", 404, "response is null");
                } else {
                    try {
                        Gson gson = new Gson();
                        // The reply is parsed into UserDevicesResult so the device list can
                        // refresh local state before the caller sees it.
                        UserDevicesResult baseResult = gson.fromJson(response.toString(), UserDevicesResult.class);
                        if (baseResult.getErrcode() == 0) {
                            HashMap<String, Integer> bindMacMap = new HashMap<String, Integer>();

                            // getData is read without a null test, so an errcode 0 reply with no
                            // data list ends in the catch below and reports 404.
                            int size = baseResult.getData().size();
                            // 处理当前绑定的设备
                            for (int i = 0; i < size; i++) {
                                UserDevicesResult.DataBean itemDevice = baseResult.getData().get(i);
                                String deviceMac = itemDevice.getMac();

                                // Status arrives as a string and must be a decimal integer. A
                                // non-numeric value throws, and the whole call reports 404 even
                                // though earlier devices in the list were already updated and
                                // subscribed.
                                int remoteStatus = Integer.parseInt(itemDevice.getStatus());
                                // A device unknown locally gets a new DeviceState keyed by its
                                // MAC, so later getDevicesState and sendMessage calls find it. A
                                // known device keeps its other fields and only gets the cloud
                                // status.
                                DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
                                if (deviceState == null) {
                                    deviceState = new DeviceState();
                                    deviceState.setMac(deviceMac);
                                    DeviceStateManager.getInstance().putDeviceState(deviceMac, deviceState);
                                }
                                deviceState.setStatus(remoteStatus);

                                // Each bound device is subscribed again on every listing, so each
                                // call sends DTService one request per device.
                                subscribeDevice(deviceMac);

                                // If a MAC is listed twice, the map keeps the status of the last
                                // entry.
                                bindMacMap.put(deviceMac, remoteStatus);
                            }

                            // 更新当前绑定设备列表
                            DeviceStateManager.getInstance().updateBindDevices(bindMacMap);

                        } else if (baseResult.getErrcode() == 400011) {
                            // 清空本地保存的设备状态
                            DeviceStateManager.getInstance().clear();
                        }

                        // 400011 is treated as an empty binding list: local state was cleared
                        // above, and the caller still gets onSuccess with the parsed result.
                        if (baseResult.getErrcode() == 0 || baseResult.getErrcode() == 400011) {
                            callback.onSuccess(baseResult, 0);
                        } else {
                            callback.onFail(baseResult.getErrmsg(), baseResult.getErrcode(), response.toString());
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                        callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + e.toString());
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 获取定时列表
     *
     * @param deviceMac 设备MAC
     * @param callback  响应
     */
    public static void getDeviceTimers(String deviceMac, final DTIOperateCallback<DeviceTimersResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        GetTimerListRequest request = new GetTimerListRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                deviceMac);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, DeviceTimersResult.class);
            }
        });
        request.send();
    }

    /**
     * 获取设备绑定用户的信息。
     *
     * @param deviceId 设备ID
     * @param callback 回调
     */
    public static void getDeviceUsers(String deviceId, final DTIOperateCallback<DeviceUsersResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        GetDeviceBindUserRequest request = new GetDeviceBindUserRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                deviceId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, DeviceUsersResult.class);
            }
        });
        request.send();
    }

    /**
     * 获取设备状态。
     * <p>
     * 没有该设备的状态时返回null。
     * </p>
     *
     * @param deviceMac 设备MAC
     * @return 设备状态。
     */
    public static DTDeviceState getDevicesState(String deviceMac) {
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
        // Returns a DTDeviceState built from the stored state rather than the internal
        // DeviceState. No init checks run here.
        return deviceState == null ? null : DTDeviceState.instance(deviceState);
    }

    /**
     * 获取对应Wi-Fi模块的类。
     *
     * @param module Wi-Fi模块。
     * @return Wi-Fi模块控制类。
     */
    private static LinkManipulator getWifiModular(int module) {
        LinkManipulator linkManipulator = null;
        // Maps a WIFI_* constant to that module's singleton. Any other value leaves null, and both
        // callers use the result without a null test, so the module must be one of the four
        // constants.
        switch (module) {
            case WIFI_QK:
                linkManipulator = QkLink.getInstance();
                break;
            case WIFI_HF:
                linkManipulator = HfLink.getInstance();
                break;
            case WIFI_LX:
                linkManipulator = LxLink.getInstance();
                break;
            case WIFI_MWR:
                linkManipulator = MwrLink.getInstance();
                break;
        }
        return linkManipulator;
    }

    /**
     * Shared success handler for cloud replies. A null reply gives 404. Errcode 0 gives onSuccess
     * with the reply parsed into classOfT and code 0. Any other errcode gives onFail with the
     * server message, that errcode and the raw JSON. A parse failure gives 404 with the exception
     * text.
     */
    static void handleBaseResult(final DTIOperateCallback callback, JSONObject response, Class<? extends BaseResult> classOfT) {
        if (response == null) {
            callback.onFail("网络错误", 404, "response is null");
        } else {
            try {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(response.toString(), classOfT);
                if (baseResult.getErrcode() == 0) {
                    callback.onSuccess(baseResult, 0);
                } else {
                    callback.onFail(baseResult.getErrmsg(), baseResult.getErrcode(), response.toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                callback.onFail("网络错误", 404, response.toString() + ",  Throwable : " + e.toString());
            }
        }
    }

    /**
     * Shared transport-error handler. The message depends on whether Volley reported no
     * connection, a timeout or something else, but the code is always 404 and the detail is the
     * error's text.
     */
    static void handleErrorBase(final DTIOperateCallback callback, VolleyError error) {
        String which;
        if (error instanceof NoConnectionError) {
            which = "网络连接错误";
        } else if (error instanceof TimeoutError) {
            which = "网络超时";
        } else {
            which = "网络错误";
        }
        callback.onFail(which, 404, error.toString());
    }

    /**
     * 注册设备消息回调。
     *
     * @param callback 接收设备发来的消息
     */
    public static void registerDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        // Of the three register calls, only this one runs the init checks; the state and firmware
        // registrations below delegate without them.
        com.bradavan.dtcloud.device.DeviceMessageManager.register(callback);
    }

    /**
     * 注册设备状态的回调。
     *
     * @param callback 接收设备的最新状态
     */
    public static void registerDeviceStateCallback(DTIDeviceStateCallback callback) {
        // Stored in the DeviceStateManager singleton, the same object that holds the states read
        // by getDevicesState and sendMessage.
        DeviceStateManager.getInstance().registerStateCallback(callback);
    }

    /**
     * Registers with the FirmwareUpgradeManager singleton. The firmwareUpgrade method in this
     * class reports through its own callback and does not go through this manager.
     */
    public static void registerFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        FirmwareUpgradeManager.getInstance().registerCallback(callback);
    }

    /**
     * 重命名设备。
     *
     * @param dataId   设备数据ID
     * @param name     新名字
     * @param callback 回调
     */
    public static void renameDevice(String dataId, String name, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // The device is identified by the data id returned when it was bound, not by its MAC.
        RenameDeviceRequest request = new RenameDeviceRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                dataId,
                name);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 保存定时任务。
     *
     * @param dataId      定时数据ID
     * @param deviceType  设备类型
     * @param deviceMac   设备MAC
     * @param openTime    定时开时间
     * @param openSwitch  定时开的开关状态
     * @param closeTime   定时关时间
     * @param closeSwitch 定时关的开关状态
     * @param days        重复周期
     * @param callback    响应
     */
    public static void saveTimer(String dataId, String deviceType, String deviceMac, String openTime, String openSwitch,
                                 String closeTime, String closeSwitch, String days,
                                 final DTIOperateCallback<SaveTimerResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // All timer fields are forwarded as given, without local validation, and the reply is
        // parsed as SaveTimerResult.
        SaveTimerRequest request = new SaveTimerRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                dataId,
                deviceType,
                deviceMac,
                openTime,
                openSwitch,
                closeTime,
                closeSwitch,
                days);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, SaveTimerResult.class);
            }
        });
        request.send();
    }

    /**
     * 给设备发消息。
     * <p>消息由协议标记和消息体两部分组成，在局域网内近场发送，否则经由服务发送。</p>
     *
     * @param deviceMac    设备MAC
     * @param protocolType 协议标记，4位hex，不带0x。
     * @param msgBody      消息体的hex字符串。
     * @param callback     操作回调。
     */
    public static void sendMessage(String deviceMac, String protocolType, final String msgBody, final DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        // Both the near route and the remote route need a stored state that is online. Otherwise
        // the call fails with -1 before any frame is built.
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
        } else {
            // Wraps the caller's tag and hex body in the 16-byte header and checksum from
            // constructDeviceData. The frame stays a hex string, and its ASCII bytes are what gets
            // sent.
            String deviceData = constructDeviceData(protocolType, msgBody);
            // The near flag picks the route. Near frames go out as protocol 15 over the LAN with
            // the callback attached; remote frames go to DTService, and the callback is not
            // invoked here on that path.
            if (deviceState.isNear()) {
                // 局域网控制
                sendNearMsg(deviceMac, deviceState.getIp(), 15, deviceData.getBytes(), callback);
            } else {
                // 外网控制
                sendRemoteMsg(deviceMac, 15, deviceData.getBytes());
            }
        }
    }

    /**
     * 给设备发消息。
     *
     * @param deviceMac   设备MAC地址。
     * @param contentData 需要传递给设备的协议数据
     * @param callback    操作回调。
     */
    public static void sendMessage(String deviceMac, byte[] contentData, final DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        // Same routing as the hex overload, but the bytes are sent as given, without
        // constructDeviceData framing. Protocol 15 still adds the user prefix inside both senders.
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(deviceMac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
        } else {
            if (deviceState.isNear()) {
                // 局域网控制
                sendNearMsg(deviceMac, deviceState.getIp(), 15, contentData, callback);
            } else {
                // 外网控制
                sendRemoteMsg(deviceMac, 15, contentData);
            }
        }
    }

    /**
     * Wraps the content in a Packet of the given type and sends it to the device IP through
     * NearMsgSender. Replies reach the callback only for the command types listed in onMessage,
     * while errors always do.
     */
    private static void sendNearMsg(final String deviceMac, String deviceIp, final int protocolType, byte[] contentData, final DTIOperateCallback callback) {
        byte[] bytes = contentData;
        // Control frames (type 15) get a user prefix: a one-byte length written as two hex
        // characters, the marker "01", then the UID as hex. The prefix is ASCII text placed before
        // the content.
        if (protocolType == 15) {
            // 控制消息前加上用户信息
            byte[] uid = Defaults.DEFAULT_UID.getBytes();
            // The length counts the UID bytes plus 2. With a 6-byte UID it is 8, padded to "08".
            // Only the last two hex digits are kept, so the value wraps above 255.
            String len = Integer.toHexString(uid.length + 2);
            len = "00" + len;
            len = len.substring(len.length() - 2);
            String uidHex = com.bradavan.dtcloud.util.ProtocolUtils.toHex(uid);
            String payload = len + "01" + uidHex;
            byte[] prefix = payload.getBytes();
            // Prefix and content are copied into a new array, so the caller's array is left
            // unchanged.
            bytes = new byte[prefix.length + contentData.length];
            System.arraycopy(prefix, 0, bytes, 0, prefix.length);
            System.arraycopy(contentData, 0, bytes, prefix.length, contentData.length);
        }

        Packet packet = new Packet();
        packet.type = (short) protocolType;
        packet.data = bytes;

        // packet.encode turns the type and data into the bytes handed to NearMsgSender.
        byte[] content = packet.encode();

        NearMsgSender.getInstance().send(deviceMac, deviceIp, content, new NearMsgSender.NearMsgListener() {

            @Override
            public void onMessage(String deviceId, String desc) {
                // Only the account and upgrade commands (6, 7, 11, 13) forward the reply text as
                // success. For control frames (15), a reply does not reach the callback here,
                // though onError still does.
                if (protocolType == 6 ||
                        protocolType == 7 ||
                        protocolType == 11 ||
                        protocolType == 13
                        ) {
                    callback.onSuccess(desc, 0);
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onFail("执行错误", errorCode, null);
            }
        });
    }

    private static void sendOldMessage(String mac, int protocolType, byte[] contentData, final DTIOperateCallback callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);

        // Same online check and near/remote routing as sendMessage, but the caller chooses the
        // protocol type, so the user prefix is added only when that type is 15.
        DeviceState deviceState = DeviceStateManager.getInstance().getDeviceState(mac);
        if (deviceState == null || !deviceState.isOnline()) {
            callback.onFail("设备不在线", -1, null);
        } else {
            if (deviceState.isNear()) {
                // 局域网
                sendNearMsg(mac, deviceState.getIp(), protocolType, contentData, callback);
            } else {
                // 外网
                sendRemoteMsg(mac, protocolType, contentData);
            }
        }
    }

    /**
     * Builds the same prefix as sendNearMsg for type 15, then hands the bytes to DTService. The
     * protocol type itself is not put in the Intent, so only the prefix reflects it.
     */
    private static void sendRemoteMsg(String mac, int protocolType, byte[] contentData) {
        byte[] bytes = contentData;
        if (protocolType == 15) {
            // 控制消息前加上用户信息
            byte[] uid = Defaults.DEFAULT_UID.getBytes();
            String len = Integer.toHexString(uid.length + 2);
            len = "00" + len;
            len = len.substring(len.length() - 2);
            String uidHex = com.bradavan.dtcloud.util.ProtocolUtils.toHex(uid);
            String payload = len + "01" + uidHex;
            byte[] prefix = payload.getBytes();
            bytes = new byte[prefix.length + contentData.length];
            System.arraycopy(prefix, 0, bytes, 0, prefix.length);
            System.arraycopy(contentData, 0, bytes, prefix.length, contentData.length);
        }

        // Starts DTService with extra_key_type 104, the MAC and the payload bytes. This method
        // returns no result and takes no callback.
        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 104);
        intent.putExtra("extra_key_mac", mac);
        intent.putExtra("extra_key_publish_data", bytes);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * 设置定时开关。
     *
     * @param dataId   定时数据库中的Id
     * @param onOrOff  开关状态参数。
     * @param callback 回调
     */
    public static void setTimerSwitch(String dataId, String onOrOff, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // onOrOff is forwarded as given, and the timer entry is chosen by its data id.
        TimerSwitchRequest request = new TimerSwitchRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                dataId,
                onOrOff);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleBaseResult(callback, response, BaseResult.class);
            }
        });
        request.send();
    }

    /**
     * 将设备分享给其他用户。
     *
     * @param dataId   要分享的设备数据ID
     * @param mobile   要分享给的用户的手机号
     * @param callback 回调
     */
    public static void shareDevice(String dataId, String mobile, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // The recipient is identified by mobile number and the device by its data id.
        DeviceShareRequest request = new DeviceShareRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                dataId,
                mobile);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail("网络错误", 404, "response is null");
                } else {
                    try {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(response.toString(), BaseResult.class);
                        // As in binding, 400010 is accepted as success, so a reply with that code
                        // reaches onSuccess with its parsed result.
                        if (baseResult.getErrcode() == 0 || baseResult.getErrcode() == 400010) {
                            callback.onSuccess(baseResult, 0);
                        } else {
                            callback.onFail(baseResult.getErrmsg(), baseResult.getErrcode(), response.toString());
                        }
                    } catch (Throwable e) {
                        // Unlike handleBaseResult, this handler reports parse failures without
                        // printing the stack trace.
                        callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + e.toString());
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 开始AP模式搜索设备。
     *
     * @param callback 配网回调
     */
    public static void startApSearch(final DTIDeviceConnectCallback callback) {
        // AP search always uses the LX module and replaces the shared manipulator, so a later
        // stopDeviceMatchingNetwork acts on this module.
        mLinkManipulator = getWifiModular(WIFI_LX);
        // Any AP search already running on the same singleton is stopped before the new callback
        // is set.
        mLinkManipulator.stopApSearch();

        mLinkManipulator.setCallback(new LinkCallback() {

            @Override
            public void onTimeout() {
                // Timeout is reported with code 30100, the same code the provisioning path uses.
                callback.onFail(30100, "连接超时");
            }

            @Override
            public boolean onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
                // Every found device is accepted without a type filter. It is subscribed, reported
                // with data id "0" because it is not bound, and the listener returns true.
                String type = deviceBasicInfo.getType();
                System.out.println("apSearch type=" + type + ", mac=" + deviceBasicInfo.getMac());

                DTConnectedDevice connectedDevice = new DTConnectedDevice();
                connectedDevice.setMac(deviceBasicInfo.getMac());
                connectedDevice.setDataId("0");
                connectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                connectedDevice.setType(deviceBasicInfo.getType());

                subscribeDevice(deviceBasicInfo.getMac());

                callback.onSuccess(connectedDevice);
                return true;
            }
        });
        // Searching starts only after setCallback, so the new callback is in place before any
        // device can be reported.
        mLinkManipulator.startApSearch();
    }

    /**
     * 配网并连接设备，先回调连接结果，再在后台绑定设备。
     *
     * @param moduleType 模块类型
     * @param deviveType 设备类型
     * @param deviveName 设备名
     * @param ssid       无线发射点账号
     * @param password   无线发射点密码
     * @param callback   匹配回调
     */
    public static void startDeviceMatchingLan(Context ctx, int moduleType, int deviveType,
                                              String deviveName, String ssid, String password,
                                              final DTIDeviceConnectCallback callback) {
        // Same provisioning as startDeviceMatchingNetwork but with hasBind false. The caller
        // learns of the device at once, and binding runs afterwards with no callback, so its
        // outcome is not reported.
        startDeviceMatchingNetwork(ctx, moduleType, deviveType, deviveType, false, deviveName, ssid, password, callback);
    }

    /**
     * 发现并传递AP信息到设备，然后绑定设备。
     *
     * @param moduleType 模块类型
     * @param deviveType 设备类型
     * @param bindType   绑定时使用的设备类型
     * @param hasBind    是否需要绑定
     * @param deviveName 设备名
     * @param ssid       无线发射点账号
     * @param password   无线发射点密码
     * @param callback   匹配回调
     */
    private static void startDeviceMatchingNetwork(Context ctx, int moduleType, int deviveType, int bindType, boolean hasBind,
                                                   final String deviveName, final String ssid, final String password,
                                                   final DTIDeviceConnectCallback callback) {
        // The callback is used on every path without null tests, so null is refused up front.
        if (callback == null) {
            throw new RuntimeException("callback can not been null!");
        }

        // Login is required because both outcomes bind the device to the current user.
        UserManager.checkLogin();
        // Picks the module and replaces the shared manipulator. An unknown module type gives null,
        // and the next call then throws.
        mLinkManipulator = getWifiModular(moduleType);
        // Any earlier matching on the same singleton is stopped before the new SSID, password and
        // UID are configured.
        mLinkManipulator.stopMatching();

        // The network credentials and the default UID are given to the module before the callback
        // is set and matching starts.
        mLinkManipulator.configure(ctx, ssid, password, Defaults.DEFAULT_UID);

        mLinkManipulator.setCallback(new LinkCallback() {
            @Override
            public void onTimeout() {
                callback.onFail(30100, "连接超时");
            }

            @Override
            public boolean onDeviceFound(DeviceBasicInfo deviceBasicInfo) {
                String type = deviceBasicInfo.getType();
                System.out.println("onConnect type=" + type + ", mac=" + deviceBasicInfo.getMac());

                boolean stop = false;
                // Only a device whose reported type equals deviveType as a decimal string counts.
                // For devices with another or empty type nothing is reported, and false is
                // returned.
                if (!StringUtils.isEmpty(type) && type.equals(deviveType + "")) {
                    if (hasBind) {
                        // With hasBind, the caller hears about the device only after the cloud
                        // bind, when onSuccess carries the real device id and data id.
                        bindDeviceByMatchingNetwork(deviceBasicInfo, bindType, deviveName, callback);

                    } else {
                        // Without hasBind, the device is reported with data id "0" and no device
                        // id, and then bound in the background.
                        DTConnectedDevice connectedDevice = new DTConnectedDevice();
                        connectedDevice.setMac(deviceBasicInfo.getMac());
                        connectedDevice.setDataId("0");
                        connectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                        connectedDevice.setType(deviceBasicInfo.getType());

                        subscribeDevice(deviceBasicInfo.getMac());

                        callback.onSuccess(connectedDevice);

                        // The background bind has a null callback, so its result, including the
                        // bound ids, is not passed back through this call.
                        bindDeviceByMatchingNetwork(deviceBasicInfo, bindType, deviveName, null);
                    }
                    // true is returned only after a type match. The AP path returns true for every
                    // device it reports.
                    stop = true;
                }

                return stop;
            }
        });
        mLinkManipulator.startMatching();
    }

    /**
     * 发现并传递AP信息到设备，然后绑定设备。
     *
     * @param moduleType 模块类型
     * @param deviveType 设备类型
     * @param deviveName 设备名
     * @param ssid       无线发射点账号
     * @param password   无线发射点密码
     * @param callback   匹配回调
     */
    public static void startDeviceMatchingNetwork(Context ctx, int moduleType, int deviveType,
                                                  String deviveName, String ssid, String password,
                                                  final DTIDeviceConnectCallback callback) {
        // This variant includes binding, and the bind uses the same type as the match filter.
        startDeviceMatchingNetwork(ctx, moduleType, deviveType, deviveType, true, deviveName, ssid, password, callback);
    }

    /**
     * 在局域网中搜索设备。
     *
     * @param deviveType 设备类型，填0表示不按类型过滤
     * @param callback   搜索回调
     */
    public static void startSearchDevice(final int deviveType, final DTIDeviceConnectCallback callback) {
        // Only one search broadcast exists at a time, so any earlier one is stopped and dropped
        // first.
        stopSearchDevice();

        mDeviceSearchBroadcast = new DeviceSearchBroadcast("100");
        mDeviceSearchBroadcast.setListener(new DeviceSearchListener() {
            @Override
            public void onDeviceFound(final DeviceBasicInfo deviceBasicInfo) {
                String type = deviceBasicInfo.getType();
                System.out.println("onSearch type=" + type + ", mac=" + deviceBasicInfo.getMac());
                // Type 0 accepts every device; otherwise the reported type must equal the number
                // as a decimal string. Unlike provisioning, found devices are neither subscribed
                // nor bound, and each is reported with data id "0".
                if (deviveType == 0 || (!StringUtils.isEmpty(type) && type.equals(deviveType + ""))) {
                    DTConnectedDevice connectedDevice = new DTConnectedDevice();
                    connectedDevice.setMac(deviceBasicInfo.getMac());
                    connectedDevice.setDataId("0");
                    connectedDevice.setModuleIp(deviceBasicInfo.getModuleIp());
                    connectedDevice.setType(deviceBasicInfo.getType());
                    // onSuccess fires for each matching report while the search runs, so one call
                    // can produce several results.
                    callback.onSuccess(connectedDevice);
                }
            }
        });
        mDeviceSearchBroadcast.start();
    }

    /**
     * 停止AP设备搜索。
     */
    public static void stopApSearch() {
        // Acts on the manipulator set by whichever of startApSearch or startDeviceMatchingNetwork
        // ran last. Before either has run, it does nothing.
        if (mLinkManipulator != null) {
            mLinkManipulator.stopApSearch();
        }
    }

    /**
     * 停止设备配网功能。
     */
    public static void stopDeviceMatchingNetwork() {
        // Stops matching on the module held in the shared field. If AP search has replaced the
        // field since, an earlier module's matching is not reached by this call.
        if (mLinkManipulator != null) {
            mLinkManipulator.stopMatching();
        }
    }

    /**
     * 停止设备搜索并释放资源。
     */
    public static void stopSearchDevice() {
        if (mDeviceSearchBroadcast != null) {
            mDeviceSearchBroadcast.stop();
            // Clearing the field makes repeat calls no-ops and lets startSearchDevice create a
            // fresh broadcast.
            mDeviceSearchBroadcast = null;
        }
    }

    /**
     * Asks DTService to subscribe a MAC by starting it with extra_key_type 101. It is called after
     * binding, after no-bind provisioning, after AP discovery and for each device in a listing.
     */
    private static void subscribeDevice(String deviceMac) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 101);
        intent.putExtra("extra_key_mac", deviceMac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

    /**
     * 解绑设备。
     *
     * @param deviceMac 设备MAC地址。
     * @param dataId    绑定到用户的时候服务器返回的设备数据ID
     * @param callback  回调
     */
    public static void unbindDevice(final String deviceMac, String dataId, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        UserManager.checkLogin();

        // The cloud entry is removed by data id; the MAC is used only to unsubscribe afterwards.
        DeleteUserDeviceRequest request = new DeleteUserDeviceRequest(
                UserManager.getUid(),
                UserManager.getToken(),
                dataId);
        request.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleErrorBase(callback, error);
            }
        });
        request.setSuccessListener(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    callback.onFail("网络错误", 404, "response is null");
                } else {
                    try {
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(response.toString(), BaseResult.class);
                        // 400011 also counts as success, so the device is unsubscribed even when
                        // the server reports that code. Other codes leave the subscription in
                        // place.
                        if (baseResult.getErrcode() == 0 || baseResult.getErrcode() == 400011) {
                            // 取消订阅该设备
                            unsubscribeDevice(deviceMac);
                            callback.onSuccess(baseResult, 0);
                        } else {
                            callback.onFail(baseResult.getErrmsg(), baseResult.getErrcode(), response.toString());
                        }
                    } catch (Throwable e) {
                        callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + e.toString());
                    }
                }
            }
        });
        request.send();
    }

    /**
     * 撤销设备消息的注册。
     * <p>需要在不使用时及时撤销。</p>
     *
     * @param callback 回调
     */
    public static void unregisterDeviceMessageCallback(DTIDeviceMessageCallback callback) {
        // None of the unregister calls run the init checks.
        com.bradavan.dtcloud.device.DeviceMessageManager.unregister(callback);
    }

    /**
     * 撤销设备状态回调的注册。
     *
     * @param callback 回调
     */
    public static void unregisterDeviceStateCallback(DTIDeviceStateCallback callback) {
        DeviceStateManager.getInstance().unregisterStateCallback(callback);
    }

    /**
     * Removes a callback added by registerFirmwareUpgradeCallback from the FirmwareUpgradeManager
     * singleton.
     */
    public static void unregisterFirmwareUpgradeCallback(DTIFirmwareUpgradeCallback callback) {
        FirmwareUpgradeManager.getInstance().unregisterCallback(callback);
    }

    /**
     * Counterpart of subscribeDevice, using extra_key_type 102. It is called only from
     * unbindDevice after a successful reply.
     */
    private static void unsubscribeDevice(String deviceMac) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();

        Intent intent = new Intent(DtCloudManager.getApplicationContex(), DTService.class);
        intent.putExtra("extra_key_type", 102);
        intent.putExtra("extra_key_mac", deviceMac);
        DtCloudManager.getApplicationContex().startService(intent);
    }

}
