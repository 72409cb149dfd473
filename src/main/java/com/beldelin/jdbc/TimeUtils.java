package com.beldelin.jdbc;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;

/**
 * Wire encoding of dates, times and intervals. DATE: int4 days since 1970-01-01. TIME: int8
 * nanoseconds of the day (+ int4 offset seconds for TIME_TZ). DATETIME: int8 epoch seconds of the
 * wall-clock time taken as UTC, int4 nanos (+ int4 offset seconds for DATETIME_TZ). Intervals:
 * int4 count of their unit, or int8 microseconds for the ones that end in seconds.
 */
public class TimeUtils {

	public static String loadInterval(byte[] dat, int type) {
		long v = (type >= TypesUtil.INTERVAL_D2S && type <= TypesUtil.INTERVAL_S) ? JdbcUtils.loadI8(dat, 0)
				: JdbcUtils.loadI4(dat, 0);
		String sign = v < 0 ? "-" : "";
		v = Math.abs(v);
		switch (type) {
			case TypesUtil.INTERVAL_Y2M:
				return sign + v / 12 + "-" + two(v % 12);
			case TypesUtil.INTERVAL_D2H:
				return sign + v / 24 + " " + two(v % 24);
			case TypesUtil.INTERVAL_D2M:
				return sign + v / 1440 + " " + two(v / 60 % 24) + ":" + two(v % 60);
			case TypesUtil.INTERVAL_H2M:
				return sign + v / 60 + ":" + two(v % 60);
			case TypesUtil.INTERVAL_D2S:
				return sign + v / 86400000000L + " " + two(v / 3600000000L % 24) + ":" + two(v / 60000000 % 60) + ":"
						+ seconds(v % 60000000);
			case TypesUtil.INTERVAL_H2S:
				return sign + v / 3600000000L + ":" + two(v / 60000000 % 60) + ":" + seconds(v % 60000000);
			case TypesUtil.INTERVAL_M2S:
				return sign + v / 60000000 + ":" + seconds(v % 60000000);
			case TypesUtil.INTERVAL_S:
				return sign + v / 1000000 + String.format(".%06d", v % 1000000);
			default:
				// Y, M, D, H and MI are a bare count.
				return sign + v;
		}
	}

	private static String two(long v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}

	private static String seconds(long micros) {
		return String.format("%02d.%06d", micros / 1000000, micros % 1000000);
	}

	static LocalDate loadDate(byte[] dat) {
		return LocalDate.ofEpochDay(JdbcUtils.loadI4(dat, 0));
	}

	static LocalTime loadTime(byte[] dat) {
		return LocalTime.ofNanoOfDay(JdbcUtils.loadI8(dat, 0));
	}

	static LocalDateTime loadDatetime(byte[] dat) {
		return LocalDateTime.ofEpochSecond(JdbcUtils.loadI8(dat, 0), JdbcUtils.loadI4(dat, 8), ZoneOffset.UTC);
	}

	/**
	 * The offset of a TIME_TZ (after 8 bytes) or DATETIME_TZ (after 12 bytes) value.
	 */
	static ZoneOffset loadOffset(byte[] dat, int type) {
		return ZoneOffset.ofTotalSeconds(JdbcUtils.loadI4(dat, type == TypesUtil.TIME_TZ ? 8 : 12));
	}

	static byte[] dateToBytes(LocalDate d) {
		return JdbcUtils.i4ToBytes((int) d.toEpochDay());
	}

	static byte[] timeToBytes(LocalTime t) {
		return JdbcUtils.i8ToBytes(t.toNanoOfDay());
	}

	static byte[] datetimeToBytes(LocalDateTime dt) {
		byte[] dat = new byte[12];
		JdbcUtils.storeI8(dt.toEpochSecond(ZoneOffset.UTC), dat, 0);
		JdbcUtils.storeI4(dt.getNano(), dat, 8);
		return dat;
	}

	/**
	 * Text of a DATE, TIME, TIME_TZ, DATETIME or DATETIME_TZ value: 2018-05-28, 19:12:40,
	 * 2018-05-28 19:12:40.5, with " +08:00" after the zoned types.
	 */
	static String toString(byte[] dat, int type) {
		switch (type) {
			case TypesUtil.DATE:
				return loadDate(dat).toString();
			case TypesUtil.TIME:
				return timeString(loadTime(dat));
			case TypesUtil.TIME_TZ:
				return timeString(loadTime(dat)) + " " + offsetString(loadOffset(dat, type));
			case TypesUtil.DATETIME:
				return datetimeString(loadDatetime(dat));
			default:
				return datetimeString(loadDatetime(dat)) + " " + offsetString(loadOffset(dat, type));
		}
	}

	private static String timeString(LocalTime t) {
		String s = String.format("%02d:%02d:%02d", t.getHour(), t.getMinute(), t.getSecond());
		if (t.getNano() != 0) {
			s += String.format(".%09d", t.getNano()).replaceAll("0+$", "");
		}
		return s;
	}

	private static String datetimeString(LocalDateTime dt) {
		return dt.toLocalDate() + " " + timeString(dt.toLocalTime());
	}

	private static String offsetString(ZoneOffset off) {
		int s = Math.abs(off.getTotalSeconds());
		return (off.getTotalSeconds() < 0 ? "-" : "+") + two(s / 3600) + ":" + two(s / 60 % 60);
	}
}
