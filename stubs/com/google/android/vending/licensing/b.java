// Part of a small replacement for the Play licensing client library (no registry serves it), under
// its shrunk names: the expansion-file policy, which also keeps the files a LICENSED answer names.
package com.google.android.vending.licensing;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b extends m {

    private final Map<String, String> files = new HashMap<>();

    public b(Context context, a_2 obfuscator) {
        super(context, obfuscator);
    }

    @Override
    public void processServerResponse(int response, Map<String, String> extras) {
        super.processServerResponse(response, extras);
        if (response == LICENSED) {
            files.putAll(extras);
        }
    }

    /** Forgets the expansion files of an earlier answer. */
    public void a() {
        files.clear();
    }

    /** The number of expansion files the answer named. */
    public int b() {
        int count = 0;
        while (files.containsKey("FILE_URL" + (count + 1))) {
            count++;
        }
        return count;
    }

    /** Where the main expansion file lies. */
    public String c() {
        return files.get("FILE_URL1");
    }

    /** The main expansion file's name. */
    public String d() {
        return files.get("FILE_NAME1");
    }

    /** The main expansion file's size in bytes, -1 when the answer gave none. */
    public long e() {
        String size = files.get("FILE_SIZE1");
        return size == null ? -1 : Long.parseLong(size);
    }
}
