/*
 * Handles custom tags for Html.fromHtml by turning the text between each tag pair into spans. The
 * de tag gives strikethrough and gray, f gives a scaled size, fs gives a scaled size and gray, fr
 * gives a scaled size and red, and cr gives red only. On an opening tag the handler records the
 * current output length. On the closing tag it spans from that position to the current end. All
 * tags share one tagStart field, so a nested custom tag also moves the start used by the tag
 * around it.
 */
package com.selnovia.wanyemarket.utils.text;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * @Description: 自定义标签
 * <de></de>删除线
 * <f></f>字符大小
 * <fs></fs>副标题
 * <fr></fr>字符大小、红色
 * <cr></cr>红色
 */
public class TagStyleHandler implements Html.TagHandler {

    /**
     * Relative size factor for the f, fs and fr tags. 1.0 leaves the size unchanged, and for
     * example 1.5 draws the text at 150 percent.
     */
    float sizeScale = 1.0F;
    int tagStart;
    /**
     * A value of 0 means no color. Only the f tag reads this field, and only when it is nonzero.
     */
    int color;

    public TagStyleHandler(float sizeScale) {
        this.sizeScale = sizeScale;
    }

    public TagStyleHandler() {
    }

    public TagStyleHandler(float sizeScale, int color) {
        this.sizeScale = sizeScale;
        this.color = color;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // Tags that match none of the names fall through every branch and get no span.
        if (tag.equals("de")) {
            if (opening) tagStart = output.length();
            if (!opening) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the
                // span.
                output.setSpan(new StrikethroughSpan(), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new ForegroundColorSpan(Color.GRAY), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (tag.equals("f")) {
            if (opening) tagStart = output.length();
            if (!opening) {
                output.setSpan(new RelativeSizeSpan(sizeScale), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (color != 0)
                    output.setSpan(new ForegroundColorSpan(color), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (tag.equals("fs")) {
            if (opening) tagStart = output.length();
            if (!opening) {
                output.setSpan(new RelativeSizeSpan(sizeScale), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new ForegroundColorSpan(Color.GRAY), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (tag.equals("fr")) {
            if (opening) tagStart = output.length();
            if (!opening) {
                output.setSpan(new RelativeSizeSpan(sizeScale), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new ForegroundColorSpan(Color.RED), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (tag.equals("cr")) {
            if (opening) tagStart = output.length();
            if (!opening) {
                output.setSpan(new ForegroundColorSpan(Color.RED), tagStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }
}
