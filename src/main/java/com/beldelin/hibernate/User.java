/*
 * Serializable bean with twenty-six properties, c1 to c26, each a private field read and written
 * only through its own getter and setter. The test program fills every property, saves the bean
 * through Hibernate and prints each one back. The types cover boxed numbers, text, date and time
 * values, Calendar, raw bytes, an arbitrary Serializable, JDBC LOB interfaces, Class, Locale,
 * TimeZone and Currency. The accessors store and return the given references as they are, with no
 * copying or checks.
 */
package com.beldelin.hibernate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class User  implements Serializable{

	/**
	 * Fixed value, so serialized forms stay readable after the class is rebuilt, as long as the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = -1044835547936820686L;
	
	/**
	 * Boxed types let every scalar property hold null, which is what a property keeps until its
	 * setter is called.
	 */
	private Integer c1;
	private Long c2;
	private Short c3;
	private Float c4;
	private Double c5;
	private BigDecimal c6;
	private Character c7;
	private String c8;
	private Byte c9;
	private Boolean c10;
	private Boolean c11;
	private Boolean c12;
	/**
	 * Date, Time, Timestamp and Calendar values are mutable objects held by reference, so a caller
	 * changing them afterwards changes this bean.
	 */
	private Date c13;
	private Time c14;
	private Timestamp c15;
	private Calendar c16;
	private Calendar c17;
	/**
	 * The array is shared with whoever set it or reads it, so changing its contents changes this
	 * bean's value.
	 */
	private byte[] c18;
	private String c19;
	/**
	 * Accepts any Serializable, including a User; the test stores the bean in its own c20.
	 */
	private Serializable c20;
	/**
	 * Declared with the java.sql interfaces, so any Clob or Blob implementation fits, such as the
	 * driver classes the test passes in.
	 */
	private Clob c21;
	private Blob c22;
	private Class<?> c23;
	private Locale c24;
	private TimeZone c25;
	private Currency c26;
	
	public Integer getC1() {
		return c1;
	}
	public void setC1(Integer c1) {
		this.c1 = c1;
	}
	public Long getC2() {
		return c2;
	}
	public void setC2(Long c2) {
		this.c2 = c2;
	}
	public Short getC3() {
		return c3;
	}
	public void setC3(Short c3) {
		this.c3 = c3;
	}
	public Float getC4() {
		return c4;
	}
	public void setC4(Float c4) {
		this.c4 = c4;
	}
	public Double getC5() {
		return c5;
	}
	public void setC5(Double c5) {
		this.c5 = c5;
	}
	public BigDecimal getC6() {
		return c6;
	}
	public void setC6(BigDecimal c6) {
		this.c6 = c6;
	}
	public Character getC7() {
		return c7;
	}
	public void setC7(Character c7) {
		this.c7 = c7;
	}
	public String getC8() {
		return c8;
	}
	public void setC8(String c8) {
		this.c8 = c8;
	}
	public Byte getC9() {
		return c9;
	}
	public void setC9(Byte c9) {
		this.c9 = c9;
	}
	public Boolean getC10() {
		return c10;
	}
	public void setC10(Boolean c10) {
		this.c10 = c10;
	}
	public Boolean getC11() {
		return c11;
	}
	public void setC11(Boolean c11) {
		this.c11 = c11;
	}
	public Boolean getC12() {
		return c12;
	}
	public void setC12(Boolean c12) {
		this.c12 = c12;
	}
	public Date getC13() {
		return c13;
	}
	public void setC13(Date c13) {
		this.c13 = c13;
	}
	public Time getC14() {
		return c14;
	}
	public void setC14(Time c14) {
		this.c14 = c14;
	}
	public Timestamp getC15() {
		return c15;
	}
	public void setC15(Timestamp c15) {
		this.c15 = c15;
	}
	public Calendar getC16() {
		return c16;
	}
	public void setC16(Calendar c16) {
		this.c16 = c16;
	}
	public Calendar getC17() {
		return c17;
	}
	public void setC17(Calendar c17) {
		this.c17 = c17;
	}
	public byte[] getC18() {
		return c18;
	}
	public void setC18(byte[] c18) {
		this.c18 = c18;
	}
	public String getC19() {
		return c19;
	}
	public void setC19(String c19) {
		this.c19 = c19;
	}
	public Serializable getC20() {
		return c20;
	}
	public void setC20(Serializable c20) {
		this.c20 = c20;
	}
	public Clob getC21() {
		return c21;
	}
	public void setC21(Clob c21) {
		this.c21 = c21;
	}
	public Blob getC22() {
		return c22;
	}
	public void setC22(Blob c22) {
		this.c22 = c22;
	}
	public Class<?> getC23() {
		return c23;
	}
	public void setC23(Class<?> c23) {
		this.c23 = c23;
	}
	public Locale getC24() {
		return c24;
	}
	public void setC24(Locale c24) {
		this.c24 = c24;
	}
	public TimeZone getC25() {
		return c25;
	}
	public void setC25(TimeZone c25) {
		this.c25 = c25;
	}
	public Currency getC26() {
		return c26;
	}
	public void setC26(Currency c26) {
		this.c26 = c26;
	}
	
	
}
