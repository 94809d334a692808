package nl.siegmann.epublib.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Creating resources and reading them as XML.
 */
public class b_2 {

    public static nl.siegmann.epublib.domain.b_2 a(ZipEntry zipEntry, InputStream inputStream) throws IOException {
        return new nl.siegmann.epublib.domain.b_2(inputStream, zipEntry.getName());
    }

    /**
     * Parses the resource namespace-aware with its encoding. External DTDs (XHTML) are not fetched.
     */
    public static Document b(nl.siegmann.epublib.domain.b_2 resource) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new ByteArrayInputStream(new byte[0])));
        InputSource source = new InputSource(new ByteArrayInputStream(resource.a()));
        source.setEncoding(resource.e());
        return builder.parse(source);
    }
}
