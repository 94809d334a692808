/*
 * Decrypts Base64 RSA ciphertext with a public key whose Base64 X.509 text comes from EnDeJni.
 * decrypt fetches that text, parsePublicKey builds the key, and decryptWithKey runs PKCS#1
 * decryption block by block through rsaSplitCodec, decoding the result as UTF-8; key and cipher
 * failures are printed and yield null.
 */
package com.alvalia.entools;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 利用公钥解密由 rsa 加密算法加密后的信息
 */
public class RsaDecryptor {
    private static final String TAG = "a";
    private static boolean debugEnabled = false;

    public static String decrypt(String e, boolean isDebug) {
        EnDeJni encryptTools = new EnDeJni();
        // isDebug selects env 1, otherwise 0.
        String content = encryptTools.getEncrypString(isDebug ? 1 : 0);
        if (debugEnabled) Log.i(TAG, "str param is:" + content);
        return decryptWithKey(e, parsePublicKey(content));
    }

    /**
     * Returns null if the text is null, not Base64 or not an X.509 RSA key.
     */
    private static RSAPublicKey parsePublicKey(String content) {
        RSAPublicKey publicKey = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(content.getBytes(), Base64.DEFAULT));
            publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;

    }

    private static String decryptWithKey(String e, RSAPublicKey key) {
        String result = null;
        if (key == null) return null;
        try {
            Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ci.init(Cipher.DECRYPT_MODE, key);
            // A 2048-bit modulus gives 256-byte blocks; the RuntimeException from rsaSplitCodec is
            // caught below, so the result is null.
            byte[] bytes = rsaSplitCodec(ci, Cipher.DECRYPT_MODE, Base64.decode(e.getBytes(), Base64.DEFAULT), key.getModulus().bitLength());
            result = new String(bytes, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private static byte[] rsaSplitCodec(Cipher cipher, int opmode, byte[] datas, int keySize) throws IOException {
        int maxBlock;
        if (opmode == Cipher.DECRYPT_MODE) {
            // Decrypting takes whole ciphertext blocks (keySize/8); encrypting leaves 11 bytes for
            // PKCS#1 v1.5 padding, e.g. 245 bytes for 2048 bits.
            maxBlock = keySize / 8;
        } else {
            maxBlock = keySize / 8 - 11;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;

        try {
            byte[] buff;
            while (datas.length > offset) {
                if (datas.length - offset > maxBlock) {
                    buff = cipher.doFinal(datas, offset, maxBlock);
                } else {
                    buff = cipher.doFinal(datas, offset, datas.length - offset);
                }
                out.write(buff, 0, buff.length);
                // Advancing by a full block past a short tail is what ends the loop: 600 bytes in
                // 245-byte blocks reads 245, 245, then 110 and stops at offset 735.
                offset += maxBlock;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("method rsaSplitCodec error", e);
        }

        byte[] resultDatas = out.toByteArray();
        out.close();
        return resultDatas;
    }
}
