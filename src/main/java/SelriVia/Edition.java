package SelriVia;

/**
 * Tells which editions of the script engine this build holds. Edition 1 runs the compiled
 * scripts built into the package, so this build supports it when it holds such scripts.
 */
public final class Edition {

    private Edition() {
    }

    public static boolean supports(int edition) {
        // Only edition 1 is ever supported, and only while an ActOn connector is registered.
        return edition == 1 && ActOnTableRegistry.hasConnector("ActOn");
    }
}
