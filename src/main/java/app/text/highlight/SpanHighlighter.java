/*
 * Styles keyword matches in a string. Builder collects the text, keywords, colour, underline and
 * bold flags and an optional TextView. buildSpannable treats each keyword as a regular expression,
 * puts one span on every match and returns the SpannableStringBuilder, also setting it on the
 * TextView if one was given. With a listener the spans are clickable and report which keyword was
 * hit.
 */
package app.text.highlight;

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

/**
 * 关键字高亮
 */
public final class SpanHighlighter {

    public interface OnHighlightClickListener {
        void onClick(View widget, String content);
    }

    public static class Builder {
        /**
         * Defaults are blue, underlined and not bold.
         */
        private int highlightColor = Color.BLUE;
        private String text;
        private String[] keywords;
        private TextView textView;
        private boolean underline = true;
        private boolean bold = false;

        public SpanHighlighter build() {
            return new SpanHighlighter(this);
        }

        public Builder setHighlightColor(int color) {
            this.highlightColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setKeywords(String... keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

    }

    /**
     * The builder itself is kept rather than copied, so setter calls made after build still change
     * later buildSpannable results.
     */
    private Builder config;

    private SpanHighlighter(Builder config) {
        this.config = config;
    }


    private class HighlightMatch {
        public int start;
        /**
         * Holds the keyword pattern, not the matched text; for keyword "p.f" matching "pdf" it
         * holds "p.f".
         */
        public String pattern;
        public int end;

        private HighlightMatch(int start, String pattern) {
            this.start = start;
            this.pattern = pattern;
        }
    }

    private List<HighlightMatch> findMatches(String input, String... patterns) {

        List<HighlightMatch> result = new ArrayList<>();
        // Matches are grouped by keyword order, left to right within each keyword, and may overlap
        // across keywords. Any exception, such as an invalid pattern, ends the loop and returns
        // what was found so far: with keywords "pdf", "[" and "doc", only the "pdf" matches come
        // back.
        try {
            for (int i = 0; i < patterns.length; i++) {
                Pattern sequence = Pattern.compile(patterns[i]);
                Matcher matcher = sequence.matcher(input);
                while (matcher.find()) {
                    HighlightMatch match = new HighlightMatch(matcher.start(), patterns[i]);
                    match.end = matcher.end();
                    result.add(match);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public SpannableStringBuilder buildSpannable(final OnHighlightClickListener listener) {
        // Fails on null or empty text or an empty keyword array; if keywords were never set, the
        // length check throws NullPointerException.
        if (TextUtils.isEmpty(config.text) || config.keywords.length == 0) {
            throw new IllegalArgumentException("content and highLight can't null");
        }

        List<HighlightMatch> matches = findMatches(config.text, config.keywords);

        SpannableStringBuilder spBuilder = new SpannableStringBuilder(config.text);

        for (int i = 0; i < matches.size(); i++) {
            final HighlightMatch match = matches.get(i);
            CharacterStyle span;
            // Without a listener a plain CharacterStyle only restyles the text; with one, a
            // ClickableSpan also handles taps.
            if (listener == null) {
                span = new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint paint) {
                        paint.setColor(config.highlightColor);
                        paint.setUnderlineText(config.underline);
                        if (config.bold) {
                            paint.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                };
            } else {
                span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Every match of the same keyword reports that keyword string to the
                        // listener.
                        listener.onClick(widget, match.pattern);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The base call applies the default link look first, and the lines below
                        // then override its colour and underline.
                        super.updateDrawState(ds);
                        ds.setColor(config.highlightColor);
                        ds.setUnderlineText(config.underline);
                        if (config.bold) {
                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                };
            }
            // The span covers the matched text from its start to its end. "pdf" found at 4 spans 4
            // to 7. Exclusive flags keep text inserted at either edge unstyled.
            spBuilder.setSpan(span, match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (config.textView != null) {
            config.textView.setText(spBuilder);
            // LinkMovementMethod lets the TextView deliver taps to ClickableSpans; it is set even
            // when no listener was given.
            config.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spBuilder;
    }
}
