/* Part of the stand-in for the Beldelin database server (stubs/), for tests and tries: the driver protocol's value codings. */
package standin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.util.UUID;

import org.h2.api.Interval;
import org.h2.api.IntervalQualifier;
import org.h2.util.IntervalUtils;
import org.h2.value.ValueInterval;

/**
 * Values on the wire, by the driver's type ids (TypesUtil), as PROTOCOL.md "Value encoding" says.
 */
final class Values {

	/** Interval types 15..27 and the size of their wire unit (months, or nanoseconds). */
	private static final IntervalQualifier[] IQ = { IntervalQualifier.YEAR, IntervalQualifier.YEAR_TO_MONTH,
			IntervalQualifier.MONTH, IntervalQualifier.DAY, IntervalQualifier.DAY_TO_HOUR, IntervalQualifier.HOUR,
			IntervalQualifier.DAY_TO_MINUTE, IntervalQualifier.HOUR_TO_MINUTE, IntervalQualifier.MINUTE,
			IntervalQualifier.DAY_TO_SECOND, IntervalQualifier.HOUR_TO_SECOND, IntervalQualifier.MINUTE_TO_SECOND,
			IntervalQualifier.SECOND };
	private static final long H = 3600_000_000_000L;
	private static final long[] UNIT = { 12, 1, 1, 24 * H, H, H, 60_000_000_000L, 60_000_000_000L,
			60_000_000_000L, 1000, 1000, 1000, 1000 };

	private Values() {
	}

	/** The type id for an H2 column or parameter type. */
	static int type(int jdbc, String name) {
		switch (jdbc) {
		case Types.BOOLEAN:
		case Types.BIT:
			return 2;
		case Types.TINYINT:
			return 3;
		case Types.SMALLINT:
			return 4;
		case Types.INTEGER:
			return 5;
		case Types.BIGINT:
			return 6;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return 7;
		case Types.REAL:
			return 8;
		case Types.FLOAT:
		case Types.DOUBLE:
			return 9;
		case Types.DATE:
			return 10;
		case Types.TIME:
			return 11;
		case Types.TIME_WITH_TIMEZONE:
			return 12;
		case Types.TIMESTAMP:
			return 13;
		case Types.TIMESTAMP_WITH_TIMEZONE:
			return 14;
		case Types.CLOB:
		case Types.NCLOB:
			return 32;
		case Types.BLOB:
			return 34;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return "UUID".equals(name) ? 29 : 33;
		default:
			if (name != null && name.startsWith("INTERVAL ")) {
				return 15 + indexOf(IntervalQualifier.valueOf(name.substring(9).replace(' ', '_')));
			}
			return 30;
		}
	}

	private static int indexOf(IntervalQualifier q) {
		for (int i = 0; i < IQ.length; i++) {
			if (IQ[i] == q) {
				return i;
			}
		}
		return -1;
	}

