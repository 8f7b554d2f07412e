package com.dorromex.kuangji;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorromex.kuangji.ui.MainActivity;
import com.dorromex.kuangji.ui.mine.login.KjLoginActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in from the sample seed and points the app at it; waits for the app's
 * answers on the main thread.
 */
public final class TestApi {

    /**
     * Also turns off the pull-to-refresh animations: the paused main looper keeps the clock still
     * while it idles, and an animation that reposts itself at once would then never end. The device
     * has granted the location that MainActivity asks for. FileProvider keeps the first test's
     * storage folder for good, and each test has its own.
     */
    public static ApiServer start() {
        SCREENS.clear();
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                stillPullToRefresh(activity.getWindow().getDecorView());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SCREENS.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ApiServer server = new ApiServer(0, "stubs/seed.json").start();
        System.setProperty("kuangji.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                settle();
                SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void stillPullToRefresh(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stillPullToRefresh(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The screens of this test; pages made later (a pager's fragments) are stilled as they come. */
    private static final List<Activity> SCREENS = new java.util.ArrayList<>();

    /** Runs the main thread's tasks that are due, letting the clock move on between them. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100000 && !looper.isIdle(); i++) {
            for (Activity screen : SCREENS) {
                stillPullToRefresh(screen.getWindow().getDecorView());
            }
            looper.runOneTask();
            SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1);
        }
    }

    public static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then lets ButterKnife take clicks again (it blocks them until the main thread runs). */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + ", got " + intent);
        }
        settle();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the screen's result back to the screen that started it for one, as the system would. */
    public static void handBack(Activity from, Activity screen) {
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Waits until a new main screen's row with this label hands its screen this extra value (the main
     * screen fetches such figures whenever it shows).
     */
    @SuppressWarnings("unchecked")
    public static void waitForRowExtra(String label, String extra, String value) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = main.findViewById(R.id.listview);
        waitFor(() -> {
            shadowOf(list).performItemClick(((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition(label));
            return value.equals(shadowOf(main).getNextStartedActivity().getStringExtra(extra));
        });
    }

    /** Signs in through the login screen (password 123456) and returns the main screen it opens. */
    public static MainActivity signIn(String phone) {
        final KjLoginActivity login = Robolectric.buildActivity(KjLoginActivity.class).setup().get();
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_pwd, "123456");
        click(login, R.id.tv_login);
        waitFor(() -> login.isFinishing());
        return next(login, MainActivity.class);
    }

    /** Opens the main screen's row with this label. */
    public static <T extends Activity> T open(MainActivity main, String label, Class<T> type) {
        ListView list = main.findViewById(R.id.listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
                return next(main, type);
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Lays the screen out at a phone's size, so that lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The list's data rows. */
    public static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /** The view of the list's row at this adapter position. */
    public static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Holds a finger on the view for a long press, then lifts it. */
    public static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
    }

    /** Clicks the first shown view under root whose text is text (in a list: its row). */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no view shows " + text);
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        settle();
    }

    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of the dialog shown last. */
    public static View dialog() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(root);
        return root;
    }

    public static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the pay password on the pay dialog shown last. */
    public static void pay(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (char digit : password.toCharArray()) {
            dialog.findViewById(dialog.getContext().getResources().getIdentifier("key_" + digit, "id", "com.dorromex.kuangji")).performClick();
        }
        settle();
    }

    /** Sets the signed-in user's pay password on the server, with the SMS code it sends. */
    public static void setPayPassword(ApiServer server, String phone, String password) throws Exception {
        String token = (String) server.user(phone).get("token");
        server.call("Public/post_sent_message_forgot_password", "user_phone", phone);
        server.call("Public/post_reset_password", "token", token, "type", "2", "user_phone", phone,
                "verification_code", server.lastCode(phone), "user_password", password, "user_repassword", password);
    }
}
