// Part of a small replacement for the Play licensing client library (no registry serves it), under
// its shrunk names: the checker, which asks the licence server and lets the policy judge the answer.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class e {

    public static final int ERROR_INVALID_PUBLIC_KEY = 1;

    private final m policy;
    private final String packageName;
    private final PublicKey publicKey;
    private LicenseServer server = new LicenseServer();

    public e(Context context, m policy, String encodedPublicKey) {
        this.policy = policy;
        this.packageName = context.getPackageName();
        // A bad key gives null here and an error callback at check time, unlike the library's
        // checker, which throws IllegalArgumentException in its constructor.
        this.publicKey = decodePublicKey(encodedPublicKey);
    }

    private static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            byte[] key = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (IllegalArgumentException | GeneralSecurityException ex) {
            return null;
        }
    }

    /** Checks the licence and calls exactly one of the callback's methods. */
    public synchronized void a(f callback) {
        if (publicKey == null) {
            callback.c(ERROR_INVALID_PUBLIC_KEY);
            return;
        }
        Map<String, String> extras = new HashMap<>();
        // Answered at once on this thread; the library's checker asks the Play service and answers
        // later.
        int answer = server.check(packageName, extras);
        policy.processServerResponse(answer, extras);
        if (policy.allowAccess()) {
            callback.a(answer);
        } else {
            callback.b(answer);
        }
    }

    /** Releases the connection to the licence server. */
    public synchronized void onDestroy() {
        server = null;
    }
}
