/*
 * Runs an interactive SQL console over JDBC for jdbc:beldelin URLs. main loads the driver, calls
 * login until a connection opens, then reads one command at a time with readCmdStr and routes it
 * by prefix to a handler, or by default to handleQuery as plain SQL. Static fields carry the
 * session: connection, currStmt and the pager rsShow for the result on screen, lastCmdStr for "/"
 * replay, and delaySQL for deferred cleanup. Handlers that start new output call stopRsShow first,
 * so the previous result, its statement and any pending cleanup SQL are finished before currStmt
 * and rsShow are replaced.
 */
package com.beldelin.tool.pcons;

import com.beldelin.jdbc.Driver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static members; all session state lives in the fields below and is shared by every
 * handler on a single connection.
 */
public  class  KConsole
{     
    /**
     * Set by login; main sets it to null after an SQLException with error code 50020 and then
     * tries rebuildConnection before the next command.
     */
    private static Connection connection=null;
    /**
     * Statement behind the current result; handleQuery and chkIndexes assign it, and stopRsShow,
     * the "." command and USE close it.
     */
    private static Statement currStmt=null;
    /**
     * Command replayed when input ends with "/"; handleQuery stores its SQL only after it ran
     * without an exception, and handleDesc stores the DESC text.
     */
    private static String lastCmdStr=null;
    /**
     * Cleanup SQL run once by the next stopRsShow and then cleared; chkIndexes uses it to drop its
     * temporary table only after the user leaves its result.
     */
    private static String  delaySQL=null;
    /**
     * Display width passed to each new ResultShow; SET WIDTH accepts 80 to 800.
     */
    private static int scrWidth=160;
    /**
     * Rows per page passed to each new ResultShow; SET LINES accepts 1 to 80.
     */
    private static int scrHight=20;
    /**
     * Pager for the open result set; null when nothing is shown, which makes a bare Enter print an
     * empty line instead of the next page.
     */
    private static ResultShow rsShow=null;
    /**
     * Before login, main may place args[0] here; login then overwrites it with the full URL
     * including user and password, which rebuildConnection reuses.
     */
    private static String url=null;
    /**
     * When true, handleQuery prints elapsed milliseconds; SET TIME toggles it.
     */
    private static boolean bShowTime=true;
    
    /**
     * Decides whether a first input line is already a complete command, so readCmdStr can stop at
     * its newline instead of waiting for more lines or a "/". For example "select 1;" ends in ';'
     * and returns true, while "select 1" returns false and the following lines are appended to it.
     */
    private static boolean isCmdLine(String sql)
    {
        // Trimming first lets trailing spaces after ';' still count and lets leading spaces before
        // a keyword pass the prefix checks.
        sql=sql.trim();
        int len=sql.length();
        if(len > 0 && sql.charAt(len-1)==';')return true;
        if(sql.startsWith("?"))return true;
        if(sql.equals(">"))return true;
        if(sql.equals(">>")) return true;
        // Keyword checks use the lowercased copy, so "HELP", "Info" or "QUIT" match as well.
        String sqlSmall=sql.toLowerCase();
        if(sqlSmall.startsWith("help"))return true;
        if(sqlSmall.startsWith("info"))return true;
        if(sqlSmall.startsWith("quit"))return true;
        if(sqlSmall.startsWith("exit")) return true;
        if(sqlSmall.startsWith("display ")) return true;
        if(sqlSmall.startsWith("d ")|| sqlSmall.startsWith("D ")) return true;
        if(sqlSmall.startsWith("desc ")|| sqlSmall.startsWith("DESC ")) return true;
        if(sqlSmall.startsWith("import")) return true;
        
        if(sql.startsWith("<<")) return true;
        return false;
    }
    
