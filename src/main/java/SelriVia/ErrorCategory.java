package SelriVia;

/**
 * The category of an error.
 */
public enum ErrorCategory {
    /**
     * The only category; ErrorFactory takes it but does not use it.
     */
    SQL
}
