/*
 * Reads an NCX table of contents with SAX and builds one ReadConfig per navPoint. Each ReadConfig
 * gets the content src as its path, the most recent navPoint text as its id, and the nesting depth
 * as its page style. Text inside docTitle and docAuthor goes to the title and author fields. When
 * navMap closes, the collected list is handed to a ChapterAllStore created for the book name in
 * the constructor.
 */
package com.alvalia.kt.ktandroid.epub.parser;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.alvalia.kt.ktandroid.epub.cache.ChapterAllStore;
import com.alvalia.kt.ktandroid.epub.model.ReadConfig;

public class NcxSimpleParser extends DefaultHandler {
    private String author;
    private String title;
    private int index = 0;

    private ChapterAllStore chapterStore;
    private ArrayList<ReadConfig> chapters = new ArrayList<>();
    private boolean inNavPoint;
    private boolean inAuthor;
    private boolean inTitle;
    public String navLabel;
    public String contentSrc;
    public String currentElement;
    private Context context;
    /**
     * Nesting depth of navPoint elements, raised on open and lowered on close, so top-level points
     * are recorded with 1 and their children with 2.
     */
    private int navLevel = 0;

    public NcxSimpleParser(Context context, String bookName) {
        this.context = context;
        this.chapterStore = new ChapterAllStore(context, bookName);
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

        // Only the last started element is kept. characters therefore reads text only while that
        // element is "text"; whitespace after the text element closes is trimmed to empty and
        // ignored.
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

        // inNavPoint is cleared after the first content, so only one entry is made per navPoint; a
        // nested navPoint sets it again. For example, label "Chapter 1" with src "ch1.html" at
        // depth 1 gives path "ch1.html", id "Chapter 1" and style 1.
        if (inNavPoint && currentElement.equals("content")) {
            contentSrc = attributes.getValue("src");
            ReadConfig config = new ReadConfig();
            config.setBookPath(contentSrc);
            config.setBookId(navLabel);
            config.setPageStyle(navLevel);
            chapters.add(config);

            inNavPoint = false;
        }

    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Precedence is navPoint label, then title, then author.
        if (currentElement.equals("text")) {
            String value = new String(ch, start, length).trim();
            if (!TextUtils.isEmpty(value)) {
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
        // Saving happens when navMap closes, not at endDocument.
        if (localName.equals("navMap")) {
            index = 0;
            saveChapters();
        }

    }


    private void saveChapters() {
        // An empty list saves nothing.
        if (chapters != null && chapters.size() > 0) {
            chapterStore.saveChapterAll(chapters);
        }
    }

}
