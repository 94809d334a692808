/*
 * Converts an XHTML chapter into a list of Anchor entries, one per output character. Some entries
 * carry a style tag and a note id. startDocument seeds the list with two indent spaces.
 * startElement sets flags once the body tag has been seen. characters turns each text chunk inside
 * a p or div into entries, and the flag combination decides whether the chunk is kept, tagged or
 * dropped. endElement adds a newline and two spaces after a paragraph that produced text, then
 * clears that paragraph's flags. Images become a run of characters holding the path between two ζ
 * markers, and the path is also recorded in imageSrcs.
 */
package com.alvalia.kt.ktandroid.epub.parser;

import com.alvalia.kt.ktandroid.epub.model.Anchor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HtmlCharParser extends DefaultHandler {

    private Anchor current;
    /**
     * Each entry's startId holds one character; text holds "css_a" for note references or "css_b"
     * for bold; endId holds the note id. The list is created by startDocument and set to null by
     * reset.
     */
    public List<Anchor> charList;
    /**
     * Image paths in document order, with a leading "../" removed.
     */
    public List<String> imageSrcs;
    private boolean inParagraph = false;
    private boolean inBody = false;
    /**
     * Trimmed text of the latest characters chunk in the current p or div. It is null at paragraph
     * start, and endElement reads it to decide whether to add a break.
     */
    private String currentText;
    private String currentTag;
    private boolean inHeading = false;
    /**
     * Text of the last note reference added, so a later sup or span branch can remove that many
     * entries from the end of the list.
     */
    private String lastText;
    /**
     * Built as "<last id segment>#<last href segment>" only when the anchor has both attributes;
     * otherwise it stays null for that anchor.
     */
    private String linkId;
    private boolean inBold = false;
    private boolean inSpan = false;
    private boolean inLink = false;
    private boolean hasId = false;
    private boolean inDiv = false;
    /**
     * Set right after a paragraph break is appended. An image that follows removes that break so
     * it sits directly after the text.
     */
    private boolean needsBreak = false;
    //记录a 标签前，是否有sup标签
    private boolean supMarked = false;
    //记录a标签前，是否有span标签
    private boolean spanMarked = false;
    //是否有a标签
    private boolean inAnchor = false;
    private boolean inSup = false;

    /**
     * Decides whether closing the p or div appends a break. The link branches in characters clear
     * it, so paragraphs holding link text get no trailing break.
     */
    private boolean paragraphOpen = false;


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (inBody) {
            // The p/div test uses qName, but whether the paragraph collects text depends on
            // localName being non-null.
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
                // A div makes every kept text run end with its own line break and indent; see
                // characters.
                if (qName.equals("div"))
                    inDiv = true;
            } else if (qName.equals("img")) {
                String imgSrc = attributes.getValue("src");
                // At least five entries are required: the two seed spaces plus three more. If the
                // last entry is the " " from a paragraph break, the trailing newline, space and
                // space are removed.
                if (charList.size() > 4 && needsBreak) {
                    String temp = charList.get(charList.size() - 1).getStartId();
                    if (temp.equals(" ")) {
                        charList.remove(charList.size() - 1);
                        charList.remove(charList.size() - 1);
                        charList.remove(charList.size() - 1);
                    }

                }
                // For example "../images/a.jpg" becomes "images/a.jpg".
                if (imgSrc.startsWith("../")) {
                    imgSrc = imgSrc.substring(3);
                }
                imageSrcs.add(imgSrc);
                // "images/a.jpg" becomes a newline, a ζ, the 12 path characters and a closing ζ:
                // 15 unstyled entries.
                imgSrc = "\n\u03b6" + imgSrc + "\u03b6";
                for (int i = 0; i < imgSrc.length(); i++) {
                    String temp = String.valueOf(imgSrc.charAt(i));
                    current = new Anchor();
                    current.setStartId(temp);
                    charList.add(current);
                }
                // Cleared so that a second image, or later text, cannot strip entries again.
                needsBreak = false;

            } else if (qName.equals("a") && inParagraph) {
                inAnchor = true;
                linkId = null;
                String id = attributes.getValue("id");
                String href = attributes.getValue("href");
                if (id != null) {
                    hasId = true;
                }
                if (id != null && href != null) {

                    String[] id1s = id.split("#");
                    String[] hrefs = href.split("#");
                    // id "ref1" with href "notes.html#n1" gives "ref1#n1".
                    linkId = id1s[id1s.length - 1] + "#" + hrefs[hrefs.length - 1];
                }
                inLink = true;


            } else if (qName.equals("sup")) {
                inSup = true;
                supMarked = true;
            } else if (qName.equals("span")) {
                inSpan = true;
                spanMarked = true;
            } else if (qName.equals("b")) {
                // Bold inside a span is not styled.
                if (!inSpan)
                    inBold = true;
            } else if (qName.equals("h1") || qName.equals("h2") || qName.equals("h3") || qName.equals("h4") || qName.equals("h5") || qName.equals("h6")) {
                inHeading = true;
            }
        }
        // inBody is set after the checks above, so only descendants of body reach those branches,
        // not the body tag itself.
        if (localName.equals("body")) {
            inBody = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // Body text outside any p or div, such as a bare heading, is dropped.
        if (inBody && inParagraph) {
            currentText = new String(ch, start, length).trim();

            if (currentText.length() < 1)
                return;

            // Two leading full-width indent spaces are removed, because paragraph breaks supply
            // their own indent.
            if (currentText.startsWith("　　")) {
                currentText = currentText.substring(2);
            }

            // A note reference is link text with an id, inside sup or span, while the anchor is
            // open. Each character is tagged "css_a" and carries the reversed id, so "ref1#n1" is
            // stored as "n1#ref1".
            if (inLink && (inSup || inSpan) && inAnchor && this.hasId && linkId != null) {
                String noteId = linkId;
                if (!linkId.isEmpty()) {
                    String[] ids = linkId.split("#");

                    noteId = ids[1] + "#" + ids[0];
                }
                for (int i = 0; i < currentText.length(); i++) {
                    String temp = String.valueOf(currentText.charAt(i));
                    current = new Anchor();
                    current.setStartId(temp);
                    current.setText("css_a");
                    current.setEndId(noteId);
                    charList.add(current);
                }
                lastText = currentText;

            } else if (inLink && !inSup && !inSpan && hasId && !inAnchor && !supMarked && !spanMarked) {

                paragraphOpen = false;
            } else if (inLink && !inSup && !inSpan && hasId && inAnchor) {

                paragraphOpen = false;
            } else if (inLink && hasId && !inAnchor && (inSup || inSpan)) {
                //<a><sup></sup></a>

                paragraphOpen = false;
                // One entry is removed from the end for each character of the remembered reference
                // text.
                if (lastText != null && !lastText.isEmpty()) {
                    for (int i = 0; i < lastText.length(); i++) {
                        charList.remove(charList.size() - 1);
                    }
                }
                lastText = null;
            } else if (inDiv && inHeading) {
                // headings inside a div are skipped
            } else if (inBold) {
                // Bold characters are tagged "css_b".
                for (int i = 0; i < currentText.length(); i++) {
                    String temp = String.valueOf(currentText.charAt(i));
                    current = new Anchor();
                    current.setStartId(temp);
                    current.setText("css_b");
                    charList.add(current);
                }
            } else {
                for (int i = 0; i < currentText.length(); i++) {
                    String temp = String.valueOf(currentText.charAt(i));
                    current = new Anchor();
                    current.setStartId(temp);
                    charList.add(current);
                }
                // Each text run inside a div ends with a newline and two full-width spaces. A p
                // instead gets a newline and two ordinary spaces when it closes.
                if (inDiv) {
                    current = new Anchor();
                    current.setStartId("\n");
                    charList.add(current);
                    current = new Anchor();
                    current.setStartId("　");
                    charList.add(current);
                    current = new Anchor();
                    current.setStartId("　");
                    charList.add(current);
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if ((localName.equals("p") || localName.equals("div"))) {

            // currentText holds only the last chunk. A paragraph whose final chunk is whitespace
            // (trimmed to "") therefore gets no break.
            if (inParagraph && paragraphOpen && currentText != null && currentText.length() > 0) {
                current = new Anchor();
                current.setStartId("\n");
                charList.add(current);
                current = new Anchor();
                current.setStartId(" ");
                charList.add(current);
                current = new Anchor();
                current.setStartId(" ");
                charList.add(current);
                needsBreak = true;
            }
        }
        // Closing any p or div clears link and sup/span marks, so link state never carries across
        // paragraphs. With nested divs, an inner close also ends the outer one's state.
        if (localName.equals("p") || localName.equals("div")) {
            paragraphOpen = false;
            inParagraph = false;
            inLink = false;
            hasId = false;
            inDiv = false;
            supMarked = false;
            spanMarked = false;
        } else if (localName.equals("span")) {
            inSpan = false;
        } else if (localName.equals("b")) {
            inBold = false;
        } else if (localName.equals("a")) {
            inAnchor = false;
            inLink = false;
            hasId = false;
        } else if (localName.equals("sup")) {
            inSup = false;
        } else if (qName.equals("h1") || qName.equals("h2") || qName.equals("h3") || qName.equals("h4") || qName.equals("h5") || qName.equals("h6")) {
            inHeading = false;
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Fresh lists for each parse, starting with two spaces as the first-line indent.
        charList = new ArrayList<>();
        //排版
        current = new Anchor();
        current.setStartId(" ");
        charList.add(current);
        current = new Anchor();
        current.setStartId(" ");
        charList.add(current);
        imageSrcs = new ArrayList<>();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * Clears the flags and sets charList to null, so a new parse must run startDocument before
     * charList is read again.
     */
    public void reset() {
        inBody = false;
        inParagraph = false;
        inSpan = false;
        paragraphOpen = false;
        inBold = false;
        charList = null;
        inLink = false;
        hasId = false;
        inSup = false;
        inAnchor = false;
        inDiv = false;
        supMarked = false;
        spanMarked = false;
        inHeading = false;
    }
}
