/*
 * Pins the behaviour of the StringUtils helpers: builders and concatenations, appenders that
 * extend a caller's StringBuilder, small arithmetic formulas, and callbacks that read array
 * elements as unsigned. Each assertion gives the exact text or number expected, so the values
 * traced below show which formula each helper follows.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.UInt;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** New builders and concatenations keep argument order, write numbers and chars as text, and nulls as "null". */
    @Test
    public void buildersAndConcatsKeepOrderAndWriteValuesAsText() {
        // A null argument comes out as the four letters null, the text StringBuilder.append writes
        // for a null String.
        assertEquals("null", StringUtils.newStringBuilder(null).toString());
        assertEquals("w4px", StringUtils.newStringBuilderWithInt("w", 4, "px").toString());
        assertEquals("a1-2b", StringUtils.newStringBuilderWithTwoInts("a", 1, "-", 2, "b").toString());
        assertEquals("ab", StringUtils.newStringBuilderOfTwo("a", "b").toString());
        assertEquals("abc", StringUtils.newStringBuilderOfThree("a", "b", "c").toString());
        assertEquals("abcde", StringUtils.newStringBuilderOfFive("a", "b", "c", "d", "e").toString());
        assertEquals("x1-2", StringUtils.concatMixedFour("x", 1, "-", 2));
        assertEquals("a1b", StringUtils.concatStringIntString("a", 1, "b"));
        assertEquals("n-3", StringUtils.concatStringInt("n", -3));
        // 5000000000 is past the int range, so this shows the long is written whole rather than
        // cut to an int.
        assertEquals("t5000000000", StringUtils.concatStringLong("t", 5000000000L));
        assertEquals("anullb", StringUtils.concatFragment("a", null, "b"));
        assertEquals("id7", StringUtils.buildStringWithCapacity(16, "id", 7));
        assertEquals("ab", StringUtils.concatTwo("a", "b"));
        assertEquals("JPEG_1_", StringUtils.concatThree("JPEG_", "1", "_"));
        assertEquals("abcd", StringUtils.concatFour("a", "b", "c", "d"));
        assertEquals("abcde", StringUtils.concatFive("a", "b", "c", "d", "e"));
    }

    /** The append helpers extend the caller's builder in order and return all it holds. */
    @Test
    public void appendersExtendTheCallersBuilder() {
        StringBuilder url = StringUtils.newStringBuilder("http://cdn/CF");
        assertEquals("http://cdn/CF8.png", StringUtils.appendIntAndBuild(url, 8, ".png"));
        // The builder passed in is extended in place, so url already holds the appended text after
        // the call.
        assertEquals("http://cdn/CF8.png", url.toString());
        assertEquals("dir/Frames/CF12.png", StringUtils.appendMixedAndBuild(new StringBuilder(), "dir", "/Frames/CF", 12, ".png"));
        assertEquals("0ab", StringUtils.appendTwoAndBuild(new StringBuilder("0"), "a", "b"));
        assertEquals("abc", StringUtils.appendThreeAndBuild(new StringBuilder(), "a", "b", "c"));
        assertEquals("abcd", StringUtils.appendFourAndBuild(new StringBuilder(), "a", "b", "c", "d"));
        StringBuilder sb = new StringBuilder();
        StringUtils.appendWithChar(sb, "a", '-', "b");
        StringUtils.appendWithLong(sb, "[", -9000000000L, "]");
        StringUtils.appendFourStrings(sb, "w", "x", "y", "z");
        assertEquals("a-b[-9000000000]wxyz", sb.toString());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        StringBuilder label = new StringBuilder("list=");
        // The expected text is built from the RecyclerView's own toString, so the test does not
        // depend on what that text looks like; the view comes first and the builder second.
        assertEquals("list=" + list, StringUtils.appendViewString(list, label));
        assertEquals("list=" + list, label.toString());
    }

    /** Arithmetic helpers: operand order, int truncation and wrap-around, radians, null and zero errors. */
    @Test
    public void arithmeticFollowsItsFormulas() {
        // Both values fit a * b / c + d in int arithmetic: 7 * 3 = 21, 21 / 2 = 10, plus 1 gives
        // 11; -21 / 2 truncates toward zero to -10, and a zero divisor throws.
        assertEquals(11, StringUtils.scaleAndOffset(7, 3, 2, 1));
        assertEquals(-10, StringUtils.scaleAndOffset(-7, 3, 2, 0));
        assertThrows(ArithmeticException.class, () -> StringUtils.scaleAndOffset(1, 1, 0, 0));
        // The string "a" hashes to 97, and (97 + 3) * 31 = 3100; a null string throws instead of
        // hashing.
        assertEquals(3100, StringUtils.hashCombine("a", 3, 31));
        assertThrows(NullPointerException.class, () -> StringUtils.hashCombine(null, 3, 31));
        // -1 boxed as a UInt is 4294967295, and adding 1 wraps to 0.
        assertEquals(0, StringUtils.addUInt(UInt.box_impl(-1), 1));
        assertEquals(12, StringUtils.addUInt(UInt.box_impl(5), 7));
        // 1 + 2 + 3 = 6 rotated left by 1 gives 12; Integer.MIN_VALUE has only its top bit set,
        // and rotating moves that bit to the bottom, giving 1.
        assertEquals(12, StringUtils.rotateLeftSum(1, 2, 3, 1));
        assertEquals(1, StringUtils.rotateLeftSum(Integer.MIN_VALUE, 0, 0, 1));
        // Angles are radians: 5 - 2 * cos 0 = 3 and 5 - 2 * cos pi = 7; likewise 1 + 2 * sin 0 = 1
        // and 1 + 2 * sin(pi/2) = 3.
        assertEquals(3.0, StringUtils.subtractCosine(0, 2, 5), 1e-9);
        assertEquals(7.0, StringUtils.subtractCosine(Math.PI, 2, 5), 1e-9);
        assertEquals(1.0, StringUtils.addSine(0, 2, 1), 1e-9);
        assertEquals(3.0, StringUtils.addSine(Math.PI / 2, 2, 1), 1e-9);
        // (5 - 1) * 2 + 3 = 11 and (1 - 5) * 2 + 3 = -5, so the second argument is subtracted from
        // the first.
        assertEquals(11f, StringUtils.scaleFloatOffset(5, 1, 2, 3), 0f);
        assertEquals(-5f, StringUtils.scaleFloatOffset(1, 5, 2, 3), 0f);
    }

    /** invokeXAt hands the element at the index to the function, the unsigned ones read as unsigned. */
    @Test
    public void invokeAtPassesTheElementReadAsUnsigned() {
        Function1<Object, Object> text = String::valueOf;
        assertEquals('b', StringUtils.invokeCharAt("abc", 1, c -> c));
        assertThrows(IndexOutOfBoundsException.class, () -> StringUtils.invokeCharAt("abc", 3, text));
        // Each -1 has every bit set, so read unsigned it is the largest value of its width: 255,
        // 65535, 4294967295 and 2^64 - 1.
        assertEquals("255", StringUtils.invokeUByteAt(new byte[]{0, -1}, 1, text));
        assertEquals("65535", StringUtils.invokeUShortAt(new short[]{-1}, 0, text));
        assertEquals("4294967295", StringUtils.invokeUIntAt(new int[]{7, -1}, 1, text));
        assertEquals("18446744073709551615", StringUtils.invokeULongAt(new long[]{-1L}, 0, text));
    }
}
