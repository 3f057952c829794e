package cn.tortalin.fypay;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.tortalin.fypay.activity.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Start, update, guide, login, register and find password. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void launcherIntentOpensWelcomeWithItsLayout() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        assertNotNull(welcome.findViewById(android.R.id.content));
        assertEquals(1, ((android.view.ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
    }
}
