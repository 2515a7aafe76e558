// Stand-in for kotlin-stdlib's UShort box, with the members Java code calls.
package kotlin;

public final class UShort {
    private final short data;

    private UShort(short data) {
        this.data = data;
    }

    public static UShort box_impl(short v) {
        return new UShort(v);
    }

    @Override
    public String toString() {
        return String.valueOf(data & 0xFFFF);
    }
}
