package garrefen.android.tsou.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not part of the test suite): `mvn -q test -Dtest=StartApp`. Uses a backend
 * stand-in already on port 80, else starts one with -Dstub.data (default stubs/server/data.json),
 * launches WelcomeActivity and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppHarness.stub(System.getProperty("stub.data", "stubs/server/data.json"));
		Activity screen = AppHarness.launch();
		while (screen != null) {
			System.out.println("== " + screen.getClass().getSimpleName());
			AppHarness.settle(3000);
			for (String t : AppHarness.texts(screen)) {
				System.out.println(t);
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
			}
			screen = screen instanceof GuideActivity ? AppHarness.throughGuide((GuideActivity) screen)
					: AppHarness.follow(screen);
		}
	}
}