    /**
     * Reads one command character by character, using c1 as a one-character lookahead. A command
     * ends at a newline on its first line when that line is empty or only whitespace (both return
     * "\n") or is accepted by isCmdLine; otherwise lines pile up until a line starting with "/"
     * ends it. Returns null only when input ends before any text; text cut off by end of input is
     * returned as it is.
     */
    private static String readCmdStr(InputStreamReader in) throws IOException
    {
        // line_num counts completed lines and col_num the characters on the current one; the
        // first-line and column-0 rules below depend on both.
        int line_num=0;
        int col_num=0;
        int ci;
        char c1=0,c;
        String sql="";
        while(true) {
            // A pending lookahead is used before reading again. A lookahead that hit end of input
            // was stored as (char)-1, so it is skipped and read() is called once more, which
            // reports end of input again.
            ci=(c1>0 && c1!=(char)-1)?c1:in.read();
            if(ci<0) {
                // Nothing read before end of input yields null, which main treats as exit and
                // execScriptFile as the end of the script.
                if(sql.equals(""))sql=null;
                break;
            }
            c=c1>0?c1:(char)ci;
            // The lookahead is consumed here; branches below set it again when they peek at the
            // next character.
            c1=0;
            // Only checked at the very start of a command, so after the skipped line line_num and
            // col_num are still 0 and the next line is again treated as a first line.
            if(c=='-' && line_num==0 && col_num==0) { //处理--注释行
                c1=(char)in.read();
                if(c1=='-') { 
                    while((ci=in.read())>=0 && ci!='\n');
                    c1=0;
                } else  { 
                    // A single '-' is kept as text and the peeked character stays in c1 to be
                    // handled on the next pass.
                    sql+=c; col_num++;
                }
            }
            else if(c=='\r') continue ;
            else if(c=='\n') {
                // Carriage returns are dropped above, so CRLF input behaves like LF. On the first
                // line a newline can end the command: an empty line returns "\n", which main reads
                // as a request for the next page of output.
                if(line_num==0) {
                    if(col_num==0) {
                        sql+=c; break ;
                    }
                    else if(sql.trim().length()==0) {
                        // A first line of only spaces or tabs also counts as a bare Enter.
                        sql="\n"; break ;
                    }
                    else if(isCmdLine(sql)) break ;
                }
                // Continuation lines keep their newline, and the column restarts at 0 so a "/" at
                // the start of the next line is recognised.
                sql+=c;
                col_num=0;  line_num++; 
            }
            else if(c=='/' && col_num==0) {
                // A '/' at column 0 may end the command; the next character is peeked to decide.
                c1=(char)in.read();
                // '/' alone on a line ends the command without being added. On the first line the
                // result is "/" so main replays lastCmdStr; after SQL lines the collected text is
                // returned, e.g. "select *\nfrom t\n/" gives "select *\nfrom t\n".
                if(c1=='\n') {
                    if(line_num==0) sql="/";
                    break ;
                }
                if(c1!=' '&& c1!='\t' && c1!='\r') {    
                    sql+=c; col_num++; 
                } else {             
                    // Whitespace after the slash: the rest of that line is discarded and the
                    // command ends just as for a lone '/'.
                    c1=0;  
                    while((ci=in.read())>=0 && ci!='\n');
                    if(line_num==0) sql="/";
                    break ;
                }
            }
            else {
                sql+=c; col_num++;
            }
        }
        return sql;
    }
    private static boolean login(String login_str) {
    	String tmp=null;
    	if(login_str==null) {
    		System.out.print("URL= ");
    		// A configured value skips the prompt and is echoed; without one an interactive
    		// console is needed, since System.console() returns null when there is none.
    		tmp=Conf.getConf("url");
    		if(tmp==null)
    			login_str=System.console().readLine();
    		else {
    			login_str=tmp.trim();
    			System.out.println(login_str);
    		}
            url="jdbc:beldelin://"+login_str+"/";
            System.out.print("Database= ");
    		tmp=Conf.getConf("database");
    		if(tmp==null)
    			login_str=System.console().readLine();
    		else {
    			login_str=tmp.trim();
    			System.out.println(login_str);
    		}    		
            // '&' is used when the database part already holds a '?' after its first character;
            // otherwise '?' starts the parameter list.
            url+=login_str+(login_str.indexOf("?")>0?"&":"?");
    	}
    	else 
            url="jdbc:beldelin://"+login_str+(login_str.indexOf("?")>0?"&":"?");
        System.out.print("User= ");
		tmp=Conf.getConf("user");
		if(tmp==null)
			login_str=System.console().readLine();
		else {
			login_str=tmp.trim();
			System.out.println(login_str);
		} 
        url+="user="+login_str;
        System.out.print("Password= ");
		tmp=Conf.getConf("Password");
		if(tmp==null)
			login_str=new String(System.console().readPassword());
		else {
			login_str=tmp.trim();
			// A configured password is echoed as one '*' per character.
			System.out.println(login_str.replaceAll(".","*"));
		}        
        url+="&password="+login_str;
        try {
            // On success a KMsgHdl is installed as the driver connection's msgHandler; SET MESSAGE
            // with a value other than ON later clears it.
            connection=DriverManager.getConnection(url);
            ((com.beldelin.jdbc.Connection)connection).msgHandler=new KMsgHdl();
            System.out.println("\nVersion: Beldelin V3.2\n");
            // Prints the local login time using a fixed pattern of weekday, month, day, time and
            // year.
            DateFormat df=new SimpleDateFormat("E M月 d HH:mm:ss yyyy"); 
            String d=df.format(new Date());
            System.out.println(d+"\nLogin ok.\n");
        }catch (SQLException e) {
            System.out.println("\nERROR:\n"+e.getMessage()+"\n");
            return false;
        } 
        return true;
    }
    /**
     * Reopens a connection with the URL saved by login; returns null on failure, so main tries
     * again before the following command.
     */
    private static Connection rebuildConnection() {  
        try {
            return DriverManager.getConnection(url);
        }
        catch(SQLException e) { return null; }        
    }
    /**
     * Ends the current output: closes the pager and the statement, then runs delaySQL on a new
     * statement. delaySQL is cleared in finally and its errors are ignored, so each stored cleanup
     * is attempted once. Running it after the close means the chkidx temporary table is dropped
     * only after its rows are no longer being read.
     */
    private static void stopRsShow() throws SQLException {
        if(rsShow!=null) rsShow.close();
        rsShow=null;
        if(currStmt!=null) currStmt.close();
        if(delaySQL!=null) {
            Statement stmt=null;
            try {
                stmt=connection.createStatement();
                stmt.execute(delaySQL);
            } catch(Exception e) {}
            finally {
                delaySQL=null;
                if(stmt!=null) try { stmt.close(); } catch(Exception e) {}
            }
        }
    }
    /**
     * Prints a column table for "DESC [schema.]table". Without a dot the schema is the first value
     * returned by "show schema"; names in double quotes are used verbatim and others are
     * uppercased, so "desc emp" looks up EMP in the current schema and desc "s"."t" looks up s.t
     * exactly.
     */
    private static void handleDesc(String cmd_str) throws SQLException
    {
        stopRsShow();
        // substring(5) drops the "DESC " prefix; a trailing ';' is removed next.
        String title=cmd_str.substring(5).trim();
        if  (title.endsWith(";"))  title=title.substring(0,title.length()-1);
        String schm,tab;
        schm=null;tab=null;
        ResultSet rs;
        Statement s=connection.createStatement();
        try {
        rs=null;
        String sql;
        if (title.indexOf('.')==-1) {
        	rs = s.executeQuery("show schema");
            rs.next();
            schm= rs.getString(1);
            rs.close();
            tab=title.trim(); 
        } else {
            // Only the first two dot-separated parts are used.
            String[] ss=title.split("\\.");
            schm=ss[0].trim();
            tab=ss[1].trim();
        }
        if(schm.startsWith("\"")&& schm.endsWith("\"")) schm = schm.substring(1,schm.length()-1);
        else schm=schm.toUpperCase();
        if(tab.startsWith("\"")&& tab.endsWith("\"")) tab = tab.substring(1,tab.length()-1);
        else tab=tab.toUpperCase();
        // DATA_TYPE is built as NAME(SCALE): CHAR with VARYING 'T' becomes VARCHAR, NUMERIC with
        // SCALE at most 0 becomes INTEGER, and a positive NUMERIC SCALE is split by 65536 into two
        // numbers, e.g. 655362 shows as NUMERIC(10,2). A null DEF_VAL comes back as a single
        // space. Schema and table fill the two quoted %s placeholders.
        sql="SELECT COL_NO,COLUMN_NAME,case when scale is null then name else NAME||'('||SCALE||')' end DATA_TYPE,IS_NULL,DEF_VAL FROM " +
                "(SELECT C.COL_NO,C.COL_NAME COLUMN_NAME, CASE " +
                "WHEN C.TYPE_NAME = 'CHAR' AND C.\"VARYING\" = 'F' THEN 'CHAR' WHEN C.TYPE_NAME = 'CHAR' AND C.\"VARYING\" = 'T' THEN 'VARCHAR' " +
                "WHEN C.TYPE_NAME ='NUMERIC' AND C.SCALE <=0 THEN 'INTEGER' ELSE C.TYPE_NAME END NAME, " +
                "CASE WHEN C.TYPE_NAME = 'NUMERIC' AND C.SCALE = 2555903 THEN NULL WHEN C.TYPE_NAME = 'NUMERIC' AND C.SCALE > 0 THEN TRUNC(C.SCALE/65536)||','||MOD(C.SCALE,65536) " +
                "WHEN C.TYPE_NAME = 'CHAR' THEN TO_CHAR(C.SCALE) ELSE NULL END SCALE,case WHEN C.NOT_NULL='F' THEN 'NO' ELSE 'YES' END IS_NULL," +
                "case when C.DEF_VAL is null then ' ' else c.def_val end def_val FROM ALL_SCHEMAS S, ALL_TABLES T, ALL_COLUMNS C WHERE S.SCHEMA_ID=T.SCHEMA_ID AND T.TABLE_ID=C.TABLE_ID AND S.SCHEMA_NAME = '%s' AND TABLE_NAME = '%s' ) ORDER BY COL_NO";
        rs = s.executeQuery(String.format(sql,schm,tab));
        List<Object[]> l=new ArrayList<Object[]>();
        // Minimum widths for the name, type and default columns; each row can widen them. Widths
        // are byte counts in the default charset, so multibyte names take more room than their
        // character count.
        int len1=11,len2=9,len3=6;
        while(rs.next()) {
            String[] rw=new String[5];
            rw[0]=rs.getString(1);
            rw[1]=rs.getString(2);
            rw[2]=rs.getString(3);
            rw[3]=rs.getString(4);
            rw[4]=rs.getString(5);
            len1=Math.max(rw[1].getBytes().length,len1);
            len2=Math.max(rw[2].getBytes().length,len2);
            len3=Math.max(rw[4].getBytes().length,len3);
            l.add(rw);
        }
        rs.close(); s.close();
        // No rows means the table was not found; an error is printed and the command is still kept
        // for "/".
        if(l.size()==0) {
        	System.out.println("Error: 对象不存在"); 
        	lastCmdStr=cmd_str;
        } else
		{
		    // The dash rule spans the three variable widths plus 26 fixed characters; with the
		    // minimum widths 11, 9 and 6 it is 52 dashes.
		    int len  = len1+len2+len3+26;
		    StringBuffer sb =new StringBuffer();
		    for(int i=0;i<len;i++){sb.append("-");}
		    System.out.println("go\r\n"+sb);
		    // Each header cell plus its "| " separator is exactly as wide as the matching row cell
		    // below, which is why row widths are two larger.
		    String str = " %3s | %-"+(len1+1)+"s| %-"+(len2+1)+"s| %-9s| %-"+len3+"s";
		    System.out.println( String.format(str,"Cn","COLUMN_NAME","DATA_TYPE","NOT_NULL","DEF_VAL"));
		    System.out.println( sb );
		    for(Object[] ss:l) {
		        // The five-string row array is passed directly as the format arguments.
		        System.out.println(String.format(" %3s   %-"+(len1+3)+"s%-"+(len2+3)+"s%-11s%-"+len3+"s",ss  ));
		    }
		    System.out.println();
	    }
        lastCmdStr=cmd_str;
        } finally { s.close(); }
    }

