/*
 * Parses an Android-resources-style XML stream into BlacklistEntry objects, keeping only those
 * whose version range covers the given version code. Each string-array under the root resources
 * element is one entry. Its name attribute becomes the entry name, and its first three item texts
 * are read as minimum version, maximum version and value. Other elements, at either level, are
 * skipped along with their whole subtree.
 */
package com.torvolia.antivirus.security.android.helper;

import android.util.Log;
import android.util.Xml;

import com.torvolia.antivirus.security.android.blacklist.BlacklistEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class EntryXmlParser {

    /**
     * A null namespace makes require match tag names alone, which fits with namespace processing
     * being switched off.
     */
    private static final String namespace = null;
    private static String TAG = "XML_PARSER";

    // We don't use namespaces
    public static List<BlacklistEntry> parseEntries(final InputStream in, final int versionCode) throws IOException, XmlPullParserException {
        try {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(in, null);
            // Moves to the first start tag so readEntries can require it to be resources; any
            // other root throws XmlPullParserException.
            parser.nextTag();
            return readEntries(parser, versionCode);
        } finally {
            // Closes the caller's stream on both success and failure.
            in.close();
        }
    }

    private static List<BlacklistEntry> readEntries(final XmlPullParser parser, final int versionCode) throws IOException, XmlPullParserException {
        int minVersion = 0;
        int maxVersion = 0;
        String value = "";
        String entryName = null;
        List<String> entryValues = new ArrayList<String>();
        List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();

        parser.require(XmlPullParser.START_TAG, namespace, "resources");
        // Nested elements are fully consumed by readStringArray or skipElement, so the next
        // END_TAG seen at this level is the root's own.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // entryName is null when the name attribute is missing.
            if (parser.getName().equals("string-array")) {
                entryName = parser.getAttributeValue(null, "name");
                Log.d(TAG, "Read string-array: " + entryName);
                entryValues = readStringArray(parser);
            } else {
                skipElement(parser);
                continue;
            }

            try {
                // An empty item gives null text and a non-numeric one fails parseInt; either drops
                // only this entry. An array with fewer than three items throws
                // IndexOutOfBoundsException, which is not caught here and ends the whole parse.
                minVersion = Integer.parseInt(entryValues.get(0));
                maxVersion = Integer.parseInt(entryValues.get(1));
                value = entryValues.get(2);

                final BlacklistEntry entry = new BlacklistEntry(entryName, value, minVersion, maxVersion);

                // Inclusive on both ends: with min 10 and max 20, version codes 10 through 20 keep
                // the entry and 21 drops it.
                if (versionCode >= minVersion && versionCode <= maxVersion) {
                    entries.add(entry);
                }
            }
            catch (final NumberFormatException ex) {
                System.out.println("Could not parse " + ex);
            }
        }

        return entries;
    }

    private static List<String> readStringArray(final XmlPullParser parser) throws IOException, XmlPullParserException {
        List<String> items = new ArrayList<String>();

        parser.require(XmlPullParser.START_TAG, namespace, "string-array");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (parser.getName().equals("item")) {
                parser.require(XmlPullParser.START_TAG, namespace, "item");
                String text = null;
                // An empty item leaves text null. With text, nextTag moves to the item's end tag,
                // and an item holding child elements fails the require below.
                if (parser.next() == XmlPullParser.TEXT) {
                    text = parser.getText();
                    parser.nextTag();
                }
                parser.require(XmlPullParser.END_TAG, namespace, "item");
                items.add(text);
            }
            else {
                skipElement(parser);
            }
        }
        return items;
    }

    private static void skipElement(final XmlPullParser parser) throws IOException, XmlPullParserException {
        // Must start on a start tag, otherwise the depth count would not track one element.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth starts at 1 for the current tag and stops at its matching end tag, leaving the
        // parser there; for example <a><b/></a> goes 1, 2, 1, 0.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;

                case XmlPullParser.START_TAG:
                    depth++;
                    break;

            }
        }
    }
}
