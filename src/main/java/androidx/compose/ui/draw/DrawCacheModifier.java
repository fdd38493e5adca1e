/*
 * Marks a draw modifier that is asked to rebuild its cached drawing state through onBuildCache,
 * given a BuildDrawCacheParams object. The nested holder lets Java code call the Modifier chain
 * operations statically, each passing this modifier and the caller's argument to a shared helper.
 */
package androidx.compose.ui.draw;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface DrawCacheModifier extends DrawModifier {

    // Static bridges to the default Modifier methods.
    final class DefaultImpls {
        @Deprecated
        public static boolean all(DrawCacheModifier drawCacheModifier, Function1 predicate) {
            return androidx.compose.ui.b_2.a(drawCacheModifier, predicate);
        }

        @Deprecated
        public static boolean any(DrawCacheModifier drawCacheModifier, Function1 predicate) {
            return androidx.compose.ui.b_2.b(drawCacheModifier, predicate);
        }

        /**
         * The helper's result is cast to R without a runtime check, so a mismatched fold operation
         * fails only where the caller first uses the value.
         */
        @Deprecated
        public static <R> R foldIn(DrawCacheModifier drawCacheModifier, R obj, Function2 operation) {
            return (R) androidx.compose.ui.b_2.c(drawCacheModifier, obj, operation);
        }

        @Deprecated
        public static <R> R foldOut(DrawCacheModifier drawCacheModifier, R obj, Function2 operation) {
            return (R) androidx.compose.ui.b_2.d(drawCacheModifier, obj, operation);
        }

        @Deprecated
        public static Modifier then(DrawCacheModifier drawCacheModifier, Modifier modifier) {
            return androidx.compose.ui.a_2.a(drawCacheModifier, modifier);
        }
    }

    /**
     * Receives the parameters for building the cache; what is rebuilt and when this is called
     * depend on the implementation and its caller.
     */
    void onBuildCache(BuildDrawCacheParams buildDrawCacheParams);
}
