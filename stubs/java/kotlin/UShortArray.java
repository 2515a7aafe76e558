// Stand-in for kotlin-stdlib's UShortArray, with the members Java code calls.
package kotlin;

public final class UShortArray {
    public static short get_Mh2AYeg(short[] storage, int index) {
        return storage[index];
    }
}
