package com.sylator.cs3.WbAndroidLicensing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.sylator.cs3.UnityMessages;
import com.sylator.cs3.WbUnityActivity;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LicenseHelperTest {

    private final Activity activity = Robolectric.buildActivity(WbUnityActivity.class).setup().get();

    /**
     * Builds a fresh 2048-bit RSA public key, X.509-encoded then Base64-encoded, so key decoding
     * succeeds and only the server's refusal decides the answer.
     */
    private static String publicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
    }

    @Test
    public void refusedLicenceIsUnlicensed() throws Exception {
        LicenseHelper.checkLicense(activity, publicKey(), "Licence", "OnLicence");
        assertEquals(Collections.singletonList("Licence.OnLicence(UNLICENSED)"), UnityMessages.received());
    }

    @Test
    public void refusedLicenceWithExpansionIsUnlicensed() throws Exception {
        LicenseHelper.checkLicenseWithExpansion(activity, publicKey(), "Licence", "OnLicence");
        assertEquals(Collections.singletonList("Licence.OnLicence(UNLICENSED)"), UnityMessages.received());
    }

    @Test
    public void badPublicKeyAsksToRetry() {
        LicenseHelper.checkLicense(activity, "not a key", "Licence", "OnLicence");
        // Both a string that is not Base64 at all and a Base64 string that is no X.509 key must
        // give RETRY, one message per call.
        LicenseHelper.checkLicenseWithExpansion(activity, "bm90IGEga2V5", "Licence", "OnLicence");
        assertEquals(List.of("Licence.OnLicence(RETRY)", "Licence.OnLicence(RETRY)"), UnityMessages.received());
    }

    @Test
    public void deviceIdIsAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e3f0a11c0ffee00");
        assertEquals("5e3f0a11c0ffee00", new LicenseHelper().getDeviceID(activity));
    }
}
