package nl.siegmann.epublib.epub;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import nl.siegmann.epublib.util.StringUtil;

class DOMUtil {
    // value of attribute on the first tag whose condAttribute equals condValue (ignoring case) and whose value is not blank
    public static String getFindAttributeValue(Document document, String namespace, String tag, String condAttribute, String condValue, String attribute) {
        NodeList matches = document.getElementsByTagNameNS(namespace, tag);
        // Falls back to matching on the tag name alone if the namespaced lookup gives null.
        if (matches == null) {
            matches = document.getElementsByTagName(tag);
        }
        for (int i = 0; i < matches.getLength(); i++) {
            Element element = (Element) matches.item(i);
            // A missing attribute reads as an empty string. condValue must be non-null.
            if (condValue.equalsIgnoreCase(element.getAttribute(condAttribute))
                    && StringUtil.isNotBlank(element.getAttribute(attribute))) {
                return element.getAttribute(attribute);
            }
        }
        return null;
    }
}
