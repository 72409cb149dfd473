package com.beldelin.jdbc;

/**
 * One placeholder of a statement. dat is a byte[] (datLen = its length), null (datLen = -1), or an
 * InputStream/Reader sent as a stream (datLen = the length to send, or -1 for all of it).
 * flags: 0 not set, 1 in, 2 out, 3 in/out.
 */
public class Parameter {
	Object dat = null;
	int datLen = -1;
	String name;
	int flags = 0;
	int rh_typeid = TypesUtil.NULL;
	int prec = 0;
	int scale = 0;
	int sql_type = java.sql.Types.NULL;

	Parameter(String name) {
		this.name = name;
	}

	Parameter copy() {
		Parameter p = new Parameter(name);
		p.dat = dat;
		p.datLen = datLen;
		p.flags = flags;
		p.rh_typeid = rh_typeid;
		p.prec = prec;
		p.scale = scale;
		p.sql_type = sql_type;
		return p;
	}

	public int getRh_typeid() {
		return rh_typeid;
	}
}
