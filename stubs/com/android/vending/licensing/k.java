// Stand-in for the licensing service's callback interface (com.android.vending.licensing), which is
// not on the build: a() allows, b() refuses, c() reports an error.
package com.android.vending.licensing;

public interface k {

    void a();

    void b();

    /**
     * c() takes no error code here, whereas the licensing library's error callback receives one.
     */
    void c();
}
