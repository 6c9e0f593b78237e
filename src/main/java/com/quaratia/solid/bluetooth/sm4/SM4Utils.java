package com.quaratia.solid.bluetooth.sm4;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * @描述: SM4 解密（ECB 模式，PKCS7 填充，密文为 Base64）
 */
public class SM4Utils {

    private static final int KEY_LENGTH = 16;

    /**
     * @param cipherText Base64 编码的密文
     * @param key        密钥，按 UTF-8 取前 16 字节，不足补 0
     * @return 明文
     * @throws IllegalArgumentException 密文或密钥不对
     */
    public String getDecStr(String cipherText, String key) {
        try {
            byte[] input = Base64.decode(cipherText, Base64.DEFAULT);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
            cipher.init(false, new KeyParameter(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), KEY_LENGTH)));
            byte[] output = new byte[cipher.getOutputSize(input.length)];
            int length = cipher.processBytes(input, 0, input.length, output, 0);
            length += cipher.doFinal(output, length);
            return new String(output, 0, length, StandardCharsets.UTF_8);
        } catch (InvalidCipherTextException e) {
            throw new IllegalArgumentException("SM4 解密失败", e);
        }
    }
}
