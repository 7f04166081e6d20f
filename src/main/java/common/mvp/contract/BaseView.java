package common.mvp.contract;

/** A view whose presenter is a P. */
public interface BaseView<P> {
}
