package com.beldelin.jdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: JDBC Blob Class<br>
 * </p>
 */
public class Blob implements java.sql.Blob, Serializable {

	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 5466075224895169964L;
	
	/**
	 * Connection used to read and write the server-side LOB.
	 */
	private Connection connection = null;
	
	/**
	 * If <code>Blob</code> has row identifier,it will be persistent; otherwise,it exists in
	 * memory.
	 */
	private Field field = null;

	/**
	 * Object's identifier so we can reference it through the client.
	 */
	private String descriptor = null;
	
	/**
	 * ROWID<br>
	 */
	private String rowidStr = null;

	/**
	 * Binary-string.
	 */
	private byte[] blobData = null;

	/**
	 * Length of the server-side LOB.
	 */
	private long blobLen = 0;

	/**
	 * Constructs a newly allocated <code>Blob</code> object with exist byte.
	 */
	public Blob(byte[] data) {
		// The array is kept without copying, and with no connection or field, saveBlobData never
		// writes this Blob back.
		this.blobData = data;
	}

	/**
	 * Constructs a <code>Blob</code> from the server's column data: either a
	 * LOB descriptor or the inline bytes.
	 */
	public Blob(Connection conn, Field fld, byte[] data, String rowid) {
		this.connection = conn;
		this.rowidStr=rowid;
		this.field = fld;
		// The first byte is a marker: 66 means a LOB descriptor follows; anything else means the
		// rest is the value inline. Empty data throws here.
		if (data[0] == 66) {//B
			if (conn.is_r9) {
				// On r9 the whole payload, marker included, is the descriptor, and blobLen stays 0
				// until length() loads the data.
				this.descriptor = new String(data);
			} else {
				String dataString = new String(data);
				int sepIndex = dataString.indexOf(' ');
				// Otherwise the payload is "descriptor length" with one space, e.g. "Babc 42"
				// gives descriptor "Babc" and blobLen 42.
				this.descriptor = dataString.substring(0, sepIndex);
				this.blobLen = Long.parseLong(dataString.substring(sepIndex + 1));
			}
		} else {
			// The marker byte is dropped, so 5 received bytes give 4 bytes of data.
			this.blobLen = data.length -1;
			this.blobData = new byte[(int)this.blobLen];
			System.arraycopy(data, 1, this.blobData, 0, (int)this.blobLen);
		}
	}

