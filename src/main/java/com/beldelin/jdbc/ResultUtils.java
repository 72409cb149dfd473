/*
 * Converts a column value that arrives as raw bytes into a Java type. Each getter switches on the
 * rh_type code and decodes the bytes with a JdbcUtils loader at offset 0, with loadNum for
 * NUMERIC, or with TimeUtils for interval text. Narrower targets are produced by Java casts or
 * BigDecimal's xxxValue methods, with no range checks. Any type code that a getter does not list
 * raises the SQLException built by Error.createSQLException, except in getString, which returns
 * null instead. The methods share no state, and callers must pass a byte array long enough for the
 * loader of that type.
 */
package com.beldelin.jdbc;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.SQLException;

public class ResultUtils {

    /**
     * Builds the text form according to type. Numeric codes are decoded and printed with
     * String.valueOf, and interval codes go to TimeUtils.loadInterval. The CHAR group is decoded
     * with the caller's charset, while BOOLEAN and NUMERIC bytes are taken directly as text.
     */
    static String getString(byte[] bytes, int rh_type, String charset) throws SQLException {
        String val = null;
        switch (rh_type) {
            case TypesUtil.TINYINT:
                // TINYINT is the first byte read as a signed value, so 0xff prints as "-1".
                byte bt = bytes[0];
                val = String.valueOf(bt);
                break;
            case TypesUtil.SMALLINT:
                short shortVal = JdbcUtils.loadI2(bytes, 0);
                val = String.valueOf(shortVal);
                break;
            case TypesUtil.INTEGER:
                int intVal = JdbcUtils.loadI4(bytes, 0);
                val = String.valueOf(intVal);
                break;
            case TypesUtil.BIGINT:
                long longVal = JdbcUtils.loadI8(bytes, 0);
                val = String.valueOf(longVal);
                break;
            case TypesUtil.FLOAT:
                float floatVal = JdbcUtils.loadR4(bytes, 0);
                val = String.valueOf(floatVal);
                break;
            case TypesUtil.DOUBLE:
                double doubleVal = JdbcUtils.loadR8(bytes, 0);
                val = String.valueOf(doubleVal);
                break;

            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
            case TypesUtil.INTERVAL_D2S:
            case TypesUtil.INTERVAL_H2S:
            case TypesUtil.INTERVAL_M2S:
            case TypesUtil.INTERVAL_S:
                val = TimeUtils.loadInterval(bytes, rh_type);
                break;
            case TypesUtil.GUID:
            case TypesUtil.CHAR:
            case TypesUtil.BINARY:
            // Type code 40 shares the charset-decoding path with the named codes above it.
            case 40:
            case TypesUtil.ROWID:
                String char_string = null;
                try {
                    // A lone zero byte stands for an empty string and returns before decoding,
                    // which would otherwise produce a string of length one.
                    if (bytes.length == 1 && bytes[0] == (byte) 0) {
                        return "";
                    }
                    char_string = new String(bytes, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                val = char_string;
                break;
            case TypesUtil.BOOLEAN:
            case TypesUtil.NUMERIC:
                // No charset is passed here, so these bytes are decoded with the platform default
                // charset.
                val = new String(bytes);
                break;

        }
        return val;
    }

    /**
     * BOOLEAN and CHAR return directly. Numeric codes are first widened into the double ival, and
     * the check after the switch treats -1 and every positive value as true, so 0.5 and -1 give
     * true, while 0, -0.5 and -2 give false.
     */
    static boolean getBoolean(byte[] bytes, int rh_type) throws SQLException {
        // -2 is only a starting value, because every case that reaches the final check assigns
        // ival.
        double ival = -2;
        switch (rh_type) {
            case TypesUtil.BOOLEAN:
                // Only a first byte equal to 'T' counts as true, so any other byte, including 't',
                // gives false.
                if (bytes[0] == 'T')
                    return true;
                else
                    return false;
            case TypesUtil.TINYINT:
                ival = bytes[0];
                break;
            case TypesUtil.SMALLINT:
                ival = JdbcUtils.loadI2(bytes, 0);
                break;
            case TypesUtil.INTEGER:
                ival = JdbcUtils.loadI4(bytes, 0);
                break;
            case TypesUtil.BIGINT:
                ival = JdbcUtils.loadI8(bytes, 0);
                break;
            case TypesUtil.NUMERIC:
                ival = JdbcUtils.loadNum(bytes).doubleValue();
                break;
            case TypesUtil.FLOAT:
                ival = JdbcUtils.loadR4(bytes, 0);
                break;
            case TypesUtil.DOUBLE:
                ival = JdbcUtils.loadR8(bytes, 0);
                break;
            case TypesUtil.CHAR:
                // The text is decoded with the default charset, then trimmed and lower-cased, so "
                // YES " and "True" match the words below, while "0", "" and anything else give
                // false.
                String s = new String(bytes).trim().toLowerCase();
                if (s.equals("y") || s.equals("t") || s.equals("true") || s.equals("yes") || s.equals("1") || s.equals("-1"))
                    return true;
                else
                    return false;
            default:
                throw Error.createSQLException("数据类型转换错误");
        }

        // For a DOUBLE column, -1.0 gives true but -1.5 gives false.
        if (ival == -1 || ival > 0) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the low 8 bits of the decoded value, so a SMALLINT of 300 returns 44. FLOAT and DOUBLE
     * are first cut toward zero into an int, so 300.7 also returns 44 and 2.9 returns 2.
     */
    static byte getByte(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                return bytes[0];
            case TypesUtil.SMALLINT:
                return (byte) JdbcUtils.loadI2(bytes, 0);
            case TypesUtil.INTEGER:
                return (byte) JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.BIGINT:
                return (byte) JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.NUMERIC:
                BigDecimal decimalVal = JdbcUtils.loadNum(bytes);
                return decimalVal.byteValue();
            case TypesUtil.FLOAT:
                return (byte) JdbcUtils.loadR4(bytes, 0);
            case TypesUtil.DOUBLE:
                return (byte) JdbcUtils.loadR8(bytes, 0);
            case TypesUtil.CHAR:
                return (byte) JdbcUtils.loadIStr(bytes);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * Uses the same scheme as getByte but keeps 16 bits, so an INTEGER of 70000 returns 4464,
     * which is 70000 − 65536.
     */
    static short getShort(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                return (short) bytes[0];
            case TypesUtil.SMALLINT:
                return JdbcUtils.loadI2(bytes, 0);
            case TypesUtil.INTEGER:
                return (short) JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.BIGINT:
                return (short) JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.NUMERIC:
                BigDecimal decimalVal = JdbcUtils.loadNum(bytes);
                return decimalVal.shortValue();
            case TypesUtil.FLOAT:
                return (short) JdbcUtils.loadR4(bytes, 0);
            case TypesUtil.DOUBLE:
                return (short) JdbcUtils.loadR8(bytes, 0);
            case TypesUtil.CHAR:
                return (short) JdbcUtils.loadIStr(bytes);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * BIGINT keeps the low 32 bits, so 4294967297 (2^32 + 1) returns 1. FLOAT and DOUBLE instead
     * saturate at the int limits, so 3.0E10 returns 2147483647.
     */
    static int getInt(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                return bytes[0];
            case TypesUtil.SMALLINT:
                return JdbcUtils.loadI2(bytes, 0);
            case TypesUtil.INTEGER:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.BIGINT:
                return (int) JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.NUMERIC:
                BigDecimal decimalVal = JdbcUtils.loadNum(bytes);
                return decimalVal.intValue();
            case TypesUtil.FLOAT:
                return (int) JdbcUtils.loadR4(bytes, 0);
            case TypesUtil.DOUBLE:
                return (int) JdbcUtils.loadR8(bytes, 0);
            case TypesUtil.CHAR:
                return (int) JdbcUtils.loadIStr(bytes);
            // This group of interval codes is read through loadI4. The D2S, H2S, M2S and S codes
            // fall to default and throw here, unlike in getLong.
            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
                return JdbcUtils.loadI4(bytes, 0);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * The widest integer getter, which also accepts the second interval group through loadI8 and
     * type code 28 through the BIGINT path. FLOAT and DOUBLE are cut toward zero, so -2.7 returns
     * -2.
     */
    static long getLong(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                return (long) bytes[0];
            case TypesUtil.SMALLINT:
                return JdbcUtils.loadI2(bytes, 0);
            case TypesUtil.INTEGER:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.BIGINT:
            case 28:
                return JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.NUMERIC:
                BigDecimal decimalVal = JdbcUtils.loadNum(bytes);
                return decimalVal.longValue();
            case TypesUtil.FLOAT:
                return (long) JdbcUtils.loadR4(bytes, 0);
            case TypesUtil.DOUBLE:
                return (long) JdbcUtils.loadR8(bytes, 0);
            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.INTERVAL_D2S:
            case TypesUtil.INTERVAL_H2S:
            case TypesUtil.INTERVAL_M2S:
            case TypesUtil.INTERVAL_S:
                return JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.CHAR:
                return JdbcUtils.loadIStr(bytes);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * Integer and interval values convert to float with about 24 bits of precision, so the BIGINT
     * 987654321098765432 comes back correct to only about seven significant digits. DOUBLE values
     * round to the nearest float, and CHAR goes through loadRStr and is then cast to float.
     */
    static float getFloat(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                return bytes[0];
            case TypesUtil.SMALLINT:
                return JdbcUtils.loadI2(bytes, 0);
            case TypesUtil.INTEGER:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.BIGINT:
                return JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.NUMERIC:
                BigDecimal decimalVal = JdbcUtils.loadNum(bytes);
                return decimalVal.floatValue();
            case TypesUtil.FLOAT:
                return JdbcUtils.loadR4(bytes, 0);
            case TypesUtil.DOUBLE:
                return (float) JdbcUtils.loadR8(bytes, 0);
            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.INTERVAL_D2S:
            case TypesUtil.INTERVAL_H2S:
            case TypesUtil.INTERVAL_M2S:
            case TypesUtil.INTERVAL_S:
                return JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.CHAR:
                return (float) JdbcUtils.loadRStr(bytes);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * Works like getFloat but targets double. Integers above 2^53 in magnitude, such as
     * 987654321098765432, can lose low digits, while FLOAT values widen exactly.
     */
    static double getDouble(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                return bytes[0];
            case TypesUtil.SMALLINT:
                return JdbcUtils.loadI2(bytes, 0);
            case TypesUtil.INTEGER:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.BIGINT:
                return JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.NUMERIC:
                BigDecimal decimalVal = JdbcUtils.loadNum(bytes);
                return decimalVal.doubleValue();
            case TypesUtil.FLOAT:
                return JdbcUtils.loadR4(bytes, 0);
            case TypesUtil.DOUBLE:
                return JdbcUtils.loadR8(bytes, 0);
            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
                return JdbcUtils.loadI4(bytes, 0);
            case TypesUtil.INTERVAL_D2S:
            case TypesUtil.INTERVAL_H2S:
            case TypesUtil.INTERVAL_M2S:
            case TypesUtil.INTERVAL_S:
                return JdbcUtils.loadI8(bytes, 0);
            case TypesUtil.CHAR:
                return JdbcUtils.loadRStr(bytes);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * For example, an INTEGER of 99 at scale 2 gives 99.00, and a decimal of 258.35 at scale 1
     * gives 258.4. FLOAT and DOUBLE pass through new BigDecimal(double), whose exact binary
     * expansion of 258.36 is cut back to 258.36 at scale 2.
     */
    static BigDecimal getBigDecimal(byte[] bytes, int rh_type, int scale) throws SQLException {
        // Values are built without rounding and then set to scale decimal places, rounding half
        // up.
        MathContext mc = MathContext.UNLIMITED;
        switch (rh_type) {
            case TypesUtil.TINYINT:
                long ival = bytes[0];
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.SMALLINT:
                ival = JdbcUtils.loadI2(bytes, 0);
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.INTEGER:
                ival = JdbcUtils.loadI4(bytes, 0);
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.BIGINT:
                ival = JdbcUtils.loadI8(bytes, 0);
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.NUMERIC:
                return JdbcUtils.loadNum(bytes, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.FLOAT:
                // The float is widened to double first, so 0.1f becomes
                // 0.100000001490116119384765625 before setScale trims it.
                double rval = JdbcUtils.loadR4(bytes, 0);
                return new BigDecimal(rval, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.DOUBLE:
                rval = JdbcUtils.loadR8(bytes, 0);
                return new BigDecimal(rval, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
                ival = JdbcUtils.loadI4(bytes, 0);
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            case TypesUtil.INTERVAL_D2S:
            case TypesUtil.INTERVAL_H2S:
            case TypesUtil.INTERVAL_M2S:
            case TypesUtil.INTERVAL_S:
                ival = JdbcUtils.loadI8(bytes, 0);
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            // CHAR goes through loadIStr into a long, so it is a whole number before scaling,
            // whereas the unscaled overload sends CHAR bytes to loadNum.
            case TypesUtil.CHAR:
                ival = JdbcUtils.loadIStr(bytes);
                return new BigDecimal(ival, mc).setScale(scale, RoundingMode.HALF_UP);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

    /**
     * Returns the decoded value exactly, with no rounding and no change of scale. Integer and
     * interval codes give scale 0. FLOAT and DOUBLE keep the full binary expansion, so 25.25 stays
     * 25.25, but 0.1 becomes a decimal with 55 places.
     */
    static BigDecimal getBigDecimal(byte[] bytes, int rh_type) throws SQLException {
        switch (rh_type) {
            case TypesUtil.TINYINT:
                long ival = bytes[0];
                return new BigDecimal(ival);
            case TypesUtil.SMALLINT:
                ival = JdbcUtils.loadI2(bytes, 0);
                return new BigDecimal(ival);
            case TypesUtil.INTEGER:
                ival = JdbcUtils.loadI4(bytes, 0);
                return new BigDecimal(ival);
            case TypesUtil.BIGINT:
                ival = JdbcUtils.loadI8(bytes, 0);
                return new BigDecimal(ival);
            case TypesUtil.NUMERIC:
                return JdbcUtils.loadNum(bytes);
            case TypesUtil.FLOAT:
                double rval = JdbcUtils.loadR4(bytes, 0);
                return new BigDecimal(rval);
            case TypesUtil.DOUBLE:
                rval = JdbcUtils.loadR8(bytes, 0);
                return new BigDecimal(rval);
            case TypesUtil.INTERVAL_Y:
            case TypesUtil.INTERVAL_Y2M:
            case TypesUtil.INTERVAL_M:
            case TypesUtil.INTERVAL_D:
            case TypesUtil.INTERVAL_D2H:
            case TypesUtil.INTERVAL_H:
            case TypesUtil.INTERVAL_D2M:
            case TypesUtil.INTERVAL_H2M:
            case TypesUtil.INTERVAL_MI:
                ival = JdbcUtils.loadI4(bytes, 0);
                return new BigDecimal(ival);
            case TypesUtil.INTERVAL_D2S:
            case TypesUtil.INTERVAL_H2S:
            case TypesUtil.INTERVAL_M2S:
            case TypesUtil.INTERVAL_S:
                ival = JdbcUtils.loadI8(bytes, 0);
                return new BigDecimal(ival);
            case TypesUtil.CHAR:
                return JdbcUtils.loadNum(bytes);
            default:
                throw Error.createSQLException("数据类型转换错误");
        }
    }

}
