package org.dravenex.szmjtv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.dravenex.szmjtv.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.t130.szmjtv.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appAndMainActivityStartWithTheTabBar() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.tabLayout));
    }
}
