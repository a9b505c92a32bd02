/*
 * Wraps an IabResult as a checked exception, using the result's message as the exception message.
 * Every constructor leads to the (IabResult, Exception) one, and callers read the failure back
 * through getResult.
 */
package com.base.util;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /* @return The result (error) of the failed operation. */
    public IabResult getResult() {
        return mResult;
    }
}
