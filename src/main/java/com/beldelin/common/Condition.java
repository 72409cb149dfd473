/*
 * Matches file names against comma-separated wildcard patterns read from an include and an exclude
 * XML element. A missing include element lets every name in, and a missing exclude element keeps
 * none out.
 */
package com.beldelin.common;

import org.dom4j.Element;

class Condition {
	private String[] includeConditions;
	private String[] excludeConditions;
	private Element include;
	private Element exclude;

	public Condition(Element include, Element exclude) {
		this.include = include;
		this.exclude = exclude;
		init();
	}

	private void init() {
		if (include != null) {
			includeConditions = include.getTextTrim().split(",");
		}
		if (exclude != null) {
			excludeConditions = exclude.getTextTrim().split(",");
		}
	}

	public boolean isMatchInclude(String fileName) {
		if (include == null) {
			return true;
		}

		for (String inCondition : includeConditions) {
			// * becomes .* and ? becomes .{1}, so *Test?.xml turns into .*Test.{1}.xml, which
			// String.matches must match against the whole name.
			String regExpr = (inCondition.replaceAll("\\*", "\\.*"));
			regExpr = (regExpr.replaceAll("\\?", "\\.{1}"));
			if (fileName.matches(regExpr)) {
				return true;
			}
		}
		return false;
	}

	public boolean isMatchExclude(String fileName) {
		if (exclude == null) {
			return false;
		}

		for (String inCondition : excludeConditions) {
			String regExpr = (inCondition.replaceAll("\\*", "\\.*"));
			regExpr = (regExpr.replaceAll("\\?", "\\.{1}"));
			if (fileName.matches(regExpr)) {
				return true;
			}
		}
		return false;
	}
}