    /**
     * Runs a fixed catalog query for "INFO name [pattern]", e.g. "info table EMP%;" gives title
     * "table" and pattern "EMP%". The pattern is uppercased and placed in a LIKE condition for the
     * titles that support one; unknown titles print the INFO help.
     */
    private static void handleInfo(String cmd_str) throws SQLException 
    {
        String title=cmd_str.substring(5).trim();
        String cond_str=null;
        if  (title.endsWith(";"))   title=title.substring(0,title.length()-1);
        int pos=title.indexOf(' ');
        if(pos>0) {
            // Everything after the first space becomes the pattern.
            cond_str=title.substring(pos).trim().toUpperCase();
            title=title.substring(0,pos);
        }
        stopRsShow();
        // Cleared first so a failing INFO query cannot leave an older command for "/"; on success
        // handleQuery stores the generated SQL, so "/" reruns the catalog query rather than the
        // INFO text.
        lastCmdStr=null;
        if(title.equalsIgnoreCase("DATABASE")) {
            handleQuery("SELECT DB_NAME,CHAR_SET,TIME_ZONE,CREATE_TIME,ONLINE from DBA_DATABASES;");
        }
        else  if(title.equalsIgnoreCase("INDEX_SUBPART") || title.equalsIgnoreCase("IDX_SUBPART")) {
            handleQuery("SELECT B.INDEX_NAME,A.INDEX_ID,A.SUBPARTI_NO,A.SUBPARTI_NAME,A.SUBPARTI_VAL FROM DBA_IDX_SUBPARTIS A,DBA_INDEXES B WHERE A.INDEX_ID = B.INDEX_ID ORDER BY INDEX_ID,SUBPARTI_NO");
        }
        else  if(title.equalsIgnoreCase("TABLE_SUBPART") || title.equalsIgnoreCase("TAB_SUBPART")) {
            handleQuery("SELECT B.TABLE_NAME,A.TABLE_ID,A.SUBPARTI_NO,A.SUBPARTI_NAME,A.SUBPARTI_VAL,A.HOME_NID FROM DBA_SUBPARTIS A,DBA_TABLES B WHERE A.TABLE_ID = B.TABLE_ID ORDER BY TABLE_ID,SUBPARTI_NO");
        }

        else  if(title.equalsIgnoreCase("TABLE_PART") || title.equalsIgnoreCase("TAB_PART")) {
            handleQuery("SELECT B.TABLE_NAME,A.TABLE_ID,A.PARTI_NO,A.PARTI_NAME,A.PARTI_VAL,A.STORE_ID,A.HOME_NID FROM DBA_PARTIS A,DBA_TABLES B WHERE A.TABLE_ID = B.TABLE_ID ORDER BY TABLE_ID,PARTI_NO");
        }
        else  if(title.equalsIgnoreCase("INDEX_PART") || title.equalsIgnoreCase("IDX_PART")) {
            handleQuery("SELECT B.INDEX_NAME,A.INDEX_ID,A.PARTI_NO,A.PARTI_NAME,A.PARTI_VAL,A.HOME_NID,A.STORE_ID FROM DBA_IDX_PARTIS A,DBA_INDEXES B WHERE A.INDEX_ID = B.INDEX_ID ORDER BY INDEX_ID,PARTI_NO");
        } 
        else if(title.equalsIgnoreCase("TABLE_STORE") || title.equalsIgnoreCase("TAB_STORE")) {
            handleQuery("SELECT B.TABLE_NAME,A.TABLE_ID,A.PARTI_NO,A.SUBPARTI_NO,A.HOME_NID,A.STORE_ID FROM DBA_TAB_STORES A,DBA_TABLES B WHERE A.TABLE_ID = B.TABLE_ID ORDER BY TABLE_ID,PARTI_NO,SUBPARTI_NO");
        }
        else if(title.equalsIgnoreCase("INDEX_STORE") || title.equalsIgnoreCase("IDX_STORE")) {
                handleQuery("SELECT B.INDEX_NAME,A.INDEX_ID,A.PARTI_NO,A.SUBPARTI_NO,A.HOME_NID,A.STORE_ID FROM DBA_IDX_STORES A,DBA_INDEXES B WHERE A.INDEX_ID = B.INDEX_ID ORDER BY INDEX_ID,PARTI_NO,SUBPARTI_NO");
        } 
        else if(title.equalsIgnoreCase("TABLE") || title.equalsIgnoreCase("TAB")) {
        	String gnum=Driver.IS_R9?"(select count(*) from dba_stores where store_id=t.store_id)":"COUNT_GSTORE(T.gsto_no)";
        	// When Driver.IS_R9 is set, the store column is T.STORE_ID and AFFI_MODE and HOME_NID
        	// are selected too; otherwise T.GSTO_NO is used.
        	String gno=Driver.IS_R9?"T.STORE_ID":"T.GSTO_NO";
            if(cond_str!=null) {
            	 try {
         			handleQuery("SELECT TABLE_NAME,TABLE_ID,TABLE_TYPE,T.SCHEMA_ID,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS,"+gno+", "+
                   		    "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,t.PARTI_TYPE,"+
                   		    "PARTI_NUM,PARTI_KEY,t.SUBPARTI_TYPE,"+
                   		    "SUBPARTI_NUM,SUBPARTI_KEY"+(Driver.IS_R9?",AFFI_MODE,HOME_NID":"")+" FROM "+
                   		    "DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID" +
                   		    " AND T.USER_ID=U.USER_ID AND TABLE_NAME LIKE '"+cond_str+"' " +
                   		    "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME ;");
         		} catch(SQLException e) {
         			// A failure of the query above is retried once with T.GSTO_NO as the store
         			// column; an error from the retry reaches main.
         			handleQuery("SELECT TABLE_NAME,TABLE_ID,TABLE_TYPE,T.SCHEMA_ID,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS,T.GSTO_NO," +
                        " GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,t.PARTI_TYPE,PARTI_NUM,PARTI_KEY,t.SUBPARTI_TYPE,SUBPARTI_NUM,SUBPARTI_KEY"+
                        (Driver.IS_R9?",AFFI_MODE,HOME_NID":"")+" FROM "+
                        "DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID" +
                        " AND T.USER_ID=U.USER_ID AND TABLE_NAME LIKE '"+cond_str+"' " +
                        "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME ;");
         		}
            } else {
           		try {
       	        handleQuery("SELECT TABLE_NAME,TABLE_ID,TABLE_TYPE,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS ,"+gno+"," +
                       "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,t.PARTI_TYPE,"+
                       "PARTI_NUM,PARTI_KEY,t.SUBPARTI_TYPE,SUBPARTI_NUM,SUBPARTI_KEY"+(Driver.IS_R9?",AFFI_MODE,HOME_NID":"")+" FROM "+
                       "DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID " +
                       "AND T.USER_ID=U.USER_ID ORDER BY S.SCHEMA_NAME,T.TABLE_NAME;");
           		} catch(SQLException e) {
           			// Same single retry with T.GSTO_NO for the unfiltered table list.
           			handleQuery("SELECT TABLE_NAME,TABLE_ID,TABLE_TYPE,SCHEMA_NAME,USER_NAME,FIELD_NUM,T.COMMENTS ,T.GSTO_NO," +
                           "GET_ROW_NUM(T.DB_ID,T.TABLE_ID) AS ROW_NUM,t.PARTI_TYPE,PARTI_NUM,PARTI_KEY,t.SUBPARTI_TYPE,SUBPARTI_NUM,SUBPARTI_KEY"+(Driver.IS_R9?",AFFI_MODE,HOME_NID":"")+" FROM "+
                           "DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U WHERE T.SCHEMA_ID=S.SCHEMA_ID " +
                           "AND T.USER_ID=U.USER_ID ORDER BY S.SCHEMA_NAME,T.TABLE_NAME;");
           		}
            }
        }
        else if(title.equalsIgnoreCase("INDEX") || title.equalsIgnoreCase("IDX")) {
        	String gnum=Driver.IS_R9?"(select count(*) from dba_stores where store_id=i.store_id)":"COUNT_GSTORE(i.gsto_no)";
        	String gno=Driver.IS_R9?"I.STORE_ID":"I.GSTO_NO";
            // lok adds AFFI_MODE and HOME_NID when Driver.IS_R9 is set; the first pattern query
            // builds the same text inline.
            String lok="I.AFFI_MODE,I.HOME_NID,";
            if(cond_str!=null) {
            	  try {
         			handleQuery("SELECT I.INDEX_NAME,I.INDEX_ID,I.INDEX_TYPE,I.IS_PRIMARY,I.IS_UNIQUE,I.IS_LOCAL,I.PARTI_TYPE,I.PARTI_NUM,I.PARTI_KEY,I.SUBPARTI_TYPE,I.SUBPARTI_NUM,I.SUBPARTI_KEY,"+
                           (Driver.IS_R9?"I.AFFI_MODE,I.HOME_NID,":"")+"T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,"+gno+" FROM "+
                   		    "DBA_INDEXES I,DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "+
                   		    "WHERE I.TABLE_ID=T.TABLE_ID AND T.SCHEMA_ID=S.SCHEMA_ID AND T.USER_ID=U.USER_ID "+	
                   		    "AND TABLE_NAME LIKE '"+cond_str+"' "+
                   		    "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME ;");
         		} catch(SQLException e) {
         			// Single retry with I.GSTO_NO when the pattern query above fails.
         			handleQuery("SELECT I.INDEX_NAME,I.INDEX_ID,I.INDEX_TYPE,I.IS_PRIMARY,I.IS_UNIQUE,I.IS_LOCAL,I.PARTI_TYPE,I.PARTI_NUM,I.PARTI_KEY,I.SUBPARTI_TYPE,I.SUBPARTI_NUM,I.SUBPARTI_KEY,"+(Driver.IS_R9?lok:"")+
                    "T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,I.GSTO_NO FROM "+
                    "DBA_INDEXES I,DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE I.TABLE_ID=T.TABLE_ID AND T.SCHEMA_ID=S.SCHEMA_ID AND T.USER_ID=U.USER_ID "+	
                    "AND TABLE_NAME LIKE '"+cond_str+"' "+
                    "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME ;");
         		}
            } else {
           		try {
        	        handleQuery("SELECT I.INDEX_NAME,I.INDEX_ID,I.INDEX_TYPE,I.IS_PRIMARY,I.IS_UNIQUE,I.IS_LOCAL,I.PARTI_TYPE,I.PARTI_NUM,I.PARTI_KEY,I.SUBPARTI_TYPE,I.SUBPARTI_NUM,I.SUBPARTI_KEY,"+(Driver.IS_R9?lok:"")+
                    "T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,"+gno+" FROM "+
                    "DBA_INDEXES I,DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "+
                   "WHERE I.TABLE_ID=T.TABLE_ID AND T.SCHEMA_ID=S.SCHEMA_ID AND T.USER_ID=U.USER_ID "+	
                   "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME;");
           		} catch(SQLException e) {
           			// Single retry with I.GSTO_NO for the unfiltered index list.
           			handleQuery("SELECT I.INDEX_NAME,I.INDEX_ID,I.INDEX_TYPE,I.IS_PRIMARY,I.IS_UNIQUE,I.IS_LOCAL,I.PARTI_TYPE,I.PARTI_NUM,I.PARTI_KEY,I.SUBPARTI_TYPE,I.SUBPARTI_NUM,I.SUBPARTI_KEY,"+(Driver.IS_R9?lok:"")+
                           "T.TABLE_NAME,SCHEMA_NAME,I.KEYS,I.VALID,I.GSTO_NO FROM "+
                           "DBA_INDEXES I,DBA_TABLES T,DBA_SCHEMAS S,DBA_USERS U "+
                          "WHERE I.TABLE_ID=T.TABLE_ID AND T.SCHEMA_ID=S.SCHEMA_ID AND T.USER_ID=U.USER_ID "+	
                          "ORDER BY S.SCHEMA_NAME,T.TABLE_NAME,I.INDEX_NAME;");
           		}
            }
        }
        else if(title.equalsIgnoreCase("SYSTABLE")) {
            if(cond_str!=null) {
            	handleQuery("SELECT TABLE_NAME FROM SYS_SYSTEM_TABLES WHERE TABLE_NAME LIKE '"+cond_str+"'");
            }
            else 
            	handleQuery("SELECT TABLE_NAME FROM SYS_SYSTEM_TABLES;");
        }
        else if(title.equalsIgnoreCase("VIEW")) {
            if(cond_str!=null) {
                handleQuery("SELECT VIEW_NAME,SCHEMA_NAME,USER_NAME,DEFINE,V.VALID,V.COMMENTS FROM DBA_VIEWS V,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE V.SCHEMA_ID=S.SCHEMA_ID AND V.USER_ID=U.USER_ID AND VIEW_NAME LIKE '"+cond_str+"'");
            }
            else    
                handleQuery("SELECT VIEW_NAME,SCHEMA_NAME,USER_NAME,DEFINE,V.VALID,V.COMMENTS FROM DBA_VIEWS V,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE V.SCHEMA_ID=S.SCHEMA_ID AND V.USER_ID=U.USER_ID;");
        }
        else if(title.equalsIgnoreCase("PROC") || title.equalsIgnoreCase("PROCEDURE")) {
            if(cond_str!=null) {
                handleQuery("SELECT PROC_NAME,SCHEMA_NAME,USER_NAME,DEFINE,P.VALID,P.COMMENTS FROM DBA_PROCEDURES P,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE P.SCHEMA_ID=S.SCHEMA_ID AND P.USER_ID=U.USER_ID AND PROC_NAME LIKE '"+cond_str+"'");
            }
            else    handleQuery("SELECT PROC_NAME,SCHEMA_NAME,USER_NAME,DEFINE,P.VALID,P.COMMENTS FROM DBA_PROCEDURES P,DBA_SCHEMAS S,DBA_USERS U "+
                "WHERE P.SCHEMA_ID=S.SCHEMA_ID AND P.USER_ID=U.USER_ID;");
        }
        else if(title.equalsIgnoreCase("PACK") || title.equalsIgnoreCase("PACKAGE")) {
            if(cond_str!=null) {
                handleQuery("SELECT PACK_NAME,SCHEMA_NAME,USER_NAME,SPEC,BODY,P.VALID,P.COMMENTS FROM DBA_PACKAGES P,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE P.SCHEMA_ID=S.SCHEMA_ID AND P.USER_ID=U.USER_ID AND PACK_NAME LIKE '"+cond_str+"'");
            }
            else
                handleQuery("SELECT PACK_NAME,SCHEMA_NAME,USER_NAME,SPEC,BODY,P.VALID,P.COMMENTS FROM DBA_PACKAGES P,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE P.SCHEMA_ID=S.SCHEMA_ID AND P.USER_ID=U.USER_ID;");
        }
        else if(title.equalsIgnoreCase("TRIGS") || title.equalsIgnoreCase("TRIGGERS")) {
            if(cond_str!=null) {
                handleQuery("SELECT TRIG_NAME,S.SCHEMA_NAME as OBJ_SCHE,OBJ_NAME,DEFINE,T.COMMENTS FROM DBA_TRIGGERS T,DBA_OBJECTS O,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE T.OBJ_ID=O.OBJ_ID AND O.SCHEMA_ID=S.SCHEMA_ID AND O.USER_ID=U.USER_ID AND OBJ_NAME LIKE '"+cond_str+"'");
            }
            else
                handleQuery("SELECT TRIG_NAME,S.SCHEMA_NAME as OBJ_SCHE,OBJ_NAME,DEFINE,T.COMMENTS FROM DBA_TRIGGERS T,DBA_OBJECTS O,DBA_SCHEMAS S,DBA_USERS U "+
                    "WHERE T.OBJ_ID=O.OBJ_ID AND O.SCHEMA_ID=S.SCHEMA_ID AND O.USER_ID=U.USER_ID;");
        }
        else if(title.equalsIgnoreCase("COST") || title.equalsIgnoreCase("SQL_COST")) {
            // The tracer table is DBA_SQL_TRACER when Driver.IS_R9 is set and SYS_SQL_TRACER
            // otherwise; rows are sorted by average time, slowest first.
            handleQuery("SELECT d.db_name,t.* FROM "+(Driver.IS_R9?"DBA":"SYS")+"_SQL_TRACER t,DBA_DATABASES d where t.db_id=d.db_id order by t.avg_time desc;");
        }
        else if(title.equalsIgnoreCase("SQL_FLDS") || title.equalsIgnoreCase("FLDS")) {
            // Lists traced columns under localized labels; need_type 1 and 2 map to descriptive
            // text, and any other value yields null.
            handleQuery("select "+
              " f.db_id as 库ID,d.db_name as 库名,"+
              " f.table_id as 表ID,t.table_name as 表名,f.col_no as 列号, c.col_name as 列名,"+
              "case f.need_type when 1 then '重复度与离散度'"+
              " when 2 then '最大值最小值' end as 所需分析信息"+
              " from "+(Driver.IS_R9?"DBA":"SYS")+"_fld_tracer f,dba_databases d,dba_tables t,dba_columns c "+
              "where f.db_id=d.db_id and f.table_id=t.table_id and f.col_no=c.col_no and f.db_id=c.db_id and f.table_id=c.table_id;");  
        }
        else {
            // Unknown titles show the INFO help.
            HelpShow.showHelp("INFO");
        }
    }    

