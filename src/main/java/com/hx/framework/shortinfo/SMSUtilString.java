/*
 * Classifies a mobile number into one of three carrier codes, or "0" when it cannot. getMobileType
 * first calls normalize to strip a country prefix and separators and to reject anything that is
 * not an 11-digit number starting with 1, then tests the special four-digit ranges, then the three
 * three-digit prefix tables through contains, in that order.
 */
package com.hx.framework.shortinfo;

/**
 * 短信相关的字符串工具类
 */
public class SMSUtilString {

	/** 手机号运营商：联通 */
	public static final String MOBILE_TYPE_UNICOM = "1";

	/** 手机号运营商：移动 */
	public static final String MOBILE_TYPE_CMCC = "2";

	/** 手机号运营商：电信 */
	public static final String MOBILE_TYPE_TELECOM = "3";

	/** 手机号运营商：无法识别（号码不合法或其他运营商，如广电192） */
	public static final String MOBILE_TYPE_UNKNOWN = "0";

	/** 移动号段（前3位） */
	private static final String[] CMCC_PREFIXES = { "134", "135", "136", "137", "138", "139", "147", "148", "150",
			"151", "152", "157", "158", "159", "165", "172", "178", "182", "183", "184", "187", "188", "195", "197",
			"198" };

	/** 联通号段（前3位） */
	private static final String[] UNICOM_PREFIXES = { "130", "131", "132", "145", "146", "155", "156", "166", "167",
			"171", "175", "176", "185", "186", "196" };

	/** 电信号段（前3位） */
	private static final String[] TELECOM_PREFIXES = { "133", "149", "153", "162", "173", "174", "177", "180", "181",
			"189", "190", "191", "193", "199" };

	/**
	 * 根据手机号号段判断所属运营商
	 * <p>
	 * 号码可带“+86”“0086”“86”前缀，可含空格或“-”；去掉这些后须为1开头的11位数字。
	 * 170号段按前4位区分（1700-1702电信，1703、1705、1706移动，1704、1707-1709联通），
	 * 1349为电信卫星号段，其余按前3位。
	 * </p>
	 * @param mobile 手机号
	 * @return "1"联通，"2"移动，"3"电信，"0"无法识别
	 */
	public static String getMobileType(String mobile) {
		String number = normalize(mobile);
		if (number == null) {
			return MOBILE_TYPE_UNKNOWN;
		}
		// normalize only returns 11-digit strings, so both substrings always fit.
		String prefix3 = number.substring(0, 3);
		String prefix4 = number.substring(0, 4);
		// The 170 range is split by its fourth digit before any table lookup, since "170" is in
		// none of the tables; e.g. 1704 falls through to code "1".
		if ("170".equals(prefix3)) {
			char c = number.charAt(3);
			if (c == '0' || c == '1' || c == '2') {
				return MOBILE_TYPE_TELECOM;
			} else if (c == '3' || c == '5' || c == '6') {
				return MOBILE_TYPE_CMCC;
			} else {
				return MOBILE_TYPE_UNICOM;
			}
		}
		// This must come before the table lookups: "134" is in the code-2 table, so 1349 numbers
		// would otherwise be classed there.
		if ("1349".equals(prefix4)) {
			return MOBILE_TYPE_TELECOM;
		}
		if (contains(CMCC_PREFIXES, prefix3)) {
			return MOBILE_TYPE_CMCC;
		}
		if (contains(UNICOM_PREFIXES, prefix3)) {
			return MOBILE_TYPE_UNICOM;
		}
		if (contains(TELECOM_PREFIXES, prefix3)) {
			return MOBILE_TYPE_TELECOM;
		}
		return MOBILE_TYPE_UNKNOWN;
	}

	/**
	 * 去掉国家码与分隔符，返回11位手机号；不是手机号时返回null
	 */
	private static String normalize(String mobile) {
		if (mobile == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String s = mobile.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= '0' && c <= '9') {
				sb.append(c);
			} else if (c == ' ' || c == '-' || (c == '+' && i == 0)) {
				continue;
			} else {
				return null;
			}
		}
		String number = sb.toString();
		// Prefixes are cut only at the matching length, so "+86 138-0000-0000" gives 8613800000000
		// (13 digits) and then 13800000000, while an 11-digit number starting with 86 is never
		// cut.
		if (number.length() == 15 && number.startsWith("0086")) {
			number = number.substring(4);
		} else if (number.length() == 13 && number.startsWith("86")) {
			number = number.substring(2);
		}
		if (number.length() != 11 || number.charAt(0) != '1') {
			return null;
		}
		return number;
	}

	private static boolean contains(String[] prefixes, String prefix) {
		for (int i = 0; i < prefixes.length; i++) {
			if (prefixes[i].equals(prefix)) {
				return true;
			}
		}
		return false;
	}
}
