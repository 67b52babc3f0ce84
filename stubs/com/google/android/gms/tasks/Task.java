// Stand-in for Google Play services' Task (com.google.android.gms.tasks): here always an already
// finished task, holding either its result or its failure (made by Tasks.forResult / forException).
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * 失败时抛出给定类型的异常，其它失败以 IllegalStateException 抛出
     */
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        throw new IllegalStateException(exception);
    }
}
