package SelriVia;

/**
 * Base of the API interfaces.
 */
public interface BaseApi {
}
