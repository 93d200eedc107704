// Part of a small replacement for the Play licensing client library (no registry serves it), under
// its shrunk names: the callback that a licence check answers with exactly one call.
package com.google.android.vending.licensing;

public interface f {

    /** The policy allows access; the reason is the server's answer. */
    void a(int policyReason);

    /** The policy does not allow access; the reason is the server's answer. */
    void b(int policyReason);

    /** The check could not be made, for example because the public key is not valid. */
    void c(int errorCode);
}
