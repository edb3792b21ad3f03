/*
 * Converts text to pinyin with pinyin4j. pinyinCombinations maps each character to its readings,
 * combineSegments multiplies them into every full spelling with each part capitalised, and
 * firstPinyin joins the spellings with commas. getInitials keeps only the capital letters of each
 * spelling. For a character with several readings the spellings come from a HashSet, so which one
 * comes first is not fixed.
 */
package com.dordenex.xdzjinfu.util;

import android.annotation.SuppressLint;

import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

@SuppressLint("DefaultLocale")
public class PinyinUtils {


	/**
	 * 获取字符串的全部拼音组合，以逗号分隔
	 */
	public static String firstPinyin(String str) {
		// Null or blank input gives a null set, which joinWithComma turns into "", so firstPinyin
		// never returns null.
		Set<String> set = pinyinCombinations(str);
		return joinWithComma(set);

	}

	public static String firstPinyinUpper(String str) {
		return firstPinyin(str).toUpperCase();
	}

	public static String firstPinyinLower(String str) {
		return firstPinyin(str).toLowerCase();
	}

	public static String simplePinyin(String str) {
		return firstPinyin(str);
	}



	/**
	 * 获取每个汉字的首个字符组成的字符串
	 */
	public static String getInitials(String str) {
		return extractInitials(firstPinyin(str));
	}

	/**
	 * Characters in the CJK range are replaced by their readings. Every other character is kept as
	 * a one-element segment, and capitalize later turns an ASCII lowercase letter into uppercase,
	 * so "ab1" becomes "AB1".
	 */
	public static Set<String> pinyinCombinations(String str) {
		if (str != null && !str.trim().equalsIgnoreCase("")) {
			char[] hs = str.toCharArray();
			// 每个汉字转拼音
			String[][] pinyinArray = new String[str.length()][];
			for (int i = 0; i < hs.length; i++) {
				if (String.valueOf(hs[i]).matches("[\\u4E00-\\u9FA5]+")) {
					try {
						pinyinArray[i] = PinyinHelper
								.toHanyuPinyinStringArray(hs[i], defaultPinyinFormat());

					} catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
						badHanyuPinyinOutputFormatCombination.printStackTrace();
					}
					// A character with no reading in pinyin4j, or whose lookup failed, stays as
					// itself.
					if (pinyinArray[i] == null) {
						pinyinArray[i] = new String[] { String.valueOf(hs[i]) };
					}
				} else if ((hs[i] >= 65 && hs[i] <= 90)
						|| (hs[i] >= 97 && hs[i] <= 122)) {
					pinyinArray[i] = new String[] { String.valueOf(hs[i]) };
				} else {
					pinyinArray[i] = new String[] { String.valueOf(hs[i]) };
				}
			}
			// The array has one row per character, so a non-blank string always gives at least one
			// segment for combineSegments.
			String[] pinyins = firstCombination(pinyinArray);
			Set<String> set = new HashSet<>();
			for (String py : pinyins) {
				set.add(py);
			}
			return set;

		} else {
			return null;
		}
	}

	/**
	 * Readings are lowercase without tone marks, and ü is written as "u:". capitalize then raises
	 * only the first letter, so a reading "tiao" becomes "Tiao".
	 */
	public static HanyuPinyinOutputFormat defaultPinyinFormat() {
		HanyuPinyinOutputFormat pyFormat = new HanyuPinyinOutputFormat();
		pyFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
		pyFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		pyFormat.setVCharType(net.sourceforge.pinyin4j.format.HanyuPinyinVCharType.WITH_U_AND_COLON);
		return pyFormat;
	}
	
	public static String[] firstCombination(String[][] pinyinArray) {

		String[][] pinyins = combineSegments(pinyinArray);

		String[] result = pinyins[0];

		return result;
	}

	/**
	 * Recursively replaces the first two segments with their cartesian product (len1 * len2
	 * strings), each part capitalized. The count multiplies, so three characters with 2, 3 and 2
	 * readings give 12 strings. For example, {a,b} and {c} become {"AC","BC"}. A lone segment, as
	 * a one-character input gives, is capitalized the same way.
	 */
	private static String[][] combineSegments(String[][] segs) {

		int len = segs.length;

		if (len >= 2) {

			int len1 = segs[0].length;

			int len2 = segs[1].length;

			int newLen = len1 * len2;

			String[] temp = new String[newLen];

			int index = 0;

			for (int i = 0; i < len1; i++) {

				for (int j = 0; j < len2; j++) {

					temp[index] = capitalize(segs[0][i]) + capitalize(segs[1][j]);

					index++;

				}

			}

			String[][] newSegs = new String[len - 1][];

			for (int i = 2; i < len; i++) {

				newSegs[i - 1] = segs[i];

			}

			newSegs[0] = temp;

			return combineSegments(newSegs);

		} else {

			if (len == 1) {
				for (int i = 0; i < segs[0].length; i++) {
					segs[0][i] = capitalize(segs[0][i]);
				}
			}
			return segs;

		}

	}

	/**
	 * Only a first char from 'a' to 'z' changes, by subtracting 32. An empty string throws at
	 * array[0].
	 */
	public static String capitalize(String str) {

		char[] array = str.toCharArray();

		if (array[0] >= 97 && array[0] <= 122) {
			array[0] -= 32;
		}

		return new String(array);

	}

	/**
	 * The counter leaves the comma off the last element, so {"A","B"} gives "A,B" in set order,
	 * and a null set gives "".
	 */
	public static String joinWithComma(Set<String> set) {
		StringBuilder stringBuilder = new StringBuilder();
		int i = 0;
		if (set == null)
			return "";
		for (String s : set) {
			if (i == set.size() - 1)
				stringBuilder.append(s);
			else
				stringBuilder.append(s + ",");
			i++;
		}
		return stringBuilder.toString();
	}

	/**
	 * Only the chars 'A' to 'Z' survive, and a comma follows every spelling, the last included. So
	 * "DiaoJie,TiaoJie" gives "DJ,TJ," and an empty input gives ",".
	 */
	public static String extractInitials(String str) {
		String[] strs = str.split(",");
		String sum = "";
		for (String s : strs) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (chars[i] >= 65 && chars[i] < 91) {
					sum += new String("" + chars[i]);
				}
			}
			sum += ",";
		}
		return sum;
	}

	public static void printDemo(String[] args) {
		System.out.println(simplePinyin("123132asdasdada调兵遣将").charAt(0));
		System.out.println(simplePinyin("调节").charAt(0));
	}
}
