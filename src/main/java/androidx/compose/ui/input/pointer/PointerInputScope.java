/*
 * Exposes a pointer input area that is also a Density: its size, view configuration, touch padding
 * and a flag for intercepting out-of-bounds child events. It also offers a suspending entry into a
 * pointer event scope. The nested holder gives Java callers static versions of the default getter,
 * setter and unit conversions. Each passes the scope straight to a method of f_2 and returns its
 * result.
 */
package androidx.compose.ui.input.pointer;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpRect;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface PointerInputScope extends Density {

    // Static bridges to the default PointerInputScope and Density methods.
    final class DefaultImpls {
        /**
         * The padding bridge and the two intercept-flag bridges below route through f_2 instead of
         * calling the instance's own accessor.
         */
        @Deprecated
        public static long getExtendedTouchPadding_NH_jbRc(PointerInputScope pointerInputScope) {
            return f_2.d(pointerInputScope);
        }

        @Deprecated
        public static boolean getInterceptOutOfBoundsChildEvents(PointerInputScope pointerInputScope) {
            return f_2.e(pointerInputScope);
        }

        /**
         * The conversion bridges below mirror those on the press gesture scope, but each overload
         * maps to its own method of f_2. Changing one conversion means finding its matching target
         * here.
         */
        @Deprecated
        @Stable
        public static int roundToPx__R2X_6o(PointerInputScope pointerInputScope, long j) {
            return f_2.f(pointerInputScope, j);
        }

        @Deprecated
        @Stable
        public static int roundToPx_0680j_4(PointerInputScope pointerInputScope, float f) {
            return f_2.g(pointerInputScope, f);
        }

        /**
         * Returns nothing; any effect on the scope comes entirely from the helper it calls.
         */
        @Deprecated
        public static void setInterceptOutOfBoundsChildEvents(PointerInputScope pointerInputScope, boolean z) {
            f_2.h(pointerInputScope, z);
        }

        @Deprecated
        @Stable
        public static float toDp_GaN1DYA(PointerInputScope pointerInputScope, long j) {
            return f_2.i(pointerInputScope, j);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM(PointerInputScope pointerInputScope, float f) {
            return f_2.j(pointerInputScope, f);
        }

        @Deprecated
        @Stable
        public static long toDpSize_k_rfVVM(PointerInputScope pointerInputScope, long j) {
            return f_2.l(pointerInputScope, j);
        }

        @Deprecated
        @Stable
        public static float toPx__R2X_6o(PointerInputScope pointerInputScope, long j) {
            return f_2.m(pointerInputScope, j);
        }

        @Deprecated
        @Stable
        public static float toPx_0680j_4(PointerInputScope pointerInputScope, float f) {
            return f_2.n(pointerInputScope, f);
        }

        @Deprecated
        @Stable
        public static Rect toRect(PointerInputScope pointerInputScope, DpRect dpRect) {
            return f_2.o(pointerInputScope, dpRect);
        }

        @Deprecated
        @Stable
        public static long toSize_XkaWNTQ(PointerInputScope pointerInputScope, long j) {
            return f_2.p(pointerInputScope, j);
        }

        @Deprecated
        @Stable
        public static long toSp_0xMU5do(PointerInputScope pointerInputScope, float f) {
            return f_2.q(pointerInputScope, f);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4(PointerInputScope pointerInputScope, float f) {
            return f_2.r(pointerInputScope, f);
        }

        public static void getInterceptOutOfBoundsChildEvents$annotations() {
        }

        /**
         * Int overload of toDp, routed to f_2.k rather than to the float overload's f_2.j.
         */
        @Deprecated
        @Stable
        public static float toDp_u2uoSUM_2(PointerInputScope pointerInputScope, int i) {
            return f_2.k(pointerInputScope, i);
        }

        /**
         * Int overload of toSp, routed to f_2.s rather than to the float overload's f_2.r.
         */
        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4_2(PointerInputScope pointerInputScope, int i) {
            return f_2.s(pointerInputScope, i);
        }
    }

    <R> Object awaitPointerEventScope(Function2 operation, Continuation<? super R> continuation);

    /**
     * Returned as a single long value, the same type the padding bridge in DefaultImpls returns.
     */
    long getExtendedTouchPadding_NH_jbRc();

    boolean getInterceptOutOfBoundsChildEvents();

    /**
     * The size is returned as a long, the same type accepted by the long-based conversion bridges
     * above.
     */
    long getSize_YbymL2g();

    ViewConfiguration getViewConfiguration();

    /**
     * Paired with getInterceptOutOfBoundsChildEvents. How a change affects events already being
     * handled is up to the implementation.
     */
    void setInterceptOutOfBoundsChildEvents(boolean z);
}
