/*
 * Converts between Java values and big-endian byte layouts, and builds the parameter buffers sent
 * with a statement. The load* methods read fixed-width integers and IEEE floats at an offset,
 * while the *ToBytes and store* methods write the same layouts into new or caller-owned arrays.
 * The makeParamBuff overloads first add up each parameter's size with countParamSize, allocate one
 * array, write a 4-byte count, then call fullParamBuff for each parameter at a running offset, so
 * sizing and writing must follow the same layout. The readBytes and readString helpers drain
 * streams and report IOException as SQLException 50037.
 */
package com.beldelin.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.SQLException;
import java.util.ArrayList;

public class JdbcUtils {

	// Receive message reading tool functions (big-endian).
	public static byte loadI1(byte[] dat, int off) {
		return dat[off];
	}

	public static short loadI2(byte[] dat, int off) {
		// Masking each byte with 0xFF stops sign extension; bytes 0x01,0x02 give 0x0102 = 258, and
		// 0xFF,0xFE give -2 after the cast to short.
		return (short) (((dat[off] & 0xFF) << 8) | (dat[off + 1] & 0xFF));
	}

	public static int loadI4(byte[] dat, int off) {
		// Built in a long and cast back; the cast keeps the low 32 bits, so 0xFF,0xFF,0xFF,0xFF
		// gives -1.
		return (int) ((((long) dat[off] & 0xFF) << 24) |
				(((long) dat[off + 1] & 0xFF) << 16) |
				(((long) dat[off + 2] & 0xFF) << 8) |
				(((long) dat[off + 3] & 0xFF)));
	}

	public static long loadI8(byte[] dat, int off) {
		// The first byte is the most significant; each byte is widened to long before shifting
		// because an int shift of 32 or more would wrap around.
		return ((((long) dat[off] & 0xFF) << 56) |
				(((long) dat[off + 1] & 0xFF) << 48) |
				(((long) dat[off + 2] & 0xFF) << 40) |
				(((long) dat[off + 3] & 0xFF) << 32) |
				(((long) dat[off + 4] & 0xFF) << 24) |
				(((long) dat[off + 5] & 0xFF) << 16) |
				(((long) dat[off + 6] & 0xFF) << 8) |
				(((long) dat[off + 7] & 0xFF)));
	}

	public static float loadR4(byte[] dat, int off) {
		int i4 = (((dat[off] & 0xFF) << 24) |
				((dat[off + 1] & 0xFF) << 16) |
				((dat[off + 2] & 0xFF) << 8) |
				((dat[off + 3] & 0xFF)));

		// Reinterprets the raw IEEE 754 bits rather than converting the integer value, so
		// 0x3F,0x80,0x00,0x00 gives 1.0f.
		return Float.intBitsToFloat(i4);
	}

	public static double loadR8(byte[] dat, int off) {
		long i8 = (((((long) dat[off] & 0xFF) << 56) |
				(((long) dat[off + 1] & 0xFF) << 48) |
				(((long) dat[off + 2] & 0xFF) << 40) |
				(((long) dat[off + 3] & 0xFF) << 32) |
				(((long) dat[off + 4] & 0xFF) << 24) |
				(((long) dat[off + 5] & 0xFF) << 16) |
				(((long) dat[off + 6] & 0xFF) << 8) |
				(((long) dat[off + 7] & 0xFF))));

		return Double.longBitsToDouble(i8);
	}

	public static BigDecimal loadNum(byte[] dat) {
		// The bytes are decoded with the platform default charset and must hold decimal text such
		// as "12.50"; anything else makes BigDecimal throw NumberFormatException.
		String num_str = new String(dat);
		return new BigDecimal(num_str);
	}

	public static BigDecimal loadNum(byte[] dat, MathContext mc) {
		String num_str = new String(dat);
		// The MathContext rounds while parsing, so "3.14159" with a precision of 3 becomes 3.14.
		return new BigDecimal(num_str, mc);
	}

