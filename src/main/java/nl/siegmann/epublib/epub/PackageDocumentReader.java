package nl.siegmann.epublib.epub;

import org.w3c.dom.Document;

import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.util.ResourceUtil;
import nl.siegmann.epublib.util.StringUtil;

public class PackageDocumentReader extends PackageDocumentBase {

    private static final String[] POSSIBLE_NCX_ITEM_IDS = new String[]{"toc", "ncx"};

    /**
     * The href is returned as written in the OPF; EpubReader resolves it against the OPF's folder.
     */
    public static String findNcxHref(Resource opfResource) throws Exception {
        Document document = ResourceUtil.getAsDocument(opfResource);
        return findNcxHref(document);
    }

    /**
     * The OPF's first jpeg item href, else its first png one.
     */
    public static String findCoverImageHref(Resource opfResource) throws Exception {
        Document document = ResourceUtil.getAsDocument(opfResource);
        return findCoverImageHref(document);
    }

    static String findCoverImageHref(Document document) {
        // href of the first item with a jpeg media type, else of the first one with a png media type
        String result = DOMUtil.getFindAttributeValue(document, "http://www.idpf.org/2007/opf", "item", "media-type", "image/jpeg", "href");
        if (StringUtil.isNotBlank(result)) {
            return result;
        }
        return DOMUtil.getFindAttributeValue(document, "http://www.idpf.org/2007/opf", "item", "media-type", "image/png", "href");
    }

    static String findNcxHref(Document document) {
        // href of the item with id 'ncx', else of the first one with the ncx media type
        String result = DOMUtil.getFindAttributeValue(document, "http://www.idpf.org/2007/opf", "item", "id", "ncx", "href");
        if (StringUtil.isNotBlank(result)) {
            return result;
        }
        return DOMUtil.getFindAttributeValue(document, "http://www.idpf.org/2007/opf", "item", "media-type", "application/x-dtbncx+xml", "href");
    }
}
