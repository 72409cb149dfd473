/*
 * Loads pcons.ini from the working directory once, at class load; getConf lowercases keys on both
 * store and lookup, so key case does not matter.
 */
package com.beldelin.tool.pcons;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Conf {
	private static Map<String,String> map=null;
	
	static {
		try{
			// Built before the file is opened, so a missing file leaves an empty map and every
			// lookup returns null.
			map=new HashMap<String,String>();
			Properties p=new java.util.Properties();
			FileInputStream in=new FileInputStream("pcons.ini");
			try{ p.load(in); }finally{ in.close(); }
			String o=null;
			Enumeration em=p.keys();
			while(em.hasMoreElements()){
				o=em.nextElement().toString();
				map.put(o.toString().toLowerCase(), p.getProperty(o));				
			}
		}catch(Exception e){
		}
	}
	public static String getConf(String key){
		if (key==null) return null;
		return map.get(key.toLowerCase());		
	}
}