	public static long loadIStr(byte[] dat) {
		String num_str = new String(dat);
		// Throws NumberFormatException for text that is not a whole number within long range.
		return Long.parseLong(num_str);
	}

	public static double loadRStr(byte[] dat) {
		String num_str = new String(dat);
		return Double.parseDouble(num_str);
	}

	public static byte[] i2ToBytes(short i2) {
		byte[] dat = new byte[2];
		// The unsigned shift puts the high byte first; 258 becomes {0x01, 0x02}, the inverse of
		// loadI2.
		dat[0] = (byte) (i2 >>> 8);
		dat[1] = (byte) (i2 & 0xff);
		return dat;
	}

	public static byte[] i4ToBytes(int i4) {
		byte[] dat = new byte[4];
		dat[0] = (byte) ((i4 >>> 24) & 0xff);
		dat[1] = (byte) ((i4 >>> 16) & 0xff);
		dat[2] = (byte) ((i4 >>> 8) & 0xff);
		dat[3] = (byte) (i4 & 0xff);

		return dat;
	}

	public static byte[] i8ToBytes(long i8) {
		byte[] dat = new byte[8];

		// The long is split into two 32-bit halves so each byte comes from an int shift;
		// 0x0102030405060708 gives bytes 1 through 8 in order.
		int high4 = (int) (i8 >>> 32);
		int low4 = (int) i8;

		dat[0] = (byte) ((high4 >>> 24) & 0xff);
		dat[1] = (byte) ((high4 >>> 16) & 0xff);
		dat[2] = (byte) ((high4 >>> 8) & 0xff);
		dat[3] = (byte) (high4 & 0xff);
		dat[4] = (byte) ((low4 >>> 24) & 0xff);
		dat[5] = (byte) ((low4 >>> 16) & 0xff);
		dat[6] = (byte) ((low4 >>> 8) & 0xff);
		dat[7] = (byte) (low4 & 0xff);

		return dat;
	}

	public static byte[] r4ToBytes(float f) {
		// Stores the raw IEEE bits high byte first, the layout loadR4 reads back.
		int i4 = Float.floatToIntBits(f);
		byte[] dat = new byte[4];
		dat[0] = (byte) ((i4 >>> 24) & 0xff);
		dat[1] = (byte) ((i4 >>> 16) & 0xff);
		dat[2] = (byte) ((i4 >>> 8) & 0xff);
		dat[3] = (byte) (i4 & 0xff);

		return dat;
	}

	public static byte[] r8ToBytes(double d) {
		long i8 = Double.doubleToLongBits(d);
		byte[] dat = new byte[8];

		int high4 = (int) (i8 >>> 32);
		int low4 = (int) i8;

		dat[0] = (byte) ((high4 >>> 24) & 0xff);
		dat[1] = (byte) ((high4 >>> 16) & 0xff);
		dat[2] = (byte) ((high4 >>> 8) & 0xff);
		dat[3] = (byte) (high4 & 0xff);
		dat[4] = (byte) ((low4 >>> 24) & 0xff);
		dat[5] = (byte) ((low4 >>> 16) & 0xff);
		dat[6] = (byte) ((low4 >>> 8) & 0xff);
		dat[7] = (byte) (low4 & 0xff);

		return dat;
	}

	public static byte[] numToBytes(BigDecimal num) {
		// toString may use exponent notation such as 1E+3, which loadNum's BigDecimal constructor
		// accepts.
		String num_str = num.toString();
		return num_str.getBytes();
	}

	public static double numToR8(BigDecimal num) {
		String num_str = num.toString();
		// Goes through the decimal string, so the result is the double nearest to the full decimal
		// value.
		return Double.parseDouble(num_str);
	}

