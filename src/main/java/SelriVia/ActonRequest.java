package SelriVia;

/**
 * One request to a source: what it is given and what it gives back.
 */
public class ActonRequest {
}
