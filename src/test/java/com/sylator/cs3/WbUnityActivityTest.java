package com.sylator.cs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WbUnityActivityTest {

    @Test
    public void resumedFollowsTheLifecycle() {
        ActivityController<WbUnityActivity> controller = Robolectric.buildActivity(WbUnityActivity.class).setup();
        // resumed is static, so every WbUnityActivity in the process shares it; setup ends in
        // resume, which makes it true here.
        assertTrue(WbUnityActivity.resumed);
        controller.pause();
        assertFalse(WbUnityActivity.resumed);
        controller.resume();
        assertTrue(WbUnityActivity.resumed);
        controller.pause().stop();
        assertFalse(WbUnityActivity.resumed);
    }

    @Test
    public void deepLinkIsForwardedToUnity() {
        ActivityController<WbUnityActivity> controller = Robolectric.buildActivity(WbUnityActivity.class).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cs3://match/42"));
        controller.newIntent(link);
        assertEquals(Collections.singletonList("Administration.OnNativeMessage(cs3://match/42)"), UnityMessages.received());
        // assertSame requires the very link object to become the current intent, so later
        // getIntent calls see it rather than the launch intent.
        assertSame(link, controller.get().getIntent());
    }

    @Test
    public void intentWithoutUriSendsAnEmptyMessage() {
        Robolectric.buildActivity(WbUnityActivity.class).setup().newIntent(new Intent());
        assertEquals(Collections.singletonList("Administration.OnNativeMessage()"), UnityMessages.received());
    }
}
