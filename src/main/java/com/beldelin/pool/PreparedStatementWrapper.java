/*
 * Wraps a driver PreparedStatement so that a pooled connection can hand it out, and passes every
 * parameter setter, batch call and execute on to the inner statement kept in the inherited field
 * wrapperedStmt. Each method first asks checkClosed(). If that reports closed, the setters,
 * addBatch and clearParameters return without doing anything. In the same case execute returns
 * false, executeQuery null, executeUpdate -1 and the two metadata getters null. While open, a null
 * wrapperedStmt raises an SQLException built from operEx; otherwise the call is cast and
 * delegated. Callers bind parameters through the setters, then execute or addBatch, as with any
 * PreparedStatement.
 */
package com.beldelin.pool;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import com.beldelin.jdbc.Error;

/**
 * Hands each PreparedStatement call to the statement held in wrapperedStmt, which StatementWrapper
 * ties to the pooled connection. Every method catches SQLException itself. The metadata getters
 * signal failure only through their return value (null); every other method passes it on to the
 * caller.
 */
public class PreparedStatementWrapper extends StatementWrapper implements
		PreparedStatement {

	/**
	 * Message text for the SQLException raised whenever wrapperedStmt is null. Every such throw
	 * pairs it with the same state string and code. It is an instance field, not static, so each
	 * wrapper holds its own reference to it.
	 */
	String operEx = "操作对象Statement已关闭";
	/**
	 * Package-private, so only code in com.beldelin.pool can create one. The caller supplies the
	 * outer ConnectionWrapper, the pooled connection and the driver statement to wrap.
	 */
	PreparedStatementWrapper(ConnectionWrapper connWrapper,KPooledConnection pooledConn,java.sql.PreparedStatement preparedStmt)
	{
		// Hands preparedStmt to StatementWrapper. The methods below read it back through
		// wrapperedStmt and cast it to a PreparedStatement type before each call.
		super(connWrapper,pooledConn,preparedStmt);
	}
	
	/**
	 * Adds the parameter values bound so far to the inner statement's batch. On a closed wrapper
	 * the call returns normally and nothing is queued.
	 */
	@Override
	public void addBatch() throws SQLException {
		try {
		// checkClosed() is consulted before the null test. A closed wrapper whose inner statement
		// is also null therefore returns quietly instead of throwing.
		if(!checkClosed())
		{
		if(wrapperedStmt == null)
		{
			// The catch below passes this exception on to the caller.
			throw Error.createSQLException(operEx, "kun:50060",50060);
		}
		else
		{
			((java.sql.PreparedStatement)wrapperedStmt).addBatch();
		}
		}
		}catch(SQLException ex)
		{
			throw ex;
			
		}
	}

	/**
	 * Clears every value bound so far on the inner statement, so the next execute or addBatch
	 * starts with no bindings.
	 */
	@Override
	public void clearParameters() throws SQLException {
		try {
			// Same rule as addBatch: when closed, the bound parameters stay as they were and the
			// call returns normally.
			if(!checkClosed())
			{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).clearParameters();
			}
		}
		}catch(SQLException ex)
		{throw ex;}
	}

	/**
	 * Runs the bound statement and returns the inner statement's flag: true when the first result
	 * is a ResultSet, false for an update count or no result. A closed wrapper also yields false,
	 * so the return value alone cannot tell closed from an update. Example: open wrapper, non-null
	 * inner statement, a SELECT, so the inner execute gives true and true is returned.
	 */
	@Override
	public boolean execute() throws SQLException {
		try {
		if(checkClosed())
		{
			return false;
		}
		else
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				// Unlike executeQuery, this path casts to the java.sql interface and makes no
				// setWrapperStatement call on any result set.
				return ((java.sql.PreparedStatement)wrapperedStmt).execute();
			}
		}
		}catch(SQLException ex)
		{
			// Any SQLException from the inner execute, including one caused by bad parameters,
			// is passed on to the caller.
			throw ex;
		}
	}

	/**
	 * Runs the query on the inner statement. Before returning the ResultSet, it hands this wrapper
	 * to that result set through setWrapperStatement.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		try {
		// Returns null when closed. A missing inner statement or a failing query throws
		// SQLException.
		if(checkClosed())
		{
			return null;
		}
		else
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				// This cast requires the inner statement to be the beldelin driver's class. A
				// ClassCastException is not an SQLException, so it passes the catch and reaches
				// the caller.
				ResultSet rs = ((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).executeQuery();
				((com.beldelin.jdbc.ResultSet)rs).setWrapperStatement(this);
				// The object returned is the driver's own result set, with this wrapper recorded
				// on it by the call above.
				return rs;
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * Passes the inner statement's row count back unchanged. For example, an UPDATE that changed
	 * three rows returns 3, and one that matched nothing returns 0.
	 */
	@Override
	public int executeUpdate() throws SQLException {
		try {
		// Returns -1 when closed. Real update counts are never negative, so -1 can be told apart
		// from a statement that touched 0 rows.
		if(checkClosed())
		{
			return -1;
		}
		else
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				return ((java.sql.PreparedStatement)wrapperedStmt).executeUpdate();
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * Describes the columns the statement's query would produce. Any SQLException, including the
	 * one built here for a null wrapperedStmt, lands in this method's own catch and becomes null.
	 * A caller therefore gets null alike for closed, for a missing inner statement and for a
	 * driver failure.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		try {
		if(checkClosed())
		{
			return null;
		}
		else
		{
			if(wrapperedStmt == null)
			{
				// This throw never reaches the caller. The catch below turns it into the null
				// return.
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				return ((java.sql.PreparedStatement)wrapperedStmt).getMetaData();
			}
		}
		}catch(SQLException ex)
		{
			// The caught exception is dropped here, so its message and code are not kept anywhere
			// the caller can read them.
			return null;
		}
	
	}

	/**
	 * Returns the inner statement's description of its placeholders, such as their count and
	 * types. It uses the same null rule as getMetaData for closed, a missing inner statement and
	 * driver failure.
	 */
	@Override
	public ParameterMetaData getParameterMetaData() throws SQLException {
		try {
		if(checkClosed())
		{
			return null;
		}
		else
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				return ((java.sql.PreparedStatement)wrapperedStmt).getParameterMetaData();
			}
		}
		}catch(SQLException ex)
		{
			return null;
		}
	}

	/**
	 * Binds an SQL ARRAY value. parameterIndex is 1-based as in JDBC and is passed on without any
	 * range check here, so an out-of-range index shows up as the driver's SQLException.
	 */
	@Override
	public void setArray(int parameterIndex, Array x) throws SQLException {
		try {
		// As in every setter here, a closed wrapper skips the binding and throws nothing.
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setArray(parameterIndex,x);
			}
		}
		}catch(SQLException ex)
		{throw ex;}
	}

	/**
	 * Binds an ASCII stream with no length given, so the inner statement reads it until it ends.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x)
			throws SQLException {
		// Unlike the int-length overload, this one casts to com.beldelin.jdbc.PreparedStatement.
		// Another driver's statement makes it throw ClassCastException past the catch.
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setAsciiStream(parameterIndex,x);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * This overload casts to the java.sql interface, so it works with any driver's statement. The
	 * length is passed on unchanged.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setAsciiStream(parameterIndex,x,length);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * Same as the int overload but with a long length, which allows lengths above
	 * Integer.MAX_VALUE.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		// The long-length overload also needs the beldelin driver class. Only the int-length version
		// goes through java.sql.PreparedStatement.
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setAsciiStream(parameterIndex,x,length);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}	
	}

	/**
	 * Passes the BigDecimal, including a null reference, to the inner statement as it is. Its
	 * scale and precision are not changed here.
	 */
	@Override
	public void setBigDecimal(int parameterIndex, BigDecimal x)
			throws SQLException {
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setBigDecimal(parameterIndex,x);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	
	}

	/**
	 * Binds raw bytes that the inner statement reads from the stream until it ends, with no length
	 * given.
	 */
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x)
			throws SQLException {
		// Needs the beldelin driver class, as setAsciiStream(int, InputStream) does. The int-length
		// overload below does not.
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setBinaryStream(parameterIndex,x);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
		}

	/**
	 * Among the three setBinaryStream overloads, only this int-length form reaches the driver
	 * through java.sql.PreparedStatement.
	 */
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setBinaryStream(parameterIndex,x,length);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * The long length is passed on as given, with no check against the stream's real size.
	 */
	@Override
	public void setBinaryStream(int parameterIndex, InputStream x, long length)
			throws SQLException {
		// The long-length binary overload needs the beldelin driver class too.
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setBinaryStream(parameterIndex,x,length);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * Binds an existing Blob object. The cast is to the java.sql interface, so any driver's
	 * statement is accepted.
	 */
	@Override
	public void setBlob(int parameterIndex, Blob x) throws SQLException {
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setBlob(parameterIndex, x);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		// Both InputStream forms of setBlob need the beldelin driver class. setBlob(int, Blob) goes
		// through java.sql.PreparedStatement.
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setBlob(parameterIndex, inputStream);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}	
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length)
			throws SQLException {
		try {
		// Same beldelin cast as setBlob(int, InputStream). The length is passed on without any check
		// here.
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setBlob(parameterIndex, inputStream, length);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}	
	}

	/**
	 * Primitive setters such as this one cannot receive null. SQL NULL is bound through setNull
	 * instead.
	 */
	@Override
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setBoolean(parameterIndex,x);
			}
		}
		}catch(SQLException ex)
		{throw ex;}

	}

	/**
	 * The byte value is forwarded unchanged, and its range is left to the inner statement and the
	 * column type.
	 */
	@Override
	public void setByte(int parameterIndex, byte x) throws SQLException {
		try {
		if(!checkClosed())
		{
			if(wrapperedStmt == null)
			{
				throw Error.createSQLException(operEx, "kun:50060",50060);
			}
			else
			{
				((java.sql.PreparedStatement)wrapperedStmt).setByte(parameterIndex,x);
			}
		}
		}catch(SQLException ex)
		{
			throw ex;
		}
	}

	/**
	 * The array reference is passed on as given, and no copy is made here.
	 */
	@Override
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setBytes(parameterIndex,x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader)
			throws SQLException {
		try {
			// Needs the beldelin driver class. The int-length overload below does not.
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setCharacterStream(parameterIndex, reader);
				}
			}
			}catch(SQLException ex)
			{throw ex;}
	}

	/**
	 * Here length counts characters, not bytes, as the JDBC contract for Reader setters states. It
	 * goes through the java.sql interface.
	 */
	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
			int length) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setCharacterStream(parameterIndex, reader,length);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader,
			long length) throws SQLException {
		try {
			// The long-length form needs the beldelin driver class, like the ascii and binary stream
			// overloads.
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setCharacterStream(parameterIndex, reader,length);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
	}

	/**
	 * Binds an existing Clob object through the java.sql interface, so it does not depend on the
	 * beldelin driver class.
	 */
	@Override
	public void setClob(int parameterIndex, Clob x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setClob(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}
		
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		try {
			// The Reader forms of setClob need the beldelin driver class. setClob(int, Clob) does
			// not.
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setClob(parameterIndex, reader);
				}
			}
			}catch(SQLException ex)
			{throw ex;}
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		try {
			// Same beldelin cast as setClob(int, Reader).
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setClob(parameterIndex, reader, length);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
	}

	/**
	 * Without a Calendar, the time zone used to store the date is left to the inner statement.
	 */
	@Override
	public void setDate(int parameterIndex, Date x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setDate(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
	}

	/**
	 * The Calendar is handed to the inner statement, which uses it to interpret the date. A null
	 * cal is passed on as it is.
	 */
	@Override
	public void setDate(int parameterIndex, Date x, Calendar cal)
			throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setDate(parameterIndex, x,cal);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
	}

	/**
	 * Forwards the double unchanged. How NaN or infinity is handled is decided by the inner
	 * statement.
	 */
	@Override
	public void setDouble(int parameterIndex, double x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setDouble(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
	}

	/**
	 * Forwards the float unchanged, the same way setDouble does.
	 */
	@Override
	public void setFloat(int parameterIndex, float x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setFloat(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}	
		
	}

	/**
	 * The int is forwarded unchanged. Any conversion to the column's type happens in the inner
	 * statement.
	 */
	@Override
	public void setInt(int parameterIndex, int x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setInt(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}
	}

	/**
	 * The long is forwarded unchanged, with no narrowing done here.
	 */
	@Override
	public void setLong(int parameterIndex, long x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setLong(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{throw ex;}
		
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value)
			throws SQLException {
		try {
			// Needs the beldelin driver class. A ClassCastException is not swallowed by the catch.
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setNCharacterStream(parameterIndex, value);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			} 	
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader value,
			long length) throws SQLException {
		try {
			// Same beldelin cast as the overload above.
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setNCharacterStream(parameterIndex, value,length);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
	}

	/**
	 * Binds an existing NClob object through the java.sql interface.
	 */
	@Override
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setNClob(parameterIndex, value);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		// Unlike the Reader forms of setClob, the Reader forms of setNClob go through
		// java.sql.PreparedStatement and need no beldelin class.
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setNClob(parameterIndex, reader);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
		
	}

	/**
	 * Same java.sql route as setNClob(int, Reader). The length is passed on unchecked.
	 */
	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setNClob(parameterIndex, reader,length);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
	}

	@Override
	public void setNString(int parameterIndex, String value) throws SQLException {
		try {
			// setNString needs the beldelin driver class. setString goes through
			// java.sql.PreparedStatement.
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((com.beldelin.jdbc.PreparedStatement)wrapperedStmt).setNString(parameterIndex, value);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
		
	}

	@Override
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		// sqlType is passed on unchecked. Whether a given java.sql.Types value is accepted is left
		// to the inner statement, and a rejection is passed on to the caller.
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setNull(parameterIndex, sqlType);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
	}

	/**
	 * typeName is forwarded for user-defined and REF parameters, and the other two arguments are
	 * passed on as given.
	 */
	@Override
	public void setNull(int parameterIndex, int sqlType, String typeName)
			throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setNull(parameterIndex, sqlType,typeName);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
	}

	/**
	 * The inner statement chooses the SQL type from the Java class of x. A null x is passed on as
	 * it is.
	 */
	@Override
	public void setObject(int parameterIndex, Object x) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setObject(parameterIndex, x);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
				
			}
	}

	/**
	 * targetSqlType, a java.sql.Types value, is forwarded unchanged so that the inner statement
	 * converts x to that type.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType)
			throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setObject(parameterIndex, x,targetSqlType);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}
	}

	/**
	 * scaleOrLength is forwarded as it is. It means a scale for DECIMAL and NUMERIC targets, and a
	 * length for stream and reader values.
	 */
	@Override
	public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scaleOrLength) throws SQLException {
		try {
			if(!checkClosed())
			{
				if(wrapperedStmt == null)
				{
					throw Error.createSQLException(operEx, "kun:50060",50060);
				}
				else
				{
					((java.sql.PreparedStatement)wrapperedStmt).setObject(parameterIndex, x,targetSqlType,scaleOrLength);
				}
			}
			}catch(SQLException ex)
			{
				throw ex;
			}


	}

	/**
	 * Binds a REF value through the java.sql interface.
	 */
	@Override
	public void setRef(int parameterIndex, Ref x) throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setRef(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{
					throw ex;
				}
	}

	/**
	 * Binds a RowId previously obtained from the same kind of driver, passed on unchanged.
	 */
	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setRowId(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * Binds an SQLXML object through the java.sql interface. Whether it has been filled in is left
	 * to the inner statement.
	 */
	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject)
			throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setSQLXML(parameterIndex, xmlObject);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * The short is forwarded unchanged to the inner statement.
	 */
	@Override
	public void setShort(int parameterIndex, short x) throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setShort(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * setString goes through the java.sql interface, so any driver's statement is accepted. A null
	 * x is passed on as it is.
	 */
	@Override
	public void setString(int parameterIndex, String x) throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setString(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * Binds a java.sql.Time without a Calendar, so the time zone choice stays with the inner
	 * statement.
	 */
	@Override
	public void setTime(int parameterIndex, Time x) throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setTime(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * Same as setTime but forwards cal so that the inner statement can interpret the time in that
	 * calendar's zone.
	 */
	@Override
	public void setTime(int parameterIndex, Time x, Calendar cal)
			throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setTime(parameterIndex, x,cal);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * Binds a Timestamp, including its fractional seconds, as the object given.
	 */
	@Override
	public void setTimestamp(int parameterIndex, Timestamp x)
			throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setTimestamp(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * Forwards cal along with the Timestamp. A null cal is handed on unchanged.
	 */
	@Override
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
			throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setTimestamp(parameterIndex, x,cal);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	
	}

	/**
	 * Binds a java.net.URL value through the java.sql interface.
	 */
	@Override
	public void setURL(int parameterIndex, URL x) throws SQLException {
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setURL(parameterIndex, x);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

	/**
	 * setUnicodeStream is deprecated in java.sql.PreparedStatement, and its length counts bytes.
	 */
	@Override
	public void setUnicodeStream(int parameterIndex, InputStream x, int length)
			throws SQLException {
			// Passed straight to the inner statement through the java.sql interface, with no
			// beldelin cast.
			try {
				if(!checkClosed())
				{
					if(wrapperedStmt == null)
					{
						throw Error.createSQLException(operEx, "kun:50060",50060);
					}
					else
					{
						((java.sql.PreparedStatement)wrapperedStmt).setUnicodeStream(parameterIndex, x,length);
					}
				}
				}catch(SQLException ex)
				{throw ex;}
	}

}
