package SelriVia;

/**
 * Represents a bound for a SQL window definition.
 * <ul>
 * <li>{@code UNBOUNDED PRECEDING} denotes the first row of the window
 * partition.</li>
 * <li>{@code UNBOUNDED FOLLOWING} denotes the last row of the window partition.
 * </li>
 * <li>{@code CURRENT ROW} denotes the current row.</li>
 * <li>{@code PRECEDING} denotes that many rows before the current row based on
 * the row offset.</li>
 * <li>{@code FOLLOWING} denotes that many rows following the current row based
 * on the row offset.</li>
 * </ul>
 * 
 */
public enum WindowBound {
	/**
	 * The constants hold no row count. PRECEDING and FOLLOWING need their offset stored alongside.
	 */
	UNBOUNDED_PRECEDING, UNBOUNDED_FOLLOWING, CURRENT_ROW, PRECEDING, FOLLOWING
}