	/** The value of column i as bytes (null for NULL); LOBs are the caller's. */
	static byte[] encode(ResultSet rs, int i, int type, Charset cs) throws SQLException {
		Object o = rs.getObject(i);
		if (o == null) {
			return null;
		}
		switch (type) {
		case 2:
			return new byte[] { (byte) (rs.getBoolean(i) ? 'T' : 'F') };
		case 3:
			return new byte[] { rs.getByte(i) };
		case 4:
			return ByteBuffer.allocate(2).putShort(rs.getShort(i)).array();
		case 5:
			return ByteBuffer.allocate(4).putInt(rs.getInt(i)).array();
		case 6:
			return ByteBuffer.allocate(8).putLong(rs.getLong(i)).array();
		case 7:
			return rs.getBigDecimal(i).toString().getBytes(StandardCharsets.US_ASCII);
		case 8:
			return ByteBuffer.allocate(4).putFloat(rs.getFloat(i)).array();
		case 9:
			return ByteBuffer.allocate(8).putDouble(rs.getDouble(i)).array();
		case 10:
			return ByteBuffer.allocate(4).putInt((int) rs.getObject(i, LocalDate.class).toEpochDay()).array();
		case 11:
			return ByteBuffer.allocate(8).putLong(rs.getObject(i, LocalTime.class).toNanoOfDay()).array();
		case 12: {
			OffsetTime t = rs.getObject(i, OffsetTime.class);
			return ByteBuffer.allocate(12).putLong(t.toLocalTime().toNanoOfDay())
					.putInt(t.getOffset().getTotalSeconds()).array();
		}
		case 13: {
			LocalDateTime t = rs.getObject(i, LocalDateTime.class);
			return ByteBuffer.allocate(12).putLong(t.toEpochSecond(ZoneOffset.UTC)).putInt(t.getNano()).array();
		}
		case 14: {
			OffsetDateTime t = rs.getObject(i, OffsetDateTime.class);
			LocalDateTime l = t.toLocalDateTime();
			return ByteBuffer.allocate(16).putLong(l.toEpochSecond(ZoneOffset.UTC)).putInt(l.getNano())
					.putInt(t.getOffset().getTotalSeconds()).array();
		}
		case 29:
			return o.toString().replace("-", "").getBytes(StandardCharsets.US_ASCII);
		case 33:
			return rs.getBytes(i);
		default:
			if (type >= 15 && type <= 27) {
				Interval v = (Interval) o;
				long n = IntervalUtils.intervalToAbsolute(
						ValueInterval.from(v.getQualifier(), v.isNegative(), v.getLeading(), v.getRemaining()))
						.divide(BigInteger.valueOf(UNIT[type - 15])).longValue();
				return type <= 23 ? ByteBuffer.allocate(4).putInt((int) n).array()
						: ByteBuffer.allocate(8).putLong(n).array();
			}
			return rs.getString(i).getBytes(cs);
		}
	}

	/** Binds a parameter's bytes (null for NULL) by its type id. */
	static void bind(PreparedStatement ps, int i, int type, byte[] d, Charset cs) throws SQLException {
		if (d == null) {
			ps.setObject(i, null);
			return;
		}
		ByteBuffer b = ByteBuffer.wrap(d);
		switch (type) {
		case 2:
			ps.setBoolean(i, d.length > 0 && d[0] == 'T');
			break;
		case 3:
			ps.setByte(i, d[0]);
			break;
		case 4:
			ps.setShort(i, b.getShort());
			break;
		case 5:
			ps.setInt(i, b.getInt());
			break;
		case 6:
		case 28:
			ps.setLong(i, b.getLong());
			break;
		case 7:
			ps.setBigDecimal(i, new BigDecimal(new String(d, StandardCharsets.US_ASCII).trim()));
			break;
		case 8:
			ps.setFloat(i, b.getFloat());
			break;
		case 9:
			ps.setDouble(i, b.getDouble());
			break;
		case 10:
			ps.setObject(i, LocalDate.ofEpochDay(b.getInt()));
			break;
		case 11:
			ps.setObject(i, LocalTime.ofNanoOfDay(b.getLong()));
			break;
		case 12:
			ps.setObject(i, OffsetTime.of(LocalTime.ofNanoOfDay(b.getLong()), ZoneOffset.ofTotalSeconds(b.getInt())));
			break;
		case 13:
			ps.setObject(i, LocalDateTime.ofEpochSecond(b.getLong(), b.getInt(), ZoneOffset.UTC));
			break;
		case 14:
			ps.setObject(i, OffsetDateTime.of(LocalDateTime.ofEpochSecond(b.getLong(), b.getInt(), ZoneOffset.UTC),
					ZoneOffset.ofTotalSeconds(b.getInt())));
			break;
		case 29: {
			String h = new String(d, StandardCharsets.US_ASCII).replace("-", "");
			ps.setObject(i, new UUID(Long.parseUnsignedLong(h.substring(0, 16), 16),
					Long.parseUnsignedLong(h.substring(16), 16)));
			break;
		}
		case 33:
		case 34:
			ps.setBytes(i, d);
			break;
		default:
			if (type >= 15 && type <= 27) {
				long n = type <= 23 ? b.getInt() : b.getLong();
				ps.setObject(i, IntervalUtils.intervalFromAbsolute(IQ[type - 15],
						BigInteger.valueOf(n).multiply(BigInteger.valueOf(UNIT[type - 15]))).getInterval());
			} else {
				ps.setString(i, new String(d, cs));
			}
		}
	}
}
