/*
 * Pulls the trimmed text of every item element, in document order, from an XML stream whose root
 * is resources, and closes the stream whether parsing succeeds or not.
 */
package com.torvolia.antivirus.security.android.helper;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the item texts of every string-array in resource-style XML, as EntryXmlParser does.
 */
public final class StringArrayParser {

    public final List<String> parseItems(final InputStream in) throws IOException, XmlPullParserException {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // nextTag skips the prolog and whitespace to reach the root. require throws
            // XmlPullParserException if the root is not a resources start tag.
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "resources");
            final List<String> items = new ArrayList<String>();
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Every item element counts at any depth, so the items of several string-arrays
                // end up in one list and the array names are lost.
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    // nextText moves to the item's end tag, so next() continues after it. "<item>
                    // a  </item>" gives "a", and an item that has child elements makes nextText
                    // throw.
                    items.add(parser.nextText().trim());
                }
            }
            return items;
        } finally {
            // Closed in finally, so the caller's stream is closed even when parsing throws and
            // cannot be reused.
            in.close();
        }
    }
}
