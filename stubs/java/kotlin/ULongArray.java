// Stand-in for kotlin-stdlib's ULongArray, with the members Java code calls.
package kotlin;

public final class ULongArray {
    public static long get_s_VKNKU(long[] storage, int index) {
        return storage[index];
    }
}