	// Prefixes the data with a single type mark byte.
	public static byte[] bytes2Descri(byte[] data, char mark) {
		// The char is cast to byte, keeping only its low 8 bits; a 3-byte input gives a 4-byte
		// result with the mark at index 0.
		byte[] descri = new byte[data.length + 1];

		descri[0] = (byte) mark;
		System.arraycopy(data, 0, descri, 1, data.length);

		return descri;
	}

	/**
	 * Same layout as i2ToBytes but written into the caller's array, which needs 2 free bytes from
	 * off.
	 */
	public static void storeI2(short i2, byte[] bytes, int off) {
		bytes[off] = (byte) (i2 >>> 8);
		bytes[off + 1] = (byte) (i2 & 0xff);
	}

	public static void storeI4(int i4, byte[] bytes, int off) {
		bytes[off] = (byte) ((i4 >>> 24) & 0xff);
		bytes[off + 1] = (byte) ((i4 >>> 16) & 0xff);
		bytes[off + 2] = (byte) ((i4 >>> 8) & 0xff);
		bytes[off + 3] = (byte) (i4 & 0xff);
	}

	public static void storeI8(long i8, byte[] bytes, int off) {
		// Same high/low split as i8ToBytes; the caller's array needs 8 free bytes from off.
		int high4 = (int) (i8 >>> 32);
		int low4 = (int) i8;

		bytes[off + 0] = (byte) ((high4 >>> 24) & 0xff);
		bytes[off + 1] = (byte) ((high4 >>> 16) & 0xff);
		bytes[off + 2] = (byte) ((high4 >>> 8) & 0xff);
		bytes[off + 3] = (byte) (high4 & 0xff);
		bytes[off + 4] = (byte) ((low4 >>> 24) & 0xff);
		bytes[off + 5] = (byte) ((low4 >>> 16) & 0xff);
		bytes[off + 6] = (byte) ((low4 >>> 8) & 0xff);
		bytes[off + 7] = (byte) (low4 & 0xff);
	}

	public static void storeR4(float r4, byte[] bytes, int off) {
		int i4 = Float.floatToIntBits(r4);
		bytes[off + 0] = (byte) ((i4 >>> 24) & 0xff);
		bytes[off + 1] = (byte) ((i4 >>> 16) & 0xff);
		bytes[off + 2] = (byte) ((i4 >>> 8) & 0xff);
		bytes[off + 3] = (byte) (i4 & 0xff);
	}

	public static void storeR8(double r8, byte[] bytes, int off) {
		long i8 = Double.doubleToLongBits(r8);
		int high4 = (int) (i8 >>> 32);
		int low4 = (int) i8;

		bytes[off + 0] = (byte) ((high4 >>> 24) & 0xff);
		bytes[off + 1] = (byte) ((high4 >>> 16) & 0xff);
		bytes[off + 2] = (byte) ((high4 >>> 8) & 0xff);
		bytes[off + 3] = (byte) (high4 & 0xff);
		bytes[off + 4] = (byte) ((low4 >>> 24) & 0xff);
		bytes[off + 5] = (byte) ((low4 >>> 16) & 0xff);
		bytes[off + 6] = (byte) ((low4 >>> 8) & 0xff);
		bytes[off + 7] = (byte) (low4 & 0xff);
	}

