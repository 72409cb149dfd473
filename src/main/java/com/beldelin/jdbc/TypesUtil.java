/*
 * Translates between the driver's own short type codes, declared here as constants, and
 * java.sql.Types values, and also between those codes, their SQL type names and Java class names.
 * toJavaType and toRedhorseType are the two directions of the numeric mapping and share the same
 * literal codes above 3000 and the negative cursor codes, so TIME_TZ goes out as 3200 and 3200
 * comes back as TIME_TZ. getRedhorseTypeName and getRedhorseType do the same for names.
 * getClassName follows the same Driver.IS_ORA split as toJavaType. Every method is a static lookup
 * that depends only on its argument and Driver.IS_ORA.
 */
package com.beldelin.jdbc;

import java.sql.Types;

/**
 * Conversion utility class for redhorse type and java.sql.Types type
 *
 */
public class TypesUtil
{
	/**
	 * toRedhorseType returns this for any JDBC type it does not recognise, and toJavaType sends
	 * it, like every other unlisted code, to VARCHAR.
	 */
	public static final short EMPTY         = 0;
	public static final short NULL          = 1;

	public static final short BOOLEAN       = 2;

	public static final short TINYINT       = 3;
	public static final short SMALLINT      = 4;
	public static final short INTEGER       = 5;
	public static final short BIGINT        = 6;

	public static final short NUMERIC       = 7;

	public static final short FLOAT         = 8;
	public static final short DOUBLE        = 9;

	public static final short DATE          = 10;
	public static final short TIME          = 11;
	public static final short TIME_TZ       = 12;
	public static final short DATETIME      = 13;
	public static final short DATETIME_TZ   = 14;

	public static final short INTERVAL_Y    = 15;
	public static final short INTERVAL_Y2M  = 16;
	public static final short INTERVAL_M    = 17;
	public static final short INTERVAL_D    = 18;
	public static final short INTERVAL_D2H  = 19;
	public static final short INTERVAL_H    = 20;
	public static final short INTERVAL_D2M  = 21;
	public static final short INTERVAL_H2M  = 22;
	public static final short INTERVAL_MI   = 23;
	public static final short INTERVAL_D2S  = 24;
	public static final short INTERVAL_H2S  = 25;
	public static final short INTERVAL_M2S  = 26;
	public static final short INTERVAL_S    = 27;

	public static final short GUID          = 29;
	public static final short CHAR          = 30;

	public static final short CLOB          = 32;
	public static final short BINARY        = 33;
	public static final short BLOB          = 34;
	public static final short GEOMETRY      = 35;
	public static final short POINT         = 36;
	public static final short BOX           = 37;
	public static final short POLYLINE      = 38;
	public static final short POLYGON       = 39;

	public static final short ROWID         = 45;
	public static final short MAX_SYS       = 46;

	public static final short XMLTYPE       = 41;
	public static final short CURSOR        = 1008;
	/**
	 * REFCUR equals CURSOR (1008), so a switch can carry only one label for the two. The separate
	 * cursor code 1007, which getRedhorseType returns for "CURSOR", appears in the switches as a
	 * literal.
	 */
	public static final short REFCUR        = CURSOR;


