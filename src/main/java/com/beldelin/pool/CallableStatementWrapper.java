/*
 * Forwards CallableStatement calls from pool code to the underlying statement held in the
 * inherited wrapperedStmt field, with a guard in front of each forwarded call. In each such
 * method, control first asks checkClosed whether to skip the call. It then raises a SQLException
 * built from the inherited operEx when no statement is held, and otherwise passes the arguments
 * through untouched and hands back the underlying result. The class keeps no state of its own, so
 * whatever it reads comes from PreparedStatementWrapper. Exceptions raised by the underlying
 * statement reach the caller as they were thrown.
 */
package com.beldelin.pool;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Exposes the CallableStatement methods on top of PreparedStatementWrapper by forwarding each call
 * to wrapperedStmt. Every method follows the same order: checkClosed first, then the null test on
 * wrapperedStmt, then the cast and the call. On a closed wrapper a getter returns null for
 * objects, false for booleans and zero for numbers, and a setter or registerOutParameter returns
 * without touching the wrapped statement. Most calls cast to java.sql.CallableStatement, but the
 * stream, Blob, Clob, NClob-by-Reader and NString methods cast to
 * com.beldelin.jdbc.CallableStatement, so those need the wrapped object to be that concrete class.
 */
public class CallableStatementWrapper extends PreparedStatementWrapper implements CallableStatement {

    /**
     * Taking a CallableStatement here, rather than a plain PreparedStatement, means the object
     * handed to the superclass already has the out-parameter and named-parameter methods that the
     * casts in every method below depend on.
     */
    public CallableStatementWrapper(ConnectionWrapper c, KPooledConnection conn, CallableStatement toWrap) {
        // All three arguments go to PreparedStatementWrapper unchanged, and this class declares no
        // fields of its own. Everything the methods below read, wrapperedStmt and operEx included,
        // therefore comes from that superclass.
        super(c, conn, toWrap);
    }

    /**
     * This is the index form of the out-parameter getter. parameterIndex follows JDBC numbering
     * from 1 and is not range-checked here, so 0, a negative index or one past the last
     * placeholder is left for the wrapped statement to reject.
     */
    @Override
    public Array getArray(int parameterIndex) throws SQLException {
        try {
            // checkClosed runs before the null test. A closed wrapper whose wrapperedStmt is also
            // null therefore returns null quietly instead of throwing, and only an open wrapper
            // without a statement reaches the exception below.
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                // The exception is built from the inherited operEx with code 50060 and thrown
                // inside the try. The SQLException clause below then catches it and rethrows it
                // unchanged, so the caller receives it as built.
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            // The Array returned is the wrapped statement's own object, not wrapped again by this
            // class. The caller therefore deals with it directly, including freeing it when done.
            return ((java.sql.CallableStatement) this.wrapperedStmt).getArray(parameterIndex);
        } catch (SQLException sqle) {
            // Rethrowing the caught object keeps the driver's SQLState, vendor code and cause
            // chain as they were. Runtime exceptions such as ClassCastException are not caught at
            // all and leave the method directly.
            throw sqle;
        }
    }

