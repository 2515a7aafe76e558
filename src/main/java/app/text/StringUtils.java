package app.text;

import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsanex.merry.santa.frames.Background_Editing_Activity;
import com.jalsanex.merry.santa.frames.Frames_Editing_Activity;
import com.jalsanex.merry.santa.frames.Landscape_BGS_Adapter;
import com.jalsanex.merry.santa.frames.Landscape_Frames_Adapter;
import com.jalsanex.merry.santa.frames.SuitAdapter;
import com.jalsanex.merry.santa.frames.frames.MyAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.measurement.internal.zzfr;
import com.google.android.play.core.internal.zzag;
import com.google.android.play.core.tasks.zzi;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.UByte;
import kotlin.UByteArray;
import kotlin.UInt;
import kotlin.UIntArray;
import kotlin.ULong;
import kotlin.ULongArray;
import kotlin.UShort;
import kotlin.UShortArray;
import kotlin.jvm.functions.Function1;

import org.apache.http.impl.auth.NTLMEngineImpl;

// Helper methods, mostly for building strings

public class StringUtils {

    /**
     * Creates a new StringBuilder holding the initial string.
     *
     * @param initialValue the initial string
     * @return a new StringBuilder holding initialValue
     */
    public static StringBuilder newStringBuilder(String initialValue) {
        // A null initialValue is appended as the text "null", not skipped.
        return new StringBuilder().append(initialValue);
    }

    /**
     * Builds a string of the form:
     * initialValue + intValue + suffix
     */
    public static StringBuilder newStringBuilderWithInt(String initialValue, int intValue, String suffix) {
        // The int is appended as decimal text: ("w", 4, "px") gives "w4px".
        return new StringBuilder().append(initialValue).append(intValue).append(suffix);
    }

    /**
     * Builds a string of the form:
     * initialValue + intValue1 + separator + intValue2 + suffix
     */
    public static StringBuilder newStringBuilderWithTwoInts(
            String initialValue,
            int intValue1,
            String separator,
            int intValue2,
            String suffix
    ) {
        return new StringBuilder()
                .append(initialValue)
                .append(intValue1)
                .append(separator)
                .append(intValue2)
                .append(suffix);
    }

    /**
     * Builds a string of the form:
     * initialValue + str1
     */
    public static StringBuilder newStringBuilderOfTwo(String initialValue, String str1) {
        return new StringBuilder().append(initialValue).append(str1);
    }

    /**
     * Builds a string of the form:
     * initialValue + str1 + str2
     */
    public static StringBuilder newStringBuilderOfThree(
            String initialValue,
            String str1,
            String str2
    ) {
        return new StringBuilder()
                .append(initialValue)
                .append(str1)
                .append(str2);
    }

    /**
     * Builds a string of the form:
     * initialValue + str1 + str2 + str3 + suffix
     */
    public static StringBuilder newStringBuilderOfFive(
            String initialValue,
            String str1,
            String str2,
            String str3,
            String suffix
    ) {
        return new StringBuilder()
                .append(initialValue)
                .append(str1)
                .append(str2)
                .append(str3)
                .append(suffix);
    }

    /**
     * Puts a new ArrayList into the LinkedHashMap and
     * returns the new list.
     */
    public static ArrayList putNewLinkedList(LinkedHashMap linkedHashMap, Object key) {
        // Any list already stored under key is replaced. The returned list is the one now held by
        // the map, so items added to it show up there.
        ArrayList<Object> newList = new ArrayList<>();
        linkedHashMap.put(key, newList);
        return newList;
    }

    /**
     * Puts a new ArrayList into the given map and
     * returns the new list.
     */
    public static ArrayList putNewList(Map map, Object key) {
        // Replaces any existing value for key. The returned list stays live inside the map.
        ArrayList newList = new ArrayList<>();
        map.put(key, newList);
        return newList;
    }

    /**
     * Returns (paramA * paramB / scale) + offset.
     */
    public static int scaleAndOffset(int paramA, int paramB, int scale, int offset) {
        // Multiplying before dividing keeps precision, but the product can wrap past int range.
        // Division truncates toward zero, and scale 0 throws ArithmeticException. Example: (7, 3,
        // 2, 1) gives 21 / 2 + 1 = 11.
        return (paramA * paramB / scale) + offset;
    }