	// Codes above 3000 and the negative cursor codes are driver-specific JDBC types
	public static int toJavaType(int iType)
	{
		// Falls back to VARCHAR for anything unlisted, including EMPTY, the geometry codes,
		// MAX_SYS and 28, so an unknown code never fails here.
		int type;
		switch (iType)
		{
			case BOOLEAN:
			{
				type = Types.BOOLEAN;
				break;
			}
			case TINYINT:
			{
				// With Driver.IS_ORA set, every integer width and both float types collapse to
				// NUMERIC, matching the BigDecimal that getClassName reports under the same flag.
				// toRedhorseType then reads them back as NUMERIC rather than as the original code.
				if(Driver.IS_ORA){
					type = Types.NUMERIC;
				}else{
					type = java.sql.Types.TINYINT;
				}
				break;
			}
			case SMALLINT:
			{
				if(Driver.IS_ORA){
					type = Types.NUMERIC;
				}else{
					type = Types.SMALLINT;
				}
				break;
			}
			case INTEGER:
			{
				if(Driver.IS_ORA){
					type = Types.NUMERIC;
				}else{
					type = Types.INTEGER;
				}
				break;
			}
			case BIGINT:
			{
				if(Driver.IS_ORA){
					type = Types.NUMERIC;
				}else{
					type = Types.BIGINT;
				}
				break;
			}

			case NUMERIC:
				type = Types.NUMERIC;
				break;
			
			
			case FLOAT:
			{
				if(Driver.IS_ORA){
					type = Types.NUMERIC;
				}else{
					type = Types.FLOAT;
				}
				break;
			}
			case DOUBLE:
			{
				if(Driver.IS_ORA){
					type = Types.NUMERIC;
				}else{
					type = Types.DOUBLE;
				}
				break;
			}
			case DATE:
			{
				type = Types.DATE;
				break;
			}
			case TIME:
			{
				type = Types.TIME;
				break;
			}
			case TIME_TZ:
			{
				// Each literal in this run is the value that toRedhorseType maps back to the same
				// code, e.g. 3200 to TIME_TZ and 3013 to INTERVAL_M2S, so a change here must be
				// mirrored there.
				type = 3200;
				break;
			}
			case DATETIME:
			{
				type = Types.TIMESTAMP;
				break;
			}
			case DATETIME_TZ:
			{
				type = 3100;
				break;
			}
			case INTERVAL_Y:
			{
				type = 3001;
				break;
			}
			case INTERVAL_Y2M:
			{
				type = 3007;
				break;
			}
			case INTERVAL_M:
			{
				type = 3002;
				break;
			}
			case INTERVAL_D:
			{
				type = 3003;
				break;
			}
			case INTERVAL_D2H:
			{
				type = 3008;
				break;
			}
			case INTERVAL_H:
			{
				type = 3004;
				break;
			}
			case INTERVAL_D2M:
			{
				type = 3009;
				break;
			}
			case INTERVAL_H2M:
			{
				type = 3011;
				break;
			}
			case INTERVAL_MI:
			{
				type = 3005;
				break;
			}
			case INTERVAL_D2S:
			{
				type = 3010;
				break;
			}
			case INTERVAL_H2S:
			{
				type = 3012;
				break;
			}
			case INTERVAL_M2S:
			{
				type = 3013;
				break;
			}
			case INTERVAL_S:
			{
				type = 3006;
				break;
			}
			case GUID:
			{
				type = 3400;
				break;
			}
			case CHAR:
			{
				// CHAR goes out as VARCHAR, and toRedhorseType folds VARCHAR and the other
				// character types back into CHAR.
				type = Types.VARCHAR;
				break;
			}
			case CLOB:
			{
				type = Types.CLOB;
				break;
			}
			case BINARY:
			{
				type = Types.BINARY;
				break;
			}
			case BLOB:
			{
				type = Types.BLOB;
				break;
			}
			case XMLTYPE:
			{
				type = 3700;
				break;
			}
			case ROWID:
			{
				type = Types.ROWID;
				break;
			}

			// Code 1007 goes out as -11 and REFCUR as -10. toRedhorseType maps both -11 and -10 to
			// REFCUR, so 1007 does not survive a round trip.
			case 1007:
			{
				type = -11;
				break;
			}
			case REFCUR:
			{
				type = -10;
				break;
			}

			case NULL:
			{
				type = Types.NULL;
				break;
			}

			default:
			{
				type = Types.VARCHAR;
				break;
			}
		}
		return type;
	};

