package com.quaratia.solid.bluetooth.network.retrofit;

import com.blankj.utilcode.util.ThreadUtils;
import com.quaratia.solid.bluetooth.bean.ConfigKeys;
import com.quaratia.solid.bluetooth.network.IHttpProcessor;
import com.quaratia.solid.bluetooth.network.callback.FrameHttpCallback;
import com.quaratia.solid.bluetooth.network.callback.IDataCallBack;
import com.quaratia.solid.bluetooth.network.retrofit.callback.IRequest;
import com.quaratia.solid.bluetooth.util.Latte;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 用 Retrofit + OkHttp 发请求：地址相对 Latte 配置的 API_HOST，拦截器取自 Latte 的配置
 */
public class RetrofitFrameProcessor implements IHttpProcessor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final OkHttpClient client;

    public RetrofitFrameProcessor() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        List<Interceptor> interceptors = Latte.getConfiguration(ConfigKeys.INTERCEPTOR);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        client = builder.build();
    }

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> params);

        @POST
        Call<ResponseBody> postRaw(@Url String url, @Body RequestBody body);

        @FormUrlEncoded
        @PUT
        Call<ResponseBody> put(@Url String url, @FieldMap Map<String, Object> params);

        @PUT
        Call<ResponseBody> putRaw(@Url String url, @Body RequestBody body);

        @DELETE
        Call<ResponseBody> delete(@Url String url, @QueryMap Map<String, Object> params);

        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);

        @HEAD
        Call<Void> head(@Url String url, @QueryMap Map<String, Object> params);

        @Streaming
        @GET
        Call<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> params, @Header("Range") String range);

        @Streaming
        @POST
        Call<ResponseBody> downloadRaw(@Url String url, @Body RequestBody body);
    }

    private Api api() {
        return new Retrofit.Builder().baseUrl(Latte.getServer()).client(client).build().create(Api.class);
    }

    @Override
    public void get(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        enqueue(api().get(url, params), frameHttpCallback);
    }

    @Override
    public void get(String url, FrameHttpCallback frameHttpCallback) {
        get(url, new HashMap<>(), frameHttpCallback);
    }

    @Override
    public void post(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        enqueue(api().post(url, params), frameHttpCallback);
    }

    @Override
    public void postRaw(String url, String parameter, FrameHttpCallback frameHttpCallback) {
        enqueue(api().postRaw(url, RequestBody.create(JSON, parameter)), frameHttpCallback);
    }

    @Override
    public void put(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        enqueue(api().put(url, params), frameHttpCallback);
    }

    @Override
    public void putRaw(String url, String parameter, FrameHttpCallback frameHttpCallback) {
        enqueue(api().putRaw(url, RequestBody.create(JSON, parameter)), frameHttpCallback);
    }

    @Override
    public void delete(String url, Map<String, Object> params, FrameHttpCallback frameHttpCallback) {
        enqueue(api().delete(url, params), frameHttpCallback);
    }

    @Override
    public void upload(String url, File file, FrameHttpCallback frameHttpCallback) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(FILE, file));
        enqueue(api().upload(url, part), frameHttpCallback);
    }

    /**
     * 服务器的回答交给 onNetSuccess（出错的状态码带着内容时也是，由回调解析），没有回答交给 onNetFailure
     */
    private void enqueue(Call<ResponseBody> call, IDataCallBack callBack) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                String text = "";
                try {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    callBack.onNetFailure(e.getMessage());
                    return;
                }
                if (text.isEmpty() && !response.isSuccessful()) {
                    callBack.onNetFailure(response.code() + " " + response.message());
                } else {
                    callBack.onNetSuccess(text);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onNetFailure(t.getMessage());
            }
        });
    }

    @Override
    public void download(String url, Map<String, Object> params, IRequest request, IDataCallBack dataCallBack, String dirName) {
        download(url, params, request, dataCallBack, dirName, 1);
    }

    /**
     * 下载到 dirName；threadNumber 大于 1 且服务器支持分段时，分 threadNumber 段同时下载
     */
    @Override
    public void download(String url, Map<String, Object> params, IRequest request, IDataCallBack dataCallBack, String dirName, long threadNumber) {
        Api api = api();
        run(dataCallBack, dirName, () -> {
            long total = -1;
            if (threadNumber > 1) {
                okhttp3.Response head = api.head(url, params).execute().raw();
                if ("bytes".equals(head.header("Accept-Ranges"))) {
                    total = Long.parseLong(head.header("Content-Length", "-1"));
                }
            }
            File file = new File(dirName);
            if (total <= 0) {
                save(api.download(url, params, null).execute(), file, 0, new AtomicLong(), request);
                return;
            }
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                raf.setLength(total);
            }
            long size = (total + threadNumber - 1) / threadNumber;
            long length = total;
            AtomicLong written = new AtomicLong();
            List<Future<Void>> parts = new ArrayList<>();
            for (long start = 0; start < total; start += size) {
                long from = start;
                long to = Math.min(total, start + size) - 1;
                parts.add(EXECUTOR.submit(() -> {
                    Response<ResponseBody> response = api.download(url, params, "bytes=" + from + "-" + to).execute();
                    save(response, file, from, written, request, length);
                    return null;
                }));
            }
            for (Future<Void> part : parts) {
                try {
                    part.get();
                } catch (InterruptedException | ExecutionException e) {
                    throw new IOException(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void downloadRaw(String url, String parameter, IRequest request, IDataCallBack dataCallBack, String dirName, long threadNumber) {
        Api api = api();
        run(dataCallBack, dirName, () -> save(api.downloadRaw(url, RequestBody.create(JSON, parameter)).execute(),
                new File(dirName), 0, new AtomicLong(), request));
    }

    private interface Download {
        void run() throws IOException;
    }

    /**
     * 在后台下载，结果回到主线程：成功时回传文件路径
     */
    private void run(IDataCallBack dataCallBack, String dirName, Download download) {
        EXECUTOR.execute(() -> {
            try {
                download.run();
                ThreadUtils.runOnUiThread(() -> dataCallBack.onNetSuccess(dirName));
            } catch (IOException | RuntimeException e) {
                ThreadUtils.runOnUiThread(() -> dataCallBack.onNetFailure(e.getMessage()));
            }
        });
    }

    private void save(Response<ResponseBody> response, File file, long offset, AtomicLong written, IRequest request) throws IOException {
        file.delete();
        save(response, file, offset, written, request, response.body() == null ? -1 : response.body().contentLength());
    }

    private void save(Response<ResponseBody> response, File file, long offset, AtomicLong written, IRequest request, long total)
            throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException(response.code() + " " + response.message());
        }
        try (InputStream in = body.byteStream(); RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.seek(offset);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                raf.write(buffer, 0, read);
                long current = written.addAndGet(read);
                if (request != null) {
                    request.onProgress(current, total);
                }
            }
        }
    }
}
