/*
 * Flattens an XHTML chapter into one StringBuilder using the same layout as the character parser:
 * a two-space start, a newline and two spaces after each paragraph that produced text, and image
 * paths between ζ markers. Footnote bodies are not kept in the text; they are added as rows to the
 * caller's list, each with the sequence, the note text and the note id. setSequence should be
 * called before parsing to tag the rows. endDocument removes a trailing paragraph break, and reset
 * sets text to null until the next startDocument.
 */
package com.alvalia.kt.ktandroid.epub.parser;

import android.content.ContentValues;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoteContentParser extends DefaultHandler {
    private String currentText;
    private boolean inParagraph = false;
    private boolean inBody = false;

    private String currentTag;
    private boolean needsBreak = false;
    private boolean inDiv = false;
    private boolean inLink = false;
    private boolean hasId = false;
    private String lastNote;
    public StringBuilder text;
    /**
     * "<last id segment>#<last href segment>" of the latest anchor with both attributes. It is not
     * cleared at paragraph end.
     */
    private String noteId;
    /**
     * Caller-owned list of note rows. When it is null, note text is still kept out of the output
     * but no rows are stored.
     */
    private List<ContentValues> notes;
    private ContentValues values;
    private boolean supMarked = false;
    private boolean spanMarked = false;
    private boolean inAnchor = false;
    private boolean inSpan = false;
    private boolean inSup = false;

    private boolean paragraphOpen = false;

    private boolean inHeading = false;

    /**
     * Value written to the "sequence" column of every row added during this parse.
     */
    private int sequence;

    public NoteContentParser(List<ContentValues> notes) {
        this.notes = notes;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (inBody) {
            if (qName.equals("p") || qName.equals("div")) {

                currentText = null;
                currentTag = localName;
                if (currentTag != null) {
                    inParagraph = true;
                    paragraphOpen = true;
                } else {
                    inParagraph = false;
                    paragraphOpen = false;
                }
                if (qName.equals("div"))
                    inDiv = true;
            } else if (qName.equals("img")) {
                String imgSrc = attributes.getValue("src");
                // If the text ends in a paragraph break, its last three characters (newline and
                // two spaces) are removed. "  abc\n  " becomes "  abc", so the image follows the
                // text directly.
                if ((text.length() > 5) && needsBreak) {
                    String temp = text.substring(text.length() - " ".length(), text.length());
                    if (temp.equals(" ")) {
                        text.replace(text.length() - "\n".length() - "  ".length(), text.length(), "");
                    }
                }
                if (imgSrc.startsWith("../")) {
                    imgSrc = imgSrc.substring(3);
                }
                // "images/a.jpg" is appended as a newline, ζ, the path and ζ.
                text.append("\n\u03b6" + imgSrc + "\u03b6");
                needsBreak = false;
            } else if (qName.equals("a") && inParagraph) {
                inAnchor = true;
                String id = attributes.getValue("id");
                String href = attributes.getValue("href");
                if (id != null) {
                    hasId = true;
                }
                if (id != null && href != null) {
                    // noteId is only computed when a notes list was supplied.
                    if (notes != null) {
                        String[] id1s = id.split("#");
                        String[] hrefs = href.split("#");
                        noteId = id1s[id1s.length - 1] + "#" + hrefs[hrefs.length - 1];

                    }
                }
                inLink = true;

            } else if (qName.equals("sup")) {
                inSup = true;
                supMarked = true;
            } else if (qName.equals("span")) {
                inSpan = true;
                spanMarked = true;
            } else if (qName.equals("h1") || qName.equals("h2") || qName.equals("h3") || qName.equals("h4") || qName.equals("h5") || qName.equals("h6")) {
                inHeading = true;
            }
        }
        if (localName.equals("body")) {
            inBody = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (inBody && inParagraph) {
            currentText = new String(ch, start, length).trim();

            if (currentText.length() < 1)
                return;
            if (currentText.startsWith("　　"))
                currentText = currentText.substring(2);

            // Reference text inside sup or span within an open anchor is kept in the output and
            // remembered in lastNote.
            if (inLink && (inSup || inSpan) && inAnchor && this.hasId) {
                lastNote = currentText;
                text.append(lastNote);
            } else if (inLink && !inSup && !inSpan && !inAnchor && hasId && !supMarked && !spanMarked) {
                if (notes != null) {
                    values = new ContentValues();
                    values.put("sequence", sequence);
                    values.put("notes", currentText);
                    values.put("notes_id", noteId);
                    notes.add(values);
                }
                paragraphOpen = false;
            } else if (inLink && !inSup && !inSpan && this.hasId && inAnchor) {
                paragraphOpen = false;
            } else if (inLink && this.hasId && !inAnchor && (inSup || inSpan)) {
                // After the anchor closes, text in sup or span is stored as a note. The previously
                // appended reference text is then removed from the end of the output.
                if (notes != null) {
                    //<a><sup></sup></a>
                    values = new ContentValues();

                    values.put("sequence", sequence);
                    values.put("notes", currentText);
                    values.put("notes_id", noteId);
                    notes.add(values);
                }
                paragraphOpen = false;
                if (lastNote != null && !lastNote.isEmpty()) {
                    // Guards against removing more characters than the text holds.
                    if (text.length() - lastNote.length() >= 0) {
                        text.replace(text.length() - lastNote.length(), text.length(), "");
                    }
                }
                lastNote = null;

            } else if (inDiv && inHeading) {
                // headings inside a div are skipped
            } else {
                text.append(currentText);
                // Div text runs each end with a newline and two full-width spaces.
                if (inDiv) {
                    text.append("\n");
                    text.append("　　");
                }
            }

        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if ((localName.equals("p") || localName.equals("div"))) {

            // Only a still-open paragraph whose last chunk was non-empty gets the break.
            if (inParagraph && paragraphOpen && currentText != null && currentText.length() > 0) {
                text.append("\n");
                text.append(" ");
                text.append(" ");
                needsBreak = true;
            }
        }
        // Closing a p or div clears all link and sup/span marks, so note detection never spans
        // paragraphs.
        if (localName.equals("p") || localName.equals("div")) {

            paragraphOpen = false;
            inParagraph = false;
            inDiv = false;
            hasId = false;
            inLink = false;
            supMarked = false;
            spanMarked = false;
        } else if (localName.equals("a")) {
            inAnchor = false;
        } else if (localName.equals("sup")) {
            inSup = false;
        } else if (localName.equals("span")) {
            inSpan = false;
        } else if (qName.equals("h1") || qName.equals("h2") || qName.equals("h3") || qName.equals("h4") || qName.equals("h5") || qName.equals("h6")) {
            inHeading = false;
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        text = new StringBuilder();
        // Two spaces as the first-line indent.
        text.append("  ");
    }

    @Override
    public void endDocument() throws SAXException {
        // Removes a final "\n  " break: "  abc\n  " becomes "  abc".
        if ((text.length() > 5) && needsBreak && text.substring(text.length() - "\n  ".length()).equals("\n  ")) {
            text.replace(text.length() - "\n".length() - "  ".length(), text.length(), "");
        }
        super.endDocument();
    }

    /**
     * Sets text to null along with the flags, so text cannot be read until the next parse calls
     * startDocument.
     */
    public void reset() {
        paragraphOpen = false;
        inBody = false;
        inParagraph = false;
        text = null;
        inDiv = false;
        inLink = false;
        hasId = false;
        inAnchor = false;
        inSup = false;
        inSpan = false;
        supMarked = false;
        spanMarked = false;
        inHeading = false;
    }
}
