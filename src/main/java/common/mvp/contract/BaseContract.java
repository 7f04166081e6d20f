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
}
