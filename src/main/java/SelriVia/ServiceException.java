package SelriVia;

/**
 * An error the API answered, or a call to it that failed.
 */
public class ServiceException extends ProviderException {

    /**
     * Starts as true; only setRetryable(false) clears it.
     */
    private boolean retryable = true;

    public ServiceException(String code, String msg) {
        super(code, msg);
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }
}
