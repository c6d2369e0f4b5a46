package com.bradavan.dtcloud.net.request;

import static org.junit.Assert.assertEquals;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.util.CredentialEncoder;
import com.bradavan.dtcloud.volley.DtJsonRequest;
import com.bradavan.dtcloud.volley.DtVolley;
import com.bradavan.szyplug.Jobs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The request signature as the cloud checks it, the SDK's login error paths and the firmware reply decoding. */
@RunWith(RobolectricTestRunner.class)
public class CloudRulesTest {

    @Test
    public void signatureSortsKeysDropsEmptyValuesAndTheCloudChecksIt() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("rtime", "5");
        p.put("productId", "P");
        p.put("mac", "");
        p.put("platform", "1");
        p.put("Zone", null);
        p.put("Alias", "z");
        String plain = "Alias=z&platform=1&productId=P&rtime=5&key=APP_KEY_PLACEHOLDER";
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, new LoginRequest("a", "b").createSignature(p));

        String phone = Jobs.signIn("secret1");
        assertEquals("密码错误 400006", login(phone, "wrong"));
        // an empty password is sent but left out of the sign, so the cloud names the missing field
        assertEquals("缺少参数 password 400001", login(phone, ""));
        // a value changed after signing is refused
        Map<String, String> params = new LoginRequest(phone, "secret1").buildParams();
        params.put("password", CredentialEncoder.encode("secret2"));
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        DtVolley.getInstance().getRequestQueue().add(new DtJsonRequest(new LoginRequest(phone, "x").getPath(), params, answer::set, e -> { }));
        Jobs.await("answer to a changed request", () -> answer.get() != null);
        assertEquals(400002, answer.get().getInt("errcode"));
        assertEquals("签名错误", answer.get().getString("errmsg"));
    }

    private static String login(String phone, String password) {
        AtomicReference<String> fail = new AtomicReference<>();
        UserManager.loginUser(phone, password, new DTIOperateCallback<com.bradavan.dtcloud.result.LoginResult>() {
            @Override
            public void onSuccess(com.bradavan.dtcloud.result.LoginResult data, int code) {
                fail.set("success");
            }

            @Override
            public void onFail(Object error, int code, String detail) {
                fail.set(error + " " + code);
            }
        });
        Jobs.await("login answer", () -> fail.get() != null);
        return fail.get();
    }

    @Test
    public void firmwareRepliesDecodeByTheirBits() {
        assertEquals(DTFirmwareUpgradeResult.RESULT_HAS_NEW_VERSION, DTFirmwareUpgradeResult.instance("k1=CC01&k11=7", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_DOWNLOAD_START, DTFirmwareUpgradeResult.instance("k1=CC01&k11=7", 2).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_NO_NEW_VERSION, DTFirmwareUpgradeResult.instance("k1=CC01&k11=3", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_DOWNLOADING, DTFirmwareUpgradeResult.instance("k1=CC01&k11=5", 2).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_ERROR_NO_NETWORK, DTFirmwareUpgradeResult.instance("k1=CC01&k11=6", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_NO_ACCESS, DTFirmwareUpgradeResult.instance("k1=CC01&k7=2&k11=7", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_ERROR_OTHER, DTFirmwareUpgradeResult.instance("k7=2&k11=7", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_ERROR_OTHER, DTFirmwareUpgradeResult.instance("k1=CC01&k11=x", 1).getResult());
        assertEquals("CC01", DTFirmwareUpgradeResult.instance("k1=CC01&k11=3", 1).getMac());
    }
}
