/*
 * Converts a string to pinyin one char at a time through a shared pinyin4j format set once in the
 * private constructor. Callers reach the one instance via getInstance. Characters pinyin4j cannot
 * convert are copied through unchanged.
 */
package com.tordevik.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用 pinyin4j）：每个汉字换成小写无声调的拼音（多音字取第一个读音），
 * 其它字符原样保留，如 "万科City" -> "wankeCity"
 */
public class CharacterParser {

	/**
	 * Created eagerly at class load, so getInstance never returns null and every caller shares the
	 * same format object.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	private HanyuPinyinOutputFormat format;

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes "lv" rather than a non-ASCII letter.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 把一个字符串转成拼音 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null chs throws NullPointerException; an empty string returns "".
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// pinyin4j gives no readings for non-Han characters. In that case pinyins stays
				// null and the else branch copies the char, so "A1" stays "A1".
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The exception is only printed. pinyins stays null, so the character is appended
				// unconverted instead of aborting the whole string.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// Only the first reading is used. For example, a character with readings
				// {"hang","xing"} contributes "hang".
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

}
