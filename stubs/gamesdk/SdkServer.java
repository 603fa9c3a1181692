/*
 * Stand-in for the channel SDK's server (a sign-in and billing service that can't be had here):
 * HTTPS on 127.0.0.1:443 with the certificate in the JVM's trust store. Each action answers from
 * what it got: {"code":1,"msg":...,"data":Base64 of AES/CBC/PKCS5Padding (key and IV = the
 * request's key) of a JSON object with the request's _rid and the action's fields}. A missing
 * field answers code 0. Tests may set an update (force), a login notice (actionType) or a fault
 * for an action ("code": an error answer, "rid": a wrong _rid), and read what it received.
 */
package gamesdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class SdkServer {
    /** Each request's fields, with its action under "path". */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final Map<String, String> faults = new ConcurrentHashMap<String, String>();
    public static volatile Integer force;
    public static volatile Integer actionType;
    private static HttpsServer server;

    private static final Map<String, String> REQUIRED = new HashMap<String, String>();

    static {
        REQUIRED.put("active", "game_id");
        REQUIRED.put("update", "game_id,token");
        REQUIRED.put("login", "game_id,token,user_id,channel_token");
        REQUIRED.put("order", "game_id,uid,goodsId,money");
        REQUIRED.put("icon", "game_id,icon");
        REQUIRED.put("ping", "game_id");
        REQUIRED.put("report", "game_id,uid,report");
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received for an action. */
    public static List<Map<String, String>> received(String action) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        synchronized (received) {
            for (Map<String, String> request : received) {
                if (action.equals(request.get("path"))) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> in = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                in.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        in.put("path", action);
        received.add(in);
        String host = "https://" + exchange.getRequestHeaders().getFirst("Host");
        JSONObject out = new JSONObject();
        try {
            String missing = REQUIRED.containsKey(action) ? null : "action";
            for (String name : (REQUIRED.get(action) + ",_rid,key").split(",")) {
                if (missing == null && (in.get(name) == null || in.get(name).isEmpty())) {
                    missing = name;
                }
            }
            if (missing != null || "code".equals(faults.get(action))) {
                out.put("code", 0).put("msg", missing != null ? "缺少参数 " + missing : "服务器错误").put("data", "");
            } else {
                JSONObject data = new JSONObject();
                data.put("_rid", "rid".equals(faults.get(action)) ? "x" + in.get("_rid") : in.get("_rid"));
                if ("active".equals(action)) {
                    data.put("token", UUID.randomUUID().toString());
                } else if ("login".equals(action)) {
                    data.put("player_uid", in.get("user_id")).put("session", UUID.randomUUID().toString()).put("ext", "");
                    if (actionType != null) {
                        data.put("actionType", actionType).put("updateMsg", "系统公告").put("updateUrl", host + "/notice");
                    }
                } else if ("order".equals(action)) {
                    data.put("order_no", System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8));
                    data.put("callback", host + "/notify").put("ext", in.get("pay_ext"));
                } else if ("update".equals(action) && force != null) {
                    data.put("force", force).put("update_url", host + "/download").put("update_msg", "发现新版本");
                }
                boolean noUpdate = "update".equals(action) && force == null;
                out.put("code", 1).put("msg", "ok").put("data", noUpdate ? "" : encrypt(in.get("key"), data.toString()));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static String encrypt(String key, String text) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