	/**
	 * Returns the SQL name for a code, or null for codes not listed, such as EMPTY, the geometry
	 * codes and MAX_SYS. Passing the result to getRedhorseType gives back the same code for every
	 * listed code except 28. For example, CHAR is named "VARCHAR", and "VARCHAR" parses back to
	 * CHAR.
	 */
	public static String getRedhorseTypeName(int iType)
	{
		switch (iType)
		{
			case CHAR:
				return "VARCHAR";
			case BINARY:
				return "BINARY";
			case BLOB:
				return "BLOB";
			case BOOLEAN:
				return "BOOLEAN";
			case CLOB:
				return "CLOB";
			case DATE:
				return "DATE";
			case DATETIME:
				return "DATETIME";
			case DATETIME_TZ:
				return "DATETIME WITH TIME ZONE";
			case FLOAT:
				return "FLOAT";
			case DOUBLE:
				return "DOUBLE";
			case SMALLINT:
				return "SMALLINT";
			case TINYINT:
				return "TINYINT";
			case INTEGER:
				return "INTEGER";
			case BIGINT:
				return "BIGINT";
			case NUMERIC:
				return "NUMERIC";
			case TIME:
				return "TIME";
			case TIME_TZ:
				return "TIME WITH TIME ZONE";
			case NULL:
				return "NULL";
			case XMLTYPE:
				return "XMLTYPE";
			case 1007:
				return "CURSOR";
			case REFCUR:
				return "REFCUR";
			case INTERVAL_D:
				return "INTERVAL DAY";
			case INTERVAL_D2H:
				return "INTERVAL DAY TO HOUR";
			case INTERVAL_D2M:
				return "INTERVAL DAY TO MINUTE";
			case INTERVAL_D2S:
				return "INTERVAL DAY TO SECOND";
			case INTERVAL_H:
				return "INTERVAL HOUR";
			case INTERVAL_H2M:
				return "INTERVAL HOUR TO MINUTE";
			case INTERVAL_H2S:
				return "INTERVAL HOUR TO SECOND";
			case INTERVAL_M:
				return "INTERVAL MONTH";
			case INTERVAL_M2S:
				return "INTERVAL MINUTE TO SECOND";
			case INTERVAL_MI:
				return "INTERVAL MINUTE";
			case INTERVAL_S:
				return "INTERVAL SECOND";
			case INTERVAL_Y2M:
				return "INTERVAL YEAR TO MONTH";
			case INTERVAL_Y:
				return "INTERVAL YEAR";
			// No constant is declared for 28, and no other method here has a case for it, so it
			// only reaches their default branches.
			case 28:
				return "ROWVERSION";
			case GUID:
				return "GUID";
			case ROWID:
				return "ROWID";

			default:
			{
			}
		}
		return null;
	}

