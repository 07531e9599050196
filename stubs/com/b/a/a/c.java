/*
 * Stand-in for the callback of the app's outside HTTP client library (obfuscated name com.b.a.a.c):
 * a(body) gets the response body on the main thread, null when the request failed.
 */
package com.b.a.a;

public interface c {
    void a(String response);
}
