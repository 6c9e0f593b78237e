/*
 * Decrypts a response whose data field is SM4-encrypted text. It reads the envelope as
 * NetEntity<String>, decrypts data, and parses the plaintext into the type set on the strategy. It
 * then re-serialises a NetEntity with the same code and message, giving plain JSON that
 * FrameHttpCallback parses again.
 */
package com.quaratia.solid.bluetooth.network.encrypt;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.solid.bluetooth.bean.NetEntity;
import com.quaratia.solid.bluetooth.sm4.SM4Utils;

/**
 * @描述: 实现对应的解密
 */
public class CurrentEncryptStrategy extends EncryptStrategy {

    @Override
    public String decrypt(String param) {

        Gson gson = new Gson();

        NetEntity<String> netEntity = gson.fromJson(param, new TypeToken<NetEntity<String>>() {
        }.getType());

        String data = netEntity.getData();
        SM4Utils sm4 = new SM4Utils();
        // A null data field skips decryption; gson.fromJson(null, ...) then returns null, so the
        // rebuilt entity keeps its code and message with null data.
        String decStr = data == null ? null : sm4.getDecStr(data, "SM4_KEY_PLACEHOLDER");//SM4解密
        NetEntity<Object> objectNetEntity = loadData(netEntity.getMessage(), netEntity.getCode(), gson.fromJson(decStr, getTypeOfT()));
        return gson.toJson(objectNetEntity);
    }


    private NetEntity<Object> loadData(String message, int code, Object data) {
        NetEntity<Object> netEntity = new NetEntity<>();
        netEntity.setCode(code);
        netEntity.setMessage(message);
        netEntity.setData(data);
        return netEntity;
    }
}
