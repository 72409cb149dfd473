/*
 * Round-trips one entity through Hibernate. main builds a session factory from the default
 * configuration and fills a User with one value per property. It saves and flushes the User inside
 * a transaction, loads the entity with identifier 1, prints each property and commits. It then
 * runs a native count over test_user. The session and factory are used by every step and are
 * closed in the finally block, session first.
 */
package com.beldelin.hibernate;

import com.beldelin.jdbc.Blob;
import com.beldelin.jdbc.Clob;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateBatchTest {
	
	public static void main(String[] args) {
		Configuration cfg = new Configuration();
		// configure() with no argument reads hibernate.cfg.xml from the classpath. This line runs
		// before the try, so a failure here leaves main without reaching the finally block.
		SessionFactory sf = cfg.configure().buildSessionFactory();
		Session s=null;
		try {
			s = sf.openSession();
			s.beginTransaction();
			User u = new User();
			u.setC1(22);
			u.setC2(10000L);
			u.setC3((short) 2);
			u.setC4(11.11f);
			u.setC5(11111.11111);
			u.setC6(new BigDecimal("11111111111"));
			u.setC7('A');
			u.setC8("aaaaaa");
			u.setC9((byte)1);
			u.setC10(false);
			u.setC11(true);
			u.setC12(false);
			u.setC13(new Date());
			u.setC14(new Time(1234687));
			u.setC15(new Timestamp(6545784562544312L));
			u.setC16(Calendar.getInstance());
			u.setC17(Calendar.getInstance());
			// getBytes here and new String when printing both use the platform default charset, so
			// the same text prints back.
			u.setC18("测试".getBytes());
			u.setC19("测试字符串");
			// The entity refers to itself through the Serializable property; when printing, it is
			// cast back to User to read its c19.
			u.setC20(u);
			u.setC21(new Clob("测试大对象"));
			u.setC22(new Blob("测试二进制大对象".getBytes()));
			u.setC23(User.class);
			u.setC24(Locale.JAPANESE);
			u.setC25(TimeZone.getDefault());
			u.setC26(Currency.getInstance(Locale.FRANCE));
			s.save(u);
			// Flushing sends the pending insert to the database before the lookup by identifier
			// below.
			s.flush();
			
			User u1 = s.get(User.class, 1);
			System.out.println(u1.getC1());
			System.out.println(u1.getC2());
			System.out.println(u1.getC3());
			System.out.println(u1.getC4());
			System.out.println(u1.getC5());
			System.out.println(u1.getC6());
			System.out.println(u1.getC7());
			System.out.println(u1.getC8());
			System.out.println(u1.getC9());
			System.out.println(u1.getC10());
			System.out.println(u1.getC11());
			System.out.println(u1.getC12());
			System.out.println(u1.getC13());
			System.out.println(u1.getC14());
			System.out.println(u1.getC15());
			System.out.println(u1.getC16());
			System.out.println(u1.getC17());
			System.out.println(new String(u1.getC18()));
			System.out.println(u1.getC19());
			System.out.println(((User)u1.getC20()).getC19());
			// LOB positions start at 1, so reading from 1 for the full length returns the whole
			// value; the Blob line below does the same with bytes.
			System.out.println(u1.getC21().getSubString(1, (int)u1.getC21().length()));
			System.out.println(new String(u1.getC22().getBytes(1, (int)u1.getC22().length())));
			System.out.println(u1.getC23());
			System.out.println(u1.getC24());
			System.out.println(u1.getC25());
			System.out.println(u1.getC26());
			s.getTransaction().commit();
			
			SQLQuery q = s.createSQLQuery("select count(1) from test_user");
			List<?> l = q.list();
			// The cast expects the driver to report the count as a BigDecimal; the next two lines
			// print the value and its actual class.
			BigDecimal result = (BigDecimal)l.get(0);
			System.out.println(l.get(0));
			System.out.println(l.get(0).getClass());
		} catch (Exception e) {
			e.printStackTrace();
			if (s != null && s.getTransaction().isActive()) {
				// Rollback is attempted only when a session was opened and its transaction is still active.
				s.getTransaction().rollback();
			}
		}finally{
			if(s!=null){
				s.close();
			}
			// The factory is closed even when opening the session failed, and after the session so
			// that no open session outlives it.
			sf.close();
		}
	}
}
