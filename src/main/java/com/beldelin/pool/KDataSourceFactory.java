/*
 * Rebuilds objects from JNDI References. It chooses a class by exact match of the reference's
 * class name against three fixed names and creates it by reflection. For a KDataSource it copies
 * the six string entries back through its setters. Any other class name yields null.
 */
package com.beldelin.pool;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * 工厂方法类, 返回KDataSource类型对象
 *
 */
public class KDataSourceFactory implements ObjectFactory
{
	/**
	 * 存放类名
	 */
	protected final String dataSourceName = "com.beldelin.pool.KDataSource";
	protected final String poolDataSourceName = "com.beldelin.pool.KConnectionPoolDataSource";
	protected final String connctionCacheName = "com.beldelin.pool.KConnectionCache";
	
	/**
	 * 获取数据源对象
	 * @param obj 资源集，  name 指定到对象的名称或位置，  nameCtx  name参数的一个上下文，  environment 创建对象使用的环境
	 * @return  Object 数据源对象
	 */
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception 
	{
		Object rObject = null;
	    String rClassName = null;
	    // A non-Reference argument fails here with ClassCastException, which propagates to the
	    // caller because the method declares Exception.
	    Reference ref = (Reference) obj;
	    
	    rClassName = ref.getClassName();
	    if((rClassName != null) && rClassName.equals(dataSourceName))
	    {
	    	rObject = Class.forName(dataSourceName).newInstance();
	    }
	    else if((rClassName != null) && rClassName.equals(poolDataSourceName))
	    {
	    	rObject = Class.forName(poolDataSourceName).newInstance();
	    }
	    else if((rClassName != null) && rClassName.equals(connctionCacheName))
	    {
	    	rObject = Class.forName(connctionCacheName).newInstance();
	    }

	    // 数据源按引用中保存的连接参数还原
	    if(rObject instanceof KDataSource)
	    {
	    	KDataSource ds = (KDataSource) rObject;
	    	ds.setHostName((String) ref.get("HOST").getContent());
	    	// Reference.get returns null for a missing entry, so a reference without PORT fails
	    	// with NullPointerException, and a non-numeric value fails with NumberFormatException.
	    	ds.setPort(Integer.parseInt((String) ref.get("PORT").getContent()));
	    	ds.setDatabaseName((String) ref.get("DBNAME").getContent());
	    	// setUrl also sets explicitUrl, so the restored source connects with the stored URL.
	    	// Host, port and database name then only affect their getters.
	    	ds.setUrl((String) ref.get("URL").getContent());
	    	ds.setUser((String) ref.get("USER").getContent());
	    	ds.setPassword((String) ref.get("PASSWORD").getContent());
	    }
	    return rObject;
	}
}
