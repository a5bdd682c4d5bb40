package remote;

/**
 * Result of a request to the program's server: the data, or the error code and message.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    default void onFailure(int code, String message) {
    }
}
