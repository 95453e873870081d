/*
 * Tests TimeZoneHelper's services against java.time: the zone table, id checks and formatting an
 * instant in a zone. The helper reads the current user's language from the "CurrentSessionInfo"
 * entry of the shared ResourceManager singleton, so each table lookup registers that entry first,
 * and endSession clears it after every test so one test's language cannot reach the next.
 */
package com.lorlevik.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.thingworx.resources.sessioninfo.SessionInfo;
import com.thingworx.system.managers.ResourceManager;
import com.thingworx.types.InfoTable;
import com.thingworx.types.collections.ValueCollection;

import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;

public class TimeZoneHelperTest {

	TimeZoneHelper helper = new TimeZoneHelper();
	/**
	 * A fixed instant keeps every expected string independent of the clock.
	 */
	DateTime noonUtc = new DateTime(2026, 12, 17, 12, 0, DateTimeZone.UTC);

	@After
	public void endSession() {
		// Registering null leaves getEntity returning null, the same as a session with no
		// language.
		ResourceManager.getInstance().registerEntity("CurrentSessionInfo", null);
	}

	Map<String, ValueCollection> rowsById(String language) throws Exception {
		ResourceManager.getInstance().registerEntity("CurrentSessionInfo", language == null ? null : new SessionInfo(language));
		InfoTable table = helper.GetAvailableTimeZones();
		// The field names and their order come from the data shape the table is built from.
		assertEquals(Arrays.asList("timeZoneId", "displayName", "utcOffset", "utcOffsetMins", "timeZoneConcatenatedInfo"), table.getFieldNames());
		assertEquals(ZoneId.getAvailableZoneIds().size(), table.getRows().size());
		// toMap throws on a duplicate key, so this also proves that each zone id appears in only
		// one row.
		return table.getRows().stream().collect(Collectors.toMap(row -> row.get("timeZoneId").getValue(), Function.identity()));
	}

	String value(ValueCollection row, String field) {
		return row.get(field).getValue();
	}

	@Test
	public void availableTimeZonesCarryOffsetsAndLabels() throws Exception {
		Map<String, ValueCollection> rows = rowsById(null);
		assertEquals(ZoneId.getAvailableZoneIds(), rows.keySet());
		ValueCollection kolkata = rows.get("Asia/Kolkata");
		assertEquals("+05:30", value(kolkata, "utcOffset"));
		// 5 hours 30 minutes is 5 × 60 + 30 = 330 minutes.
		assertEquals("330", value(kolkata, "utcOffsetMins"));
		assertEquals("UTC +05:30 India Time (Asia/Kolkata)", value(kolkata, "timeZoneConcatenatedInfo"));
		assertEquals("-09:30", value(rows.get("Pacific/Marquesas"), "utcOffset"));
		// Negative offsets keep their sign: -(9 × 60 + 30) = -570.
		assertEquals("-570", value(rows.get("Pacific/Marquesas"), "utcOffsetMins"));
		assertEquals("+00:00", value(rows.get("UTC"), "utcOffset"));
	}

	@Test
	public void displayNamesFollowTheSessionsFirstLanguage() throws Exception {
		String german = ZoneId.of("Europe/Berlin").getDisplayName(TextStyle.FULL, Locale.GERMAN);
		assertEquals(german, value(rowsById("de,en").get("Europe/Berlin"), "displayName"));
		// Only the first language is used; the unknown "xx" gives the English name, not the German
		// one from second place.
		assertEquals("Central European Time", value(rowsById("xx,de").get("Europe/Berlin"), "displayName"));
		assertEquals("Central European Time", value(rowsById(null).get("Europe/Berlin"), "displayName"));
	}

	@Test
	public void timeZoneIdMustMatchExactly() {
		assertTrue(helper.IsTimeZoneIdValid("Asia/Kolkata"));
		// The lookup is case-sensitive.
		assertFalse(helper.IsTimeZoneIdValid("asia/kolkata"));
	}

	@Test
	public void dateTimeIsShownAsLocalTimeInTheZone() throws Exception {
		// 12:00 UTC plus the +05:30 offset gives 17:30 local time.
		assertEquals("2026-12-17 17:30", helper.GetTimeZoneSpecificDateTimeStringValue(noonUtc, "Asia/Kolkata", "yyyy-MM-dd HH:mm"));
		// A null or blank pattern falls back to local date and time with milliseconds and no
		// offset.
		assertEquals("2026-12-17T17:30:00.000", helper.GetTimeZoneSpecificDateTimeStringValue(noonUtc, "Asia/Kolkata", null));
		assertEquals("2026-12-17T17:30:00.000", helper.GetTimeZoneSpecificDateTimeStringValue(noonUtc, "Asia/Kolkata", "  "));
	}

	@Test
	public void unknownZoneAndMalformedPatternAreRejected() {
		assertThrows(IllegalArgumentException.class, () -> helper.GetTimeZoneSpecificDateTimeStringValue(noonUtc, "Mars/Base", null));
		// An unknown pattern letter is reported with this fixed message.
		assertEquals("invalid date time pattern", assertThrows(IllegalArgumentException.class, () -> helper.GetTimeZoneSpecificDateTimeStringValue(noonUtc, "Asia/Kolkata", "yyyy bb")).getMessage());
	}
}