	/**
	 * Writes one parameter entry: a 2-byte name length and the name bytes, a 2-byte inoutType, a
	 * 2-byte type id, a 4-byte data length and the data. The caller sizes buff from
	 * countParamSize, which follows this layout; for name "ab" and 3 data bytes the entry is
	 * 2+2+2+2+4+3 = 15 bytes.
	 */
	public static void fullParamBuff(byte[] buff, int off, String paramName,
									 short inoutType, short rh_type, byte[] param) {
		int length = 0;

		// A null name is written as length 0 with no name bytes.
		if (paramName == null) {
			buff[off++] = (byte) 0;
			buff[off++] = (byte) 0;
		} else {
			// Uses the default charset, as countParamSize does, so the written length matches the
			// space reserved.
			byte[] nameBytes = paramName.getBytes();
			short name_len = (short) nameBytes.length;
			buff[off++] = (byte) ((name_len >>> 8) & 0xFF);
			buff[off++] = (byte) (name_len & 0xFF);
			System.arraycopy(nameBytes, 0, buff, off, name_len);
			off += name_len;
		}

		buff[off++] = (byte) ((inoutType >>> 8) & 0xFF);
		buff[off++] = (byte) (inoutType & 0xFF);
		buff[off++] = (byte) ((rh_type >>> 8) & 0xFF);
		buff[off++] = (byte) (rh_type & 0xFF);
		if (param == null) {
			// A null param is sent as length -1 with no data bytes following.
			length = -1;
		} else {
			length = param.length;
		}

		buff[off++] = (byte) ((length >>> 24) & 0xFF);
		buff[off++] = (byte) ((length >>> 16) & 0xFF);
		buff[off++] = (byte) ((length >>> 8) & 0xFF);
		buff[off++] = (byte) (length & 0xFF);
		if (param != null) {
			System.arraycopy(param, 0, buff, off, length);
			off += length;
		}

		return;
	}

	public static byte[] makeParamBuff(int rh_type, byte[] param) {
		// 4 bytes of parameter count plus the 10-byte entry header with no name; param cannot be
		// null because its length sizes the buffer.
		int param_size = param.length + 2 + 2 + 2 + 4 + 4;
		byte[] param_buff = new byte[param_size];

		// Count header of 1, big-endian, followed by the single unnamed input parameter (inout 1)
		// at offset 4.
		param_buff[0] = (byte) 0;
		param_buff[1] = (byte) 0;
		param_buff[2] = (byte) 0;
		param_buff[3] = (byte) 1;
		fullParamBuff(param_buff, 4, null, (short) 1, (short) rh_type, param);

		return param_buff;
	}

	/**
	 * Entry size for parameter i as fullParamBuff lays it out: 10 header bytes plus name bytes
	 * plus data. A non-null dat that is not a byte[] is sent as an 8-byte stream mark, so it
	 * counts 8. Otherwise datLen is used, with -1 counting 0; datLen must equal the byte array's
	 * length or the allocated size and the written entry disagree.
	 */
	private static int countParamSize(ParamList paramList, int i) {
		int param_size = 0;
		Parameter[] params = paramList.getParameters();


		if (params[i].dat != null && !(params[i].dat instanceof byte[])) {
			if (params[i].name != null) {
				param_size = 2 + 2 + 2 + 4 + 8 + params[i].name.getBytes().length;
			} else {
				param_size = 2 + 2 + 2 + 4 + 8;
			}
		} else {
			long len = 0;

			if (params[i].datLen == -1)
				len = 0;
			else
				len = params[i].datLen;

			if (params[i].name != null) {
				param_size = (int) (2 + 2 + 2 + 4 + len + params[i].name.getBytes().length);
			} else {
				param_size = (int) (2 + 2 + 2 + 4 + len);
			}
		}
		return param_size;
	}



	/**
	 * Same calculation as the ParamList overload, reading the array directly.
	 */
	private static int countParamSize(Parameter[] params, int i){
		int param_size=0;

		if (params[i].dat != null && !(params[i].dat instanceof byte[])) {
			if (params[i].name != null) {
				param_size = 2 + 2 + 2 + 4 + 8 + params[i].name.getBytes().length;
			} else {
				param_size = 2 + 2 + 2 + 4 + 8;
			}
		} else {
			long len = 0;

			if (params[i].datLen == -1)
				len = 0;
			else
				len = params[i].datLen;

			if (params[i].name != null) {
				param_size = (int) (2 + 2 + 2 + 4 + len + params[i].name.getBytes().length);
			} else {
				param_size = (int) (2 + 2 + 2 + 4 + len);
			}
		}
		return param_size;
	}



