/*
 * Pins two rules with plain JUnit assertions under Robolectric. One is how
 * LoginRequest.createSignature builds its MD5 from a parameter map; the other is which result
 * constant DTFirmwareUpgradeResult.instance yields for several reply strings.
 */
package com.bradavan.dtcloud.net.request;

import static org.junit.Assert.assertEquals;

import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** The request signature and the firmware reply decoding of cases no job reaches. */
@RunWith(RobolectricTestRunner.class)
public class CloudRulesTest {

    @Test
    public void signatureSortsKeysAndDropsEmptyValues() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("rtime", "5");
        p.put("productId", "P");
        p.put("mac", "");
        p.put("platform", "1");
        p.put("Zone", null);
        p.put("Alias", "z");
        // Keys are in String order, so the capitalised Alias sorts before the lower-case keys. The
        // empty mac and null Zone are left out, and the key pair comes last.
        String plain = "Alias=z&platform=1&productId=P&rtime=5&key=APP_KEY_PLACEHOLDER";
        // %032x keeps leading zeros, so the expected digest is always 32 lowercase hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, new LoginRequest("a", "b").createSignature(p));
    }

    @Test
    public void firmwareRepliesDecodeByTheirBits() {
        assertEquals(DTFirmwareUpgradeResult.RESULT_DOWNLOADING, DTFirmwareUpgradeResult.instance("k1=CC01&k11=5", 2).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_ERROR_NO_NETWORK, DTFirmwareUpgradeResult.instance("k1=CC01&k11=6", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_NO_ACCESS, DTFirmwareUpgradeResult.instance("k1=CC01&k7=2&k11=7", 1).getResult());
        // A reply without k1, or one with a non-numeric k11 as in the next line, falls to
        // RESULT_ERROR_OTHER.
        assertEquals(DTFirmwareUpgradeResult.RESULT_ERROR_OTHER, DTFirmwareUpgradeResult.instance("k7=2&k11=7", 1).getResult());
        assertEquals(DTFirmwareUpgradeResult.RESULT_ERROR_OTHER, DTFirmwareUpgradeResult.instance("k1=CC01&k11=x", 1).getResult());
    }
}
