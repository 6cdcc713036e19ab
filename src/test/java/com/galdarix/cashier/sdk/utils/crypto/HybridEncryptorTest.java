/*
 * Encrypts a small JSON request with HybridEncryptor, posts it to the server's cashier page
 * endpoint, and expects the trade's data back. It then flips one bit of the ciphertext field and
 * expects a signature failure. A second test checks that AesCipher decrypts its own output with
 * the same key and IV.
 */
package com.galdarix.cashier.sdk.utils.crypto;

import com.galdarix.cashier.sdk.CashierTestBase;

import org.junit.Test;

import java.util.Base64;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.*;

/** The request encryption: the server stand-in decrypts it with the matching private key and rejects a tampered body. */
public class HybridEncryptorTest extends CashierTestBase {

    @Test
    public void serverDecryptsRequestAndRejectsTampering() throws Exception {
        server.addTrade("TT8", "R8008", "1.00", "空调押金");
        String payload = HybridEncryptor.encryptWithJniKey("{\"tradeToken\":\"TT8\"}");
        // The payload has six fields joined by '$', starting with the version "2.0.0". split takes
        // a regex, so the dollar sign is escaped.
        String[] parts = payload.split("\\$");
        assertEquals(6, parts.length);
        assertEquals("2.0.0", parts[0]);
        String answer = post(payload);
        assertTrue(answer, answer.contains("\"success\":true") && answer.contains("R8008"));

        // Field 4 is Base64. It is decoded, the low bit of its first byte is flipped, and it is
        // re-encoded, so only the content changes and not the format.
        byte[] cipherText = Base64.getDecoder().decode(parts[4]);
        cipherText[0] ^= 1;
        parts[4] = Base64.getEncoder().encodeToString(cipherText);
        answer = post(String.join("$", parts));
        // The tampered body is answered with 请求验签失败, a failed request signature check.
        assertTrue(answer, answer.contains("请求验签失败"));
    }

    @Test
    public void aesDecryptReadsWhatEncryptWroteWithItsIv() {
        byte[] key = AesCipher.generateAesKey(128);
        // A second 128-bit random value is used as the IV.
        byte[] iv = AesCipher.generateAesKey(128);
        byte[] json = "{\"tradeToken\":\"TT8\"}".getBytes();
        assertArrayEquals(json, AesCipher.decrypt(AesCipher.encrypt(json, key, iv), key, iv));
    }

    /**
     * Posts the string as a JSON body with a fresh OkHttpClient and returns the response text.
     */
    private String post(String body) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "payment/getCashierPageNoLogin")
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
