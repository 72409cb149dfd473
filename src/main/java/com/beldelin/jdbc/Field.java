/*
 * Describes one result column. The constructor splits a qualified name into schema, table, column
 * and label, maps the server type id to a java.sql type through TypesUtil, and unpacks precision
 * and scale. The flag word is kept as received and tested bit by bit by the predicate methods,
 * while isLob judges by type id and isBigObject_FetchDirect by column name. Clob.saveClobData
 * reads the schema, table and column names from here to build its update statement, and
 * setTableSchema lets callers fill in the schema after construction.
 */
package com.beldelin.jdbc;

public class Field {
	/**
	 * Bit masks tested against flag; each is a distinct bit, so several can be set at once.
	 */
	private int FIELD_BASE_TAB = 0x01;
	private int FIELD_NOT_NULL = 0x02; //非空
	private int FIELD_IS_PRIMARY  = 0x04;	// 主键
	private int FIELD_IS_SERIAL = 0x08; //是否自增主键
	private int FIELD_IS_TIMESTAMP = 0x10;  
	private int FIELD_IS_LOB = 0x20;                                            /* 是否为大对象类型 */
	private int FIELD_IS_UNIQUE = 0x40;	/* 是否作为唯一约束 */
	private int FIELD_IS_ROWID = 0x80;	/* 当前为ROWID */
	private int FIELD_IS_DUMMY = 0x100;	/* 执行空字段projection */
	private int FIELD_IS_HIDE = 0x200;	/* 隐藏字段，不参与SQL语句的解析。 */
	
	private String columnLabel = null;    //字段别名
	private String tableSchema=null;
	private String columnName = null;   //字段名
	private String tableName = null;    //表名
	private String databaseName =null;  //数据库名
	private int sqlType = -1;            //字段SQL类型，在Types类中
	private int redhorseType =-1; 		//数据库内部表示的数据类型
	private int flag;                    //字段的标识
	private int precision;               //精度
	private int scale;					//小数点位数
	
	/**
	 * fieldTotalName has the form "[schema.][table.]column[%label]"
	 */
	public Field(String fieldTotalName,int fieldTypeID,int fieldPrecisionScale,int fieldFlag,String databaseName){
		String tableName=null;
		String fieldName=null;
		String fieldLabel=null;
		String[] nameArr = null;
		// A '%' at index 0 is not taken as a label separator, since only a positive index splits.
		int pointIndex = fieldTotalName.indexOf('%');
		
		if (pointIndex > 0)
		{
			fieldLabel = fieldTotalName.substring(pointIndex + 1);
			fieldTotalName = fieldTotalName.substring(0, pointIndex);
		}
		else
		{
			fieldLabel = null;
		}
		
		pointIndex = fieldTotalName.indexOf('.');
		if(pointIndex>=0){
			// Three parts give schema.table.column, two give table.column and one gives the
			// column; for example "s.t.c%x" yields schema s, table t, column c and label x.
			nameArr = fieldTotalName.split("\\.");
			if(nameArr.length==3)
			{
				tableSchema=nameArr[0];
				tableName = nameArr[1];
				fieldName =nameArr[2];
			}
			else if(nameArr.length==2)
			{
				tableName = nameArr[0];
				fieldName =nameArr[1];
			}
			else if(nameArr.length==1)
			{
				fieldName =nameArr[0];
			}
		}
		else{
			tableName = null;
			fieldName = fieldTotalName;
		}
		
	
		// Without a label, the column name doubles as the label.
		this.columnLabel = fieldLabel==null?fieldName:fieldLabel;
	
		this.columnName = fieldName;
		this.tableName = tableName;
		this.databaseName = databaseName;
		this.redhorseType = fieldTypeID;
		this.sqlType = TypesUtil.toJavaType(this.redhorseType);
		this.flag = fieldFlag;
		// decimal packs precision in the high 16 bits and scale in the low 16 bits
		if(this.redhorseType==TypesUtil.NUMERIC)
		{
			// Example: 0x000A0002 gives precision 10 and scale 2.
			this.precision = fieldPrecisionScale>>16;
			this.scale = fieldPrecisionScale&0xffff;
		}
		else
		{
			this.precision = fieldPrecisionScale;
			this.scale = 0;
		}
		
	}
	

	public boolean isAutoIncrement() {
		// Any set bit under the mask makes the result true.
		if ((this.flag & this.FIELD_IS_SERIAL) > 0){
			return true;
		}
		else
			return false;
	}

	public int getSQLType(){
		return this.sqlType;
	}
	public int getRedhorseType(){
		return this.redhorseType;
	}
	
	boolean isNotNull(){
		if ((this.flag & this.FIELD_NOT_NULL) > 0){
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Always reports signed, whatever the type.
	 */
	public boolean isSigned(){                 
		return true;
	}
	
	public String getColumnLabel(){                             
		return this.columnLabel;
	}
	
	public String getColumnName(){
		return this.columnName;
	}
	
	public String getTableName(){
		return this.tableName;
	}
	
	/**
	 * Returns the table name, since no separate table label is kept.
	 */
	public String getTableLable(){
		return this.tableName;
	}
	
	public String getDatabaseName(){
		return this.databaseName;
	}
	
	public int getPrecision(){
		return this.precision;
	}
	
	public int getScale(){
		return this.scale;
	}
	
	public boolean isReadOnly(){
		return false;
	}
	
	public boolean isPrimaryKey(){
		if ((this.flag & this.FIELD_IS_PRIMARY) > 0){
			return true;
		}
		else
			return false;
	}
	
	public boolean isHide(){
		if ((this.flag & this.FIELD_IS_HIDE) > 0){
			return true;
		}
		else
			return false;
	}
	
	public boolean isTimestamp(){
		if ((this.flag & this.FIELD_IS_TIMESTAMP) > 0){
			return true;
		}
		else
			return false;
	}
	
	boolean isLob(){
		// lob type ids
		if (this.redhorseType == TypesUtil.BINARY || this.redhorseType == TypesUtil.BLOB ||this.redhorseType == TypesUtil.CLOB )
		{
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Whether the column is a lob data column (CLOBDATA or LOBDATA) fetched directly
	 */
	boolean isBigObject_FetchDirect(){
		// The match is case-insensitive and ignores the table.
		if(this.columnName.equalsIgnoreCase("CLOBDATA")||this.columnName.equalsIgnoreCase("LOBDATA")){
			return true;
		}else{
			return false;
		}
	}
	
	String getTableSchema(){
		return this.tableSchema;
	}
	
	/**
	 * Lets callers set or override the schema parsed from the name, which saveClobData uses to
	 * qualify the table.
	 */
	void setTableSchema(String tableSchema){
		this.tableSchema=tableSchema;
	}

}
