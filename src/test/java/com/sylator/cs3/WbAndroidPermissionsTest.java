package com.sylator.cs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class WbAndroidPermissionsTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * The controller is kept so tests can pause, stop, save state or recreate the same activity
     * that the activity field holds.
     */
    private final ActivityController<WbUnityActivity> controller = Robolectric.buildActivity(WbUnityActivity.class).setup();
    private final WbUnityActivity activity = controller.get();

    @Test
    public void hasPermissionReportsTheGrant() {
        assertFalse(WbAndroidPermissions.hasPermission(activity, CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(WbAndroidPermissions.hasPermission(activity, CAMERA));
    }

    @Test
    public void rationaleIsWhatAndroidSays() {
        assertFalse(WbAndroidPermissions.shouldShowRequestPermissionRationale(activity, CAMERA));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertTrue(WbAndroidPermissions.shouldShowRequestPermissionRationale(activity, CAMERA));
    }

    @Test
    public void openSettingsShowsTheAppDetails() {
        WbAndroidPermissions.openSettings(activity);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        // The data is "package:" plus the application id under test, which differs from the Java
        // package com.sylator.cs3, so changing that id breaks this assertion.
        assertEquals("package:com.sylator.cs3lite", started.intent.getDataString());
        assertEquals(1, started.requestCode);
    }

    @Test
    public void grantedRequestIsAnsweredOnceAndTheFragmentLeaves() {
        answer(activity, request(7), PackageManager.PERMISSION_GRANTED);
        // Idling lets the queued fragment transaction run, so the fragment list can then be
        // checked to be empty.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Game.OnPermission(PERMISSION_GRANTED)"), UnityMessages.received());
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void deniedRequestAnswersDenied() {
        answer(activity, request(7), PackageManager.PERMISSION_DENIED);
        assertEquals(Collections.singletonList("Game.OnPermission(PERMISSION_DENIED)"), UnityMessages.received());
    }

    @Test
    public void emptyResultsCountAsDenied() {
        IntentForResult request = request(7);
        // Zero-length name and result arrays stand for a dialog dismissed without a choice; the
        // game must still get one answer, and it must be denied.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[0])
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[0]));
        assertEquals(Collections.singletonList("Game.OnPermission(PERMISSION_DENIED)"), UnityMessages.received());
    }

    @Test
    public void resultForAnotherRequestCodeIsIgnored() {
        request(7);
        WbAndroidPermissions.PermissionRequestFragment fragment =
                (WbAndroidPermissions.PermissionRequestFragment) activity.getFragmentManager().getFragments().get(0);
        // A result for code 8 while the fragment waits for 7 must neither message the game nor
        // remove the fragment, so the real answer can still arrive later.
        fragment.onRequestPermissionsResult(8, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(UnityMessages.received().isEmpty());
        assertTrue(fragment.isAdded());
    }

    @Test
    public void pendingRequestSurvivesRecreation() {
        request(7);
        // The request is answered on the rebuilt activity, so the pending request must survive the
        // rebuild with its code and its Game.OnPermission target intact.
        WbUnityActivity recreated = controller.recreate().get();
        answer(recreated, shadowOf(recreated).getNextStartedActivityForResult(), PackageManager.PERMISSION_GRANTED);
        assertEquals(Collections.singletonList("Game.OnPermission(PERMISSION_GRANTED)"), UnityMessages.received());
    }

    @Test
    public void heldPermissionIsGrantedAtOnce() {
        // With the permission already held, no fragment is expected and the game is answered
        // within the call, so no looper idle comes before the checks.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        WbAndroidPermissions.requestPermission(activity, CAMERA, 7, "Game", "OnPermission");
        assertEquals(Collections.singletonList("Game.OnPermission(PERMISSION_GRANTED)"), UnityMessages.received());
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void failureWhileAddingTheFragmentAnswersDenied() {
        // After onSaveInstanceState a fragment commit throws IllegalStateException, so the request
        // must catch that and answer denied.
        controller.pause().stop().saveInstanceState(new Bundle());
        WbAndroidPermissions.requestPermission(activity, CAMERA, 7, "Game", "OnPermission");
        assertEquals(Collections.singletonList("Game.OnPermission(PERMISSION_DENIED)"), UnityMessages.received());
    }

    /** Asks for the camera as the game does and returns the request that Android shows the user. */
    private IntentForResult request(int requestCode) {
        WbAndroidPermissions.requestPermission(activity, CAMERA, requestCode, "Game", "OnPermission");
        // Idle so the fragment is attached and has started its request before the request is read.
        shadowOf(activity.getMainLooper()).idle();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The request code passed in must reach the started request unchanged.
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    /**
     * Takes the target activity separately so a recreated activity can be answered rather than the
     * field's.
     */
    private void answer(Activity target, IntentForResult request, int result) {
        shadowOf(target).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }
}
