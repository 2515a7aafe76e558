// Stand-in for kotlin-stdlib's Function1 (a one-argument function).
package kotlin.jvm.functions;

public interface Function1<P1, R> {
    R invoke(P1 p1);
}