    /**
     * Executes one SQL command and shows its outcome. Text ending in "}" or "};" is split at the
     * first '{': the part before is prepared and the rest goes to ParamSet.setParameters, e.g.
     * "insert into t values(?,?) {1,'x'}" prepares "insert into t values(?,?) " and passes
     * "{1,'x'}". A result set gets a new pager showing its first page; otherwise warnings and the
     * update count are printed.
     */
    private static void handleQuery(String cmd_str) throws  SQLException 
    { 
        boolean is_qry=false; 
        stopRsShow();
        long t1,t2;
        if(!cmd_str.endsWith("}") && !cmd_str.endsWith("};")) {
          // Plain statements are timed from before the statement is created; prepared ones only
          // from after their parameters are bound.
          t1=System.currentTimeMillis();
          currStmt=connection.createStatement();
          is_qry=currStmt.execute(cmd_str);
        } else {
            int split_pos=cmd_str.indexOf('{');
            String sql_str=cmd_str.substring(0,split_pos);
            String para_str=cmd_str.substring(split_pos);
            PreparedStatement p_stmt=connection.prepareStatement(sql_str);
            currStmt=p_stmt;
            ParamSet.setParameters(p_stmt,para_str);
            t1=System.currentTimeMillis();
            is_qry=p_stmt.execute();
        }
        if(is_qry) {
            if(bShowTime) {
                t2=System.currentTimeMillis();
                System.out.println("Use time "+(t2-t1)+"ms"); 
            }
            ResultSet rs=currStmt.getResultSet();
            // The pager keeps the result open for paging with Enter until stopRsShow or "." closes
            // it.
            if(rs!=null) {
                rsShow=new ResultShow(rs,scrWidth,scrHight);
                rsShow.displayNextLines();
            }
        } else {
        	SQLWarning stmtWarnings=currStmt.getWarnings();
        	if(stmtWarnings!=null) System.out.println("SQLWarning: "+stmtWarnings.getMessage());
            if(bShowTime) {
                t2=System.currentTimeMillis();
                System.out.println("Use time "+(t2-t1)+"ms");
            }
            int upn;
            upn=currStmt.getUpdateCount();
            // When rows were affected, any generated keys are paged as well; the pager is closed
            // at once when displayNextLines returns false.
            if(upn>0) {
                System.out.println(upn+" rows effected.");
                ResultSet rs=currStmt.getGeneratedKeys();
                if(rs!=null) {
                    System.out.println("Retunings: ");
                    rsShow=new ResultShow(rs,scrWidth,scrHight);
                    if(!rsShow.displayNextLines())  {rsShow.close(); rsShow=null;  }
                }
            } else System.out.println("ok.");
        }
        
        // Reached only if nothing above threw, so a failing command never becomes the "/" target.
        lastCmdStr=cmd_str;
    }   
    
