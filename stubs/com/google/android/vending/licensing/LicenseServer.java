// Stand-in for the Play licence server, which cannot be reached here: it always refuses.
package com.google.android.vending.licensing;

import java.util.Map;

class LicenseServer {

    /** Answers a check for the package; a LICENSED answer would name its expansion files in extras. */
    int check(String packageName, Map<String, String> extras) {
        return m.NOT_LICENSED;
    }
}
