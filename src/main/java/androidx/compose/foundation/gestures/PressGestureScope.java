/*
 * Describes a scope that is also a Density and can suspend until the current press ends. The
 * nested holder offers static versions of the unit methods. Each one takes the scope as its first
 * argument and returns whatever a shared helper computes for it. The two abstract methods take a
 * Kotlin Continuation, so callers outside Kotlin must supply one. The Object they return is either
 * the result or the coroutine suspension marker.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpRect;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface PressGestureScope extends Density {

    // Static bridges to the default Density methods.
    final class DefaultImpls {
        /**
         * Every bridge below passes its scope and value on unchanged and adds no checks of its
         * own, so a null scope reaches the helper as is.
         */
        @Deprecated
        @Stable
        public static int roundToPx__R2X_6o(PressGestureScope pressGestureScope, long j) {
            return androidx.compose.ui.unit.a_2.a(pressGestureScope, j);
        }

        @Deprecated
        @Stable
        public static int roundToPx_0680j_4(PressGestureScope pressGestureScope, float f) {
            return androidx.compose.ui.unit.a_2.b(pressGestureScope, f);
        }

        @Deprecated
        @Stable
        public static float toDp_GaN1DYA(PressGestureScope pressGestureScope, long j) {
            return androidx.compose.ui.unit.b_2.a(pressGestureScope, j);
        }

        @Deprecated
        @Stable
        public static float toDp_u2uoSUM(PressGestureScope pressGestureScope, float f) {
            return androidx.compose.ui.unit.a_2.c(pressGestureScope, f);
        }

        @Deprecated
        @Stable
        public static long toDpSize_k_rfVVM(PressGestureScope pressGestureScope, long j) {
            return androidx.compose.ui.unit.a_2.e(pressGestureScope, j);
        }

        @Deprecated
        @Stable
        public static float toPx__R2X_6o(PressGestureScope pressGestureScope, long j) {
            return androidx.compose.ui.unit.a_2.f(pressGestureScope, j);
        }

        @Deprecated
        @Stable
        public static float toPx_0680j_4(PressGestureScope pressGestureScope, float f) {
            return androidx.compose.ui.unit.a_2.g(pressGestureScope, f);
        }

        @Deprecated
        @Stable
        public static Rect toRect(PressGestureScope pressGestureScope, DpRect dpRect) {
            return androidx.compose.ui.unit.a_2.h(pressGestureScope, dpRect);
        }

        @Deprecated
        @Stable
        public static long toSize_XkaWNTQ(PressGestureScope pressGestureScope, long j) {
            return androidx.compose.ui.unit.a_2.i(pressGestureScope, j);
        }

        @Deprecated
        @Stable
        public static long toSp_0xMU5do(PressGestureScope pressGestureScope, float f) {
            return androidx.compose.ui.unit.b_2.b(pressGestureScope, f);
        }

        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4(PressGestureScope pressGestureScope, float f) {
            return androidx.compose.ui.unit.a_2.j(pressGestureScope, f);
        }

        /**
         * Takes an int instead of the float of toDp_u2uoSUM and is routed to a different helper
         * method, so integer and float callers do not share one path.
         */
        @Deprecated
        @Stable
        public static float toDp_u2uoSUM_2(PressGestureScope pressGestureScope, int i) {
            return androidx.compose.ui.unit.a_2.d(pressGestureScope, i);
        }

        /**
         * Int counterpart of toSp_kPz2Gy4, routed to its own helper method in the same way as the
         * int toDp bridge above.
         */
        @Deprecated
        @Stable
        public static long toSp_kPz2Gy4_2(PressGestureScope pressGestureScope, int i) {
            return androidx.compose.ui.unit.a_2.k(pressGestureScope, i);
        }
    }

    /**
     * Suspends until the press ends. The result arrives through the continuation as Unit, while
     * the returned Object carries either that value or the suspension marker.
     */
    Object awaitRelease(Continuation<? super Unit> continuation);

    /**
     * Works like awaitRelease but completes with a Boolean, so the caller can tell apart the ways
     * the wait ended; what each value means is up to the implementation.
     */
    Object tryAwaitRelease(Continuation<? super Boolean> continuation);
}