    /**
     * Shows a Toast with the given text and duration
     * in the application context of Background_Editing_Activity.
     */
    public static void showBackgroundToast(Background_Editing_Activity activity, String text, int duration) {
        // The toast is tied to the application context rather than to the activity itself.
        Toast.makeText(activity.getApplicationContext(), text, duration).show();
    }

    /**
     * Shows a Toast with the given text and duration
     * in the application context of Frames_Editing_Activity.
     */
    public static void showFramesToast(Frames_Editing_Activity activity, String text, int duration) {
        // As above, the application context is used, not the activity.
        Toast.makeText(activity.getApplicationContext(), text, duration).show();
    }

    /**
     * Logs the message through zzfr.zzay().zzd().
     */
    public static void logDebugMessage(zzfr analyticsLogger, String message) {
        analyticsLogger.zzay().zzd().zza(message);
    }

    /**
     * Logs the message through zzfr.zzay().zzj().
     */
    public static void logInfoMessage(zzfr analyticsLogger, String message) {
        analyticsLogger.zzay().zzj().zza(message);
    }

    /**
     * Logs the message through zzfr.zzay().zzk().
     */
    public static void logErrorMessage(zzfr analyticsLogger, String message) {
        analyticsLogger.zzay().zzk().zza(message);
    }

    /**
     * Adds a Landscape_BGS_Adapter.Item to the list.
     */
    public static void addBackgroundItem(String name, int drawableId, int downloadId, List itemList) {
        // Items are appended, so call order sets their position in the list.
        itemList.add(new Landscape_BGS_Adapter.Item(name, drawableId, downloadId));
    }

    /**
     * Adds a Landscape_Frames_Adapter.Item to the list.
     */
    public static void addLandscapeFrameItem(String name, int drawableId, int downloadId, List itemList) {
        itemList.add(new Landscape_Frames_Adapter.Item(name, drawableId, downloadId));
    }

    /**
     * Log.w(tag, message + codeOrID);
     */
    public static void logWarningMessage(String message, int codeOrID, String tag) {
        // No separator is inserted: ("code ", 5, tag) logs "code 5".
        Log.w(tag, message + codeOrID);
    }

    /**
     * Adds a SuitAdapter.Item with a name and a resource to the list.
     */
    public static void addSuitItem(String title, int imageRes, List itemList) {
        itemList.add(new SuitAdapter.Item(title, imageRes));
    }

    /**
     * Adds a MyAdapter.Item with a name and a resource to the list.
     */
    public static void addMyItem(String title, int imageRes, List itemList) {
        itemList.add(new MyAdapter.Item(title, imageRes));
    }

    /**
     * Computes (inputString.hashCode() + otherValue) * multiplier.
     */
    public static int hashCombine(String inputString, int otherValue, int multiplier) {
        // A null inputString throws NullPointerException, and both the sum and the product wrap on
        // overflow. Example: "a" hashes to 97, so ("a", 3, 31) gives 100 * 31 = 3100.
        return (inputString.hashCode() + otherValue) * multiplier;
    }

    /**
     * Log.v(tag, prefix + fragment);
     */
    public static void logVerboseFragment(String prefix, Fragment fragment, String tag) {
        // The fragment is turned into text through its toString, and null becomes "null".
        Log.v(tag, prefix + fragment);
    }

    /**
     * Appends a string, then a char, then another string to the StringBuilder.
     */
    public static void appendWithChar(StringBuilder sb, String text1, char ch, String text2) {
        sb.append(text1);
        // ch is a char, so the character itself is appended, not its numeric code.
        sb.append(ch);
        sb.append(text2);
    }

    /**
     * Appends a string, then a long, then another string to the StringBuilder.
     */
    public static void appendWithLong(StringBuilder sb, String textBefore, long number, String textAfter) {
        sb.append(textBefore);
        sb.append(number);
        sb.append(textAfter);
    }