	/**
	 * Gives the fully qualified Java class name for a code, with three kinds of result. Listed
	 * scalar and LOB types get a class name. The cursor codes, GUID, both time-zone types and
	 * every interval get the fixed no_type message. NULL and any unlisted code, such as ROWID,
	 * EMPTY or the geometry codes, get null. Callers therefore cannot tell NULL from an unknown
	 * code, and the no-type case is recognisable only by its message text.
	 */
	public static String getClassName(int iType)
	{
		String no_type = "There is no referrible type in java types";
		switch (iType)
		{
			case BOOLEAN:
			{
				return "java.lang.Boolean";
			}
			case TINYINT:
			{
				if(Driver.IS_ORA){
					return "java.math.BigDecimal";
				}else{
					return "java.lang.Byte";
				}
			}
			case SMALLINT:
			{
				if(Driver.IS_ORA){
					return "java.math.BigDecimal";
				}else{
					return "java.lang.Short";
				}
			}
			case INTEGER:
			{
				if(Driver.IS_ORA){
					return "java.math.BigDecimal";
				}else{
					return "java.lang.Integer";
				}
			}
			case BIGINT:
			{
				if(Driver.IS_ORA){
					return "java.math.BigDecimal";
				}else{
					return "java.lang.Long";
				}
			}

			case NUMERIC:
				return "java.math.BigDecimal";
			
			case FLOAT:
			{
				if(Driver.IS_ORA){
					return "java.math.BigDecimal";
				}else{
					return "java.lang.Float";
				}
			}
			case DOUBLE:
			{
				if(Driver.IS_ORA){
					return "java.math.BigDecimal";
				}else{
					return "java.lang.Double";
				}
			}
			case DATE:
			{
				return "java.sql.Date";
			}
			case TIME:
			{
				return "java.sql.Time";
			}
			case DATETIME:
			{
				return "java.sql.Timestamp";
			}

			case CLOB:
			{
				return "java.sql.Clob";
			}

			case BINARY:
			{
				// "[B" is the name Class.getName reports for byte[], so Class.forName on it yields
				// the byte array class.
				return "[B";
			}

			case BLOB:
			{
				return "java.sql.Blob";
			}
			case XMLTYPE:
			{
				return "java.lang.String";
			}
			case CHAR:
			{
				return "java.lang.String";
			}
			case NULL: {
				return null;
			}
			case 1007: {
				return no_type;
			}
			case REFCUR: {
				return no_type;
			}
			case GUID: {
				return no_type;
			}

			case DATETIME_TZ:
			{
				return no_type;
			}

			case INTERVAL_Y:
			{
				return no_type;
			}
			case INTERVAL_Y2M:
			{
				return no_type;
			}
			case INTERVAL_M:
			{
				return no_type;
			}
			case INTERVAL_D:
			{
				return no_type;
			}
			case INTERVAL_D2H:
			{
				return no_type;
			}
			case INTERVAL_H:
			{
				return no_type;
			}
			case INTERVAL_D2M:
			{
				return no_type;
			}
			case INTERVAL_H2M:
			{
				return no_type;
			}
			case INTERVAL_MI:
			{
				return no_type;
			}
			case INTERVAL_D2S:
			{
				return no_type;
			}
			case INTERVAL_H2S:
			{
				return no_type;
			}
			case INTERVAL_M2S:
			{
				return no_type;
			}
			case INTERVAL_S:
			{
				return no_type;
			}
			case TIME_TZ: {
				return no_type;
			}
			default:
			{
			}
		}
		return null;
	}

