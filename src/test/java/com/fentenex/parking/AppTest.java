package com.fentenex.parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibs.utils.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: the backend replacement runs fresh for each test on 127.0.0.1:8089. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    @Before
    public void startBackend() throws Exception {
        backend.Server.start(backend.Server.DEFAULT_PORT);
        // AMap's cloud cannot be had here: the served map SDK is told there is no network for it.
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
    }

    @After
    public void stopBackend() {
        backend.Server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a token for the demo user, as LoginActivity does after a login. */
    protected static void loggedIn() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", PHONE);
        body.addProperty("password", PASSWORD);
        body.addProperty("grant_type", "password");
        String token = call("POST", "oauth/token", body.toString(), null).get("access_token").getAsString();
        SPUtil.INSTANCE.put(context(), "TOKEN", "Bearer " + token);
    }

    /** A call to the backend replacement, for checking what it now holds. */
    protected static JsonObject call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.hasNext() ? s.next() : "{}").getAsJsonObject();
        }
    }

    protected static JsonObject api(String method, String path, String json) throws Exception {
        return call(method, path, json, SPUtil.INSTANCE.getString(context(), "TOKEN"));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(context(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (replies come from the backend on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, as an Intent. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the given one started. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = next(from);
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return start(expected, intent);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        idle();
    }

    /** Waits until the activity has started another one (a reply from the backend usually does that). */
    protected static void waitStarted(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Number of rows in a RecyclerView of the activity. */
    protected static int rows(Activity activity, int listId) {
        android.support.v7.widget.RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view with the given id in a RecyclerView row (the list is laid out tall enough to hold every row). */
    protected static View row(Activity activity, int listId, int position, int id) {
        return row(activity, listId, position).findViewById(id);
    }

    /** A RecyclerView row's own view (clicking it taps the row), laid out as above. */
    protected static View row(Activity activity, int listId, int position) {
        return row(activity.getWindow().getDecorView(), listId, position);
    }

    /** The same within a view (e.g. a fragment's, where the activity holds several lists with that id). */
    protected static View row(View root, int listId, int position) {
        android.support.v7.widget.RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types text into the field (an EditText or any TextView). */
    protected static void fill(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Lets 2 s pass, so a click through onMClick (ForbidClickListener) on the same view counts again. */
    protected static void later() {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(2));
    }

    /** Grants location and gives the platform's LocationManager a GPS fix in Shenzhen Futian (22.543, 114.058). */
    protected static void located() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_NETWORK_STATE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543);
        fix.setLongitude(114.058);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** What the running backend replacement holds in one of its collections (e.g. "feedback", "reports", "uploads"), as JSON. */
    protected static com.google.gson.JsonElement held(String collection) throws Exception {
        java.lang.reflect.Field running = backend.Server.class.getDeclaredField("running");
        java.lang.reflect.Field field = backend.Server.class.getDeclaredField(collection);
        running.setAccessible(true);
        field.setAccessible(true);
        Object server = running.get(null);
        synchronized (server) {
            return new com.google.gson.GsonBuilder().create().toJsonTree(field.get(server));
        }
    }

    /** Every text the activity's screen shows, one per line (for screens without ids). */
    protected static String shown(Activity activity) {
        StringBuilder out = new StringBuilder();
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(activity.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return out.toString();
    }

    /** Pulls a SmartRefreshLayout by touch: down = refresh, up = load more (laid out tall enough to hold every row). */
    protected static void pull(Activity activity, int layoutId, boolean down) {
        View layout = activity.findViewById(layoutId);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1080, 20000);
        long t = android.os.SystemClock.uptimeMillis();
        float y = 10000, step = down ? 60 : -60;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 500, y + i * step, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, 500, y + 10 * step, 0));
        idle();
    }

    /** Hands the result the child activity set (setResult) back to the parent that started it with the request intent. */
    protected static void returnTo(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
