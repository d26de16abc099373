package SelriVia;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;

/**
 * A date given as a filter value: epoch milliseconds, or a date or date-time in ISO form (a space
 * or 'T' between date and time), taken as UTC.
 */
public final class DateParser {

	private final long millis;

	private DateParser(long millis) {
		this.millis = millis;
	}

	public static DateParser parse(String text) throws ProviderException {
		String s = text == null ? "" : text.trim();
		try {
			// Digits alone, with an optional minus, are epoch milliseconds.
			if (s.matches("-?\\d+")) {
				return new DateParser(Long.parseLong(s));
			}
			// Ten characters or fewer is a plain ISO date, taken at midnight UTC.
			if (s.length() <= 10) {
				return new DateParser(LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
			}
			// A space between date and time is accepted by turning it into the ISO 'T'.
			return new DateParser(LocalDateTime.parse(s.replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli());
		} catch (DateTimeParseException e) {
			throw ErrorFactory.create(ErrorCategory.SQL, 393220, "'{0}' is not a valid date.", text);
		}
	}

	public long toMillis() {
		return millis;
	}
}
