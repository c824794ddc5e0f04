/*
 * Base for services whose config comes from the server. The constructor recovers T from the
 * subclass's type argument and reloads any saved JSON of it. checkConfigUpdate fetches a new
 * config through postRequest, and a success replaces config, saves it and calls
 * onUpdateConfigSuccess. postRequest does the network work on a new thread and posts exactly one
 * handler callback to the main looper. XSBusi.context must be set before a subclass is made, and
 * XSBusi.serverUrl before a request is sent.
 */
package com.valrera.android.xsbusi.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrera.android.xsbusi.XSBusi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A service whose config of type T comes from the SDK's server. The config is saved in the SDK's
 * SharedPreferences and read back when the service is made.
 */
public abstract class BaseService<T> {
    /** The callbacks of postRequest, on the main thread; R is the type of the server's whole answer. */
    public interface RequestHandler<R> {
        /**
         * Called when the HTTP status is 200 and the answer's code is "0"; data is the whole
         * answer parsed into the handler's type.
         */
        void onPostRequestSuccess(String action, R data, String desc);

        /**
         * Called for a non-200 status, with that status and the HTTP message, or with code -1 and
         * the exception's text when anything in the request or parsing throws.
         */
        void onPostRequestFail(String action, int code, String desc);

        /**
         * Called when the status is 200 but the answer's code is not "0"; serverRespCode is that
         * code as text.
         */
        void onPostRequestServerError(String action, String serverRespCode, String desc);
    }

    private static final String PREFS = "xsbusi";
    private static final Gson GSON = new Gson();

    protected T config;
    private final Type configType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseService() {
        // Needs the concrete class to extend BaseService directly with a real type, as in
        // BaseService<Foo>, which gives configType Foo; a deeper subclass has a plain Class as its
        // superclass and this cast throws ClassCastException.
        configType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The saved JSON is keyed by the subclass's class name in one shared prefs file, so each
        // service class has its own entry.
        String saved = prefs().getString(getClass().getName(), null);
        if (saved != null) {
            config = GSON.fromJson(saved, configType);
        }
    }

    public abstract boolean isExpired();

    protected void onUpdateConfigSuccess() {
    }

    protected void onUpdateConfigFailOver() {
    }

    protected abstract Map<String, Object> getRequestParams();

    protected abstract String getRequestAction();

    /**
     * On any failure, HTTP or server code, config keeps its old value and only
     * onUpdateConfigFailOver runs.
     */
    protected void checkConfigUpdate() {
        postRequest(getRequestAction(), getRequestParams(), new RequestHandler<T>() {
            @Override
            public void onPostRequestSuccess(String action, T data, String desc) {
                config = data;
                restoreConfig();
                onUpdateConfigSuccess();
            }

            @Override
            public void onPostRequestFail(String action, int code, String desc) {
                onUpdateConfigFailOver();
            }

            @Override
            public void onPostRequestServerError(String action, String serverRespCode, String desc) {
                onUpdateConfigFailOver();
            }
        });
    }

    /**
     * Saves config as JSON under the same key the constructor reads; apply() writes
     * asynchronously.
     */
    protected void restoreConfig() {
        prefs().edit().putString(getClass().getName(), GSON.toJson(config)).apply();
    }

    /**
     * POSTs params as JSON to the server's address + "/" + action off the main thread, and calls
     * handler back on the main thread. The answer {"code", "msg", "data"} is parsed whole into the
     * handler's type argument.
     */
    protected <R> void postRequest(final String action, final Map<String, Object> params, final RequestHandler<R> handler) {
        // Reads R from the handler's anonymous class, so the handler must be a class that directly
        // implements RequestHandler with a type argument.
        Type type = ((ParameterizedType) handler.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
        // checkConfigUpdate's handler is typed by T, which the subclass names.
        final Type answerType = type instanceof TypeVariable ? configType : type;
        // Params are serialized on the caller's thread, before the worker starts.
        final String body = GSON.toJson(params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable callback;
                try {
                    // If serverUrl is null the address becomes "null/" + action, which has no
                    // protocol, so URL throws and the handler gets a -1 failure.
                    HttpURLConnection connection = (HttpURLConnection) new URL(XSBusi.serverUrl + "/" + action).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Connect and read each wait at most 10 s before throwing into the -1 failure
                    // path.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    final int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        final String message = connection.getResponseMessage();
                        callback = new Runnable() {
                            @Override
                            public void run() {
                                handler.onPostRequestFail(action, status, message);
                            }
                        };
                    } else {
                        JsonObject answer = JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject();
                        // A missing code field makes get return null and this line throw, which
                        // also lands in the -1 failure path.
                        final String code = answer.get("code").getAsString();
                        JsonElement msg = answer.get("msg");
                        // A missing or JSON-null msg gives a null desc rather than an exception.
                        final String desc = msg == null || msg.isJsonNull() ? null : msg.getAsString();
                        if ("0".equals(code)) {
                            final R data = GSON.fromJson(answer, answerType);
                            callback = new Runnable() {
                                @Override
                                public void run() {
                                    handler.onPostRequestSuccess(action, data, desc);
                                }
                            };
                        } else {
                            callback = new Runnable() {
                                @Override
                                public void run() {
                                    handler.onPostRequestServerError(action, code, desc);
                                }
                            };
                        }
                    }
                } catch (final Exception e) {
                    callback = new Runnable() {
                        @Override
                        public void run() {
                            handler.onPostRequestFail(action, -1, e.toString());
                        }
                    };
                }
                // Every path sets callback exactly once, so each request ends in exactly one
                // callback on the main thread.
                mainHandler.post(callback);
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    private static SharedPreferences prefs() {
        return XSBusi.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
