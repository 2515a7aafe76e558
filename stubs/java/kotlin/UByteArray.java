// Stand-in for kotlin-stdlib's UByteArray, with the members Java code calls.
package kotlin;

public final class UByteArray {
    public static byte get_w2LRezQ(byte[] storage, int index) {
        return storage[index];
    }
}
