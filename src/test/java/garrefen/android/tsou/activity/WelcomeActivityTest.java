package garrefen.android.tsou.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void launcherStarts() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNotNull(welcome.findViewById(R.id.qidong_image));
	}
}