    /**
     * Appends several strings to the StringBuilder.
     */
    public static void appendFourStrings(StringBuilder sb, String strA, String strB, String strC, String strD) {
        sb.append(strA);
        sb.append(strB);
        sb.append(strC);
        sb.append(strD);
    }

    /**
     * Unboxes the UInt with unbox_impl() and adds the int.
     */
    public static int addUInt(UInt uintValue, int number) {
        // The addition works on the raw 32-bit pattern and wraps modulo 2^32. UInt max unboxes to
        // -1, so adding 1 gives 0.
        return UInt.constructor_impl(uintValue.unbox_impl() + number);
    }

    /**
     * Builds an AdRequest with AdRequest.Builder.
     */
    public static AdRequest buildAdRequest() {
        // A fresh builder is used on each call, with nothing set on it before build.
        AdRequest.Builder builder = new AdRequest.Builder();
        return builder.build();
    }

    /**
     * Computes doubleC - Math.cos(doubleA) * doubleB.
     */
    public static double subtractCosine(double doubleA, double doubleB, double doubleC) {
        // doubleA is in radians. Example: (0, 2, 5) gives 5 - 1 * 2 = 3.
        return doubleC - Math.cos(doubleA) * doubleB;
    }

    /**
     * Reads a binder from the parcel, gets an IObjectWrapper for it,
     * then calls recycle() and returns the object.
     */
    public static IObjectWrapper readObjectWrapper(android.os.Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(binder);
        // The binder must be read before recycling. After recycle the parcel goes back to the
        // pool, and the caller must not use it again.
        parcel.recycle();
        return result;
    }

    /**
     * Computes Math.sin(doubleA) * doubleB + doubleC.
     */
    public static double addSine(double doubleA, double doubleB, double doubleC) {
        // doubleA is in radians. With doubleA 0 the result is just doubleC.
        double sinValue = Math.sin(doubleA);
        return sinValue * doubleB + doubleC;
    }

    /**
     * Calls zzag.zzd(tag, args) and returns a new zzi.
     */
    public static zzi runTaskWithArgs(zzag runner, String tag, Object[] args) {
        runner.zzd(tag, args);
        return new zzi();
    }

    /**
     * builder.withProperty(AtProtobuf.builder().tag(tagValue).build()).build(),
     * returns the FieldDescriptor.
     */
    public static FieldDescriptor withTagProperty(int tagValue, FieldDescriptor.Builder builder) {
        // tagValue becomes the protobuf field number recorded on this descriptor.
        return builder
                .withProperty(AtProtobuf.builder().tag(tagValue).build())
                .build();
    }

    /**
     * Calls the lambda:
     * function1(someCharSequence.charAt(index))
     */
    public static Object invokeCharAt(CharSequence chars, int index, Function1 function1) {
        // An index outside 0..length-1 throws. The char reaches the function boxed as a Character.
        return function1.invoke(chars.charAt(index));
    }

    /**
     * Conversion (byte) -> (UByte) -> lambda.
     */
    public static Object invokeUByteAt(byte[] array, int index, Function1 function1) {
        // The byte is read as unsigned, so a stored -1 reaches the function as 255.
        UByte ubyteVal = UByte.box_impl(UByteArray.get_w2LRezQ(array, index));
        return function1.invoke(ubyteVal);
    }

    /**
     * Conversion (int) -> (UInt) -> lambda.
     */
    public static Object invokeUIntAt(int[] array, int index, Function1 function1) {
        // The value is read as unsigned, so a stored -1 becomes 4294967295.
        UInt itemValue = UInt.box_impl(UIntArray.get_pVg5ArA(array, index));
        return function1.invoke(itemValue);
    }

    /**
     * The same for ULong.
     */
    public static Object invokeULongAt(long[] array, int index, Function1 function1) {
        // The value is read as unsigned, so a stored -1L becomes 18446744073709551615.
        ULong value = ULong.box_impl(ULongArray.get_s_VKNKU(array, index));
        return function1.invoke(value);
    }

