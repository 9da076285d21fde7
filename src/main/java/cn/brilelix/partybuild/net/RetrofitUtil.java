/*
 * Builds a Retrofit instance on an OkHttpClient configured through chained setters. The setters
 * only record values; setRetrofit reads them once to assemble a new client and a Retrofit based at
 * Constants.HOST_API, then stores and returns it. Every setter must therefore run before
 * setRetrofit. Each request passes through an optional redirect, BASIC logging, and then, when
 * enabled, an interceptor that hands the chain to the IInterceptorListener.
 */
package cn.brilelix.partybuild.net;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 对Retrofit封装网络数据请求 。
 * 封装思路是：
 * 1、使用Retrofit作为时候网络请框架工具的定制
 * 2、对Gson的解析设置及添加自定义的拦截器（header设置）
 * 3、通过Builder添加附加方法
 */
public class RetrofitUtil {

    private Retrofit retrofit;
    private int mWriteTimeout;  //写操作 超时时间
    private int mReadTimeout;   //读操作超时时间
    /**
     * All three timeouts are in milliseconds. Zero, the default, leaves OkHttp's own default in
     * place.
     */
    private int mConnectTimeout;//连接超时时间

    /**
     * This flag is false unless set. Without it, a registered listener is never consulted.
     */
    private boolean isInterceptor;
    // Gson对象的创建，排除策略跳过所有字段
    private final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return true;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }

            }).create();

    /**
     * 设置是否使用Response添加Header
     **/
    private IInterceptorListener mInterceptorListener;

    public RetrofitUtil addIInterceptorListener(IInterceptorListener interceptorListener) {
        mInterceptorListener = interceptorListener;
        return this;
    }

    /**
     * 获取retrofit
     */
    public Retrofit setRetrofit() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        Interceptor chain = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (null != mInterceptorListener) {
                    // The listener field is read on each request, so a listener added after
                    // setRetrofit still takes effect. The listener must call chain.proceed itself,
                    // or the request is never sent.
                    return mInterceptorListener.setResponse(chain);
                }
                return chain.proceed(chain.request());
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The setting partybuild.server (a base URL such as http://127.0.0.1:8080/) sends every
        // request to that server, path and query kept. Unset, requests go where they name.
        String server = System.getProperty("partybuild.server");
        if (server != null) {
            // HttpUrl.get throws IllegalArgumentException on a malformed value. The redirect is
            // added before logging, so the log shows the rewritten URL.
            builder.addInterceptor(redirectTo(HttpUrl.get(server)));
        }
        builder.addInterceptor(loggingInterceptor);
        if (mConnectTimeout != 0) {
            // For example, 15000 gives a 15-second connect timeout.
            builder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        }
        if (mReadTimeout != 0) {
            builder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        }
        if (mWriteTimeout != 0) {
            builder.writeTimeout(mWriteTimeout, TimeUnit.MILLISECONDS);
        }
        if (isInterceptor) {
            builder.addInterceptor(chain);
        }
        OkHttpClient client = builder.build();

        // A fresh client and Retrofit are built on every call. Setter calls made afterwards do not
        // change the instance already returned.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.HOST_API)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
        return retrofit;
    }

    private static Interceptor redirectTo(final HttpUrl server) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }
        };
    }

    /**
     * 是否启动拦截器，默认不启动
     */
    public RetrofitUtil setInterceptor(boolean isInterceptor) {
        this.isInterceptor = isInterceptor;
        return this;
    }

    /**
     * 设置写入超时时间
     */
    public RetrofitUtil setWriteTimeout(int writeTimeout) {
        mWriteTimeout = writeTimeout;
        return this;
    }

    /**
     * 设置读取超时时间
     */
    public RetrofitUtil setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
        return this;
    }

    /**
     * 设置连接超时时间
     */
    public RetrofitUtil setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    public interface IInterceptorListener {
        Response setResponse(Interceptor.Chain chain) throws IOException;
    }
}
