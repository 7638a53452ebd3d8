package garrefen.android.tsou.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.StubServer;
import cn.sylavik.bean.AdvDataShare;

/**
 * Drives the app under Robolectric the way a person would: starts the backend stand-in (or uses one
 * already listening on port 80), launches the launcher activity, follows the activities it starts,
 * and reads what the screen shows.
 */
public final class AppHarness {

	static StubServer server;
	static String dataFile;

	private AppHarness() {
	}

	/** Uses a stand-in already on port 80, else starts one with the given data file. */
	public static StubServer stub(String dataFile) {
		AppHarness.dataFile = dataFile;
		if (server == null && !listening()) {
			try {
				server = StubServer.start(new File(dataFile).getAbsolutePath(), 80);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Stops the stand-in this JVM started, if any (the next stub() starts it with the data on disk). */
	public static void stopStub() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Puts the data file's rows of each key back into the stand-in (none there: an empty list), undoing earlier tests' changes. */
	public static void reseed(StubServer server, String... keys) throws IOException {
		try (Reader r = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			JsonObject file = JsonParser.parseReader(r).getAsJsonObject();
			synchronized (server.data) {
				for (String key : keys) {
					server.data.root.add(key, file.has(key) ? file.get(key) : new JsonArray());
				}
			}
		}
	}

	/** The state LoadOrRegister's login sets (tests not about logging in). */
	public static void logIn(String userId, String perm, String name) {
		AdvDataShare.userId = userId;
		AdvDataShare.userperm = perm;
		AdvDataShare.userName = name;
	}

	static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(System.getProperty("stub.addr", "127.0.0.1"), 80), 300);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper while background work (tasks, Volley, images) finishes. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void settle() {
		settle(1500);
	}

	/** Lets fake time pass on the main looper (animations, delayed posts). */
	public static void wait(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(c, next).setup();
			settle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps a row of the list as a person would. */
	public static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		settle(300);
	}

	/** Scrolls to the list's end and drags upwards on the screen's pull-to-refresh layout, as a person would. */
	public static void pullUp(Activity a, ListView lv) {
		lv.setSelection(lv.getAdapter().getCount() - 1);
		settle(200);
		View ptrl = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
		for (int y = 650; y >= 300; y -= 50) {
			ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptrl.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 300, 0));
		settle(2000);
	}

	/** The app's start: WelcomeActivity, its animation, then the screen it leads to. */
	public static Activity launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		wait(Duration.ofSeconds(4));
		return follow(welcome);
	}

	/** The first run's guide: swipe to the last page and tap it, as a person would. */
	public static MainFrameActivity throughGuide(GuideActivity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.menu_content);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		settle(300);
		View page = pager.getChildAt(pager.getChildCount() - 1);
		page.findViewById(R.id.guide_image).performClick();
		settle(300);
		return follow(guide);
	}

	/** From the start to the main frame, through the guide on a first run. */
	public static MainFrameActivity main() {
		Activity first = launch();
		return first instanceof GuideActivity ? throughGuide((GuideActivity) first) : (MainFrameActivity) first;
	}

	/** Texts of the visible views below v, in screen order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}
}
