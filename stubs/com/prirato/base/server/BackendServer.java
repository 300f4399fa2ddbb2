package com.prirato.base.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the SDK's backend: a small HTTP server on 127.0.0.1 that answers the SDK's
 * requests from an in-memory user store, keyed by the device id every request carries.
 */
public class BackendServer {

    private static final String CODE = "EQYHDQ==";
    private static final String MESSAGE = "HxoE";
    private static final String DATA = "FggXCQ==";
    private static final String DEVICE_ID = "device_id";
    private static final String USER_ID = "BxoGGjAROw==";
    private static final String COUNTRY = "EQYWBhsKJjcGAwgK";
    private static final String[] PROFILE = {"AQcQNwYc", "EAANDDAMJhgA", "EAANDDAbMAwA"};

    private static final String LOGIN = "XQgTAUAObUcQHwkdXRoPCRkdcB8ADwQOBkYRDQgRLBwAHg==";
    private static final String REGISTER = "XQgTAUAObUcQHwkdXRoPCRkdcB8ADwQOBkYBAQEc";
    private static final String SEND_CODE = "XQgTAUAObUcQHwkdXQ4WDRwMcBoACwUcBgwR";
    private static final String SEND_PHONE_CODE = "XQgTAUAObUcQHwkdXQ4MBwgUOkcXCQsGAR0GGg==";
    private static final String VERIFY_CODE = "XQgTAUAObUcQHwkdXQ8BRx0dOAEWGAkd";
    private static final String BIND_PHONE = "XQgTAUAObUcQHwkdXR4GCwcZK0cXCQsGAR0GGg==";
    private static final String FETCH_CURRENT_USER = "XQgTAUAObUcQHwkdXQANHgYMOhpKCwkb";
    private static final String FETCH_USER_INFO = "XQgTAUAObUcQHwkdXQANDgBXOA0R";
    private static final String UPDATE_USER = "XQgTAUAObUcQHwkdXRoNG0AaNgYB";
    private static final String TOKEN = "XQgTAUAObUcQHwkdXQ4GHDAZLxE6BQIJHQ==";
    private static final String VERIFY = "XQgTAUAObUcQHwkdXR4CBAMdK0cHBQIL";
    private static final String QTT_INFO = "XQgTAUAObUcQHwkdXQwbHAoKMQkJQwUBFAZMDwoM";
    private static final String EVENT = "XQgTAUAObkcWGB4OBgwEEUAZLxhKCRoKHB1MGgoIMBoR";
    private static final String UPLOAD = "XQgTAUAObkcWGB4OBgwEEUAZLxhKCAkJExwPHEAdKQ0LGEMGHA8M";

    /** The users by user id, as answered. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The tokens issued, by user id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The event reports received. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** The values uploaded. */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, String> userIdsByDevice = new ConcurrentHashMap<>();
    private final HttpServer server;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    /**
     * @return the server address, ending with "/", for the SDK's setting
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            answer = answer(exchange.getRequestURI().getPath().substring(1), new JSONObject(body));
        } catch (JSONException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        String device = request.optString(DEVICE_ID);
        JSONObject user = users.get(userIdsByDevice.getOrDefault(device, ""));
        switch (path) {
            case LOGIN:
            case REGISTER:
            case SEND_CODE:
            case SEND_PHONE_CODE:
            case VERIFY_CODE:
            case BIND_PHONE:
                if (user == null) {
                    user = new JSONObject().put(USER_ID, "u" + (users.size() + 1))
                            .put(COUNTRY, request.optString(COUNTRY));
                    users.put(user.getString(USER_ID), user);
                    userIdsByDevice.put(device, user.getString(USER_ID));
                }
                return ok(user);
            case FETCH_CURRENT_USER:
            case FETCH_USER_INFO:
                return userOrError(users.get(request.optString(USER_ID)));
            case UPDATE_USER:
                user = users.get(request.optString(USER_ID));
                if (user != null) {
                    for (String key : PROFILE) {
                        user.put(key, request.opt(key));
                    }
                }
                return userOrError(user);
            case TOKEN:
                if (user == null) {
                    return userOrError(null);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(user.getString(USER_ID), token);
                return ok(new JSONObject().put("", token));
            case VERIFY:
                return user == null ? userOrError(null) : ok(null);
            case QTT_INFO:
                return userOrError(user);
            case EVENT:
                events.add(request);
                return ok(null);
            case UPLOAD:
                uploads.add(request.optString(""));
                return ok(new JSONObject().put("", request.optString("")));
            default:
                return null;
        }
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put(CODE, 0).putOpt(DATA, data);
    }

    /**
     * @return the user, or an error for an unknown one
     */
    private static JSONObject userOrError(JSONObject user) throws JSONException {
        return user == null ? new JSONObject().put(CODE, 1001).put(MESSAGE, "unknown user") : ok(user);
    }
}