    /**
     * In this name form, parameterName is resolved by the wrapped statement. A null or unknown
     * name is forwarded without any check, so the error for it, if any, comes from there.
     */
    @Override
    public Array getArray(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getArray(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * A closed wrapper returns null here. Because wasNull also returns false once closed, a caller
     * cannot tell this null from an out parameter that really held SQL NULL without checking the
     * wrapper state some other way.
     */
    @Override
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBigDecimal(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This is the same forwarding as the index form, with the lookup by name left entirely to the
     * wrapped statement.
     */
    @Override
    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBigDecimal(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This is the deprecated JDBC overload that takes a scale, which is passed through unchanged.
     * Example: getBigDecimal(2, 3) asks the wrapped statement for parameter 2 at scale 3, and any
     * rounding or scale check happens there, not here.
     */
    @Override
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBigDecimal(parameterIndex, scale);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The Blob comes back as the wrapped statement's own object, and this method keeps no
     * reference to it. Releasing it, for example with Blob.free as JDBC allows, stays the caller's
     * job.
     */
    @Override
    public Blob getBlob(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBlob(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This is the same as the index form, and a null Blob is returned as is when the wrapped
     * statement gives one back.
     */
    @Override
    public Blob getBlob(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBlob(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * On a closed wrapper this returns false, the same value a JDBC getter returns for SQL NULL.
     * To the caller, the closed case and a null out parameter therefore look alike.
     */
    @Override
    public boolean getBoolean(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return false;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBoolean(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, false is likewise returned on the closed path before parameterName is
     * looked at.
     */
    @Override
    public boolean getBoolean(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return false;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBoolean(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * A closed wrapper yields 0. The int literal narrows to byte at compile time because it lies
     * within the byte range of -128 to 127.
     */
    @Override
    public byte getByte(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return 0;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getByte(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This is the same closed default of 0 as the index form, and parameterName is resolved only
     * by the wrapped statement.
     */
    @Override
    public byte getByte(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return 0;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getByte(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The array returned is whatever the wrapped statement returns, and no copy is made here. Any
     * isolation between caller changes and driver state is up to the driver.
     */
    @Override
    public byte[] getBytes(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBytes(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, null is returned when closed, and otherwise the byte array from the
     * wrapped statement is returned unchanged.
     */
    @Override
    public byte[] getBytes(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getBytes(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Once closed, this returns null without reaching the wrapped statement. A caller must
     * therefore test for null before reading from the Reader.
     */
    @Override
    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            // This cast names the concrete com.beldelin.jdbc.CallableStatement, not the java.sql
            // interface. Any other CallableStatement implementation fails here with
            // ClassCastException, which is not a SQLException and so leaves the method.
            return ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).getCharacterStream(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public Reader getCharacterStream(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            // This is the same concrete-class cast as the index overload above, so both overloads
            // fail in the same way when the wrapped statement is of another class.
            return ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).getCharacterStream(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Reading a Clob uses the interface cast, while every setClob form further down casts to the
     * concrete class. With another driver, reading a Clob can therefore succeed while writing one
     * back fails.
     */
    @Override
    public Clob getClob(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getClob(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the Clob is returned as the wrapped statement's own object and is not
     * tracked by this wrapper.
     */
    @Override
    public Clob getClob(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getClob(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * No Calendar is given, so how the stored value becomes a java.sql.Date is decided by the
     * wrapped statement. Under JDBC that uses the JVM's default time zone.
     */
    @Override
    public Date getDate(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getDate(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This name form has the same default-time-zone behaviour as the index form, and null is
     * returned on a closed wrapper.
     */
    @Override
    public Date getDate(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getDate(parameterName);

        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * cal is forwarded unchanged and not copied. JDBC lets the driver use it while building the
     * date, so sharing one Calendar across threads calling at once gets no protection here.
     */
    @Override
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getDate(parameterIndex, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, cal is passed through as is, and a null cal is left to the wrapped
     * statement to handle.
     */
    @Override
    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getDate(parameterName, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * A closed wrapper returns 0.0d. Example: an out parameter holding 0.0 and a closed wrapper
     * give the same number, and a wasNull call afterwards returns false in both cases.
     */
    @Override
    public double getDouble(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return 0.0d;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getDouble(parameterIndex);

        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the closed default is again 0.0d, before parameterName reaches the
     * wrapped statement.
     */
    @Override
    public double getDouble(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return 0.0d;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getDouble(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * A closed wrapper returns 0.0f. On an open one, the float is returned exactly as the wrapped
     * statement produced it, with no conversion here.
     */
    @Override
    public float getFloat(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return 0.0f;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getFloat(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the closed default is 0.0f, and otherwise the float is returned
     * unchanged.
     */
    @Override
    public float getFloat(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return 0.0f;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getFloat(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Trace: after close, getInt(1) returns 0 without touching wrapperedStmt, and a following
     * wasNull also returns false. Together these read like an out parameter holding a real,
     * non-null zero.
     */
    @Override
    public int getInt(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return 0;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getInt(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the closed default is 0, and the value on an open wrapper comes unchanged
     * from the wrapped statement.
     */
    @Override
    public int getInt(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return 0;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getInt(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * A closed wrapper returns 0L. On an open one, the long is forwarded with no narrowing or
     * range check.
     */
    @Override
    public long getLong(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return 0L;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getLong(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the closed default is 0L, and otherwise the long is returned unchanged.
     */
    @Override
    public long getLong(String parameterName) throws SQLException {
        try {
            if (checkClosed()) {
                return 0L;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getLong(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This returns a Reader over national character data from the wrapped statement, or null on a
     * closed wrapper, so a null check must come before reading.
     */
    @Override
    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            // This cast targets the concrete com.beldelin.jdbc class, like getCharacterStream, while
            // the neighbouring getNClob uses the java.sql interface. Code that swaps in a
            // different wrapped implementation has to keep this difference in mind.
            return ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).getNCharacterStream(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public Reader getNCharacterStream(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            // This uses the same concrete-class cast as the index overload, so the name form is
            // bound to the same driver class.
            return ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).getNCharacterStream(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The NClob returned is the wrapped statement's own object, and this class keeps no reference
     * to it, so freeing it is left to the caller.
     */
    @Override
    public NClob getNClob(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getNClob(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the NClob is read through the java.sql interface and returned as is.
     */
    @Override
    public NClob getNClob(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getNClob(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * getNString casts to the concrete driver class, while getString uses the interface. With a
     * statement of another class, the N form can fail with ClassCastException where getString for
     * the same parameter would succeed.
     */
    @Override
    public String getNString(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).getNString(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public String getNString(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            // This is the same concrete cast as the index form, and parameterName is resolved by
            // that concrete class.
            return ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).getNString(parameterName);

        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The Java type of the result is chosen by the wrapped statement, by JDBC rules, from the
     * registered SQL type. This method forwards the result with no conversion.
     */
    @Override
    public Object getObject(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getObject(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, null is returned on a closed wrapper, and otherwise the object is
     * returned exactly as the wrapped statement built it.
     */
    @Override
    public Object getObject(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getObject(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * map is a raw Map and is passed through as is. Under JDBC it maps SQL user-defined type names
     * to Java classes, and a null or empty map is left for the wrapped statement to handle.
     */
    @Override
    public Object getObject(int parameterIndex, Map map) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getObject(parameterIndex, map);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the raw map is passed unchanged, and no copy or check of its entries is
     * made here.
     */
    @Override
    public Object getObject(String parameterName, Map map) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getObject(parameterName, map);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The Ref comes straight from the wrapped statement, and null is returned when the wrapper is
     * closed.
     */
    @Override
    public Ref getRef(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getRef(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the Ref is returned unchanged on an open wrapper.
     */
    @Override
    public Ref getRef(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getRef(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public RowId getRowId(int parameterIndex) throws SQLException {
        return null;
    }

    @Override
    public RowId getRowId(String parameterName) throws SQLException {
        return null;
    }

    /**
     * The SQLXML object comes back unwrapped from the wrapped statement, so any rule on how often
     * it can be read is kept by that object, not by this class.
     */
    @Override
    public SQLXML getSQLXML(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getSQLXML(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the SQLXML object is returned as is, and null is returned when closed.
     */
    @Override
    public SQLXML getSQLXML(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getSQLXML(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * A closed wrapper returns 0. The literal narrows to short at compile time because it fits the
     * short range.
     */
    @Override
    public short getShort(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return 0;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getShort(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the closed default is 0 as a short, and otherwise the value is returned
     * unchanged.
     */
    @Override
    public short getShort(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return 0;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getShort(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * null on a closed wrapper matches what a JDBC getString returns for SQL NULL. The two cases
     * cannot be told apart from the value alone.
     */
    @Override
    public String getString(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getString(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the String is returned exactly as the wrapped statement gives it, with no
     * trimming or conversion here.
     */
    @Override
    public String getString(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getString(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Without a Calendar, the wrapped statement decides how the value becomes a java.sql.Time,
     * which under JDBC uses the default time zone.
     */
    @Override
    public Time getTime(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTime(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, null is returned on a closed wrapper, and otherwise the wrapped statement
     * builds the Time.
     */
    @Override
    public Time getTime(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTime(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * cal is forwarded unchanged and not copied, so the wrapped statement may use or change it
     * while building the Time.
     */
    @Override
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTime(parameterIndex, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, cal is passed through as is, including null.
     */
    @Override
    public Time getTime(String parameterName, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTime(parameterName, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Without a Calendar, the conversion to a Timestamp, including its fractional seconds, is done
     * entirely by the wrapped statement.
     */
    @Override
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTimestamp(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, null is returned when closed, and otherwise the Timestamp is returned
     * unchanged.
     */
    @Override
    public Timestamp getTimestamp(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTimestamp(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * cal is forwarded as is and not copied. How the Calendar's time zone affects the result is
     * decided by the wrapped statement.
     */
    @Override
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTimestamp(parameterIndex, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, cal is likewise passed through unchanged to the wrapped statement.
     */
    @Override
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getTimestamp(parameterName, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The URL is built by the wrapped statement. Under JDBC a malformed value is reported there as
     * a SQLException, which passes through this method unchanged.
     */
    @Override
    public URL getURL(int parameterIndex) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getURL(parameterIndex);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, null is returned on a closed wrapper, and otherwise the URL object is
     * returned from the wrapped statement as is.
     */
    @Override
    public URL getURL(String parameterName) throws SQLException {

        try {
            if (checkClosed()) {
                return null;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).getURL(parameterName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Under JDBC, out parameters are registered before the statement runs so the getters above
     * have values to return. On a closed wrapper this returns with nothing registered and no
     * error. sqlType is a java.sql.Types code such as Types.INTEGER.
     */
    @Override
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).registerOutParameter(parameterIndex, sqlType);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * In this name form, the registration is forwarded by name, and a name the wrapped statement
     * does not know is reported by it, not checked here.
     */
    @Override
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).registerOutParameter(parameterName, sqlType);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Under JDBC, scale is meant for Types.NUMERIC and Types.DECIMAL. Example:
     * registerOutParameter(3, Types.DECIMAL, 2) asks for two digits after the point and reaches
     * the wrapped statement unchanged.
     */
    @Override
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).registerOutParameter(parameterIndex, sqlType, scale);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * typeName names a user-defined, REF or array type in the database. It is forwarded unchanged,
     * including null, with no lookup here.
     */
    @Override
    public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).registerOutParameter(parameterIndex, sqlType, typeName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This is the name form of the scale overload, and sqlType and scale both pass through without
     * validation.
     */
    @Override
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).registerOutParameter(parameterName, sqlType, scale);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This is the name form of the typeName overload, and both the name and typeName are forwarded
     * exactly as given.
     */
    @Override
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).registerOutParameter(parameterName, sqlType, typeName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The stream is handed over without a length, and reading it is left to the wrapped statement.
     * The call needs the concrete com.beldelin.jdbc class.
     */
    @Override
    public void setAsciiStream(String parameterName, InputStream x) throws SQLException {

        // A closed wrapper returns here without reading x. The stream stays open and unread, and
        // closing it remains the caller's job.
        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setAsciiStream(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Only this int-length overload casts to java.sql.CallableStatement. The no-length and
     * long-length overloads cast to the concrete com.beldelin.jdbc class, so only this form works
     * with any CallableStatement.
     */
    @Override
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {

        // length is an int, so a stream longer than Integer.MAX_VALUE, which is 2147483647 bytes,
        // can only be described through the long-length form.
        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setAsciiStream(parameterName, x, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The long length is passed through without range checks against int, and the call needs the
     * concrete com.beldelin.jdbc class.
     */
    @Override
    public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // A length of 0 or a negative length is forwarded as is, and the wrapped statement
            // either accepts or rejects it.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setAsciiStream(parameterName, x, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * x goes through unchanged. A null x is left to the wrapped statement, which under JDBC may
     * send it as SQL NULL.
     */
    @Override
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setBigDecimal(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This no-length form needs the concrete com.beldelin.jdbc class, as setAsciiStream without a
     * length does.
     */
    @Override
    public void setBinaryStream(String parameterName, InputStream x) throws SQLException {

        // On the closed path nothing is read from x. Otherwise reading is done by the wrapped
        // statement, possibly only when the statement runs, so x should stay open until then.
        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setBinaryStream(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * As with setAsciiStream, the int-length form uses the java.sql interface, while the no-length
     * and long-length forms need the concrete com.beldelin.jdbc class.
     */
    @Override
    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {

        // Example: for a 10-byte stream, a length of 10 passes through as 10. This method neither
        // counts bytes nor checks them against length.
        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setBinaryStream(parameterName, x, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This uses the same concrete-class cast as the no-length form, and length goes through
     * unchanged as a long.
     */
    @Override
    public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setBinaryStream(parameterName, x, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * setBlob with a Blob object casts to the concrete com.beldelin.jdbc class, unlike getBlob,
     * which uses the java.sql interface. A wrapper able to read Blobs is therefore not always able
     * to write them.
     */
    @Override
    public void setBlob(String parameterName, Blob x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // x may be a Blob obtained from getBlob above. It is passed on as is, with no
            // conversion between different drivers' Blob classes.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setBlob(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The InputStream is read by the wrapped statement, and this form needs the concrete
     * com.beldelin.jdbc class.
     */
    @Override
    public void setBlob(String parameterName, InputStream inputStream) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // On a closed wrapper, inputStream is left unread and open, and the caller still owns
            // closing it.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setBlob(parameterName, inputStream);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The long length goes through unchanged, and this form needs the concrete com.beldelin.jdbc
     * class.
     */
    @Override
    public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // Example: a length of 5000 reaches the wrapped statement as 5000. No bytes are
            // counted here to confirm that the stream holds that many.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setBlob(parameterName, inputStream, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The boolean goes through unchanged. On a closed wrapper the parameter stays unset, and no
     * error reports that.
     */
    @Override
    public void setBoolean(String parameterName, boolean x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setBoolean(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The byte is forwarded with no widening or range handling, because the byte type itself
     * limits it to -128 to 127.
     */
    @Override
    public void setByte(String parameterName, byte x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setByte(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The array reference is forwarded without being copied here. Changing it afterwards may
     * change what is sent, depending on when the wrapped statement reads it.
     */
    @Override
    public void setBytes(String parameterName, byte[] x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setBytes(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The Reader-only form needs the concrete com.beldelin.jdbc class.
     */
    @Override
    public void setCharacterStream(String parameterName, Reader reader) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // The Reader is passed on with no length. On a closed wrapper it is neither read nor
            // closed.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setCharacterStream(parameterName, reader);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This int-length form casts to the java.sql interface, the same split as in setAsciiStream
     * and setBinaryStream. Under JDBC, length counts characters rather than bytes for a Reader.
     */
    @Override
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {


        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setCharacterStream(parameterName, reader, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The long length goes through unchanged, and this form needs the concrete com.beldelin.jdbc
     * class.
     */
    @Override
    public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // As in the int form, length is a character count. It is handed over as a long with no
            // check that it fits in an int.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setCharacterStream(parameterName, reader, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Even the Clob-object form casts to the concrete class here. setNClob with an NClob object,
     * by contrast, goes through the interface.
     */
    @Override
    public void setClob(String parameterName, Clob x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setClob(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The Reader is handed to the concrete com.beldelin.jdbc class, with no length given.
     */
    @Override
    public void setClob(String parameterName, Reader reader) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // On the closed path the Reader is not read or closed, so its release stays with the
            // caller.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setClob(parameterName, reader);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Every setClob form in this class casts to the concrete class. length is the number of
     * characters the Reader is to supply, forwarded unchanged.
     */
    @Override
    public void setClob(String parameterName, Reader reader, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setClob(parameterName, reader, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Without a Calendar, the wrapped statement converts the date using the default time zone
     * under JDBC rules. A null x is forwarded as is.
     */
    @Override
    public void setDate(String parameterName, Date x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setDate(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * cal is forwarded unchanged and not copied, so concurrent callers sharing one Calendar get no
     * protection here.
     */
    @Override
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setDate(parameterName, x, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The double goes through unchanged, and NaN or an infinite value is passed on for the wrapped
     * statement to accept or reject.
     */
    @Override
    public void setDouble(String parameterName, double x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setDouble(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The float goes through unchanged, with no widening to double in this method.
     */
    @Override
    public void setFloat(String parameterName, float x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setFloat(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The int is forwarded as is. On a closed wrapper the named parameter stays unset, and no
     * error reports that.
     */
    @Override
    public void setInt(String parameterName, int x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setInt(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The long is forwarded with no narrowing, so any overflow against the SQL type is reported by
     * the wrapped statement.
     */
    @Override
    public void setLong(String parameterName, long x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setLong(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This form needs the concrete com.beldelin.jdbc class, like the other NCharacterStream calls.
     */
    @Override
    public void setNCharacterStream(String parameterName, Reader value) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // On a closed wrapper the Reader is left unread. On an open one, the concrete class
            // decides when it reads it.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setNCharacterStream(parameterName, value);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The long length goes through unchanged, and this form needs the concrete com.beldelin.jdbc
     * class.
     */
    @Override
    public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // Example: a length of 200 reaches the wrapped statement as 200 characters. This
            // method does not count what the Reader actually supplies.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setNCharacterStream(parameterName, value, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The NClob-object form goes through the java.sql interface. The two Reader forms below need
     * the concrete com.beldelin.jdbc class.
     */
    @Override
    public void setNClob(String parameterName, NClob value) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // The NClob object is passed on as is, so one obtained from getNClob can be handed
            // straight back without conversion.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setNClob(parameterName, value);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The Reader-only NClob form needs the concrete com.beldelin.jdbc class.
     */
    @Override
    public void setNClob(String parameterName, Reader reader) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // On a closed wrapper the Reader is not touched, and closing it stays with the caller.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setNClob(parameterName, reader);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The long length goes through unchanged, and this form needs the concrete com.beldelin.jdbc
     * class.
     */
    @Override
    public void setNClob(String parameterName, Reader reader, long length) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // On an open wrapper, the Reader and length reach the concrete class together. No
            // check is made here that the Reader holds length characters.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setNClob(parameterName, reader, length);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This casts to the concrete com.beldelin.jdbc class, unlike setString, which uses the java.sql
     * interface.
     */
    @Override
    public void setNString(String parameterName, String value) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            // value is forwarded unchanged, including null. Any conversion to the national
            // character set is done by the concrete class.
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((com.beldelin.jdbc.CallableStatement) this.wrapperedStmt).setNString(parameterName, value);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * sqlType is a java.sql.Types code such as Types.VARCHAR. It is passed on as is, and its
     * validity is decided by the wrapped statement.
     */
    @Override
    public void setNull(String parameterName, int sqlType) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setNull(parameterName, sqlType);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * typeName names a user-defined or REF type for the null value. It is forwarded unchanged and
     * may be ignored by the wrapped statement for other types.
     */
    @Override
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setNull(parameterName, sqlType, typeName);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * With no target type, the wrapped statement picks the SQL type from the Java class of x under
     * the JDBC mapping, and a null x is left to it.
     */
    @Override
    public void setObject(String parameterName, Object x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setObject(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * targetSqlType is a java.sql.Types code. Any conversion of x to that type happens in the
     * wrapped statement, not here.
     */
    @Override
    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setObject(parameterName, x, targetSqlType);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Under JDBC, scale applies to DECIMAL and NUMERIC targets. Example: an x of 1.234 with
     * Types.DECIMAL and scale 2 is forwarded as given, and any rounding to 1.23 happens in the
     * wrapped statement.
     */
    @Override
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setObject(parameterName, x, targetSqlType, scale);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The RowId goes through the java.sql interface unchanged, so it must be one the wrapped
     * statement accepts.
     */
    @Override
    public void setRowId(String parameterName, RowId x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setRowId(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * xmlObject is passed on as is. Under JDBC it is typically one created by the same
     * connection's driver.
     */
    @Override
    public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setSQLXML(parameterName, xmlObject);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The short is forwarded unchanged. On a closed wrapper the parameter stays unset and the call
     * returns normally.
     */
    @Override
    public void setShort(String parameterName, short x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setShort(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * x goes through unchanged. A null x is left to the wrapped statement, which under JDBC may
     * send it as SQL NULL.
     */
    @Override
    public void setString(String parameterName, String x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setString(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Without a Calendar, the Time is converted by the wrapped statement in the default time zone.
     */
    @Override
    public void setTime(String parameterName, Time x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setTime(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * cal is forwarded unchanged and not copied, so the wrapped statement may use it while
     * converting x.
     */
    @Override
    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setTime(parameterName, x, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * Without a Calendar, the wrapped statement converts the Timestamp, including its fractional
     * seconds, in the default time zone.
     */
    @Override
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setTimestamp(parameterName, x);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * cal is forwarded as is. Only the wrapped statement decides how the Calendar's time zone
     * shapes the stored value.
     */
    @Override
    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setTimestamp(parameterName, x, cal);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * The URL object is forwarded unchanged. Turning it into a DATALINK or other SQL value is left
     * to the wrapped statement.
     */
    @Override
    public void setURL(String parameterName, URL val) throws SQLException {

        try {
            if (checkClosed()) {
                return;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            ((java.sql.CallableStatement) this.wrapperedStmt).setURL(parameterName, val);
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    /**
     * This reports on the last getter that actually reached the wrapped statement. A getter that
     * returned early on a closed wrapper never updates that state, and a closed wrapper makes this
     * method return false itself.
     */
    @Override
    public boolean wasNull() throws SQLException {

        try {
            if (checkClosed()) {
                return false;
            }
            if (this.wrapperedStmt == null) {
                throw com.beldelin.jdbc.Error.createSQLException(this.operEx, "kun:50060", 50060);
            }
            return ((java.sql.CallableStatement) this.wrapperedStmt).wasNull();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

    @Override
    public void closeOnCompletion() throws SQLException {
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        return false;
    }

    @Override
    public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {


        return null;
    }

    @Override
    public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
        return null;
    }
}
