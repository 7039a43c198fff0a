// Stand-in for html-textview HtmlTextView (not served): shows an HTML raw resource through Html.fromHtml.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(int resId, Html.ImageGetter imageGetter) {
        String html;
        try (InputStream in = getResources().openRawResource(resId);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            html = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Unlike html-textview, no tag handler or link movement method is set, so links aren't
        // clickable.
        setText(Html.fromHtml(html, imageGetter, null));
    }
}
