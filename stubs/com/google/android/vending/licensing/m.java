// Part of a small replacement for the Play licensing client library (no registry serves it), under
// its shrunk names: the policy, which allows access only on a LICENSED answer.
package com.google.android.vending.licensing;

import android.content.Context;

import java.util.Map;

public class m {

    public static final int LICENSED = 256;
    public static final int NOT_LICENSED = 561;
    public static final int RETRY = 291;

    private int lastResponse = RETRY;

    public m(Context context, a_2 obfuscator) {
    }

    /** Takes the server's answer and the extras that came with it. */
    public void processServerResponse(int response, Map<String, String> extras) {
        lastResponse = response;
    }

    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }
}
