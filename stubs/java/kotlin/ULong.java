// Stand-in for kotlin-stdlib's ULong box, with the members Java code calls.
package kotlin;

public final class ULong {
    private final long data;

    private ULong(long data) {
        this.data = data;
    }

    public static ULong box_impl(long v) {
        return new ULong(v);
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(data);
    }
}
