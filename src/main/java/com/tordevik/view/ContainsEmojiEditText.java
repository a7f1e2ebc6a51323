/*
 * EditText that removes emoji code points from every typed or pasted change, using an InputFilter
 * that both constructors place first in the chain.
 */
package com.tordevik.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不接受表情的输入框：输入或粘贴的 emoji 字符被丢掉，其余文字照常
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		addEmojiFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addEmojiFilter();
	}

	/** 加在布局里已有的过滤器（如 maxLength）之前 */
	private void addEmojiFilter() {
		InputFilter[] filters = getFilters();
		InputFilter[] newFilters = new InputFilter[filters.length + 1];
		// Running first means later filters, such as a length limit, only see the text left after
		// emoji are removed.
		newFilters[0] = new EmojiFilter();
		System.arraycopy(filters, 0, newFilters, 1, filters.length);
		setFilters(newFilters);
	}

	private static class EmojiFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder sb = null;
			int i = start;
			// Walks by code point, so a surrogate pair is judged as one character.
			while (i < end) {
				int codePoint = Character.codePointAt(source, i);
				int count = Character.charCount(codePoint);
				if (isEmoji(codePoint)) {
					// The builder is started at the first emoji, seeded with the text before it.
					// Input without emoji therefore allocates nothing and returns null. Example:
					// a, b, an emoji, c becomes abc.
					if (sb == null) {
						sb = new StringBuilder(source.subSequence(start, i));
					}
				} else if (sb != null) {
					sb.appendCodePoint(codePoint);
				}
				i += count;
			}
			// null 表示原样接受
			return sb;
		}

		/**
		 * The ranges cover the main emoji blocks plus the joiner, variation selector and keycap
		 * parts, so sequences built from them are removed whole. Lone surrogates match too,
		 * because codePointAt returns an unpaired surrogate as its own value.
		 */
		private static boolean isEmoji(int codePoint) {
			return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 表情、符号、国旗
					|| (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
					|| (codePoint >= 0x2300 && codePoint <= 0x23FF) // 技术符号（⌚⏰等）
					|| (codePoint >= 0x2B00 && codePoint <= 0x2BFF) // 箭头、⭐⭕
					|| (codePoint >= 0xE0020 && codePoint <= 0xE007F) // 旗帜标签
					|| codePoint == 0x200D // 连接符
					|| codePoint == 0xFE0F // 表情变体选择符
					|| codePoint == 0x20E3 // 组合按键符
					|| (codePoint >= 0xD800 && codePoint <= 0xDFFF); // 不成对的代理项
		}
	}

}
