package common.mvp.contract;

/** A view whose presenter is a P. */
public interface BaseContract1<P> {
}
