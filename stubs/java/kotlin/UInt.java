// Stand-in for kotlin-stdlib's UInt box, with the members Java code calls.
package kotlin;

public final class UInt {
    private final int data;

    private UInt(int data) {
        this.data = data;
    }

    public static int constructor_impl(int data) {
        return data;
    }

    public int unbox_impl() {
        return data;
    }

    public static UInt box_impl(int v) {
        return new UInt(v);
    }

    @Override
    public String toString() {
        return Integer.toUnsignedString(data);
    }
}
