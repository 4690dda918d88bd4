/*
 * Encrypts a string with AES in CBC mode under Config.ORDER_KEY and returns one Base64 string with
 * the IV placed ahead of the ciphertext, so a receiver needs only the key to decrypt.
 */
package com.bralevo.util;

import android.util.Base64;

import com.bralevo.config.Config;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易数据加密：AES/CBC/PKCS5Padding，密钥为 Config.ORDER_KEY（UTF-8，16/24/32 字节）。
 * 返回 Base64(NO_WRAP) 的 16 字节随机 IV + 密文。
 */
public class BsEncryption {

    public static String encrypt(String data) throws UnsupportedEncodingException, IllegalBlockSizeException,
            InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // No IV is passed, so the provider generates a fresh random one on each call; a key of any
        // other byte length makes init throw InvalidKeyException, which propagates to the caller.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Config.ORDER_KEY.getBytes("UTF-8"), "AES"));
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        // Worked size: the 12-byte input {"amount":5} pads to one 16-byte block, so out is 16 + 16
        // = 32 bytes and the Base64 text is 44 characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
