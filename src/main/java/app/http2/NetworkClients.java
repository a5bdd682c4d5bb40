/*
 * Builds OkHttp clients that differ in their timeouts and in which interceptors they add. Each
 * getter calls a create method, so every call returns a newly built client and no client is
 * cached. Interceptors are added with addInterceptor, so they run in the order added: the network
 * interceptor, then the AccountTokenInterceptor, then the header interceptor. In debug mode a
 * logging interceptor runs last, which lets it see the request after the earlier interceptors have
 * changed it.
 */
package app.http2;

import app.bootstrap.AppEntry;

import account.token.AccountTokenInterceptor;

import interceptor.HeaderInterceptor;
import interceptor.NetworkInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import androidx.annotation.NonNull;

/**
 * @describe okhttp请求client管理中心
 */
public final class NetworkClients {

    @NonNull
    public static final NetworkClients INSTANCE = new NetworkClients();

    public static final long PROBE_TIMEOUT = 4L;
    public static final long CONNECT_TIMEOUT = 30L;
    public static final long WRITE_TIMEOUT = 30L;
    public static final long READ_TIMEOUT = 30L;
    public static final long STREAM_TIMEOUT = 180L;
    public static final long UPLOAD_TIMEOUT = 180L;
    public static final long DOWNLOAD_TIMEOUT = 180L;

    /**
     * Uses the 4-second quick client.
     */
    @NonNull
    public OkHttpClient getDefaultClient() {
        return createQuickClient();
    }

    /**
     * Uses 30-second connect, read and write timeouts with the full interceptor chain.
     */
    @NonNull
    public OkHttpClient getStandardClient() {
        return createStandardClient();
    }

    /**
     * Uses 180 seconds for all three timeouts. It adds only the network interceptor and, in debug
     * mode, logging, so it skips the token and header interceptors.
     */
    @NonNull
    public OkHttpClient getLongClient() {
        return createLongClient();
    }

    /**
     * Uses the 30-minute read timeout. It adds no logging interceptor even in debug mode.
     */
    @NonNull
    public OkHttpClient getMinuteClient() {
        return createLongPollClient();
    }


    public static final long QUICK_TIMEOUT = 4L;
    public static final long SHORT_TIMEOUT = 4L;

    /**
     * 实例化请求client对象
     */
    public OkHttpClient createStandardClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)    // 设置读取超时时间
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);   // 设置写入超时时间
        builder.addInterceptor(createNetworkInterceptor());
        builder.addInterceptor(createCacheInterceptor());
        builder.addInterceptor(createHeaderInterceptor());

        // 如果是debug模式：添加请求拦截器
        if (AppEntry.INSTANCE.isDebugMode()) {
            builder.addInterceptor(createLoggingInterceptor());
        }

        return builder.build();
    }

    public OkHttpClient createLongClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(STREAM_TIMEOUT, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(STREAM_TIMEOUT, TimeUnit.SECONDS)    // 设置读取超时时间
                .writeTimeout(STREAM_TIMEOUT, TimeUnit.SECONDS);   // 设置写入超时时间
        builder.addInterceptor(createNetworkInterceptor());
        // 如果是debug模式：添加请求拦截器
        if (AppEntry.INSTANCE.isDebugMode()) {
            builder.addInterceptor(createLoggingInterceptor());
        }

        return builder.build();
    }

    public Interceptor createNetworkInterceptor() {
        return new NetworkInterceptor();
    }

    public Interceptor createHeaderInterceptor() {
        return new HeaderInterceptor();
    }

    /**
     * The level is BODY in debug mode and NONE otherwise. This method is only called from debug
     * branches, so in practice it logs full bodies.
     */
    public Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(AppEntry.INSTANCE.isDebugMode()
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    /**
     * Despite its name, this returns an AccountTokenInterceptor.
     */
    public Interceptor createCacheInterceptor() {
        return new AccountTokenInterceptor();
    }

    /**
     * 实例化请求client对象
     */
    public OkHttpClient createQuickClient() {
        // Uses QUICK_TIMEOUT, which is 4 seconds, for connect, read and write, so a slow server
        // fails after about 4 seconds at each stage.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                .connectTimeout(QUICK_TIMEOUT, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(QUICK_TIMEOUT, TimeUnit.SECONDS)    // 设置读取超时时间
                .writeTimeout(QUICK_TIMEOUT, TimeUnit.SECONDS);   // 设置写入超时时间
        builder.addInterceptor(createNetworkInterceptor());
        builder.addInterceptor(createCacheInterceptor());
        builder.addInterceptor(createHeaderInterceptor());
        // 如果是debug模式：添加请求拦截器
        if (AppEntry.INSTANCE.isDebugMode()) {
            builder.addInterceptor(createLoggingInterceptor());
        }

        return builder.build();
    }

    /**
     * 实例化读取超时为30分钟的client对象
     */
    public OkHttpClient createLongPollClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS) // 设置连接超时时间
                .readTimeout(30, TimeUnit.MINUTES)    // 读取超时时间（30分钟）
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);   // 设置写入超时时间

        builder.addInterceptor(createNetworkInterceptor());
        builder.addInterceptor(createCacheInterceptor());
        builder.addInterceptor(createHeaderInterceptor());
        return builder.build();
    }


}
