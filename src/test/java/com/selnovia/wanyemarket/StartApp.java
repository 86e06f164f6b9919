/*
 * Drives the app inside Robolectric from its launcher entry through to Main. It starts the shop
 * server and passes the server's URL and a fixed device location through system properties. It
 * then loops: it advances the main looper, pages through or ends the guide ViewPager if one shows,
 * and builds whatever activity the current screen started. The loop stops once Main shows more
 * than eight texts, or after 3000 rounds of about 10 ms each, and then saves a picture of Main.
 * The server is stopped even when an assertion fails.
 */
package com.selnovia.wanyemarket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ShopServer;

/**
 * The start command: runs the app from its launcher entry against the stand-in shop server until Main shows,
 * prints each screen with its visible texts and saves the last one as target/start-screen.png.
 * Not part of the normal test run (pom.xml excludes it); run it with
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        // Set before the first activity is built, so the app reads it from the start.
        System.setProperty("wanyemarket.server", server.getUrl());
        // the device stands in 西湖区, a county the seed serves
        System.setProperty("amap.location", "30.2741,120.1551");
        System.setProperty("amap.address", "浙江省,杭州市,西湖区");
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Fails fast if the launcher entry is not Loading.
            assertTrue(launcher.getComponent().getClassName().equals(Loading.class.getName()));
            Activity screen = Robolectric.buildActivity(Loading.class, launcher).setup().get();
            print(screen);
            // Runs up to 3000 rounds, each sleeping 10 ms for worker threads and idling the looper
            // 10 ms, so roughly 30 s at most.
            for (int i = 0; i < 3000 && !(screen instanceof Main && hasLoaded(screen)); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                ViewPager guide = find(screen.getWindow().getDecorView(), ViewPager.class);
                // Acts on the guide only every 50th round, about every 0.5 s, so each page has
                // time to settle.
                if (guide != null && guide.getAdapter() != null && i % 50 == 0) {
                    // the user swipes through the first-launch guide and taps its last page
                    int page = guide.getCurrentItem();
                    System.out.println("== guide page " + (page + 1) + " of " + guide.getAdapter().getCount());
                    if (page + 1 < guide.getAdapter().getCount()) {
                        // Passing false turns the page without smooth scrolling.
                        guide.setCurrentItem(page + 1, false);
                    } else {
                        guide.getChildAt(guide.getChildCount() - 1).performClick();
                    }
                }
                // Each started intent is built into the next screen, which then replaces the old
                // one in the loop.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    // The class comes from the intent's component, so only explicit intents can be
                    // followed.
                    screen = Robolectric.buildActivity(launcherActivity(next), next).setup().get();
                    print(screen);
                }
            }
            assertTrue("Main did not show", screen instanceof Main);
            print(screen);
            save(screen, new File("target/start-screen.png"));
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherActivity(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A matching view counts only while it is visible; an invisible match is passed over, but
        // its children are still searched.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        // Searches depth-first and returns the first visible match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasLoaded(Activity screen) {
        // More than eight visible texts is taken as the sign that Main's content has arrived,
        // rather than just its bare frame.
        return texts(screen.getWindow().getDecorView(), new ArrayList<>()).size() > 8;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": "
                + texts(screen.getWindow().getDecorView(), new ArrayList<>()));
    }

    private static List<String> texts(View view, List<String> out) {
        // A hidden view hides its whole subtree, so none of its children are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out, so they neither print nor count toward hasLoaded.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void save(Activity screen, File file) throws Exception {
        View decor = screen.getWindow().getDecorView();
        // Needs a laid-out decor view; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The native graphics mode set on the class makes this draw real pixels.
        decor.draw(new Canvas(bitmap));
        // Creates the target directory when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