	/**
	 * Convert JDBC type to redhorse type.
	 *
	 * @param jsqlType
	 *            jdbc type
	 * @return redhorse type
	 */
	public static int toRedhorseType(int jsqlType)
	{
		// Any JDBC code not listed, such as ARRAY, STRUCT or OTHER, comes back as EMPTY (0)
		// instead of raising an error.
		int rhType;
		switch (jsqlType)
		{
			// BIT becomes TINYINT, not BOOLEAN; only Types.BOOLEAN yields BOOLEAN.
			case Types.BIT: {
				rhType = TINYINT;
				break;
			}
			case Types.BOOLEAN: {
				rhType = BOOLEAN;
				break;
			}
			case Types.TINYINT: {
				rhType = TINYINT;
				break;
			}
			case Types.SMALLINT: {
				rhType = SMALLINT;
				break;
			}
			case Types.INTEGER: {
				rhType = INTEGER;
				break;
			}
			case Types.BIGINT: {
				rhType = BIGINT;
				break;
			}

			// All six character types, national or not, collapse into CHAR, so the
			// national-character distinction is lost.
			case Types.LONGNVARCHAR:
			case Types.NVARCHAR:
			case Types.NCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:{
				rhType = CHAR;
				break;
			}

			// REAL shares FLOAT, and toJavaType sends FLOAT back out as Types.FLOAT, or as NUMERIC
			// under Driver.IS_ORA, never as REAL.
			case Types.FLOAT:
			case Types.REAL: {
				rhType = FLOAT;
				break;
			}
			case Types.DOUBLE: {
				rhType = DOUBLE;
				break;
			}
			case Types.DECIMAL:
			case Types.NUMERIC:
				rhType = NUMERIC;
				break;

			case Types.DATE:
				rhType = DATE;
				break;
			case Types.TIME:
				rhType = TIME;
				break;
			case Types.TIMESTAMP:
				rhType = DATETIME;
				break;

			case Types.CLOB:
			case Types.NCLOB:
				rhType = CLOB;
				break;

			case Types.BINARY:
			case Types.VARBINARY:
				rhType = BINARY;
				break;

			case Types.BLOB:
			case Types.LONGVARBINARY:
			// Like LONGVARBINARY, the driver-specific 3500 is read as BLOB; toJavaType never
			// produces 3500, since BLOB goes out as Types.BLOB.
			case 3500:
				rhType = BLOB;
				break;
			case 3700:
				rhType = XMLTYPE;
				break;
			case 3100: {
				rhType = DATETIME_TZ;
				break;
			}

			case 3001: {
				rhType = INTERVAL_Y;
				break;
			}
			case 3007: {
				rhType = INTERVAL_Y2M;
				break;
			}

			case 3003: {
				rhType = INTERVAL_D;
				break;
			}
			case 3008: {
				rhType = INTERVAL_D2H;
				break;
			}

			case 3009: {
				rhType = INTERVAL_D2M;
				break;
			}

			case 3010: {
				rhType = INTERVAL_D2S;
				break;
			}

			case 3004: {
				rhType = INTERVAL_H;
				break;
			}

			case 3011: {
				rhType = INTERVAL_H2M;
				break;
			}
			case 3012: {
				rhType = INTERVAL_H2S;
				break;
			}
			case 3005: {
				rhType = INTERVAL_MI;
				break;
			}

			case 3013: {
				rhType = INTERVAL_M2S;
				break;
			}

			case 3002: {
				rhType = INTERVAL_M;
				break;
			}
			case 3006: {
				rhType = INTERVAL_S;
				break;
			}

			case 3400: {
				rhType = GUID;
				break;
			}

			case 3200: {
				rhType = TIME_TZ;
				break;
			}

			case Types.ROWID: {
				rhType = ROWID;
				break;
			}

			// Both negative cursor codes land on REFCUR; no case here returns the separate cursor
			// code 1007.
			case -11:
			case -10: {
				rhType = REFCUR;
				break;
			}

			case Types.NULL: {
				rhType = NULL;
				break;
			}

			default:
			{
				rhType = EMPTY;
				break;
			}
		}
		return rhType;
	}

	
	/**
	 * Parses a type name case-insensitively but by exact match, so surrounding spaces or a suffix
	 * such as "VARCHAR(20)" are not recognised. A null name throws NullPointerException at the
	 * first test. Several aliases share a code: "CHAR" and "VARCHAR" give CHAR, "DATETIME" and
	 * "TIMESTAMP" give DATETIME, and "IMAGE" and "BLOB" give BLOB.
	 */
	public static int getRedhorseType(String redhorseTypeName){
		if (redhorseTypeName.equalsIgnoreCase("null"))
		{
			return NULL;
		} else if (redhorseTypeName
				.equalsIgnoreCase("TINYINT"))
		{
			return TINYINT;
		} else if (redhorseTypeName
				.equalsIgnoreCase("SMALLINT"))
		{
			return SMALLINT;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTEGER"))
		{
			return INTEGER;
		} else if (redhorseTypeName
				.equalsIgnoreCase("BIGINT"))
		{
			return BIGINT;
		} else if (redhorseTypeName
				.equalsIgnoreCase("FLOAT"))
		{
			return FLOAT;
		} else if (redhorseTypeName
				.equalsIgnoreCase("DOUBLE"))
		{
			return DOUBLE;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("NUMERIC"))
			{
				return NUMERIC;
			}

		else if (redhorseTypeName
				.equalsIgnoreCase("BOOLEAN"))
		{
			return BOOLEAN;
		} else if (redhorseTypeName
				.equalsIgnoreCase("CHAR"))
		{
			return CHAR;
		} else if (redhorseTypeName
				.equalsIgnoreCase("VARCHAR"))
		{
			return CHAR;
		} else if (redhorseTypeName
				.equalsIgnoreCase("DATE"))
		{
			return DATE;
		} else if (redhorseTypeName
				.equalsIgnoreCase("TIME"))
		{
			return TIME;
		} else if (redhorseTypeName
				.equalsIgnoreCase("TIME WITH TIME ZONE"))
		{
			return TIME_TZ;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("DATETIME WITH TIME ZONE"))
		{
			return DATETIME_TZ;
		} else if (redhorseTypeName
				.equalsIgnoreCase("DATETIME"))
		{
			return DATETIME;
		} else if (redhorseTypeName
				.equalsIgnoreCase("TIMESTAMP"))
		{
			return DATETIME;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL YEAR TO MONTH"))
		{
			return INTERVAL_Y2M;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL DAY TO SECOND"))
		{
			return INTERVAL_D2S;
		} 
		else if (redhorseTypeName.equalsIgnoreCase("INTERVAL YEAR"))
		{
			return INTERVAL_Y;
		}
		else if (redhorseTypeName.equalsIgnoreCase("INTERVAL MONTH"))
		{
			return INTERVAL_M;
		}
		else if (redhorseTypeName.equalsIgnoreCase("INTERVAL DAY"))
		{
			return INTERVAL_D;
		}
		else if (redhorseTypeName.equalsIgnoreCase("INTERVAL HOUR"))
		{
			return INTERVAL_H;
		}
		else if (redhorseTypeName.equalsIgnoreCase("INTERVAL MINUTE"))
		{
			return INTERVAL_MI;
		}
		else if (redhorseTypeName.equalsIgnoreCase("INTERVAL SECOND"))
		{
			return INTERVAL_S;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL DAY TO HOUR"))
		{
			return INTERVAL_D2H;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL DAY TO MINUTE"))
		{
			return INTERVAL_D2M;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL HOUR TO MINUTE"))
		{
			return INTERVAL_H2M;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL HOUR TO SECOND"))
		{
			return INTERVAL_H2S;
		} else if (redhorseTypeName
				.equalsIgnoreCase("INTERVAL MINUTE TO SECOND"))
		{
			return INTERVAL_M2S;
		} else if (redhorseTypeName
				.equalsIgnoreCase("GUID"))
		{
			return GUID;
		} else if (redhorseTypeName
				.equalsIgnoreCase("REFCUR"))
		{
			return REFCUR;
		} else if (redhorseTypeName
				.equalsIgnoreCase("CURSOR"))
		{
			// Returns the literal 1007, distinct from the 1008 that "REFCUR" yields, matching the
			// 1007 case in the other switches.
			return 1007;
		} else if (redhorseTypeName
				.equalsIgnoreCase("BINARY"))
		{
			return BINARY;
		} else if (redhorseTypeName
				.equalsIgnoreCase("IMAGE"))
		{
			return BLOB;
		} else if (redhorseTypeName
				.equalsIgnoreCase("CLOB"))
		{
			return CLOB;
		} else if (redhorseTypeName
				.equalsIgnoreCase("BLOB"))
		{
			return BLOB;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("BOX"))
		{
			// The geometry names are parsed here, but toJavaType, getRedhorseTypeName and
			// getClassName have no case for their codes and take their default branches.
			return BOX;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("GEOMETRY"))
		{
			return GEOMETRY;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("POINT"))
		{
			return POINT;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("POLYGON"))
		{
			return POLYGON;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("POLYLINE"))
		{
			return POLYLINE;
		}
		else if (redhorseTypeName
				.equalsIgnoreCase("ROWID"))
		{
			return ROWID;
		} else if (redhorseTypeName
				.equalsIgnoreCase("XMLTYPE"))
		{
			return XMLTYPE;
		}
		else{
			// Unknown names give -1000, which matches no constant here and differs from EMPTY, the
			// fallback of toRedhorseType. Callers of the two parsers must therefore check
			// different values.
			return -1000;
		}
	}
}
