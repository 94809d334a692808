package nl.siegmann.epublib.epub;

import org.w3c.dom.Document;

public class f extends e_2 {

    private static final String[] a = new String[]{"toc", "ncx"};

    /**
     * The href is returned as written in the OPF; d_2 resolves it against the OPF's folder.
     */
    public static String a(nl.siegmann.epublib.domain.b_2 opfResource) throws Exception {
        Document document = nl.siegmann.epublib.util.b_2.b(opfResource);
        return b(document);
    }

    /**
     * Returns the cover image href, not the NCX one, because each public method calls the Document
     * helper of the other letter.
     */
    public static String b(nl.siegmann.epublib.domain.b_2 opfResource) throws Exception {
        Document document = nl.siegmann.epublib.util.b_2.b(opfResource);
        return a(document);
    }

    static String a(Document document) {
        // href of the first item with a jpeg media type, else of the first one with a png media type
        String result = b_2.a(document, "http://www.idpf.org/2007/opf", "item", "media-type", "image/jpeg", "href");
        if (nl.siegmann.epublib.util.c_2.a(result)) {
            return result;
        }
        return b_2.a(document, "http://www.idpf.org/2007/opf", "item", "media-type", "image/png", "href");
    }

    static String b(Document document) {
        // href of the item with id 'ncx', else of the first one with the ncx media type
        String result = b_2.a(document, "http://www.idpf.org/2007/opf", "item", "id", "ncx", "href");
        if (nl.siegmann.epublib.util.c_2.a(result)) {
            return result;
        }
        return b_2.a(document, "http://www.idpf.org/2007/opf", "item", "media-type", "application/x-dtbncx+xml", "href");
    }
}
