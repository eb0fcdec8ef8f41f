// Stand-in for the licensing service's checker (com.android.vending.licensing). No licence server is
// reached: as a licence server stand-in it always refuses.
package com.android.vending.licensing;

public final class LicenseChecker {

    public void checkAccess(k callback) {
        // The callback runs at once, on the caller's thread, before checkAccess returns; the real
        // checker returns at once and answers later.
        callback.b();
    }
}
