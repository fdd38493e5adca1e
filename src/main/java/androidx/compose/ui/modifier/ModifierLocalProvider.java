/*
 * Describes a modifier element that offers one value under a key. getKey names the
 * ProvidableModifierLocal and getValue supplies the T stored under it, and the shared type
 * parameter keeps the two in step. The nested holder exposes the Modifier chain operations
 * statically, each passing the provider and argument to a shared helper.
 */
package androidx.compose.ui.modifier;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@Stable
public interface ModifierLocalProvider<T> extends Modifier.Element {

    // Static bridges to the default Modifier methods.
    final class DefaultImpls {
        @Deprecated
        public static <T> boolean all(ModifierLocalProvider<T> modifierLocalProvider, Function1 predicate) {
            return androidx.compose.ui.b_2.a(modifierLocalProvider, predicate);
        }

        @Deprecated
        public static <T> boolean any(ModifierLocalProvider<T> modifierLocalProvider, Function1 predicate) {
            return androidx.compose.ui.b_2.b(modifierLocalProvider, predicate);
        }

        @Deprecated
        public static <T, R> R foldIn(ModifierLocalProvider<T> modifierLocalProvider, R obj, Function2 operation) {
            // The unchecked cast to R means a wrong fold operation surfaces only when the caller
            // uses the result.
            return (R) androidx.compose.ui.b_2.c(modifierLocalProvider, obj, operation);
        }

        @Deprecated
        public static <T, R> R foldOut(ModifierLocalProvider<T> modifierLocalProvider, R obj, Function2 operation) {
            return (R) androidx.compose.ui.b_2.d(modifierLocalProvider, obj, operation);
        }

        @Deprecated
        public static <T> Modifier then(ModifierLocalProvider<T> modifierLocalProvider, Modifier modifier) {
            return androidx.compose.ui.a_2.a(modifierLocalProvider, modifier);
        }
    }

    /**
     * Key and value share T, so a provider cannot compile with a value type that differs from its
     * key's type.
     */
    ProvidableModifierLocal<T> getKey();

    T getValue();
}
