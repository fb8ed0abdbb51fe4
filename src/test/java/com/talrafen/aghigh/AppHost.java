package com.talrafen.aghigh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrafen.aghigh.Activity.Home;
import com.talrafen.aghigh.Service.ServiceFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendStandIn;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Plays the device for the app under Robolectric: starts the launcher, starts every activity the
 * app starts (and hands results back to the one that asked), ends the ones that finish, and waits
 * until the app's server calls have answered. The app reaches the backend stand-in through
 * ServiceFactory's setting.
 */
public final class AppHost {

    /**
     * Static because the Tracking schedulers are installed once per JVM and count the work of
     * every host.
     */
    private static final AtomicInteger pending = new AtomicInteger();
    private static BackendStandIn backend;

    private final List<Entry> stack = new ArrayList<>();
    /** Intents the app started for something outside it (pickers, settings, share). */
    public final List<IntentForResult> external = new ArrayList<>();

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final IntentForResult startedBy;

        Entry(ActivityController<? extends Activity> controller, IntentForResult startedBy) {
            this.controller = controller;
            this.startedBy = startedBy;
        }
    }

    /** A host for the app, which it points at the backend stand-in. */
    public AppHost() {
        // Makes sure the URL setting and the scheduler hook are in place before any test launches
        // the app.
        backend();
    }

    /** The backend stand-in of this test JVM, started once; the app is pointed at it. */
    public static BackendStandIn backend() {
        if (backend == null) {
            try {
                backend = BackendStandIn.start();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // Set before any screen builds a service; ServiceFactory reads this setting each time
            // it creates one.
            System.setProperty(ServiceFactory.BASE_URL_SETTING, backend.baseUrl());
            // Only Schedulers.newThread() work is counted, so a server call on another scheduler
            // would not hold settle() back.
            RxJavaPlugins.setNewThreadSchedulerHandler(Tracking::new);
        }
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a login as sign-up does, so the launcher goes straight to Home. */
    public static void storeLogin(String userId, String type) {
        // The keys userid and type must be the ones the launcher reads; commit() writes them
        // before launch() starts.
        app().getSharedPreferences(app().getString(R.string.SharePerformenceIdUser), Context.MODE_PRIVATE)
                .edit().putString("userid", userId).putString("type", type).commit();
    }

    /** Starts the app from its launcher and waits until it shows its first screen. */
    public Activity launch() {
        push(new Intent(app(), Home.class), null);
        settle();
        return current();
    }

    public Activity current() {
        // Null once every activity has finished.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        assertTrue("showing " + activity, type.isInstance(activity));
        return type.cast(activity);
    }

    /** Runs the app until its main thread is idle, no server call is open and no activity is starting. */
    public void settle() {
        // A hard limit of 20 s of real time, so an app that never goes idle fails the test instead
        // of hanging it.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            // Idle first, then follow(): starting or ending activities can post more work, so the
            // loop repeats until a pass changes nothing.
            shadowMainLooper().idle();
            boolean moved = follow();
            if (!moved && pending.get() == 0 && shadowMainLooper().isIdle())
                return;
            assertTrue("the app did not settle", System.currentTimeMillis() < deadline);
            // Real time passes here so the background threads can finish their server calls.
            sleep();
        }
    }

    /** Lets time pass (delayed posts, timers), then settles. */
    public void advance(long millis) {
        // idleFor moves the looper's clock, so delayed posts and timers run without any real
        // waiting.
        shadowMainLooper().idleFor(Duration.ofMillis(millis));
        settle();
    }

    /** Settles, then waits (for work outside the server calls, such as media) until the condition holds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        settle();
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < deadline);
            sleep();
            settle();
        }
    }

    /** Makes a server call through the app (a ServiceHelper method), and returns its answer. */
    public <T> T call(Consumer<Observer<T>> call) {
        List<T> heard = new ArrayList<>();
        call.accept(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(T value) {
                heard.add(value);
            }

            @Override
            public void onError(Throwable e) {
                // Thrown on the thread that delivers the error, which makes the test fail there.
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        settle();
        // Exactly one value must have arrived once settled; a call that never answers fails here.
        assertTrue("no answer", heard.size() == 1);
        return heard.get(0);
    }

    public void click(View view) {
        assertTrue(view + " is not shown", view.isShown());
        view.performClick();
        settle();
    }

    public void back() {
        current().onBackPressed();
        settle();
    }

    /** Answers the last outside request (a picker) with a result, as the other app would. */
    public void answer(int resultCode, Intent data) {
        // Answers the newest outside request first, so call this once for each picker opened.
        IntentForResult request = external.remove(external.size() - 1);
        shadowOf(current()).receiveResult(request.intent, resultCode, data);
        settle();
    }

    /** All texts the current screen shows, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    private boolean follow() {
        boolean moved = false;
        IntentForResult started;
        // Drains every start since the last pass. Intents naming a class that loads here are built
        // as activities; the rest go to external.
        while ((started = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            if (isAppActivity(started.intent))
                push(started.intent, started);
            else
                external.add(started);
            moved = true;
        }
        // Walks from the top so that removing an entry keeps the lower indexes valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.controller.get().isFinishing())
                continue;
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            // Only the top activity is resumed, so only it needs pausing.
            if (top) entry.controller.pause();
            Activity below = i > 0 && top ? stack.get(i - 1).controller.get() : null;
            if (below != null) {
                // A negative requestCode means a plain startActivity, so no result is handed back.
                if (entry.startedBy != null && entry.startedBy.requestCode >= 0)
                    shadowOf(below).receiveResult(entry.startedBy.intent,
                            shadowOf(entry.controller.get()).getResultCode(),
                            shadowOf(entry.controller.get()).getResultIntent());
                // The activity below comes back as Android brings it back: restart, start, then
                // resume.
                stack.get(i - 1).controller.restart().start().resume();
            }
            entry.controller.stop().destroy();
            moved = true;
        }
        return moved;
    }

    private void push(Intent intent, IntentForResult startedBy) {
        // Pause the top, build the new one, then stop the old one, the order Android uses when one
        // activity starts another.
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).controller.pause();
        Class<? extends Activity> type = activityClass(intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) {
            Entry below = stack.get(stack.size() - 1);
            // A finishing activity is left for follow() to stop and destroy.
            if (!below.controller.get().isFinishing())
                below.controller.stop();
        }
        stack.add(new Entry(controller, startedBy));
    }

    private static boolean isAppActivity(Intent intent) {
        return intent.getComponent() != null && activityClass(intent) != null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A component with no class on the test class path is treated as outside the app.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Counts the app's background work (its server calls) so settle() knows when it is done. */
    private static final class Tracking extends Scheduler {
        private final Scheduler delegate;

        Tracking(Scheduler delegate) {
            this.delegate = delegate;
        }

        @Override
        public Worker createWorker() {
            final Worker worker = delegate.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    // Counted when scheduled, not when run, so settle() also waits for delayed
                    // work.
                    pending.incrementAndGet();
                    return worker.schedule(() -> {
                        try {
                            run.run();
                        } finally {
                            // Decremented in finally so a failing call does not keep settle()
                            // waiting until its deadline.
                            pending.decrementAndGet();
                        }
                    }, delay, unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
