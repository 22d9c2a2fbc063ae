// Stand-in for the maker's AI runtime (com.norvavio.ai, not served). The answer of an asynchronous run.
package com.norvavio.ai;

public interface ProcessResult<T> {
    void onSuccess(T result);

    void onError(String message);
}
