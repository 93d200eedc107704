package com.sylator.cs3.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.sylator.cs3.WbAndroidPermissions;
import com.sylator.cs3.WbUnityActivity;
import com.sylator.cs3.WbAndroidLicensing.LicenseHelper;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: makes the calls that its C# scripts make and prints what the game
 * receives. Not a test; run it with {@code mvn -B test -Dtest=UnityHostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playTheGame() throws Exception {
        // Set before anything logs, so Robolectric echoes every later log line, including each
        // message to the game, to standard output.
        ShadowLog.stream = System.out;
        ActivityController<WbUnityActivity> controller = Robolectric.buildActivity(WbUnityActivity.class).setup();
        WbUnityActivity activity = controller.get();
        System.out.println("resumed: " + WbUnityActivity.resumed);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cs3://match/42")));

        String camera = Manifest.permission.CAMERA;
        System.out.println("hasPermission(CAMERA): " + WbAndroidPermissions.hasPermission(activity, camera));
        System.out.println("shouldShowRequestPermissionRationale(CAMERA): "
                + WbAndroidPermissions.shouldShowRequestPermissionRationale(activity, camera));
        WbAndroidPermissions.requestPermission(activity, camera, 7, "Permissions", "OnPermissionResult");
        // Without idling, no request may have been started yet, and request.intent would then fail
        // on a null request.
        shadowOf(activity.getMainLooper()).idle();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The user grants the camera.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {camera})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));

        WbAndroidPermissions.openSettings(activity);
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("openSettings started: " + settings.intent.getAction() + " " + settings.intent.getDataString()
                + " for request code " + settings.requestCode);

        // Robolectric's device has no ANDROID_ID of its own, so the example gives it one.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e3f0a11c0ffee00");
        System.out.println("getDeviceID: " + new LicenseHelper().getDeviceID(activity));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        LicenseHelper.checkLicense(activity, publicKey, "Licensing", "OnLicenseResult");
        LicenseHelper.checkLicenseWithExpansion(activity, publicKey, "Licensing", "OnExpansionLicenseResult");

        controller.pause().stop();
        // After the stop this prints false, as the lifecycle test expects.
        System.out.println("resumed: " + WbUnityActivity.resumed);
    }
}
