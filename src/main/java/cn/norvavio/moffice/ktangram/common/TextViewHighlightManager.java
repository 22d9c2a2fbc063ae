/*
 * Builds styled text in which every match of each highlight string gets a color, an optional
 * underline and optional bold, and becomes clickable when a listener is given.
 * TextViewHighlightBuilder collects the settings, and builder() makes a manager that keeps a
 * reference to it. request() finds the matches, attaches one span per match, and, if a TextView
 * was set, puts the text in it with link movement enabled.
 */
package cn.norvavio.moffice.ktangram.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextViewHighlightManager {

	/**
	 * The spans read color, underline and bold from this builder each time they draw, so changing
	 * the builder later changes how existing spans look.
	 */
	private TextViewHighlightBuilder textViewHighlightBuilder;
	
	public static class TextViewHighlightBuilder {
		/**
		 * Defaults: blue text, underlined, not bold.
		 */
		private int color = Color.BLUE;
		private String[] highLightContent;
		private boolean underline = true;
		private String content;
		private TextView textView;
		private boolean isBold = false;

		public TextViewHighlightManager builder(){
			return new TextViewHighlightManager(this);
		}
		public TextViewHighlightBuilder setColor(int color) {
			this.color = color;
			return this;
		}

		public TextViewHighlightBuilder setContent(String content) {
			this.content = content;
			return this;
		}

		public TextViewHighlightBuilder setHighLightContent(
				String... highLightContent) {
			this.highLightContent = highLightContent;
			return this;
		}

		public TextViewHighlightBuilder setTextBold(boolean isBold) {
			this.isBold = isBold;
			return this;
		}

		public TextViewHighlightBuilder setTextView(TextView textView) {
			this.textView = textView;
			return this;
		}

		public TextViewHighlightBuilder setUnderline(boolean underline) {
			this.underline = underline;
			return this;
		}
	}

	private TextViewHighlightManager(TextViewHighlightBuilder textViewHighlightBuilder){
		this.textViewHighlightBuilder = textViewHighlightBuilder;
	}
	
	/**
	 * Each string is compiled as a regular expression, so "a.b" also matches "axb". Matches of one
	 * pattern never overlap, but matches of different patterns can, giving overlapping spans.
	 * Items are ordered by pattern, then by position.
	 */
	private List<Item> getIndexs(String source, String... childStr) {
		List<Item> items = new ArrayList<Item>();

		for (int i = 0; i < childStr.length; i++) {
			Matcher p = Pattern.compile(childStr[i]).matcher(source);
			while (p.find()) {
				items.add(new Item(p.start(), p.end(), childStr[i]));
			}
		}

		return items;
	}

	/**
	 * index is the inclusive start of a match, end the exclusive end, and name the pattern string
	 * passed to the click listener.
	 */
	private class Item {
		public int index;
		public int end;
		public String name;

		private Item(int index, int end, String name) {
			this.index = index;
			this.end = end;
			this.name = name;
		}
	}

	public interface OnClickListener {
		void onClick(View view, String string);
	}

	public SpannableStringBuilder request(OnClickListener onClickListener) {

		// Empty content, or a highlight list with no entries, is rejected with
		// IllegalArgumentException.
		if (TextUtils.isEmpty(textViewHighlightBuilder.content) || textViewHighlightBuilder.highLightContent.length == 0) {
			throw new IllegalArgumentException("content and highLight can't null");
		}

		List<Item> indexs = getIndexs(textViewHighlightBuilder.content,textViewHighlightBuilder.highLightContent);
		final SpannableStringBuilder builder = new SpannableStringBuilder(
				textViewHighlightBuilder.content);

		for (int i = 0; i < indexs.size(); i++) {
			final Item item = indexs.get(i);

			CharacterStyle clickSpan = null;

			if (onClickListener != null) {

				// super.updateDrawState applies the default link color and underline first, and
				// the lines after it override them.
				clickSpan = new ClickableSpan() {
					@Override
					public void onClick(View view) {
						// call listener
						onClickListener.onClick(view, item.name);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setColor(textViewHighlightBuilder.color);
						ds.setUnderlineText(textViewHighlightBuilder.underline);
						if(textViewHighlightBuilder.isBold){
							ds.setTypeface(Typeface.DEFAULT_BOLD);
						}
					}
				};

			} else {
				// With no listener, a plain CharacterStyle gives the same look without click
				// handling.
				clickSpan = new CharacterStyle() {

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(textViewHighlightBuilder.color);
						ds.setUnderlineText(textViewHighlightBuilder.underline);
						if(textViewHighlightBuilder.isBold){
							ds.setTypeface(Typeface.DEFAULT_BOLD);
						}
					}
				};
			}

			// The span covers the matched text, from the match start to the match end. For example,
			// content "see docs" with highlight "docs" gives a span from 4 to 8.
			builder.setSpan(clickSpan, item.index, item.end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		if (textViewHighlightBuilder.textView != null) {
			textViewHighlightBuilder.textView.setText(builder);
			// LinkMovementMethod is what routes touches to the ClickableSpans; without it the
			// clickable matches do not respond.
			textViewHighlightBuilder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return builder;

	}
	
}