    /**
     * Handles "SET ..." with the prefix removed: SCHEMA, WIDTH, LINES, MESSAGE and TIME change
     * connection or console settings, and anything else is sent to the server as "SET " plus the
     * text. Keywords match here only in all upper or all lower case.
     */
    private static void handleSetup(String set_str) throws  SQLException
    {
        if  (set_str.endsWith(";")) 
            set_str=set_str.substring(0,set_str.length()-1);
        if(set_str.startsWith("SCHEMA ")|| set_str.startsWith("schema ")) {
            // An optional "TO" is skipped, so "set schema to s1" and "set schema s1" both select
            // s1.
            String schema=set_str.substring(7).trim();
            if (schema.startsWith("TO ")|| schema.startsWith("to ")) 
                schema=schema.substring(3).trim();
            ((com.beldelin.jdbc.Connection)connection).setSchema(schema);
        }
        else if(set_str.startsWith("WIDTH ")|| set_str.startsWith("width ")) {
            String digit=set_str.substring(6).trim();
            // A non-numeric value throws NumberFormatException, which main prints as an error.
            int width=Integer.parseInt(digit);
            // Out-of-range values leave the width unchanged; "set width 120" sets 120 and also
            // resizes an open pager.
            if(width>=80 && width<=800) {
                scrWidth=width;
                if(rsShow!=null) rsShow.setWidth(width);
                System.out.println("Display width is "+width);
            }
            else if(width<80) System.out.println("Display width is too small.");
            else System.out.println("Display width is too large.");
        }
        else if(set_str.startsWith("LINES ")|| set_str.startsWith("lines ")) {
            String digit=set_str.substring(6).trim();
            int hight=Integer.parseInt(digit);
            // Same rule for page length: 1 to 80, applied to an open pager as well.
            if(hight>=1 && hight<=80) {
                scrHight=hight;
                if(rsShow!=null) rsShow.setLines(hight);
                System.out.println("Display line number is "+hight);
            }
            else if(hight<1) System.out.println("Display hight is too small.");
            else System.out.println("Display hight is too large.");
        }
        else if(set_str.startsWith("MESSAGE ")|| set_str.startsWith("message ")) {
            String set_val=set_str.substring(8).trim();
            // ON keeps an existing handler or installs a new one; any other value removes it.
            if(set_val.equalsIgnoreCase("ON"))  {
                if(((com.beldelin.jdbc.Connection)connection).msgHandler==null) 
                    ((com.beldelin.jdbc.Connection)connection).msgHandler=new KMsgHdl();
                System.out.println("Message display enabled."); 
            }
            else    {   
                ((com.beldelin.jdbc.Connection)connection).msgHandler=null; 
                System.out.println("Message display disabled.");
            }
        }
        else if(set_str.startsWith("TIME ")|| set_str.startsWith("time ")) {
            String set_val=set_str.substring(5).trim();
            // Any value other than ON turns timing off.
            if(set_val.equalsIgnoreCase("ON"))  bShowTime=true;
            else    bShowTime=false;
            System.out.println("OK."); 
        }
        else handleQuery("SET "+set_str);
    }    

