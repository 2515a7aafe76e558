// Stand-in for httpclient's NTLMEngineImpl, whose rotintlft (rotate left) is not public there.
package org.apache.http.impl.auth;

public final class NTLMEngineImpl {
    public static int rotintlft(int val, int numbits) {
        return Integer.rotateLeft(val, numbits);
    }
}
