// Stand-in for kotlin-stdlib's UByte box, with the members Java code calls.
package kotlin;

public final class UByte {
    private final byte data;

    private UByte(byte data) {
        this.data = data;
    }

    public static UByte box_impl(byte v) {
        return new UByte(v);
    }

    @Override
    public String toString() {
        return String.valueOf(data & 0xFF);
    }
}
