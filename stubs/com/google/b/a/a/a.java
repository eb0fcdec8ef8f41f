// Stand-in for an outside text helper (com.google.b.a.a.a) that LogLoader uses as its filter before
// the address patterns: a(text) is true when every character is printable ASCII.
package com.google.b.a.a;

public final class a {

    private a() {}

    public static boolean a(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }
}