    /**
     * Answers SHOW SETUPS, WIDTH, LINES and MESSAGE from local state, ignoring case, and forwards
     * other names to the server as "SHOW " plus the text.
     */
    private static void handleShow(String set_str) throws  SQLException
    {
        if  (set_str.endsWith(";")) 
            set_str=set_str.substring(0,set_str.length()-1);
        if(set_str.equalsIgnoreCase("SETUPS")) {
            System.out.println("Display width is "+scrWidth);
            System.out.println("Display line number is "+scrHight);
            if(((com.beldelin.jdbc.Connection)connection).msgHandler==null) 
                System.out.println("Message display disabled.");
            else
                System.out.println("Message display enabled.");
        }
        else if(set_str.equalsIgnoreCase("WIDTH")) {
            System.out.println("Display width is "+scrWidth);
        }
        else if(set_str.equalsIgnoreCase("LINES")) {
            System.out.println("Display line number is "+scrHight);
        }
        else if(set_str.equalsIgnoreCase("MESSAGE")) {
            if(((com.beldelin.jdbc.Connection)connection).msgHandler==null) 
                System.out.println("Message display disabled.");
            else
                System.out.println("Message display enabled.");
        }
        else handleQuery("SHOW "+set_str);
    }

    /**
     * Shows one cell of the open result for "d row,col" or "display row,col"; e.g. "d 3,2;" asks
     * for row 3, column 2. Without a comma, or without an open pager, nothing happens.
     */
    private static void handleDisplay(String cmd_str) throws  SQLException
    {
        String digit;
        // substring(2) or substring(8) drops the "d " or "display " prefix.
        digit=(cmd_str.startsWith("D ")|| cmd_str.startsWith("d "))?cmd_str.substring(2):cmd_str.substring(8);
        
        int off=digit.indexOf(",");
        if(off>0) {
            String line_no_str=digit.substring(0,off);
            String col_no_str=digit.substring(off+1);
            if(col_no_str.endsWith(";"))
                col_no_str=col_no_str.substring(0,col_no_str.length()-1);
            int line_no=Integer.parseInt(line_no_str);
            int col_no=Integer.parseInt(col_no_str);
            if(rsShow!=null)
            rsShow.showCell(line_no,col_no);
        }
    }
    
