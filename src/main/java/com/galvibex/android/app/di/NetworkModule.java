/*
 * Builds the networking stack: a Gson that reads numbers as booleans and uses snake_case field
 * names, an OkHttp client with one interceptor, and a Retrofit on top that yields ApiNewService.
 * The provider factories feed these methods in dependency order: the boolean adapter into Gson,
 * SharedPrefsHelper into the client, the client and Gson into Retrofit, and Retrofit into the
 * service. The interceptor reads the stored tokens on every request and writes new ones after a
 * refresh. It sends refresh requests built by ApiServiceFactory against the current API URL.
 */
package com.galvibex.android.app.di;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galvibex.android.app.client.calladapter.AppCallAdapterFactory;

import com.galvibex.android.app.AppController;
import com.galvibex.android.app.client.ApiNewService;
import com.galvibex.android.app.client.rpc.request.RefreshTokenRpcRequest;
import com.galvibex.android.app.client.rpc.response.BaseJsonRpcResponse;
import com.galvibex.android.app.client.rpc.response.RefreshTokenRpcResponse;
import com.galvibex.android.app.common.ServerUrls;
import com.galvibex.android.app.common.SharedPrefsHelper;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.event.LogoutRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.inject.Singleton;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.util.PrefsStore;

public class NetworkModule {

    /**
     * Retrofit builds every request against this base URL. AuthInterceptor then swaps this prefix
     * for the current ServerUrls.getApiUrl() before sending.
     */
    private String baseUrl;

    public NetworkModule(String baseUrl, String dummy) {
        this.baseUrl = baseUrl;
    }