	/**
	 * Constructs a newly allocated <code>Blob</code> object from the bytes of the stream.
	 */
	public Blob(InputStream in) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		byte[] temp = new byte[PreparedStatement.byteSize];
		int readLength = 0;
		try {
			while ((readLength = in.read(temp)) != -1) {
				byteOut.write(temp, 0, readLength);
			}
			this.blobData = byteOut.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("Blob: failed to read the stream", e);
		}
	}

	public String getDescriptor() {
		return descriptor;
	}

	/**
	 * pos is a 0-based offset; a negative len asks for everything from pos.
	 */
	private byte[] loadLobData(long pos, long len) throws SQLException {
		int rlen, off = 0, i;
		String sql = new StringBuilder()
			.append("get lob '")
			.append(this.descriptor)
			.append("' offset ")
			.append(pos)
			.append(" limit ")
			.append(len)
			.toString();
		byte[] buff = null;
		try {
			List<Byte> list = new ArrayList<Byte>();
			connection.sendCommand(sql, null,false);
			// The server sends length-prefixed chunks; a length of zero or less ends them.
			while ((rlen = connection.readInt()) > 0) {
				buff = new byte[rlen];
				connection.readBytes(buff, 0, rlen);
				off += rlen;
				for (i = 0; i < rlen; i++) {
					list.add(buff[i]);
				}
			}
			byte b = connection.readByte();
			// 'k' is followed by one more byte; anything other than 'K' carries the server's error
			if (b == 107) {
				connection.readByte();
			} else if (b != 75) {
				throw Error.serverError(connection.readStr());
			}
			// This keeps at most len bytes, or everything received when len is negative; e.g. len
			// 4 with 6 received keeps 4, and len 10 with 6 received keeps 6.
			long len1 = len < 0 || off < len ? off : len;
			buff = new byte[(int) len1];
			for (i = 0; i < len1; i++) {
				buff[i] = list.get(i);
			}
			return buff;
		} catch (IOException e) {
			// An I/O failure is reported as an SQLException and closes the session, whose stream is
			// out of step.
			throw connection.lost(e);
		}
	}

	void saveBlobData() throws SQLException {
		// Writes back only for a Blob built from a server row with a rowid; other Blobs change
		// only in memory.
		if (connection != null && field!=null && rowidStr != null) {
			String sql = new StringBuilder()
			.append("update ")
			.append(field.getTableSchema())
			.append(".")
			.append(field.getTableName())
			.append(" set ")
			.append(field.getColumnName())
			.append("=? where rowid='")
			.append(rowidStr)
			.append("'")
			.toString();
			byte[] para = JdbcUtils.makeParamBuff(33, blobData);
			connection.execCommand(sql, para);
		}
	}

	/**
	 * Returns an <code>InputStream</code> to read the data of the
	 * <code>Blob</code>.
	 */
	public InputStream getBinaryStream() throws SQLException {

		if (this.blobData != null) {
			return new ByteArrayInputStream(this.blobData);
		} else if (this.descriptor != null) {
			// Loaded bytes are cached in blobData, so later reads use memory; a blobLen of 0 asks
			// for the whole LOB.
			this.blobData = loadLobData(0, this.blobLen > 0 ? this.blobLen : -1);
			return new ByteArrayInputStream(this.blobData);
		} else {
			return null;
		}
	}

	/**
	 * Retrieves all or part of the <code>Blob</code> data. The byte array that
	 * holds the data retrieved starts at position 1. If the end of the
	 * <code>Blob</code> is reached, the number of bytes retrieved is less than
	 * the length.
	 */
	public byte[] getBytes(long pos, int length) throws SQLException {
		// A pos below 1 is treated as 1 rather than rejected.
		if (pos < 1) {
			pos = 1;
		}
		if (length < 1) {
			return new byte[0];
		} else if (this.blobData != null) {
			// This clamps the read to the data left from pos; e.g. 10 bytes at pos 4 allow at most
			// 7.
			int max_len = this.blobData.length - (int) pos + 1;
			if (max_len < 0) {
				return new byte[0];
			}
			if (length > max_len) {
				length = max_len;
			}
			byte[] newData = new byte[length];
			// pos starts at 1
			System.arraycopy(this.blobData, (int) (pos - 1), newData, 0, length);
			return newData;
		} else if (this.descriptor != null) {
			// Same clamp against the server length, then pos is converted to the 0-based offset
			// loadLobData expects.
			int max_len = (int) (length() - pos + 1);
			if (length > max_len) {
				length = max_len;
			}
			return loadLobData(pos - 1, length);
		} else {
			return null;
		}
	}

	/**
	 * Returns the number of bytes in the <code>Blob</code> object.
	 */
	public long length() throws SQLException {
		if (this.blobData != null) {
			return this.blobData.length;
		} else {
			// On r9 servers the length is only known after loading the data.
			if (connection.is_r9) {
				this.blobData = loadLobData(0, -1);
				this.blobLen = this.blobData.length;
			}
			return this.blobLen;
		}
	}

	/**
	 * Determines the byte position at which the specified byte
	 * <code>pattern</code> begins within the <code>Blob</code> object.
	 */
	public long position(byte[] pattern, long start) throws SQLException {

		if (start < 1) {
			throw Error.createSQLException(
					"Blob: can't get the bytes from the beginning of start<1",
					"kun:50001", 50001);
		}
		// start may be one past the end; on r9, length() here may load the whole LOB.
		if (start > length() + 1) {
			throw Error
					.createSQLException(
							"Blob: can't search the bytes from the beginning of the param "
									+ "start>Blob's length",
							"kun:50003",
							50003);
		}

		int pos = -1; // If not found, this is the returning value.
		// To load all the data inside.
		if (this.blobData == null && this.descriptor != null) {
			// The whole LOB is loaded so the search runs in memory, and it stays cached.
			this.blobData = loadLobData(0, this.blobLen);
		}
		if (this.blobData != null) {
			pos = indexOf(this.blobData, pattern, (int) (start - 1));
		}
		// Converts the 0-based index to a 1-based position, while -1 still means not found.
		return pos == -1 ? -1 : pos + 1;
	}

	/**
	 * Determines the byte position at which the specified
	 * <code>Blob object</code> begins within this <code>Blob</code> object.
	 */
	public long position(java.sql.Blob pattern, long start) throws SQLException {
		// The whole pattern Blob is read into memory first.
		return position(pattern.getBytes(1, ((int) pattern.length())), start);
	}

	/**
	 * Set the data of Blob.
	 */
	void setBinaryData(byte[] newBinaryData) {
		this.blobData = newBinaryData;
	}

	/**
	 * Get the BinaryData.
	 */
	byte[] getBinaryData() {
		return this.blobData;
	}

	/**
	 * Retrieves a stream to be used to write bytes to this <code>Blob</code>
	 * object that begins at position <code>pos</code>.
	 */
	public OutputStream setBinaryStream(long pos) throws SQLException {
		if(pos<1){
			throw Error.createSQLException(
					"kun: pos can't be smaller than 1", "kun:50004",
					50004);
		}
		if (this.blobData == null && this.descriptor != null) {
			this.blobData = loadLobData(0, this.blobLen > 0 ? this.blobLen : -1);
		}
		WatchableOutputStream bytesOut = new WatchableOutputStream();
		bytesOut.setWatcher(this, pos);
		return bytesOut;
	}

	/**
	 * Writes the given array of bytes to the <code>Blob</code> object,
	 * beginning at position <code>pos</code>, and returns the number of bytes
	 * written.
	 */
	public int setBytes(long pos, byte[] bytes) throws SQLException {
		return this.setBytes(pos, bytes, 0, bytes.length);
	}

	/**
	 * Writes all or part of the given array of bytes to the <code>Blob</code>
	 * object and returns the number of bytes written. The <code>offset</code>
	 * <code>len</code> bytes of <code>bytes</code> are written, beginning at
	 * position <code>offset</code> in the array <code>bytes</code>; at most,
	 * <code>len</code> bytes can be written.
	 */
	public int setBytes(long pos, byte[] bytes, int offset, int length) throws SQLException {
		if(pos<1){
			throw Error.createSQLException(
					"kun: pos can't be smaller than 1", "kun:50004",
					50004);
		}
		// Null or empty input writes nothing and returns before the bounds checks.
		if (null == bytes || length == 0) {
			return 0;
		}
		// The check offset + length < 0 catches int overflow.
		if (offset < 0 || offset > bytes.length || length < 0 || offset + length > bytes.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
		}
		if (this.blobData == null && this.descriptor != null) {
			this.blobData = loadLobData(0, this.blobLen > 0 ? this.blobLen : -1);
		}
		// E.g. 5 bytes held, pos 8, length 3: start 7, total 10, bytes 5-6 are zero-filled, and
		// 7-9 take the new data.
		int start = (int)pos - 1;
		int totalLeng = start + length;
		totalLeng = (totalLeng > this.blobData.length) ? totalLeng : this.blobData.length;
		byte[] bs = new byte[totalLeng];
		int i = 0;
		for (; i < start; i++) {//start idx
			bs[i] = (i < this.blobData.length) ? this.blobData[i] : 0;
		}
		for (; i < start + length; i++) {
			bs[i] = bytes[offset++];
		}
		for (; i < totalLeng; i++) {
			bs[i] = this.blobData[i];
		}
		this.blobData = bs;
		// The whole array is written back, not just the changed range.
		saveBlobData();
		
		return length;
	}

	/**
	 * Truncates the <code>Blob</code> object to be <code>len</code> bytes in
	 * length.
	 */
	public void truncate(long length) throws SQLException {
		
		if (length < 0) {
			throw Error.createSQLException(
					"kun:can't truncate the blob whose length is lesser than 0 byte", "kun:50006",
					50006);
		}
		if (this.blobData == null && this.descriptor != null) {
			this.blobData = loadLobData(0, this.blobLen > 0 ? this.blobLen : -1);
		}
		if (this.blobData != null) {
			// getBytes clamps to the current size, so truncating to a larger length leaves the
			// data unchanged.
			this.blobData = getBytes(1, (int) length);
			saveBlobData();
		}
	}

	/**
	 * This method frees the <code>Blob</code> object and releases the resources
	 * that it holds.
	 */
	public void free() throws SQLException {
		// Only the cached bytes are dropped; a descriptor stays, so a later read loads from the
		// server again.
		this.blobData = null;
	}

	/**
	 * Returns an <code>InputStream</code> object that contains a partial
	 * <code>Blob</code> value, starting with the byte specified by pos, which
	 * is length bytes in length.
	 */

	public InputStream getBinaryStream(long pos, long length) throws SQLException {

		if (pos < 1) {
			throw Error.createSQLException(
					"kun: can't get the bytes from the beginning of i<1",
					"kun:50001", 50001);

		}
		if (length < 1) {
			throw Error.createSQLException(
					"kun: can't get the bytes whose length lesser than 1 byte",
					"kun:50002", 50002);
		}
		// Only length is compared with the total; pos is not added in.
		if (length > length()) {
			throw Error.createSQLException(
					"kun: can't get the bytes whose length bigger than the Blob's length",
					"kun:50003", 50003);
		}
		if (this.blobData != null) {
			return new ByteArrayInputStream(getBytes(pos, (int) length));
		}
		if (this.descriptor != null) {
			// Reads straight from the server without caching the result.
			byte[] data = loadLobData(pos - 1, length);
			return new ByteArrayInputStream(data);
		}
		return null;
	}
	
	/**
	 * Plain byte search from fromIndex: -1 when fromIndex is past the end, and an empty target
	 * matches at fromIndex.
	 */
	private static int indexOf(byte[] source, byte[] target, int fromIndex) {
	    if (fromIndex >= source.length) {
	        return -1;
	    }
	    if (target.length == 0) {
	        return fromIndex;
	    }

	    byte first = target[0];
	    int max = (source.length - target.length);

	    for (int i = fromIndex; i <= max; i++) {
	        /* Look for first byte. */
	        if (source[i] != first) {
	            // Moves i to the next occurrence of the first byte, or past max.
	            while (++i <= max && source[i] != first) {}
	        }

	        /* Found first byte, now look at the rest of target */
	        if (i <= max) {
	            int j = i + 1;
	            // end is one past the last source index that must match.
	            int end = j + target.length - 1;
	            for (int k = 1; j < end && source[j] == target[k]; j++, k++) {}

	            if (j == end) {
	                /* Found whole pattern. */
	                return i;
	            }
	        }
	    }

	    return -1;
	}
}
