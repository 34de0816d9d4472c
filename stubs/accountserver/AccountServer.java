// Stand-in for the game's account server: written from how the app's RemoteApi calls it.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Form-encoded POST /action in, {"code":0|1,"message":..,"data":..} out, always HTTP 200.
 * Run alone: java stubs/accountserver/AccountServer.java [port]
 */
public class AccountServer {
    private static final String BAD = "参数不完整";
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private final List<String> copies = new CopyOnWriteArrayList<>();

    /** Binds the loopback address (port 0 = a free port) and starts. */
    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Last SMS code sent to this phone, or null. */
    public String codeFor(String phone) {
        return phoneCodes.get(phone);
    }

    /** Gift codes reported as copied. */
    public List<String> copies() {
        return new ArrayList<>(copies);
    }

    private void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            body.write(b, 0, n);
        }
        Map<String, String> f = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String[] r = has(f, "appId", "appKey") ? answer(ex.getRequestURI().getPath().substring(1), f) : fail(BAD);
        String json = "{\"code\":" + r[0] + ",\"message\":\"" + esc(r[1]) + "\",\"data\":\"" + esc(r[2]) + "\"}";
        byte[] out = json.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Returns {code, message, data}. */
    private String[] answer(String action, Map<String, String> f) {
        switch (action) {
            case "sendPhoneCode":
                if (!has(f, "userId", "phone")) return fail(BAD);
                phoneCodes.put(f.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok("验证码已发送", "");
            case "bindAccount":
                boolean byPhone = "2".equals(f.get("mode"));
                if (!has(f, "userId", "password", byPhone ? "mobile" : "account")) return fail(BAD);
                if (byPhone && !sent(f.get("mobile"), f.get("code"))) return fail("验证码错误");
                return ok("绑定成功", "");
            case "setPassword":
                if (!has(f, "userId", "password", "newPassword")) return fail(BAD);
                if (!f.get("password").equals(f.get("newPassword"))) return fail("两次密码不一致");
                return ok("密码设置成功", "");
            case "bindPhone":
                if (!has(f, "userId", "phone")) return fail(BAD);
                if (!sent(f.get("phone"), f.get("code"))) return fail("验证码错误");
                return ok("手机绑定成功", "");
            case "getLibao":
                if (!has(f, "libaoId")) return fail(BAD);
                StringBuilder code = new StringBuilder();
                while (code.length() < 8) {
                    code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
                }
                issued.add(code.toString());
                return ok("领取成功", code.toString());
            case "reportLibaoCopy":
                if (!has(f, "userId", "libaoCode") || !issued.contains(f.get("libaoCode"))) return fail("礼包码无效");
                copies.add(f.get("libaoCode"));
                return ok("ok", "");
            default:
                return fail("未知接口");
        }
    }

    private boolean sent(String phone, String code) {
        return code != null && code.equals(phoneCodes.get(phone));
    }

    private static boolean has(Map<String, String> f, String... keys) {
        for (String k : keys) {
            if (f.get(k) == null || f.get(k).isEmpty()) return false;
        }
        return true;
    }

    private static String[] ok(String message, String data) {
        return new String[] {"0", message, data};
    }

    private static String[] fail(String message) {
        return new String[] {"1", message, ""};
    }

    private static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("AccountServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }
}
