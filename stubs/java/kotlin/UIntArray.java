// Stand-in for kotlin-stdlib's UIntArray, with the members Java code calls.
package kotlin;

public final class UIntArray {
    public static int get_pVg5ArA(int[] storage, int index) {
        return storage[index];
    }
}