    /**
     * Conversion (short) -> UShort -> lambda.
     */
    public static Object invokeUShortAt(short[] array, int index, Function1 function1) {
        // The value is read as unsigned, so a stored -1 becomes 65535.
        UShort us = UShort.box_impl(UShortArray.get_Mh2AYeg(array, index));
        return function1.invoke(us);
    }

    /**
     * new StringBuilder(capacity).append(str1).append(number).toString()
     */
    public static String buildStringWithCapacity(int capacity, String str1, int number) {
        // capacity only sizes the initial buffer, and a negative value throws. Example: (16, "id",
        // 7) gives "id7".
        return ((new StringBuilder(capacity)).append(str1).append(number)).toString();
    }

    /**
     * Appends view.toString() to sb and returns sb.toString()
     */
    public static String appendViewString(RecyclerView view, StringBuilder sb) {
        String recyclerString = view.toString();
        // sb is the caller's builder and keeps the appended text after return.
        return sb.append(recyclerString).toString();
    }

    /**
     * Concatenates a string and an int.
     */
    public static String concatStringInt(String prefix, int number) {
        return prefix + number;
    }

    /**
     * Concatenation: str1 + int + suffix
     */
    public static String concatStringIntString(String str1, int number, String suffix) {
        // Because a String comes first, number is appended as text: ("a", 1, "b") gives "a1b".
        return str1 + number + suffix;
    }

    /**
     * ((a - b) * c) + d
     */
    public static float scaleFloatOffset(float floatA, float floatB, float floatC, float floatD) {
        // Example: (5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
        return ((floatA - floatB) * floatC) + floatD;
    }

    /**
     * prefix + int + middle + int
     */
    public static String concatMixedFour(String str1, int num1, String middle, int num2) {
        // Both numbers become text and are never summed: ("x", 1, "-", 2) gives "x1-2".
        return str1 + num1 + middle + num2;
    }

    /**
     * str + long
     */
    public static String concatStringLong(String prefix, long number) {
        return prefix + number;
    }

    /**
     * prefix + fragment + name
     */
    public static String concatFragment(String prefix, Fragment fragment, String name) {
        return prefix + fragment + name;
    }

    /**
     * Concatenates two strings.
     */
    public static String concatTwo(String str1, String str2) {
        return str1 + str2;
    }

    public static String concatThree(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static String concatFour(String str1, String str2, String str3, String str4) {
        return str1 + str2 + str3 + str4;
    }

    public static String concatFive(String str1, String str2, String str3, String str4, String str5) {
        return str1 + str2 + str3 + str4 + str5;
    }

    /**
     * Appends an int and a String to the StringBuilder and returns .toString()
     */
    public static String appendIntAndBuild(StringBuilder sb, int num, String str) {
        // The caller's builder is changed in place, and the returned string also includes whatever
        // it held before.
        sb.append(num);
        sb.append(str);
        return sb.toString();
    }

    /**
     * (StringBuilder).append(String).append(String).toString()
     */
    public static String appendTwoAndBuild(StringBuilder sb, String str1, String str2) {
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * (StringBuilder).append(String).append(String).append(int).append(String).toString()
     */
    public static String appendMixedAndBuild(StringBuilder sb, String str1, String str2, int number, String str3) {
        sb.append(str1).append(str2).append(number).append(str3);
        return sb.toString();
    }

    /**
     * NTLMEngineImpl.rotintlft(a + b + c, shiftSize)
     */
    public static int rotateLeftSum(int intA, int intB, int intC, int shiftSize) {
        // The three-way sum wraps on int overflow before rotintlft receives it.
        return NTLMEngineImpl.rotintlft(intA + intB + intC, shiftSize);
    }

    /**
     * (StringBuilder, String, String, String).append(...)...toString()
     */
    public static String appendThreeAndBuild(StringBuilder sb, String str1, String str2, String str3) {
        sb.append(str1).append(str2).append(str3);
        return sb.toString();
    }

    /**
     * (StringBuilder, String a, String b, String c, String d).append(...).toString()
     */
    public static String appendFourAndBuild(StringBuilder sb, String str1, String str2, String str3, String str4) {
        sb.append(str1).append(str2).append(str3).append(str4);
        return sb.toString();
    }
}
