/*
 * Regex helpers that pull capture groups out of text: first-match lookups, every-match collections
 * into lists or ordered maps, literal substitution of captured text, all-of pattern checks, and a
 * splitter that cuts words at runs of symbols. Most methods compile the pattern anew on each call.
 */
package com.talsarel.teacher.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {

	public static final String SPERATOR_SYMBOL_COMMA = ",";
	public static final int[] ASCII_SYMBOL = new int[] {};

	public static void main(String[] args) {

		String htmlstr = "<form name=\"form1\" method=\"post\" action=\"QueryDefault.aspx?pid=1&amp;id=1&amp;title=%u673a%u52a8%u8f66%u8fdd%u6cd5%u67e5%u8be2\" id=\"form1\"><input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"/wEPDwUKLTg1MTUzMzI5MQ9kFgJmD2QWDAIDDw8WAh4HVmlzaWJsZWdkZAIFD2QWAmYPEGRkFgFmZAIJD2QWAmYPEGRkFgFmZAILD2QWAmYPEGRkFgFmZAIRD2QWAmYPEGRkFgFmZAITDw8WAh8AZ2RkZG6PdYn15tZ8v743AlW/qWuPzdWl\" /><input type=\"hidden\" name=\"__EVENTVALIDATION\" id=\"__EVENTVALIDATION\" value=\"/wEWHwKA+r+ZBwKuqqSIBwK+xcLlCwK+xcblCwK+xfrlCwK+xf7lCwK+xfLlCwK+xfblCwK+xerlCwK+xa7mCwK+xaLmCwKhxc7lCwKhxcLlCwKhxcblCwKhxfrlCwKhxf7lCwKhxfLlCwKhxfblCwKhxerlCwKhxa7mCwKhxaLmCwKgxc7lCwKgxcLlCwKgxcblCwKgxfrlCwKgxf7lCwKgxfLlCwKgxfblCwKtqryfCgK2/sGLCAKY+Ls+Vmgqve2JofDWYxoha5ELZVi3olo=\" /> <div style=\"margin-top:0px;margin-bottom:0px\"> <table table width=\"950\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">";
		String re = "<input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"(.*?)\"";
		System.out
				.println(PatternUtils.matchesGroupCollection(htmlstr, re, 1));
	}

	public static String matchesGroupContent(String str, String re, String i) {
		// i must parse as an int, or Integer.parseInt throws NumberFormatException.
		return matchesGroupContent(str, re, Integer.parseInt(i));
	}

	/**
	 * Returns group i of the first match only, or "" when nothing matches; a group that did not
	 * take part in the match yields null.
	 */
	public static String matchesGroupContent(String str, String re, int i) {

		Pattern p = Pattern.compile(re);
		Matcher m = p.matcher(str);
		boolean result = m.find();
		if (result) {
			str = m.group(i);
		} else {
			str = "";
		}
		return str;
	}

	public static List matchesGroupContents(String str, String re) {
		String inputStr = str;
		String regex = re;
		List matches = new LinkedList();
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
		java.util.regex.Matcher matcher = pattern.matcher(inputStr);
		boolean result = matcher.find();
		// 取出第一次匹配的所有分组
		if (result) {
			// Groups 1 to groupCount of the first match, in order; group 0, the whole match, is
			// left out.
			for (int i = 1; i < matcher.groupCount() + 1; i++) {
				String group = matcher.group(i);
				matches.add(group);
			}
			return matches;
		}

		return matches;
	}

	/**
	 * Edits group 1 of the first match: "/X/" becomes "/replaceContent/" and "_Y" becomes
	 * "_replaceContent", where X and Y are the groups at the two 1-based indexes, then the edited
	 * text replaces the first copy of group 1 in str. With groups [a/b/c_d, b, d], indexes {2, 3}
	 * and content x, the result is a/x/c_x. Any index count but two returns "", and no match makes
	 * get(0) throw.
	 */
	public static String replace(String str, String re, int[] replaceGroupIndexs, String replaceContent) {

		List groupContents = matchesGroupContents(str, re);
		String inputStr = String.valueOf(groupContents.get(0));
		String value = inputStr;
		if (!(replaceGroupIndexs.length == 2)) {
			return "";
		}
		value = value.replaceFirst(Pattern.quote("/"
				+ String.valueOf(groupContents.get(replaceGroupIndexs[0] - 1)
						+ "/")), Matcher.quoteReplacement("/" + replaceContent + "/"));
		value = value.replaceFirst(
				Pattern.quote("_" + groupContents.get(replaceGroupIndexs[1] - 1)), Matcher.quoteReplacement("_"
						+ replaceContent));
		str = str.replaceFirst(Pattern.quote(inputStr), Matcher.quoteReplacement(value));
		return str;
	}

	public static String replaceAll(String str, String re, int groudid, int[] replaceGroupIndexs, String replaceContent) {

		// Values come from every match of re, including duplicates, so a value captured twice has
		// its first two occurrences replaced.
		List groupContent = matchesGroupCollection(str, re, groudid);
		for (int i = 0; i < groupContent.size(); i++) {
			// Each collected value replaces its first remaining occurrence, in match order.
			// The value is quoted so replaceFirst matches it literally.
			str = str.replaceFirst(Pattern.quote(String.valueOf(groupContent.get(i))), replaceContent);
		}
		return str;
	}

	public static List matchesGroupCollection(String str, String re, int groupId) {

		List matches = new ArrayList();
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(re);
		java.util.regex.Matcher matcher = pattern.matcher(str);
		// groupCount depends only on the pattern, so this check fails before any search; groupId 0
		// passes and collects whole matches.
		if (matcher.groupCount() < groupId) {
			throw new IllegalArgumentException(
					"regularity expression group num less than specify num: "
							+ groupId);
		}
		while (matcher.find()) {
			matches.add(matcher.group(groupId));
		}
		return matches;
	}

	public static Map matchesGroupCollection(String str, String re, int groupId1, int groupId2) {
		Map resultMap = new LinkedHashMap();
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(re);
		java.util.regex.Matcher matcher = pattern.matcher(str);
		if (matcher.groupCount() < groupId1 || matcher.groupCount() < groupId2) {
			throw new IllegalArgumentException(
					"regularity expression group num less than specify num: "
							+ (groupId1 > groupId2 ? groupId1 : groupId2));
		}
		// Keys are group groupId1 as text, so an unmatched group becomes the key "null"; a
		// repeated key keeps its first position in the LinkedHashMap but takes the last value.
		while (matcher.find()) {
			String key = String.valueOf(matcher.group(groupId1));
			String value = matcher.group(groupId2);
			resultMap.put(key, value);
		}
		return resultMap;
	}

	public static boolean isFind(String str, String REGEX) {

		// Either argument reported empty by StringUtils.isEmpty gives false without compiling.
		if (StringUtils.isEmpty(str) || StringUtils.isEmpty(REGEX)) {
			return false;
		}
		java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(REGEX);
		java.util.regex.Matcher matcher = pattern.matcher(str);
		boolean result = matcher.find();
		return result;
	}

	public static boolean isFind(String str, List PatternRegex) {

		// True only when every regex in the list is found in str; an empty list gives false, and
		// each element is turned into a regex with String.valueOf.
		if (PatternRegex.size() == 0) {
			return false;
		}
		for (Iterator iter = PatternRegex.iterator(); iter.hasNext();) {
			String REGEX = String.valueOf(iter.next());
			if (!isFind(str, REGEX)) {
				return false;
			}
		}
		return true;
	}

	public static LinkedList patternSplitBySymbol(
	String str,
	String basicSymbol) {

		LinkedList result = new LinkedList();
		/** 单词后跟一个或多个分隔符号 */
		String regex = "(([\\w]+[\\s]*)([[\\|]|[\\~]|[\\#]|[\\!]|[\\@]|[\\%]|[\\*]|[\\(]|[\\)]|[\\-]|[\\+]|[\\[]|[\\]]|[\\{]|[\\}]]+))";

		java.util.regex.Pattern pattern = java.util.regex.Pattern
				.compile(regex);
		// The appended ~ ends the last word so it matches too: "ab||cd" becomes "ab||cd~",
		// matching "ab||" and "cd~".
		java.util.regex.Matcher matcher = pattern.matcher(str + "~");
		while (matcher.find()) {
			String next = String.valueOf(matcher.group(1));
			// Dropping the last char leaves other symbols of a run, so factValue strips the rest:
			// "ab||" gives "ab|", then "ab".
			result.add(factValue(next.substring(0, next.length() - 1).trim()));
		}
		return result;
	}

	private static String factValue(String str) {

		String symbolCollect = "~!@#%*()-+[]{}|";
		// Callers pass text that starts with word characters, so the recursion stops before the
		// string is empty.
		char last = str.charAt(str.length() - 1);
		if (symbolCollect.contains(String.valueOf(last))) {
			return factValue(str.substring(0, str.length() - 1));
		}
		return str;
	}

	public static String captureUniqueValue(String str, String Regular, String groupID) {
		List matches = matchesGroupCollection(str, Regular, Integer.parseInt(groupID));
		// Zero matches or more than one both give "".
		if (matches == null || matches.size() != 1)
			return "";
		return String.valueOf(matches.get(0));
	}
}
