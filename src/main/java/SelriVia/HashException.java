package SelriVia;

/**
 * Raised for a hash algorithm that is not supported.
 */
class HashException extends RuntimeException {

    /**
     * Returned as given by getCode.
     */
    private final int code;

    public HashException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
