/*
 * Exposes ThingWorx services that list the JVM's time zone IDs with localized names and current
 * UTC offsets, check whether an ID is known, and render a DateTime as wall-clock text in a chosen
 * zone. The listing service gets a display locale from the current session's language and computes
 * every zone's offset from one shared local date-time. The formatting service reuses the ID check
 * before converting and checks an optional Joda pattern, treating a blank pattern as absent. The
 * string fields hold the data shape name and the column keys that rows are written under.
 */
package com.lorlevik.base;

import com.thingworx.common.utils.StringUtilities;
import com.thingworx.data.util.InfoTableInstanceFactory;
import com.thingworx.metadata.annotations.ThingworxServiceDefinition;
import com.thingworx.metadata.annotations.ThingworxServiceParameter;
import com.thingworx.metadata.annotations.ThingworxServiceResult;
import com.thingworx.resources.sessioninfo.SessionInfo;
import com.thingworx.system.managers.ResourceManager;
import com.thingworx.types.InfoTable;
import com.thingworx.types.collections.ValueCollection;
import com.thingworx.types.primitives.StringPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public class TimeZoneHelper {

	String timeZoneListDataShape = "PTC.Base.TimeZoneList"; 
	String timeZoneIdField = "timeZoneId";
	String timeZoneDisplayName = "displayName";
	String utcOffset = "utcOffset";
	String utcOffsetMins = "utcOffsetMins";
	String timeZoneConcatenatedInfo = "timeZoneConcatenatedInfo";
	String timeZoneDisplayStringSeperator = " ";

	

	@ThingworxServiceDefinition(
			name="GetAvailableTimeZones", 
			description="", 
			isAllowOverride=true, 
			aspects={				}
			)
			@ThingworxServiceResult(
					name="result", 
					description="Service to return the list of available timezone ids and display names", 
					baseType="INFOTABLE", 
					aspects={				}
					)
			public InfoTable GetAvailableTimeZones(			) throws Exception {

		// Create a new info table based on the provided data shape name
		InfoTable timeZoneIdsListInfoTable = InfoTableInstanceFactory.createInfoTableFromDataShape(timeZoneListDataShape);

		// Get the current DateTime in order to determine the UTC Offset at the current time
		LocalDateTime localDateTime = LocalDateTime.now();
		// Display names are rendered in the current user's language
		Locale localeForDisplayName = getLocaleToBeUsedForDisplayName();
		// Adds one row per ID in the set's iteration order, with no sorting here.
		ZoneId.getAvailableZoneIds().forEach(timeZoneId -> {
			// Create an empty ValueCollection to store a row for each time zone
			ValueCollection vc = new ValueCollection();

			// Populate the value collection fields
			ZoneId zoneId = ZoneId.of(timeZoneId);
			String displayName = zoneId.getDisplayName(TextStyle.FULL, localeForDisplayName);
			// The offset is for the same local date-time in each zone, so it reflects the daylight
			// saving rules in force now and can change over the year.
			ZoneOffset zoneOffset = localDateTime.atZone(zoneId).getOffset();
			// ZoneOffset.getId gives "Z" for a zero offset, so it is rewritten to "+00:00" to
			// match the "+05:30" style of the other offsets.
			String offset = zoneOffset.getId().replaceAll("Z", "+00:00");
			// Worked example: +05:30 is 19800 seconds, and 19800 / 60 gives 330; -03:30 gives
			// -210.
			int offsetMins = localDateTime.atZone(zoneId).getOffset().getTotalSeconds()/60;
			// Builds "UTC " + offset + space + localized name + space + the ID in parentheses.
			String timeZoneCustomDisplayString = buildTimeZoneCustomDisplayString(timeZoneId, offset, displayName);
			vc.put(timeZoneIdField, new StringPrimitive(timeZoneId));
			vc.put(timeZoneDisplayName, new StringPrimitive(displayName));
			vc.put(utcOffset, new StringPrimitive(offset));
			vc.put(utcOffsetMins, new StringPrimitive(String.valueOf(offsetMins)));
			vc.put(timeZoneConcatenatedInfo, new StringPrimitive(timeZoneCustomDisplayString));

			// Add value collection row into the info table
			timeZoneIdsListInfoTable.addRow(vc);
		});
		return timeZoneIdsListInfoTable;
	}



	@ThingworxServiceDefinition(
			name="IsTimeZoneIdValid", 
			description="", 
			isAllowOverride=true, 
			aspects={				}
			)
			@ThingworxServiceResult(
					name="result", 
					description="Path of the directory that has been created for the import", 
					baseType="BOOLEAN", 
					aspects={				}
					)
			public boolean IsTimeZoneIdValid(
					@ThingworxServiceParameter(
							name="timeZoneId", 
							description="", 
							baseType="STRING", 
							aspects={ "isRequired:true"				}
							)
							String timeZoneId) {
		// Needs an exact, case-sensitive match against the java.time region IDs.
		Set<String> zoneIds = ZoneId.getAvailableZoneIds();
		if(zoneIds.contains(timeZoneId)) {
			// TimeZoneId is valid
			return true;
		} else {
			// TimeZoneId is not a valid one
			return false;
		}
	}




	@ThingworxServiceDefinition(
			name="GetTimeZoneSpecificDateTimeStringValue", 
			description="", 
			isAllowOverride=true, 
			aspects={				}
			)
			@ThingworxServiceResult(
					name="result", 
					description="", 
					baseType="STRING", 
					aspects={				}
					)
			public String GetTimeZoneSpecificDateTimeStringValue(
					@ThingworxServiceParameter(
							name="dateTime", 
							description="", 
							baseType="DATETIME", 
							aspects={ "isRequired:true"				}
							)
							DateTime dateTime, 
					@ThingworxServiceParameter(
							name="timeZoneId", 
							description="", 
							baseType="STRING", 
							aspects={ "isRequired:true"				}
							)
							String timeZoneId,
					@ThingworxServiceParameter(
							name="pattern", 
							description="Format pattern to be used for output datetime", 
							baseType="STRING", 
							aspects={ "isRequired:false"				}
							)
							String pattern) throws Exception {
		// Check if  specified timeZone is valid and then calculate the DateTime value for it
		if(!IsTimeZoneIdValid(timeZoneId)) {
			// Rejecting unknown IDs here matters because TimeZone.getTimeZone below quietly falls
			// back to GMT for IDs it does not recognise.
			throw new IllegalArgumentException(timeZoneId+" is not a valid TimeZone ID");
		}

		// Converts the java.time ID into a Joda zone through java.util.TimeZone.
		DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZoneId));
		// An empty or whitespace-only pattern becomes null, so toString(null) below uses Joda's
		// default ISO output (yyyy-MM-ddTHH:mm:ss.SSS).
		if(StringUtilities.isNullOrEmpty(pattern)||StringUtilities.isBlank(pattern))
		{
			if(pattern!=null)
			{
				pattern=null;
			}
		}
		else 
		{
			// A non-blank pattern that Joda cannot parse fails with a plain message instead of
			// failing later during formatting.
			if(isValidDateTimePattern(pattern)==false)
			{
				throw new IllegalArgumentException("invalid date time pattern");
			}
		}
		// Moves the instant into the target zone and then drops the zone, so the text has no
		// offset. For example, 12:00 UTC in a +05:30 zone prints as 17:30.
		return dateTime.toDateTime(dateTimeZone).toLocalDateTime().toString(pattern);
	}


	private boolean isValidDateTimePattern(String pattern)
	{
		try
		{
			// Only parses the pattern so that errors surface; the formatter it returns is
			// discarded.
			DateTimeFormat.forPattern(pattern);
			// Valid pattern.
			return true;
		}
		catch (IllegalArgumentException ex)
		{
			// Something wrong with the given pattern.
			return false;
		}
	}

	private String buildTimeZoneCustomDisplayString(String timeZoneId, String utcOffset, String timeZoneDisplayName) {
		// The separator field puts a space between the offset, the name and the bracketed ID.
		return "UTC "+ utcOffset + timeZoneDisplayStringSeperator + timeZoneDisplayName + timeZoneDisplayStringSeperator + "(" + timeZoneId + ")";
	}

	/**
	 * getLocaleToBeUsedForDisplayName returns the locale of user's selected language. Falls back to 
	 * Locale.ENGLISH if user's selected language is not found
	 * @return Locale
	 */
	private Locale getLocaleToBeUsedForDisplayName() {
		try {
			// Any failure here, such as a missing session or a null language, falls through to the
			// English fallback in the catch.
			SessionInfo sessionInfo = (SessionInfo) ResourceManager.getInstance().getEntity("CurrentSessionInfo");
			// The session language may be a comma-separated list, and only its first entry is
			// used.
			String currentUserLanguage = sessionInfo.GetCurrentUserLanguage().split(",")[0];
			// Matches by language code only, so the region variant returned is whichever comes
			// first in getAvailableLocales for that language.
			List<Locale> userSelectedLocale = Arrays.asList(Locale.getAvailableLocales()).stream().filter(locale -> locale.getLanguage().equals(currentUserLanguage)).collect(Collectors.toList());
			if(userSelectedLocale.size() > 0) {
				return userSelectedLocale.get(0);
			} else {
				// Fallback locale chosen is English
				return Locale.ENGLISH;
			}
		}  catch (Exception e) {
			// Fallback locale chosen is English
			return Locale.ENGLISH;
		}
	}
}
