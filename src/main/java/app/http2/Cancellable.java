/*
 * Contract for an action that can be cancelled and asked whether it was cancelled.
 */
package app.http2;

/**
 * @describe 可取消动作
 */
public interface Cancellable {

    void cancel();

    boolean isCancelled();
}
