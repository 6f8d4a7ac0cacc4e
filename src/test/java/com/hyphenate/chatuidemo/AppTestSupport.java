/*
 * Base class for app tests. It starts the backend once per test class, creates users and orders by
 * posting straight to the backend, drives the login screen, and pumps the main looper so the app's
 * asynchronous answers arrive. The helpers build on each other: registeredUser takes a number from
 * newTel, userAt adds a login with a position, and paidVip places an order and pays it.
 */
package com.hyphenate.chatuidemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.chatuidemo.utils.MD5;

import org.json.JSONObject;
import org.junit.BeforeClass;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import backend.Backend;

/** Starts the backend stand-in, and lets a test wait for the app's answers and arrange the server's state. */
public abstract class AppTestSupport {
    /**
     * Seeded from the clock so separate runs start at different numbers; each newTel call advances
     * it.
     */
    private static int nextTel = (int) (System.nanoTime() % 90000000);

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** A phone number that no test has used yet. */
    protected static String newTel() {
        // Pads to eight digits after 139, so 1234 gives 13900001234.
        return "139" + String.format("%08d", nextTel++ % 100000000);
    }

    /** Runs the main looper until the condition holds (the app's HTTP calls answer on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds with a failed assertion.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks due on the paused main looper, where LoadDataFromServer delivers its
            // callbacks; the sleep gives the request thread time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Posts to the backend stand-in directly, as another user's app would. */
    protected static JSONObject api(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate key and value, and only values are URL-encoded: ("usertel", "139",
        // "nick", "a b") becomes usertel=139&nick=a+b.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/Home/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        return new JSONObject(answer.toString("UTF-8"));
    }

    /** Logs in through the login screen, as a user would, and waits for the next screen. */
    protected static void login(String tel, String password) throws Exception {
        final com.hyphenate.chatuidemo.ui.LoginActivity activity =
                org.robolectric.Robolectric.buildActivity(com.hyphenate.chatuidemo.ui.LoginActivity.class).setup().get();
        ((android.widget.EditText) activity.findViewById(com.dratalia.loving.R.id.user_acount)).setText(tel);
        ((android.widget.EditText) activity.findViewById(com.dratalia.loving.R.id.user_password)).setText(password);
        activity.onLogin(null);
        waitFor(activity::isFinishing);
        // Takes the screen started after login off the queue, so a later nextStarted() sees only
        // newer ones.
        shadowOf(activity).getNextStartedActivity();
    }

    /** Makes a user an ordinary VIP as the store does: an order for one month, whose payment the test makes. */
    protected static void paidVip(String tel) throws Exception {
        // Places the order the way PayActivity does for WeChat, then passes the answer's
        // orderNumber to Backend.payOrderForTest.
        Backend.payOrderForTest(api("WXpay/unifiedOrder", "usertel", tel, "leixin", "p", "goods", "1", "price", "29")
                .getString("orderNumber"));
    }

    /** A filled-in user who logged in at a place, so that others see them in their lists. */
    protected static String userAt(String nick, String gender, double lat, double lng) throws Exception {
        String tel = registeredUser("abc123", nick, gender);
        // Logs in with the same MD5 hash used at registration and sends the coordinates as text.
        api("Index/login", "usertel", tel, "password", MD5.MD5("abc123"), "latitude", "" + lat, "longitude", "" + lng);
        return tel;
    }

    /** The next screen the app started, by class name. */
    protected static String nextStarted() {
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null when nothing was started since the last call; each call consumes one started
        // screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A user whose registration details are filled in, so that login goes on to the main screen. */
    protected static String registeredUser(String password, String nick, String gender) throws Exception {
        String tel = newTel();
        api("Index/reg", "usertel", tel, "password", MD5.MD5(password));
        // Fills every profile field with fixed values; only nick and gender vary.
        api("Index/fillMsg", "usertel", tel, "nick", nick, "gender", gender, "birthday", "1990-5-20",
                "workingPlace", "广东深圳", "height", "170cm", "salary", "5000-8000元", "degree", "本科");
        return tel;
    }
}
