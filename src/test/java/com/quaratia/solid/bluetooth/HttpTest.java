/*
 * Runs HttpHelper against a MockWebServer whose /api/ URL is set as the API host before each test.
 * Each asynchronous callback is turned into a CompletableFuture that the test waits on for at most
 * ten seconds. The tests cover GET with the token header, a paged POST, the raw and form methods,
 * and sign expiry through the TAG_SIGN callback. They also cover unparsable bodies, an unreachable
 * server, SM4 decryption of the data field, and a download in parts followed by an upload.
 */
package com.quaratia.solid.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.quaratia.solid.bluetooth.bean.NetEntity;
import com.quaratia.solid.bluetooth.bean.PageEntity;
import com.quaratia.solid.bluetooth.network.HttpHelper;
import com.quaratia.solid.bluetooth.network.callback.CurrentFrameHttpCallback;
import com.quaratia.solid.bluetooth.network.callback.CurrentPageDataFrameHttpCallback;
import com.quaratia.solid.bluetooth.network.encrypt.CurrentEncryptStrategy;
import com.quaratia.solid.bluetooth.util.CallbackManager;
import com.quaratia.solid.bluetooth.util.CallbackType;
import com.quaratia.solid.bluetooth.util.Latte;
import com.quaratia.solid.bluetooth.util.PreferenceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpHelper with the RetrofitFrameProcessor that MyApplication installs.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * Target class for parsing the data object; its field names match the JSON keys name and
     * count.
     */
    static class Waste {
        String name;
        int count;
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * Completed at most once per test, because later calls to complete are ignored; checks that
     * need another outcome pass their own future to Into.
     */
    private final CompletableFuture<Object> result = new CompletableFuture<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points the shared configuration at this test's server, replacing whatever API_HOST was
        // stored before.
        Latte.getConfigurator().withApiHost(server.url("/api/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Object result() throws Exception {
        // The ten-second bound makes a callback that never fires fail the test with a
        // TimeoutException instead of hanging.
        return result.get(10, TimeUnit.SECONDS);
    }

    /**
     * A callback of the callers' kind: puts what it got, or "failure: <message>", in the result.
     */
    private abstract class Into<T> extends CurrentFrameHttpCallback<T> {
        private final CompletableFuture<Object> target;

        Into() {
            this(HttpTest.this.result);
        }

        Into(CompletableFuture<Object> target) {
            this.target = target;
        }

        @Override
        public void onSuccess(T t) {
            target.complete(t);
        }

        @Override
        public void onFailure(String errorMessage) {
            // The prefix lets a test tell a failure apart from a successful String result.
            target.complete("failure: " + errorMessage);
        }
    }

    @Test
    public void getParsesTheEntityAndSendsTheToken() throws Exception {
        // The stored accessToken value is expected unchanged in the Authorization header.
        PreferenceUtil.addCustomAppProfile(RuntimeEnvironment.getApplication(), "accessToken", "Bearer t-1");
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":{\"name\":\"废矿物油\",\"count\":3}}"));
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        // params go into the query, giving /api/waste/list?page=1 against the /api/ host.
        HttpHelper.getInstance().get("waste/list", params, new Into<NetEntity<Waste>>() {
        });

        NetEntity<Waste> entity = (NetEntity<Waste>) result();
        assertTrue(entity.isOk());
        assertEquals("废矿物油", entity.getData().name);
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/waste/list?page=1", request.getPath());
        assertEquals("Bearer t-1", request.getHeader("Authorization"));
    }

    @Test
    public void pageAndEveryMethodSendTheirParameters() throws Exception {
        // The paged callback reads records as the page data and total as the count.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"records\":[{\"name\":\"废酸\"}],\"total\":5}}"));
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        HttpHelper.getInstance().post("waste/page", params, new CurrentPageDataFrameHttpCallback<PageEntity<Waste>>() {
            @Override
            public void onSuccess(PageEntity<Waste> entity) {
                result.complete(entity);
            }

            @Override
            public void onFailure(String errorMessage) {
                result.complete(errorMessage);
            }
        });
        PageEntity<Waste> page = (PageEntity<Waste>) result();
        assertEquals(5, page.getTotal());
        assertEquals("废酸", page.getPageData().get(0).name);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // POST sends params form-encoded in the body, as page=2.
        assertEquals("page=2", request.getBody().readUtf8());
        // No accessToken is stored in this test, and the Authorization header is expected to use
        // the Basic scheme; only that prefix is checked.
        assertTrue(request.getHeader("Authorization").startsWith("Basic "));

        // One empty JSON reply per request, because the four calls below are sent without waiting
        // for each other.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        HttpHelper.getInstance().postRaw("waste", "{\"name\":\"废碱\"}", new Into<String>() {
        });
        HttpHelper.getInstance().put("waste/1", params, new Into<String>() {
        });
        HttpHelper.getInstance().putRaw("waste/2", "{\"count\":4}", new Into<String>() {
        });
        HttpHelper.getInstance().delete("waste/1", params, new Into<String>() {
        });
        // Requests may arrive in any order, so they are keyed by method and path instead of being
        // checked in sequence.
        Map<String, String> sent = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            request = server.takeRequest(10, TimeUnit.SECONDS);
            sent.put(request.getMethod() + " " + request.getPath(), request.getBody().readUtf8());
        }
        assertEquals("{\"name\":\"废碱\"}", sent.get("POST /api/waste"));
        assertEquals("page=2", sent.get("PUT /api/waste/1"));
        assertEquals("{\"count\":4}", sent.get("PUT /api/waste/2"));
        // DELETE carries params in the query and sends an empty body, while PUT form-encodes them
        // in the body.
        assertEquals("", sent.get("DELETE /api/waste/1?page=2"));
    }

    @Test
    public void signExpiryBadDataAndNoServer() throws Exception {
        CompletableFuture<Object> signed = new CompletableFuture<>();
        // The callback is registered under the enum tag, and the future completes with the message
        // it receives.
        CallbackManager.getInstance().addCallback(CallbackType.TAG_SIGN, signed::complete);
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"message\":\"token expired\"}"));
        HttpHelper.getInstance().get("user", new Into<NetEntity<Waste>>() {
        });
        // A 401 code reaches the global sign callback with a fixed re-login message instead of the
        // server's text.
        assertEquals("登录过期，请重新登录", signed.get(10, TimeUnit.SECONDS));

        server.enqueue(new MockResponse().setBody("<html>"));
        HttpHelper.getInstance().get("user", new Into<NetEntity<Waste>>() {
        });
        // A body that is not JSON reaches onFailure with the data-error message.
        assertEquals("failure: 数据错误", result());

        // With the server shut down the next request cannot connect. Only the prefix is checked,
        // because the rest of the message comes from the network stack.
        server.shutdown();
        CompletableFuture<Object> refused = new CompletableFuture<>();
        HttpHelper.getInstance().get("user", new Into<NetEntity<Waste>>(refused) {
        });
        assertTrue(String.valueOf(refused.get(10, TimeUnit.SECONDS)).startsWith("failure: "));
    }

    private static String sm4(String plain, String key) throws Exception {
        // Wrapping the engine without a mode encrypts block by block, with the PKCS7 padding that
        // PaddedBufferedBlockCipher uses by default.
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        // Arrays.copyOf pads the key bytes with zeros, or cuts them, to the 16 bytes SM4 needs.
        cipher.init(true, new KeyParameter(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16)));
        byte[] input = plain.getBytes(StandardCharsets.UTF_8);
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        length += cipher.doFinal(output, length);
        // NO_WRAP keeps the Base64 on one line so it can sit inside a JSON string.
        return Base64.encodeToString(output, 0, length, Base64.NO_WRAP);
    }

    @Test
    public void encryptedDataIsDecryptedWithSm4() throws Exception {
        // The data field is Base64 of SM4-encrypted JSON, which the response must turn back into a
        // Waste.
        String data = sm4("{\"name\":\"含油废物\",\"count\":2}", "SM4_KEY_PLACEHOLDER");
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":\"" + data + "\"}"));
        // These setters chain on the shared HttpHelper instance before get; setDataClass names the
        // class the decrypted data is parsed into.
        HttpHelper.getInstance().setEncryptStrategy(new CurrentEncryptStrategy()).setDataClass(Waste.class).setDecrypt(true)
                .get("secret", new Into<NetEntity<Waste>>() {
                });
        NetEntity<Waste> entity = (NetEntity<Waste>) result();
        assertEquals("含油废物", entity.getData().name);
        assertEquals(2, entity.getData().count);
    }

    @Test
    public void decryptionKeepsAnswersWithoutDataAndRefusesDataOfAnotherKey() throws Exception {
        CompletableFuture<Object> signed = new CompletableFuture<>();
        CallbackManager.getInstance().addCallback(CallbackType.TAG_SIGN, signed::complete);
        // Decryption is switched on, yet a 401 with null data must still reach the sign callback.
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"message\":\"token过期\",\"data\":null}"));
        HttpHelper.getInstance().setEncryptStrategy(new CurrentEncryptStrategy()).setDataClass(Waste.class).setDecrypt(true)
                .get("user", new Into<NetEntity<Waste>>() {
                });
        assertEquals("登录过期，请重新登录", signed.get(10, TimeUnit.SECONDS));

        // With no data field, the error answer is passed to onSuccess with its code and message
        // intact.
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"message\":\"服务器繁忙\"}"));
        HttpHelper.getInstance().setDecrypt(true).get("user", new Into<NetEntity<Waste>>() {
        });
        NetEntity<Waste> entity = (NetEntity<Waste>) result();
        assertEquals(500, entity.getCode());
        assertEquals("服务器繁忙", entity.getMessage());
        assertNull(entity.getData());

        // Data encrypted with a different key must not become an entity; it ends in the data-error
        // failure.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"" + sm4("{}", "ANOTHER_KEY") + "\"}"));
        CompletableFuture<Object> refused = new CompletableFuture<>();
        HttpHelper.getInstance().setDecrypt(true).get("user", new Into<NetEntity<Waste>>(refused) {
        });
        assertEquals("failure: 数据错误", refused.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void downloadWritesTheFileInPartsAndUploadSendsItWhole() throws Exception {
        // 100000 bytes of the pattern i*31 cut to a byte, so a misplaced or missing part shows up
        // in the comparison.
        byte[] content = new byte[100_000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Upload: the reply is the size of the received body, as a quoted number.
                if (request.getMethod().equals("POST")) {
                    return new MockResponse().setBody("\"" + request.getBodySize() + "\"");
                }
                MockResponse response = new MockResponse().setHeader("Accept-Ranges", "bytes");
                String range = request.getHeader("Range");
                if (request.getMethod().equals("HEAD")) {
                    // HEAD returns the length, together with Accept-Ranges, so the download can be
                    // split into ranges.
                    return response.setHeader("Content-Length", content.length);
                }
                if (range == null) {
                    return response.setBody(new Buffer().write(content));
                }
                // A Range of bytes=from-to is inclusive at both ends, so bytes=0-33332 serves
                // 33333 bytes.
                String[] bounds = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(bounds[0]);
                int to = Integer.parseInt(bounds[1]);
                return response.setResponseCode(206).setBody(new Buffer().write(content, from, to - from + 1));
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "label.bin");
        CompletableFuture<Object> done = new CompletableFuture<>();
        // Asks for three parts; the callback's success value is the path of the written file.
        HttpHelper.getInstance().download("files/label.bin", new HashMap<>(), null, new Into<String>(done) {
        }, file.getPath(), 3);
        TestApp.idleUntil(done::isDone);
        assertEquals(file.getPath(), done.get());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        // One HEAD plus three ranged GETs make the four requests.
        assertEquals(4, server.getRequestCount());

        HttpHelper.getInstance().upload("files", file, new Into<String>() {
        });
        String size = (String) result();
        // The multipart body adds headers and boundaries, so the size the server saw is larger
        // than the file itself.
        assertTrue(size, Long.parseLong(size.replace("\"", "")) > content.length);
        // takeRequest hands back requests in arrival order, so the first one is still the
        // download's HEAD.
        RecordedRequest head = server.takeRequest();
        assertEquals("HEAD", head.getMethod());
    }
}