	/**
	 * Writes the first paraNum parameters in order, so paraNum must not exceed the number of
	 * parameters held.
	 */
	public static byte[] makeParamBuff(ParamList paramList, int paraNum, int paramListIdx, boolean is_r9) {

		int off = 4;
		int totalLength = 4;
		Parameter[] params = paramList.getParameters();

		for (int i = 0; i < paraNum; i++) {
			totalLength += countParamSize(paramList, i);
		}

		byte[] paramBytes = new byte[totalLength];

		// Parameter count as a 4-byte big-endian header; entries start at offset 4.
		paramBytes[0] = (byte) ((paraNum >>> 24) & 0xFF);
		paramBytes[1] = (byte) ((paraNum >>> 16) & 0xFF);
		paramBytes[2] = (byte) ((paraNum >>> 8) & 0xFF);
		paramBytes[3] = (byte) (paraNum & 0xFF);

		for (int i = 0; i < paraNum; i++) {
			short inoutType = (short) params[i].flags;
			short type = (short) params[i].rh_typeid;
			String paramName = params[i].name;
			if (params[i].dat != null && !(params[i].dat instanceof byte[])){

				// Non-byte[] data is replaced by a stream mark built from paramListIdx and i, and
				// bit 8 is set in the inout flags to go with it.
				byte[] param = makeStreamMark(paramListIdx, i, is_r9);
				inoutType |= 8;
				fullParamBuff(paramBytes, off, paramName, inoutType, type, param);
				// Advances by the same size used to allocate the buffer, keeping the next entry at
				// the right offset.
				off += countParamSize(paramList,i);
			}else{
				byte[] param=(byte[]) params[i].dat;
				fullParamBuff(paramBytes, off, paramName, inoutType, type, param);
				off += countParamSize(paramList, i);
			}
		}
		return paramBytes;
	}

	/**
	 * Same steps as the ParamList overload, taking the parameters as a plain array.
	 */
	public static byte[] makeParamBuff(Parameter[] params, int paraNum, int paramListIdx, boolean is_r9){


		int off = 4;
		int totalLength = 4 ;

		for(int i=0;i<paraNum;i++){
			totalLength+=countParamSize(params,i);
		}

		byte[] paramBytes=new byte[totalLength];

		paramBytes[0] = (byte) ((paraNum >>> 24) & 0xFF);
		paramBytes[1] = (byte) ((paraNum >>> 16) & 0xFF);
		paramBytes[2] = (byte) ((paraNum >>> 8) & 0xFF);
		paramBytes[3] = (byte) (paraNum & 0xFF);

		for(int i=0;i<paraNum;i++){

			short inoutType = (short) params[i].flags;
			short type = (short) params[i].rh_typeid;
			String paramName = params[i].name;
			if (params[i].dat != null && !(params[i].dat instanceof byte[])){

				byte[] param = makeStreamMark(paramListIdx, i, is_r9);
				inoutType |= 8;
				fullParamBuff(paramBytes, off, paramName, inoutType, type, param);
				off += countParamSize(params,i);
			}else{
				byte[] param=(byte[]) params[i].dat;
				fullParamBuff(paramBytes, off, paramName, inoutType, type, param);
				off += countParamSize(params, i);
			}
		}
		return paramBytes;

	}

	/**
	 * Loops because a single read may return fewer bytes than asked; each pass moves off forward
	 * and shrinks length.
	 */
	public static byte[] readBytes(InputStream is, int length) throws SQLException {
		int rlen = 0;
		int off = 0;
		byte[] buff = new byte[length];

		while (length > 0) {
			try {
				rlen = is.read(buff, off, length);
			} catch (IOException e) {
				throw Error.createSQLException("Read InputStream error.", "kun:50037", 50037);
			}

			// End of stream (-1) or a zero-length read ends the loop.
			if (rlen <= 0)
				break;
			length -= rlen;
			off += rlen;
		}

		// On a short stream the result is trimmed to the bytes read; asking for 10 from a 6-byte
		// stream returns 6 bytes.
		if (length > 0) {
			byte[] buff1 = new byte[off];
			System.arraycopy(buff, 0, buff1, 0, off);

			return buff1;
		}

		return buff;
	}

