/*
 * Turns a zip entry into a Resource named by the entry's full path, and parses a Resource's bytes
 * into a namespace-aware DOM Document. EpubReader and PackageDocumentReader read the container,
 * the OPF and the NCX through these helpers.
 */
package nl.siegmann.epublib.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import nl.siegmann.epublib.domain.Resource;

/**
 * Creating resources and reading them as XML.
 */
public class ResourceUtil {

    public static Resource createResource(ZipEntry zipEntry, InputStream inputStream) throws IOException {
        // The href is the entry's full name inside the zip, so later hrefs resolve against that
        // path.
        return new Resource(inputStream, zipEntry.getName());
    }

    /**
     * Parses the resource namespace-aware with its encoding. External DTDs (XHTML) are not fetched.
     */
    public static Document getAsDocument(Resource resource) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Every external entity or DTD resolves to an empty stream, so parsing needs no network
        // access and no DTD file.
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new ByteArrayInputStream(new byte[0])));
        InputSource source = new InputSource(new ByteArrayInputStream(resource.getData()));
        // The resource's encoding, UTF-8 unless changed, is passed to the parser.
        source.setEncoding(resource.getInputEncoding());
        return builder.parse(source);
    }
}
