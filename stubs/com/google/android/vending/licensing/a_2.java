// Part of a small replacement for the Play licensing client library (no registry serves it), under
// its shrunk names: the obfuscator that the policies are built with.
package com.google.android.vending.licensing;

public class a_2 {

    public a_2(byte[] salt, String packageName, String deviceId) {
        // This replacement keeps no licence answer on disk, so there is nothing to obfuscate.
    }
}
