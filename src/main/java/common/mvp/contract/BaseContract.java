/*
 * Presenter lifecycle callbacks with empty defaults, so a presenter overrides only those it needs
 * and a screen may call all four.
 */
package common.mvp.contract;

/** A presenter: gets its screen's lifecycle. */
public interface BaseContract {
    default void onResume() {
    }

    default void onPause() {
    }

    default void onDestroyView() {
    }

    default void onDestroy() {
    }

    /** Static forms of the default methods, for the contracts that call them. */
    final class Defaults {
        /** The default attach does nothing. */
        public static void attach(BaseContract contract) {
        }
    }
}
