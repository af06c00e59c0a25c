/*
 * Base class for Robolectric tests that drive the app's screens against StubServer over real HTTP.
 * A static block starts the server and copies System.out into an in-memory log. Hooks that run
 * before each test put a request interceptor into HttpManager's Retrofit and turn ButterKnife
 * clicks back on. Tests then type and tap through helpers, use waitUntil or settle while replies
 * move from io threads to the main looper, steer chosen api calls with intercept(), and read SMS
 * codes back from the log with smsCode().
 */
package com.fl.taoli.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.view.activity.LoginActivity;
import com.v8090.dev.http.HttpManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server, started once for the whole run on
 * the taoli.port setting. The server's log (where SMS codes go) is kept for smsCode().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The seed user's credentials, used by login() and by tests that log in by password.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    /**
     * Holds everything written to System.out since the class loaded. It is locked on its own
     * monitor because writes and smsCode reads can come from different threads.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        try {
            // The port comes from the taoli.port system property, or 8089 when it is unset.
            StubServer.start(Integer.parseInt(System.getProperty("taoli.port", "8089")));
        } catch (IOException alreadyRunning) {
            // another sandbox of this run started it
        }
        final PrintStream out = System.out;
        // Every byte also goes to the old stream, so output still shows; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (LOG) {
                    LOG.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (LOG) {
                    LOG.write(b, off, len);
                }
            }
        }, true));
    }

    /** Drops requests that intercept() names, instead of sending them. */
    public static final String DROP = null;
    /** Sends requests that intercept() names, noting their pages. */
    public static final String PASS = "pass";
    /** Holds requests that intercept() names until the next intercept() call, then sends them. */
    public static final String HOLD = "hold";
    /** The page numbers of the requests that intercept() named, in order. */
    public static final List<Integer> PAGES = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the hook reads these on OkHttp threads while tests set them on the main
     * thread.
     */
    private static volatile String interceptedName;
    private static volatile String interceptedAnswer;
    /**
     * Starts at a count of zero, so the first call's countDown has nothing to release.
     */
    private static volatile CountDownLatch held = new CountDownLatch(0);

    /**
     * From now on requests to the server's api of this name are dropped (DROP), sent (PASS), held
     * (HOLD) or answered with the given reply; a null name lets all requests through.
     */
    public static void intercept(String name, String answer) {
        // Releases requests held under the previous setting before the new latch is made.
        held.countDown();
        held = new CountDownLatch(1);
        interceptedName = name;
        interceptedAnswer = answer;
    }

    /** Puts intercept()'s hook in front of the app's HTTP client, letting all requests through. */
    @Before
    public void hookRequests() {
        intercept(null, PASS);
        PAGES.clear();
        Retrofit retrofit = HttpManager.getInstance().getRetrofit();
        // Built from the current client, so its settings and interceptors stay and the hook is
        // added last.
        OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            String name = interceptedName;
            // Matches on the last path segment: name "x" catches "/a/x" but not "/a/yx".
            if (name == null || !request.url().encodedPath().endsWith("/" + name)) {
                return chain.proceed(request);
            }
            Buffer sent = new Buffer();
            request.body().writeTo(sent);
            // Finds a page field in the JSON body, quoted or not: {"page":"3"} and {"page": 3}
            // both record 3, and a body without one records 0.
            Matcher page = Pattern.compile("\"page\"\\s*:\\s*\"?(\\d+)").matcher(sent.readUtf8());
            PAGES.add(page.find() ? Integer.parseInt(page.group(1)) : 0);
            String answer = interceptedAnswer;
            if (answer == DROP) {
                // Throwing an IOException makes the call fail as if the network had dropped.
                throw new IOException("dropped by the test");
            }
            if (answer == HOLD) {
                try {
                    // Waits for the next intercept() call or for ten seconds, then sends the
                    // request either way.
                    held.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (answer == PASS || answer == HOLD) {
                return chain.proceed(request);
            }
            // Any other answer comes back as a 200 JSON reply with that text as its body and never
            // reaches the server.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), answer)).build();
        }).build();
        // The hooked Retrofit replaces HttpManager's static retrofit field, so requests made from
        // here on go through the hook.
        ReflectionHelpers.setStaticField(HttpManager.class, "retrofit", retrofit.newBuilder().client(client).build());
    }

    /** ButterKnife takes no click until its re-enable post runs; a test that ended first leaves it off. */
    @Before
    public void enableClicks() throws Exception {
        // The flag is private and static, so it is set through reflection.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Lets the main looper and the clock run until the condition holds or ten seconds pass. A
     * condition that throws (its views not there yet) counts as not holding.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        RuntimeException last = null;
        // Runs 200 rounds of 50 ms looper time plus a 50 ms real sleep, about ten seconds of each.
        // This gives io threads real time to answer and the main looper time to run what they
        // post.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            sleep(50);
        }
        // The last exception the condition threw, if any, becomes the cause.
        throw new AssertionError("timed out waiting for " + what, last);
    }

    /** Lets replies that are on their way arrive. */
    public static void settle() {
        // Ten rounds of 50 ms, about half a second of looper and real time, with no condition to
        // end early.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest code the server logged for this phone and type. */
    public static String smsCode(String phone, String type) {
        String log;
        synchronized (LOG) {
            log = new String(LOG.toByteArray());
        }
        // Phone and type go into the pattern as given. The loop keeps the last match, so the
        // newest code wins, and null means none was logged.
        Matcher m = Pattern.compile("\\[sms] phone=" + phone + " type=" + type + " code=(\\d+)").matcher(log);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then lets the click's posts run (ButterKnife takes one click per looper turn). */
    public static void tap(View view) {
        try {
            view.performClick();
        } finally {
            ShadowLooper.idleMainLooper();
        }
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Logs in as the seed user through the login screen. */
    public static void login() {
        login(PHONE, PASSWORD);
    }

    public static void login(String phone, String password) {
        // setup() takes the activity through create, start and resume before anything is typed.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_phone, phone);
        type(activity, R.id.et_pwd, password);
        click(activity, R.id.login);
        // Done once the stored login status is non-empty.
        waitUntil("login", () -> !AccountUtils.getLoginstatus().isEmpty());
    }
}