	/**
	 * Reads to end of stream. An IOException is thrown as an SQLException. An empty stream gives a
	 * zero-length array.
	 */
	public static byte[] readBytes(InputStream is) throws SQLException {
		ArrayList<byte[]> buffList = new ArrayList<byte[]>(100);
		byte[] buff = null;
		int rlen = 0;

		try {
			buff = new byte[128];

			while ((rlen = is.read(buff)) > 0) {
				// Each read is copied into an array of exactly rlen bytes, since the 128-byte
				// buffer is reused by the next read.
				if (rlen < 1024) {
					byte[] buff1 = new byte[rlen];
					System.arraycopy(buff, 0, buff1, 0, rlen);
					buffList.add(buff1);
				} else {
					buffList.add(buff);
				}
			}
		} catch (IOException e) {
			throw Error.createSQLException("Read InputStream error.", "kun:50037", 50037);
		}

		// A single chunk is returned as it is; otherwise the chunk lengths are summed and the
		// chunks joined in read order.
		if (buffList.size() == 1) {
			return buffList.get(0);
		} else {
			int off = 0;
			int total_len = 0;
			byte[] all_buff = null;

			for (int i = 0; i < buffList.size(); i++)
				total_len += buffList.get(i).length;

			all_buff = new byte[total_len];

			for (int i = 0; i < buffList.size(); i++) {
				buff = buffList.get(i);
				System.arraycopy(buff, 0, all_buff, off, buff.length);
				off += buff.length;
			}

			return all_buff;
		}
	}

	/**
	 * An IOException is thrown as an SQLException. An empty reader gives "".
	 */
	public static String readString(Reader reader) throws SQLException {
		String lob_str = new String();
		char[] sbuff = new char[1024];
		int rlen = 0;

		try {
			// Chunks of up to 1024 chars are appended in order; a full buffer is appended whole
			// and a partial one only up to rlen.
			while ((rlen = reader.read(sbuff)) > 0) {
				if (rlen < 1024) {
					lob_str += String.copyValueOf(sbuff, 0, rlen);
				} else {
					lob_str += new String(sbuff);
				}
			}

		} catch (IOException e) {
			throw Error.createSQLException("Read Reader error.", "kun:50037", 50037);
		}

		return lob_str;
	}

	public static byte[] makeParamBuff(ParamList paramList, int paraNum, boolean is_r9) {
		// Stream marks use list index 0.
		return makeParamBuff(paramList, paraNum, 0, is_r9);
	}

	public static byte[] makeParamBuff(Parameter[] params, int paraNum, boolean is_r9) {
		return makeParamBuff(params, paraNum, 0, is_r9);
	}

	/**
	 * Builds the 8-byte placeholder sent in place of stream data. With is_r9 it is 'S' followed by
	 * the low 7 bytes of (paramListIdx << 16) | (paramIdx & 0xFFFF); list 2, index 3 gives
	 * S,0,0,0,0,2,0,3. Otherwise it is "S-" plus the 1-based index padded to six digits, so index
	 * 0 gives "S-000001", 8 characters while the index is below 999999.
	 */
	private static byte[] makeStreamMark(int paramListIdx, int paramIdx, boolean is_r9) {
		byte[] markAsByte = null;

		if (is_r9) {
			paramIdx &= 0xFFFF;
			long mark = (((long) paramListIdx) << 16) | paramIdx;
			markAsByte = new byte[8];
			markAsByte[0] = 'S';
			int mask = 0xFF;
			for (int i = 1; i < 8; i++) {
				markAsByte[i] = (byte) ((mark >>> (56 - i * 8)) & mask);
			}
		} else {
			String mark = String.format("S-%06d", paramIdx + 1);
			markAsByte = mark.getBytes();
		}

		return markAsByte;
	}
}