    /**
     * Reads the default display's metrics through the app context's window service. For example,
     * 1080 by 2340 pixels gives "1080x2340"; Locale.ENGLISH keeps the digits ASCII whatever the
     * device locale.
     */
    public static String getScreenResolution() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppController.appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return String.format(Locale.ENGLISH, "%dx%d", metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The user agent combines a fixed app name and version with the SDK level, manufacturer,
     * model, display build string and screen size. It is rebuilt for every request, because
     * getUserAgent calls this each time.
     */
    private static String buildUserAgent() {
        String appName = "com.playfieldapp.android.app.solitaire";
        return String.format(Locale.ENGLISH, "Playfield/%s (%s; Android %d; mfr %s; mdl %s; disp %s; res %s)",
                "1.4.0", appName, Build.VERSION.SDK_INT,
                Build.MANUFACTURER, Build.MODEL, Build.DISPLAY, getScreenResolution());
    }

    /**
     * The same adapter is registered for Boolean and boolean, so boxed and primitive fields both
     * accept numbers. serializeNulls writes null fields as JSON null instead of dropping them.
     */
    @Singleton
    Gson provideGson(@NonNull TypeAdapter<Boolean> booleanTypeAdapter) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, booleanTypeAdapter);
        builder.registerTypeAdapter(boolean.class, booleanTypeAdapter);
        builder.setFieldNamingStrategy(new SnakeCaseFieldNamingStrategy());
        builder.serializeNulls();
        return builder.create();
    }

    @Singleton
    OkHttpClient provideOkHttpClient(@NonNull SharedPrefsHelper prefsHelper) {
        // get an instance of okHttp client builder
        OkHttpClient.Builder client = new OkHttpClient.Builder();

        // all timeouts are set up the same
        client.readTimeout(30, TimeUnit.SECONDS);
        client.writeTimeout(30, TimeUnit.SECONDS);
        client.connectTimeout(30, TimeUnit.SECONDS);

        // Added with addInterceptor as an application interceptor, so it may call chain.proceed
        // more than once for one call. The fallback attempt and the token refresh in intercept
        // rely on this.
        client.addInterceptor(new AuthInterceptor(prefsHelper, baseUrl));

        // return an instance of the client
        return client.build();
    }

    /**
     * read returns true or false literals as they are, consumes null and returns null, and maps an
     * integer to value != 0. So 0 gives false, and 1 or 2 give true. A non-integer such as 1.5
     * makes nextInt throw, and a quoted "true" is rejected.
     */
    @Singleton
    TypeAdapter<Boolean> provideBooleanAdapter() {
        return new TypeAdapter<Boolean>() {
            @Override
            public Boolean read(JsonReader reader) throws IOException {
                JsonToken peek = reader.peek();
                switch (peek) {
                    case BOOLEAN:
                        return reader.nextBoolean();
                    case NULL:
                        reader.nextNull();
                        return null;
                    case NUMBER:
                        return reader.nextInt() != 0;
                    default:
                        throw new IllegalStateException(
                                "Expected BOOLEAN or NUMBER but was " + peek);
                }
            }

            @Override
            public void write(JsonWriter writer, Boolean value) throws IOException {
                // Writes null as JSON null and any other value as a true or false literal, never
                // as a number.
                if (value == null) {
                    writer.nullValue();
                    return;
                }

                writer.value(value);
            }
        };
    }

    /**
     * Retrofit asks call adapter factories in the order they were added. RxJava2 return types are
     * therefore handled first, and AppCallAdapterFactory gets the types RxJava2 declines.
     */
    @Singleton
    Retrofit provideRetrofit(@NonNull OkHttpClient client,
                                    @NonNull Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(AppCallAdapterFactory.create())
                .build();
    }

    @Singleton
    ApiNewService provideApiService(@NonNull Retrofit retrofit)
    {
        return retrofit.create(ApiNewService.class);
    }

    static String getUserAgent() {
        return buildUserAgent();
    }

    /**
     * Wraps every call. It moves the URL to the current API server, adds common headers and the
     * bearer token, and makes one more attempt on a timeout or unknown host. It reads API response
     * bodies into text, and on the expired-token marker it refreshes the tokens and resends the
     * request.
     */
    private static class AuthInterceptor implements Interceptor {

        private SharedPrefsHelper prefsHelper;
        /** The API URL the graph took at start; its requests go to the endpoint picked since. */
        private String baseUrl;

        AuthInterceptor(SharedPrefsHelper prefsHelper, String baseUrl) {
            this.prefsHelper = prefsHelper;
            this.baseUrl = baseUrl;
        }

        /**
         * If the URL starts with baseUrl, that prefix is replaced by ServerUrls.getApiUrl(). For
         * example, baseUrl + "rpc" becomes the current API URL + "rpc"; any other URL passes
         * through unchanged.
         */
        private Request toApiUrl(Request request) {
            String url = request.url().toString();
            return url.startsWith(baseUrl) ? request.newBuilder().url(ServerUrls.getApiUrl() + url.substring(baseUrl.length())).build() : request;
        }

        /**
         * The install UUID header is added only when PrefsStore holds a non-empty UUID. addHeader
         * appends rather than replaces, so calling this twice on one builder sends each header
         * twice.
         */
        private Request.Builder addCommonHeaders(Request.Builder b) {
            b.addHeader("User-Agent", getUserAgent());
            b.addHeader("Accept-Encoding", "gzip");
            b.addHeader("Client-Language", Locale.getDefault().getLanguage());

            String uuid = PrefsStore.getAppUuid();
            if (!TextUtils.isEmpty(uuid)) {
                b.addHeader("X-Install-UUID", uuid);
            }

            return b;
        }

        /**
         * Inflates a whole gzip body in memory, reading 8192-byte chunks until read returns -1,
         * and decodes the result as UTF-8. Input that is not gzip data throws IOException.
         */
        public static String gunzip(byte[] responseBody) throws IOException {
            InputStream inputstream = new GZIPInputStream(new ByteArrayInputStream(responseBody));
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

            int res;
            byte buf[] = new byte[8192];
            while (true) {
                res = inputstream.read(buf);
                if (res <= 0) {
                    break;
                }

                bytestream.write(buf, 0, res);
            }

            String uncompressed = bytestream.toString("UTF-8");
            inputstream.close();

            return uncompressed;
        }

        /**
         * Only builds the refresh Call with the stored refresh token. intercept takes its
         * request() and sends that through the chain, so the Call itself is never executed.
         */
        private Call<RefreshTokenRpcResponse> refreshTokenCall() {
            ApiNewService refreshTokenService = ApiServiceFactory.createService(ApiNewService.class);
            return refreshTokenService.refreshToken(new RefreshTokenRpcRequest(prefsHelper.getString("pref_jwt_refresh_auth_token")));
        }

        /**
         * Unzips as a stream, not into a string. A gzip body is wrapped in a GzipSource, and
         * Content-Encoding and Content-Length are removed because the new body is plain and of
         * unknown length, hence -1. A missing body or any other encoding comes back unchanged.
         */
        private Response decompressResponse(Response originalResponse) {
            Response newResponse;
            if (originalResponse.body() == null) {
                return originalResponse;
            }

            String contentEncoding = originalResponse.headers().get("Content-Encoding");
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                Long contentLength = -1L;
                GzipSource responseBody = new GzipSource(originalResponse.body().source());
                Headers strippedHeaders = originalResponse.headers()
                        .newBuilder()
                        .removeAll("Content-Encoding")
                        .removeAll("Content-Length")
                        .build();

                newResponse = originalResponse
                        .newBuilder()
                        .headers(strippedHeaders)
                        .body(new RealResponseBody(originalResponse.body().contentType().toString(), contentLength, Okio.buffer(responseBody)))
                        .build();
            } else {
                newResponse = originalResponse;
            }
            return newResponse;
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response;

            // The URL is rewritten first, so every later host check compares against the current
            // API server.
            Request originalRequest = toApiUrl(chain.request());
            // This builder is kept: after a successful refresh it is reused to resend the same
            // request with the new token.
            Request.Builder builder = addCommonHeaders(originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()));

            String authToken = prefsHelper.getString("pref_jwt_auth_token");
            if (!TextUtils.isEmpty(authToken)) {
                // When a token is stored, any non-GET request gets it. A GET gets it only when its
                // host occurs in both the fixed development API URL string and the current API
                // URL.
                if (!originalRequest.method().equals("GET") ||
                        ("https://api.service-devel.playfieldapp.example/".contains(originalRequest.url().host())
                        && ServerUrls.getApiUrl().contains(originalRequest.url().host()))) {
                    builder.addHeader("Authorization", "Bearer " + authToken);
                }
            }

            // Timeouts, unknown hosts and NullPointerExceptions become a null response, which
            // triggers the fallback below. Other IOExceptions reach the caller.
            try {
                response = chain.proceed(builder.build());
            } catch (SocketTimeoutException | UnknownHostException | NullPointerException e) {
                e.printStackTrace();
                response = null;
            }

            // The fallback rebuilds the request and marks it to accept a cached copy up to 30 days
            // stale. Accept-Encoding is dropped, so OkHttp negotiates and unzips gzip itself, and
            // the token is sent even for GET. Any exception from this attempt reaches the caller.
            if (response == null) {
                CacheControl cacheControl = (new CacheControl.Builder()).maxStale(30, TimeUnit.DAYS).build();
                Request.Builder newRequestBuilder = addCommonHeaders(originalRequest.newBuilder());
                newRequestBuilder.removeHeader("Accept-Encoding");
                newRequestBuilder.removeHeader("Authorization");
                newRequestBuilder.removeHeader("Authentication");

                if (!TextUtils.isEmpty(authToken)) {
                    newRequestBuilder.addHeader("Authorization", "Bearer " + authToken);
                }

                newRequestBuilder.cacheControl(cacheControl);
                return chain.proceed(newRequestBuilder.build());
            } else {
                // For API hosts, the whole body is read into a string and unzipped when gzip.
                // Reading consumes the body, so every branch below rebuilds the response around
                // this string.
                if (ServerUrls.getApiUrl().contains(originalRequest.url().host())) {
                    ResponseBody responseBody = response.body();
                    MediaType responseContentType = responseBody.contentType();
                    String contentEncoding = response.headers().get("Content-Encoding");
                    String uncompressed;
                    if (contentEncoding != null && contentEncoding.equals("gzip")) {
                        uncompressed = gunzip(responseBody.bytes());
                    } else {
                        uncompressed = responseBody.string();
                    }

                    // expired token: refresh it and repeat the original request
                    if (uncompressed.contains("\"code\":-32005")) {
                        // The marker is found by a substring match on the raw text: "code":-32005
                        // matches, but "code": -32005 with a space does not. The body is rebuilt
                        // first so this response can still be returned if the refresh fails. The
                        // refresh request gets the common headers but no Authorization header.
                        response = response.newBuilder().body(ResponseBody.create(responseContentType, uncompressed)).build();
                        Request.Builder authenticationRequestBuilder = addCommonHeaders(refreshTokenCall().request().newBuilder());
                        Request authenticate = authenticationRequestBuilder.build();

                        try {
                            // chain.proceed hands the refresh to the rest of the chain, so it does
                            // not pass through this interceptor again.
                            Response refreshResponse = chain.proceed(authenticate);
                            // A default Gson parses the refresh reply, so neither the snake_case
                            // naming nor the boolean adapter applies to it.
                            Gson gson = new Gson();
                            Type type = new TypeToken<RefreshTokenRpcResponse>() {
                            }.getType();

                            String refreshEncoding = refreshResponse.headers().get("Content-Encoding");
                            String refreshBody = "gzip".equals(refreshEncoding) ? gunzip(refreshResponse.body().bytes()) : refreshResponse.body().string();
                            RefreshTokenRpcResponse tokenResult = gson.fromJson(refreshBody, type);
                            if (tokenResult != null) {

                                BaseJsonRpcResponse.RpcError error = tokenResult.error;
                                if (error != null) {
                                    // These three codes post a LogoutRequest on the default
                                    // EventBus and return the first response. Any other error code
                                    // or a null parse result also ends with the first response.
                                    if (error.code == -32005 || error.code == -32006 || error.code == -32602) {
                                        EventBus.getDefault().post(new LogoutRequest());
                                        return response.newBuilder().body(ResponseBody.create(responseContentType, uncompressed)).build();
                                    }
                                } else {
                                    //token refreshed, perform original request using new token
                                    prefsHelper.putString("pref_jwt_auth_token", tokenResult.getResult().getTokens().getAuthenticate());
                                    // Both tokens are stored before the resend, so later requests
                                    // and the next refresh use the new pair.
                                    prefsHelper.putString("pref_jwt_refresh_auth_token", tokenResult.getResult().getTokens().getRefresh());

                                    // builder1 is the first attempt's builder, so the resend keeps
                                    // its URL, method, body and common headers; only Authorization
                                    // is replaced.
                                    Request.Builder builder1 = builder;
                                    builder1.removeHeader("Authorization");
                                    builder1.addHeader("Authorization", "Bearer " + tokenResult.getResult().getTokens().getAuthenticate());
                                    response = chain.proceed(builder1.build());
                                    // This resent response is unzipped as a stream by
                                    // decompressResponse rather than read into a string.
                                    response = decompressResponse(response);
                                }
                            }
                        } catch (SocketTimeoutException | UnknownHostException | NullPointerException e) {
                            // A timeout, unknown host or NullPointerException during the refresh
                            // is only logged, and the first response is returned.
                            e.printStackTrace();
                        }
                    } else if (uncompressed.contains("\"code\":-32602")) {
                        response = response.newBuilder().body(ResponseBody.create(responseContentType, uncompressed)).build();
                        if (originalRequest.body() != null) {
                            originalRequest.body().toString();
                        }
                        if (response.body() != null) {
                            response.body().toString();
                        }
                    } else {
                        response = response.newBuilder().body(ResponseBody.create(responseContentType, uncompressed)).build();
                    }
                } else {
                    // Other hosts keep their stream. The exception is a gzip body whose host
                    // occurs in the development API URL string or the current API URL; that body
                    // is unzipped into a string.
                    ResponseBody responseBody = response.body();
                    MediaType responseContentType = responseBody.contentType();
                    String contentEncoding = response.headers().get("Content-Encoding");
                    if (contentEncoding != null && contentEncoding.equals("gzip") && ("https://api.service-devel.playfieldapp.example/".contains(originalRequest.url().host()) || ServerUrls.getApiUrl().contains(originalRequest.url().host()))) {
                        String uncompressed = gunzip(responseBody.bytes());
                        response = response.newBuilder().body(ResponseBody.create(responseContentType, uncompressed)).build();
                    }
                }

                return response;
            }
        }
    }

    /**
     * Maps camelCase names to snake_case. It puts an underscore before each uppercase letter
     * except the first character, then lowercases with Locale.ROOT so the result does not vary by
     * device locale. For example, authToken gives auth_token and URLValue gives u_r_l_value.
     */
    public static class SnakeCaseFieldNamingStrategy implements FieldNamingStrategy {
        private String separateCamelCase(String name, String separator) {
            StringBuilder translation = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                char character = name.charAt(i);
                if (Character.isUpperCase(character) && translation.length() != 0) {
                    translation.append(separator);
                }
                translation.append(character);
            }
            return translation.toString();
        }

        @Override
        public String translateName(Field field) {
            return separateCamelCase(field.getName(), "_").toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Builds services outside the injected graph, with a default Gson converter and Retrofit's
     * default client. refreshTokenCall uses it to build the refresh request.
     */
    public static class ApiServiceFactory {

        /**
         * Read once when the class loads; createService replaces it with the API URL of that
         * moment.
         */
        private static final String BASE_URL = ServerUrls.getApiUrl();

        private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());

        private static Retrofit retrofit = retrofitBuilder.build();


        /**
         * Sets the base URL on the one shared static builder on every call, so the builder holds
         * the URL of the latest call.
         */
        public static <S> S createService(Class<S> serviceClass) {
            // Built for the API URL of now: the API endpoint picker may have changed it since the start.
            return retrofitBuilder.baseUrl(ServerUrls.getApiUrl()).build().create(serviceClass);
        }
    }
}
