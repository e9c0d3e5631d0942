/*
 * Stand-in for the servers the course-learning app talks to, which cannot be reached here: the
 * training API (open.course-host.example/icourse/api/app/...), the study, quiz and resource
 * services (open.courseapp.example, open.coursehost.example, kms./bae.courseapp.example), the
 * video CDN (bwol-video-ufile.dallevia.com, video.example) and the file and page hosts
 * (courses.example, app-privacy.example). One JDK HttpServer answers them all on 127.0.0.1
 * (HTTPS :443 with stubs/server/server.p12, HTTP :80); the JVM reaches it through
 * -Djdk.net.hosts.file=stubs/server/hosts and trusts it through -Djavax.net.ssl.trustStore=
 * stubs/server/trust.p12 (password changeit), see surefire's argLine in pom.xml.
 *
 * Every answer is computed from an in-memory store loaded from stubs/server/seed.json (routes in
 * CourseHomeRoutes, MineRoutes, StudyRoutes; pages and media in Web). Routes under
 * /icourse/api/app/v30/ need the session of a login (BwolAuth bearer token or session cookie),
 * else they answer HTTP 401.
 *
 * Seeded logins (login name, bound mobile or e-mail, and password):
 *   zhangsan / 123456     张三, 13800138000, zhangsan@example.com; classes 3 (current), 7 (not started), 9 (ended)
 *   lisi     / lisi2024   李四, 13900139000, lisi@example.com; classes 3, 7
 *   wangwu   / wangwu888  王五, no mobile or e-mail bound; class 3
 *
 * From tests: start() once (idempotent per JVM), reset() for a fresh store before each test,
 * put(key, json) to replace one top-level seed entry, get(key) to read one as JSON,
 * sentCode(mobileOrEmail) for the last code "sent" there. Alone, from the project root: java -cp <test classpath> standin.server.StandInServer
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final Object LOCK = new Object();
    private static HttpServer https, http;
    private static ExecutorService pool;
    private static Store store;

    private StandInServer() {
    }

    public static void start() {
        delegate("startHere");
    }

    public static void reset() {
        delegate("resetHere");
    }

    public static void put(String key, String json) {
        delegate("putHere", key, json);
    }

    public static String get(String key) {
        return (String) delegate("getHere", key);
    }

    public static String sentCode(String to) {
        return (String) delegate("sentCodeHere", to);
    }

    public static void stop() {
        delegate("stopHere");
    }

    public static void main(String[] args) throws Exception {
        startHere();
        System.out.println("stand-in server on 127.0.0.1:443 (https) and :80 (http), " + Api.routeCount() + " API routes");
        Thread.currentThread().join();
    }

    /**
     * Robolectric loads test classes again in every sandbox class loader. So that there is one
     * server per JVM, the entry points run on this class as the system class loader has it.
     */
    private static Object delegate(String name, String... args) {
        Class<?> c;
        try {
            c = Class.forName(StandInServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            c = StandInServer.class;
        }
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = c.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File dir() {
        File d = new File(System.getProperty("standin.server.dir", "stubs/server"));
        if (!new File(d, "seed.json").isFile()) throw new IllegalStateException("no seed.json in " + d.getAbsolutePath());
        return d;
    }

    private static void startHere() {
        synchronized (LOCK) {
            if (https != null) return;
            try {
                store = new Store(new File(dir(), "seed.json"));
                pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin-server");
                    t.setDaemon(true);
                    return t;
                });
                InetAddress local = InetAddress.getByName(System.getProperty("standin.server.addr", "127.0.0.1"));
                HttpsServer s = HttpsServer.create(new InetSocketAddress(local, 443), 50);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(dir(), "server.p12"))));
                http = HttpServer.create(new InetSocketAddress(local, 80), 50);
                https = s;
                for (HttpServer x : new HttpServer[]{https, http}) {
                    x.createContext("/", StandInServer::handle);
                    x.setExecutor(pool);
                    x.start();
                }
            } catch (Exception e) {
                stopHere();
                throw new IllegalStateException("stand-in server did not start: " + e, e);
            }
        }
    }

    private static void resetHere() throws IOException {
        startHere();
        Store fresh = new Store(new File(dir(), "seed.json"));
        synchronized (LOCK) {
            store = fresh;
        }
    }

    private static void putHere(String key, String json) {
        startHere();
        synchronized (LOCK) {
            store.db.put(key, JSON.parse(json, Feature.OrderedField));
        }
    }

    private static String getHere(String key) {
        synchronized (LOCK) {
            return store == null ? null : JSON.toJSONString(store.db.get(key));
        }
    }

    private static String sentCodeHere(String to) {
        synchronized (LOCK) {
            return store == null ? null : store.outbox.get(to);
        }
    }

    private static void stopHere() {
        synchronized (LOCK) {
            for (HttpServer x : new HttpServer[]{https, http}) if (x != null) x.stop(0);
            if (pool != null) pool.shutdownNow();
            https = http = null;
            pool = null;
        }
    }

    private static SSLContext sslContext(File p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(p12)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            synchronized (LOCK) {
                res = Api.dispatch(store, r);
                if (res == null) res = Web.handle(store, r);
            }
            if (res == null) res = Res.notFound();
        } catch (Exception e) {
            if (Boolean.getBoolean("standin.server.debug")) e.printStackTrace();
            res = Res.json(500, Api.fail("服务器内部错误"));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        boolean body = !"HEAD".equals(ex.getRequestMethod()) && res.body.length > 0;
        ex.sendResponseHeaders(res.status, body ? res.body.length : -1);
        if (body) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }
}
