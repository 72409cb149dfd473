/*
 * Runs diagnostic statements against the server's dictionary and tracer tables and returns result
 * sets for the caller to display. Each method creates a new Statement and returns the open
 * ResultSet from it, so closing is left to the caller. checkIndexes also prints headings and sends
 * its first report through dbms_output before it returns the second.
 */
package com.beldelin.tool.pcons;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OptUtils {
	/**
	 * Prints, through dbms_output, indexes on tables with more than 100 rows whose row count
	 * exceeds repeat_rate times their distinct key count. For example, at a rate of ten, 1000 rows
	 * with 50 distinct keys is reported.
	 */
	public static ResultSet checkIndexes(Connection conn,int repeat_rate) throws SQLException{
			Statement stmt=conn.createStatement();
			// repeat_rate is spliced in as a number, and each index's key list is pasted into a
			// select distinct over those columns, so keys with several columns count distinct
			// combinations.
			String sql="declare \r\n"+
						"sql_str varchar(360); \r\n"+
						"rec_num1 integer; \r\n"+
						"rec_num2 integer; \r\n"+
						"begin \r\n"+
						"for r in (select schema_name,table_name,index_name,keys from dba_schemas s,dba_tables t,dba_indexes i \r\n"+
							  		  "where s.schema_id=t.schema_id and t.table_id=i.table_id) \r\n"+
						"loop \r\n"+
						"sql_str :=  'select count(*) from ' || r.schema_name || '.' || r.table_name || ';'; \r\n"+
						"execute immediate sql_str into rec_num1;\r\n "+
						"if rec_num1 > 100 then \r\n"+
						"sql_str :=  'select count(*) from (select distinct '||r.keys||' from '||r.schema_name||'.'||r.table_name||');'; \r\n"+
						"execute immediate sql_str into rec_num2; \r\n"+
						"if(rec_num1 > rec_num2 *"+repeat_rate+") then \r\n"+
						"dbms_output.put_line(r.schema_name||'.'||r.table_name||'.'||r.index_name || '(' || r.keys || ')          row_num='|| rec_num1 || '  distinct=' || rec_num2); \r\n"+
				        "  end if; \r\n"+
				        " end if; \r\n"+
				        " end for; \r\n"+
						"end;";				
			System.out.print("重复度达到"+repeat_rate+"的索引：\r\n");
			// Closed even when the block fails; on success a fresh statement runs the second
			// query.
			try {
				stmt.execute(sql);
			} finally {
				stmt.close();
			}
			stmt=conn.createStatement();
			// Pairs indexes on one table where t1's longer key list starts with t2's keys plus a
			// comma, and t2 is the one listed as redundant; for example a,b against a matches, but
			// ab against a does not, because the comma is required.
			sql="select t1.schema_name||'.'||t1.table_name||'.'||t1.index_name||'('||t1.keys||')' as 正常索引, "+
					 "t2.schema_name||'.'||t2.table_name||'.'||t2.index_name||'('||t2.keys||')' as 多余索引 "+ 
				"from  (select schema_name,table_name,index_name,keys from dba_schemas s,dba_tables t,dba_indexes i "+
					  "where t.table_id=i.table_id and s.schema_id=t.schema_id) t1,"+
				"(select schema_name,table_name,index_name,keys from dba_schemas s,dba_tables t, dba_indexes i "+
					  "where t.table_id=i.table_id and s.schema_id=t.schema_id) t2 "+
				"where  t1.schema_name=t2.schema_name and t1.table_name=t2.table_name and  "+
					   "position(t1.keys,t2.keys||',')=1 and length(t1.keys)>length(t2.keys) order by t1.schema_name,t2.table_name;";
			System.out.print("\r\n\r\n多余的索引（可被其它索引替换的索引）：\r\n");
			return stmt.executeQuery(sql);
	}
	public static ResultSet getSQLTracer(Connection conn) throws SQLException{
			Statement stmt=conn.createStatement();
			// Turns SQL_TRACER on before reading; rows come with the highest average time first.
			stmt.execute("SET SQL_TRACER ON");
			return stmt.executeQuery("select * from sys_sql_tracer order by avg_time desc;");
	}
	public static ResultSet  getFldTracer(Connection conn) throws SQLException{
			Statement stmt=conn.createStatement();
			stmt.execute("SET SQL_TRACER ON");
			// Names come from correlated subqueries on table_id and col_no, and only rows of the
			// current database are kept.
			return stmt.executeQuery(
				"select db_id,"+
					"(select schema_name from dba_schemas where schema_id=(select schema_id from dba_tables where table_id=a.table_id))as schema_name,"+
					"(select table_name from dba_tables where table_id=a.table_id) as table_name,"+
					"(select col_name from dba_columns where table_id=a.table_id and col_no=a.col_no) as col_name,"+
					"need_type "+
				"from sys_fld_tracer a "+
				" where db_id=current_db_id order by schema_name,table_name;"
			);
	}
}