    /**
     * Runs a script file read as GBK, split into commands by the same readCmdStr rules as the
     * console. Empty results, bare newlines and lone "/" are skipped; IMPORT commands go to
     * TableImport.importTable and the rest to handleQuery. An SQLException is printed and the
     * script continues; other exceptions end it and reach main.
     */
    private static void execScriptFile(String fileName) throws IOException, SQLException
    {
        File file = new File(fileName); 
        // The open result is closed before the script starts.
        stopRsShow();
        InputStream fis = new FileInputStream(file);      
        try {
        InputStreamReader in = new InputStreamReader(fis,"GBK"); 
        System.out.println("Execute Script file...");
        String cmd_str;
        while(true) {
            cmd_str=readCmdStr(in);
            if(cmd_str==null)break;
            if(cmd_str.equals("")||cmd_str.equals("\n")||cmd_str.equals("/"))
                continue;
            // Each handleQuery closes the previous pager, so only the first page of each result is
            // printed, and the last result stays open for paging afterwards.
            System.out.println(cmd_str+"\r\nExecuting...");
            try {
				if(cmd_str.startsWith("IMPORT")|| cmd_str.startsWith("import"))
				    TableImport.importTable(connection,cmd_str);
				else     
				    handleQuery(cmd_str);
            } catch (SQLException ex) {
            	System.out.println(ex.getMessage());
            }
        }
        } finally { fis.close(); }
        // Printed only when the file was read to its end without an exception escaping.
        System.out.println("Execute Script file finish.");    
    }
    

    /**
     * Reports indexes whose keys repeat heavily, for "chkidx [rate]" with rate 10 by default. A
     * server-side block fills a temporary table with candidates, and its rows are then paged.
     */
    private static void chkIndexes(String cmd_str) throws  SQLException
    {
        stopRsShow();
        int repet_rate=10;
        // substring(6) drops the "chkidx" prefix; a trailing ';' is removed before the rate is
        // parsed.
        String para_str=cmd_str.substring(6).trim();
        if(para_str!=null && !para_str.equals("")) {
            if(para_str.endsWith(";")) para_str=para_str.substring(0,para_str.length()-1);
            if(para_str!=null && !para_str.equals(""))
            repet_rate=Integer.parseInt(para_str);
        }
        System.out.println("\r\nCheck Indexes key repetrate >"+repet_rate+"...\r\n");
        Statement stmt;
        stmt=connection.createStatement();
        try {
        stmt.execute("create temp table tmp_chk_idx(idx_name varchar(200),idx_key varchar(200)," +
            "all_row_num bigint,distinct_num bigint);");
        // Set before the block runs, so the table is still dropped at the next stopRsShow if the
        // block fails.
        delaySQL="drop table tmp_chk_idx;";
        // For each index on a table with more than 100 rows, the block counts distinct key tuples
        // and records the index when rows exceed distinct values times the rate; with rate 10,
        // 5000 rows and 300 distinct keys are recorded because 5000 > 3000.
        String sql_str="declare\r\n" +
            "sql_str varchar(360);\r\n" +
            "rec_num1 bigint;\r\n" +
            "rec_num2 bigint;\r\n" +
            "begin\r\n" +
            "  for r in (select schema_name,table_name,index_name,keys from dba_schemas s,dba_tables t,dba_indexes i where s.schema_id=t.schema_id and t.table_id=i.table_id) loop\r\n" +
            "    sql_str :=  'select count(*) from ' || r.schema_name || '.' || r.table_name || ';';\r\n" +
            "    execute immediate sql_str into rec_num1;\r\n" +
            "    if rec_num1 > 100 then \r\n" +
            "       sql_str :=  'select count(*) from (select distinct '||r.keys||' from '||r.schema_name||'.'||r.table_name||');';\r\n" +
            "       execute immediate sql_str into rec_num2;\r\n" +
            "       if(rec_num1 > rec_num2 *"+repet_rate+") then\r\n" +
            "          insert into tmp_chk_idx values(r.schema_name||'.'||r.table_name||'.'||r.index_name,r.keys,rec_num1,rec_num2);\r\n" +
            "       end if;\r\n" +
            "    end if;\r\n" +
            "  end for;\r\n" +
            "end;";
        stmt.execute(sql_str);
        } finally { stmt.close(); }
        // A fresh statement becomes currStmt because the pager reads through it until stopRsShow
        // closes it.
        currStmt=connection.createStatement();
        currStmt.executeQuery("select * from tmp_chk_idx");
        ResultSet rs=currStmt.getResultSet();
        if(rs!=null) {
            rsShow=new ResultShow(rs,scrWidth,scrHight);
            rsShow.displayNextLines();
        }
        // The drop waits for the next stopRsShow, which runs only when this output is ended.
        delaySQL="drop table tmp_chk_idx;";
    }
    
    /**
     * Accepts only the parameter COST, turning the server SQL tracer on; main routes here only
     * text matching "TRACE COST", and any other parameter prints an unsupported-parameter message.
     */
    private static void handleTrace(String cmd_str) throws  SQLException
    {
        stopRsShow();
        // substring(6) drops the "trace " prefix.
        String para_str=cmd_str.substring(6).trim();
        if(para_str!=null && !para_str.equals("")) {
            if(para_str.endsWith(";")) para_str=para_str.substring(0,para_str.length()-1);
            if(para_str!=null && para_str.equalsIgnoreCase("COST")) {
                Statement stmt;
                stmt=connection.createStatement();
                stmt.execute("set sql_tracer on;");
                stmt.close();            
                System.out.println("ok"); 
                return;
            }
        }
        System.out.println("不支持此命令参数");    
    }
    
