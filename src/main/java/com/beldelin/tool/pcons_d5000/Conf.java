/*
 * Loads ./pcons.ini from the working directory once, when the class is first used, into a map
 * keyed by lowercased property names, so getConf finds keys regardless of case.
 */
package com.beldelin.tool.pcons_d5000;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Conf {
	private static Map<String, String> map = null;
	
	static {
		try {
			map = new HashMap<String, String>(); 
			Properties p = new Properties(); 
			FileInputStream in = new FileInputStream("./pcons.ini");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			Enumeration<Object> em = p.keys();
			Object o = null;
			while(em.hasMoreElements()) {
				o = em.nextElement();
				map.put(o.toString().toLowerCase(),p.getProperty(o.toString()));
			}			
			
		} catch (Exception e) {
			//pcons.ini is not existed
		}
	}
	
	public static String getConf(String key) {
		if(key == null ) {
			return null;
		}
		// If the file was missing or unreadable, the map stays empty and every lookup returns
		// null.
		return map.get(key.toLowerCase());
	}
}
