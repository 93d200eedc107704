/*
 * Runs a license check and reports the outcome to a Unity script as a string sent through
 * UnityPlayer.UnitySendMessage to the object and method the caller names. Each check builds a
 * fresh policy object from the static SALT, the package name and the device's ANDROID_ID. It hands
 * that object and the public key to a new e, then registers an anonymous f whose three callbacks
 * each send one reply and then call onDestroy on that checker. The expansion variant also reads
 * file details from its policy object and appends them to a LICENSED reply.
 */
package com.sylator.cs3.WbAndroidLicensing;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.a_2;
import com.google.android.vending.licensing.b;
import com.google.android.vending.licensing.e;
import com.google.android.vending.licensing.f;
import com.google.android.vending.licensing.m;
import com.unity3d.player.UnityPlayer;

public class LicenseHelper {

    /**
     * Returns at once; the reply (LICENSED, UNLICENSED or RETRY) arrives later through one of the
     * callbacks below.
     */
    public static void checkLicense(Activity activity, String publicKey, final String unityObject, final String unityMethod) {
        Context context = activity.getApplicationContext();

        // Try to use more data here. ANDROID_ID is a single point of attack.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Both check methods build this a_2 from the same three inputs, so they share SALT and the
        // device ID.
        final m policy = new m(context, new a_2(SALT, context.getPackageName(), deviceId));

        // Construct the LicenseChecker with a Policy.
        final e checker = new e(context, policy, publicKey);

        checker.a(new f() {
            @Override
            public final void a(int policyReason) {
                try {
                    UnityPlayer.UnitySendMessage(unityObject, unityMethod, "LICENSED");
                } finally {
                    // onDestroy sits in finally so the checker is released even if
                    // UnitySendMessage throws.
                    checker.onDestroy();
                }
            }

            @Override
            public final void b(int policyReason) {
                try {
                    // 291 is the policy's RETRY reason
                    UnityPlayer.UnitySendMessage(unityObject, unityMethod, policyReason == 291 ? "RETRY" : "UNLICENSED");
                } finally {
                    checker.onDestroy();
                }
            }

            @Override
            public final void c(int errorCode) {
                // c receives an error code, not a policy reason, and every code maps to RETRY
                // here.
                try {
                    UnityPlayer.UnitySendMessage(unityObject, unityMethod, "RETRY");
                } finally {
                    checker.onDestroy();
                }
            }
        });
    }

    /**
     * This is an instance method, unlike the two checks, so callers need a LicenseHelper object;
     * it returns the same ANDROID_ID the checks pass to a_2.
     */
    public String getDeviceID(Activity activity)
    {
          Context context = activity.getApplicationContext();
          return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void checkLicenseWithExpansion(Activity activity, String publicKey, final String unityObject, final String unityMethod)
    {


        Context context = activity.getApplicationContext();
        // Try to use more data here. ANDROID_ID is a single point of attack.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        final b expansionPolicy = new b(context, new a_2(SALT, context.getPackageName(), deviceId));

        // a() is called on the policy object before that object is given to e.
        expansionPolicy.a();


        // Construct the LicenseChecker with a Policy.
        final e checker = new e(context, expansionPolicy, publicKey);

        checker.a(new f(){

            @Override
            public final void a(int policyReason) {
                try {
                    // A zero from b() selects NO_OBB; any other value, negative included, takes
                    // the LICENSED branch.
                    if(expansionPolicy.b() != 0)
                    {
                        String mainFileName = expansionPolicy.d();
                        long fileSize = expansionPolicy.e();
                        String derivedPath = expansionPolicy.c();
                        // Fields are joined with '#'; for example, name main.obb, size 1024 and
                        // path /x give LICENSED#main.obb#1024#/x.
                        UnityPlayer.UnitySendMessage(unityObject, unityMethod,"LICENSED#"+mainFileName+"#"+fileSize+"#"+derivedPath);
                    }
                    else
                    {
                        UnityPlayer.UnitySendMessage(unityObject, unityMethod, "NO_OBB");
                        Log.i("[WbAndroidLicensing]","No obb file found in project.");
                    }
                }
                finally {
                    checker.onDestroy();
                }
            }

            @Override
            public final void b(int policyReason) {
                try {
                    Log.i("[WbAndroidLicensing]","DontAllow - Reason: "+String.valueOf(policyReason));
                    Log.i("[WbAndroidLicensing]","Values Policy.NOT_LICENSED: 561");
                    Log.i("[WbAndroidLicensing]","Values Policy.RETRY: 291");
                    // Unlike checkLicense, which maps every non-291 reason to UNLICENSED, only 291
                    // and 561 send a reply here; any other reason reaches default, logs only the
                    // lines above, and the checker is still destroyed in finally.
                    switch (policyReason) {
                        case 291 : // RETRY
                            UnityPlayer.UnitySendMessage(unityObject, unityMethod, "RETRY");
                            break;
                        case 561 : // NOT_LICENSED
                            Log.i("[WbAndroidLicensing]","UNLICENSED");
                            UnityPlayer.UnitySendMessage(unityObject, unityMethod, "UNLICENSED");
                            break;
                        default:
                            break;
                    }
                } finally {
                    checker.onDestroy();
                }

            }

            @Override
            public final void c(int errorCode) {
                try {
                    UnityPlayer.UnitySendMessage(unityObject, unityMethod, "RETRY");
                    Log.i("[WbAndroidLicensing]","Application Error");
                } finally {
                    checker.onDestroy();
                }

            }}) ;
    }

    // Placeholder salt; replace with the application's own random bytes
    static byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };




}
