/*
 * Reads an NCX table of contents with SAX into a list of NoteItem entries, one per distinct
 * content file. Each entry holds the most recent navPoint label, the src with any fragment
 * removed, a running sort key and the navPoint depth. Text inside docTitle and docAuthor goes to
 * the title and author fields. When navMap closes, the entries are saved through a
 * LocalChapterStore created for the book name in the constructor.
 */
package com.alvalia.kt.ktandroid.epub.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.alvalia.kt.ktandroid.epub.cache.LocalChapterStore;
import com.alvalia.kt.ktandroid.epub.model.NoteItem;

public class NcxTocParser extends DefaultHandler {
    private String author;
    private String title;
    private int index = 0;
    private ArrayList<NoteItem> entries = new ArrayList<>();
    private boolean inNavPoint;
    private boolean inAuthor;
    private boolean inTitle;
    public String navLabel;
    public String contentSrc;
    public String currentElement;
    private LocalChapterStore tocStore;
    /**
     * Depth of navPoint nesting: 1 for top-level points, 2 for their children.
     */
    private int navLevel = 0;
    private Context context;

    public NcxTocParser(Context context, String bookName) {
        this.context = context;
        this.tocStore = new LocalChapterStore(context, bookName);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // characters reads text only while the last started element is "text".
        currentElement = localName;
        if (currentElement.equals("docTitle")) {
            inTitle = true;
        }
        if (currentElement.equals("docAuthor")) {
            inAuthor = true;
        }
        if (currentElement.equals("navPoint")) {
            inNavPoint = true;
            navLevel++;
        }
        if (inNavPoint && currentElement.equals("content")) {
            contentSrc = attributes.getValue("src");
            // "ch1.html#sec2" becomes "ch1.html", so several navPoints into one file map to the
            // same entry.
            if (contentSrc.contains("#")) {
                String[] contents = contentSrc.split("#");
                contentSrc = contents[0];
            }
            NoteItem item = new NoteItem();
            item.uniqueId = contentSrc;
            //过滤重复章节
            if (!entries.contains(item)) {
                item.chapterName = navLabel;
                item.src = contentSrc;
                // Keys run 0, 1, 2 in order of first appearance.
                item.sortKey = index++;
                item.level = navLevel;
                entries.add(item);
            }
            // Only the first content in each navPoint is used; a nested navPoint sets the flag
            // again.
            inNavPoint = false;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if (currentElement.equals("text")) {
            String value = new String(ch, start, length).trim();
            if (!TextUtils.isEmpty(value)) {
                // Precedence is navPoint label, then title, then author.
                if (inNavPoint) {
                    navLabel = value;
                } else if (inTitle) {
                    title = value;
                } else if (inAuthor) {
                    author = value;
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equals("navPoint")) {
            navLevel--;
        }
        if (localName.equals("docTitle")) {
            inTitle = false;
        }
        if (localName.equals("docAuthor")) {
            inAuthor = false;
        }
        // Saving happens when navMap closes; an empty list is not saved.
        if (localName.equals("navMap")) {
            index = 0;
            saveEntries();
        }

    }


    private void saveEntries() {
        if (entries != null && entries.size() > 0) {
            tocStore.saveChapters(entries);
        }
    }

}