    /**
     * Counterpart of handleTrace for "UNTRACE COST", turning the tracer off.
     */
    private static void handleUnTrace(String cmd_str) throws  SQLException
    {
        stopRsShow();
        // substring(8) drops "untrace " including its space.
        String para_str=cmd_str.substring(8).trim();
        if(para_str!=null && !para_str.equals("")) {
            if(para_str.endsWith(";")) para_str=para_str.substring(0,para_str.length()-1);
            if(para_str!=null && para_str.equalsIgnoreCase("COST")) {
                Statement stmt;
                stmt=connection.createStatement();
                stmt.execute("set sql_tracer off;");
                stmt.close();            
                System.out.println("ok"); 
                return;
            }
        }
        System.out.println("不支持此命令参数");    
    }
    
    
    /**
     * Loads the driver, logs in, then runs the command loop until quit, exit or end of input.
     */
    public static void main(String[] args)  
    {
        String cmd_str;
        boolean ml_mode=false;  
        System.out.println("Beldelin V3.2");
        try  {
        	// Loads the driver so DriverManager can resolve jdbc:beldelin URLs. Without it there is
        	// nothing to connect with.
        	Class.forName("com.beldelin.jdbc.Driver");
		} catch (ClassNotFoundException e1) {
			System.out.println(e1.getMessage());
			System.exit(1);
		}
        
        // An argument replaces the host and database part for the first login attempt only.
        if(args!=null && args.length>0) 
            url=args[0];
        // Number of login attempts: 2 unless Conf gives a valid integer "login_cnt"; an unparsable
        // value is ignored.
        int login_cnt=2;
        String temp=Conf.getConf("login_cnt");
        if(temp!=null)
        	try {
        		login_cnt=Integer.valueOf(temp);
        	} catch(Exception e) {}
        int cnt=0;
        while(true) {
        	// Later attempts pass null so login prompts for everything; with login_cnt 2, two
        	// failures exit with status 1.
        	if(login(cnt==0?url:null))break;
        	System.out.println("Login database failed, please input again ...");
        	cnt++;
        	if(cnt==login_cnt) {
        		System.out.println("Login database failed, system exit.");
        		System.exit(1);
        	}
        }
        // Console input uses the platform default charset, while script files are read as GBK.
        InputStreamReader in=new InputStreamReader(System.in);
        while(true) {
           try  {
                System.out.print(ml_mode? "SQL>>":"SQL>");
                cmd_str=readCmdStr(in);
                // null means end of input with nothing pending, so the console exits normally.
                if(cmd_str==null) System.exit(0);
                int cmd_len=cmd_str.length();
                if(cmd_str.length()==0) continue;
                // A command ending in "/" replays the last successful command; with none stored it
                // is ignored.
                if(cmd_str.endsWith("/")) {
                    if(lastCmdStr==null) continue;
                    cmd_str=lastCmdStr;
                }
                else if(cmd_len>1 && (cmd_str.charAt(cmd_len-1)=='\r'|| cmd_str.charAt(cmd_len-1)=='\n')) {
                    // Trailing CR and LF are trimmed but at least one character is kept, so a bare
                    // "\n" survives and reaches the paging check below.
                    cmd_len--;
                    while(cmd_len>1 && (cmd_str.charAt(cmd_len-1)=='\r'|| cmd_str.charAt(cmd_len-1)=='\n'))
                        cmd_len--;
                    cmd_str=cmd_str.substring(0,cmd_len);  
               }
                // quit and exit must be the whole command, in any case.
                if(cmd_str.equalsIgnoreCase("quit")||cmd_str.equalsIgnoreCase("exit"))
                    System.exit(0);
				// After a lost connection, reconnecting is tried before every command; if it fails
				// the command still runs and its failure is reported by the catch below.
				if (connection == null) {
					connection = rebuildConnection();
					if (connection == null)
						System.out.println("Error: connection invalid.");
				}
                // Enter alone shows the next page while the pager has more rows, or a blank line
                // when no result is open.
                if(cmd_str.equalsIgnoreCase("\n")||cmd_str.equalsIgnoreCase("\r\n")) {
                    if(rsShow!=null) {
                        if(!rsShow.isOver()) rsShow.displayNextLines();
                    }
                    else  System.out.println("");
                    continue;
                }
                // A command ending in '.' closes the current result and statement without running
                // anything.
                if(cmd_str.endsWith(".")) {
                    if(rsShow!=null) rsShow.close(); rsShow=null;
                    if(currStmt!=null) currStmt.close();
                }
                else if(cmd_str.equals(">")) ml_mode=false;
                else if(cmd_str.equals(">>")) ml_mode=true;
                else if(cmd_str.startsWith("INFO ")|| cmd_str.startsWith("info ")) 
                    handleInfo(cmd_str);
                else if(cmd_str.startsWith("USE ")|| cmd_str.startsWith("use ")) {
                    // USE closes the open result before switching catalog.
                    if(rsShow!=null) rsShow.close(); rsShow=null;
                    if(currStmt!=null) currStmt.close();
                    System.out.println(ml_mode?cmd_str+"\r\ngo":"go");
                    // The name is uppercased and a trailing ';' removed, so "use db1;" selects
                    // DB1.
                    String db_name=cmd_str.substring(4).trim().toUpperCase();
                    if  (db_name.endsWith(";")) db_name=db_name.substring(0,db_name.length()-1);
                    connection.setCatalog(db_name);
                    System.out.println(ml_mode?"\r\nok":"\r\nok");
                }
                else if(cmd_str.startsWith("SET ")|| cmd_str.startsWith("set ")) 
                    handleSetup(cmd_str.substring(4).trim());
                else if(cmd_str.startsWith("SHOW ")|| cmd_str.startsWith("show ")) 
                    handleShow(cmd_str.substring(4).trim());
                else if(cmd_str.startsWith("DISPLAY ")|| cmd_str.startsWith("display ")||
                cmd_str.startsWith("D ")|| cmd_str.startsWith("d ")) 
                    handleDisplay(cmd_str);
                else if(cmd_str.startsWith("IMPORT") || cmd_str.startsWith("import")) {
                    TableImport.importTable(connection,cmd_str);
                }
                else if(cmd_str.startsWith("HELP") || cmd_str.startsWith("help") || cmd_str.startsWith("?")) {
                    HelpShow.showHelp(cmd_str);
                }
                else if(cmd_str.startsWith("<<")) 
                    execScriptFile(cmd_str.substring(2).trim());
                else if(cmd_str.startsWith("chkidx") || cmd_str.startsWith("CHKIDX")) 
                    chkIndexes(cmd_str);
                else if(cmd_str.toUpperCase().matches("^TRACE[ ]+COST[ ;]*$"))
                    handleTrace(cmd_str);
                else if(cmd_str.startsWith("UNTRACE ") || cmd_str.startsWith("untrace"))  
                    handleUnTrace(cmd_str);
                else if(cmd_str.startsWith("DESC ") || cmd_str.startsWith("desc "))  
                    handleDesc(cmd_str);
                else {
                    // Anything not matched by the prefixes above, tested in this order, is plain
                    // SQL; ">>" mode echoes the command before "go".
                    System.out.println(ml_mode?cmd_str+"\r\ngo":"go");
                    handleQuery(cmd_str);
                }
            } catch(Exception e) {
                // Error code 50020 drops the connection reference so the next command triggers
                // rebuildConnection; other SQL errors are printed and the loop goes on.
                if(e instanceof SQLException) {
                    SQLException e1=(SQLException)e;
                    if(e1.getErrorCode()==50020)  {
                        connection=null;
                        System.out.println("Error: connection invalid.");
                        continue ;
                    } 
                    System.out.println("Error: "+e.getMessage()); 
                    continue ;
                }
                // I/O errors are reported as an invalid connection.
                if(e instanceof IOException) {
                    System.out.println("Error: connection invalid."); 
                    continue ;
                }
                // Other exceptions while no connection exists are reported the same way; otherwise
                // their message is printed, e.g. the NumberFormatException from "set width abc".
                if(connection==null) {
                    System.out.println("Error: connection invalid."); 
                    continue ;
                }
                System.out.println("Error: "+e.getMessage());
            }            
        }  // end while
    }
}
