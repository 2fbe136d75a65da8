/*
 * Reads an XML file into a dom4j Document with a SAXReader. Any failure, a missing file or a parse
 * error alike, goes to ErrorReporter, and the caller gets null to check.
 */
package helper;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

import java.io.File;

import utils.ErrorReporter;

public class XmlUtils {
    /** The XML file at path, or null when it is missing or not XML. */
    public static Document parse(String path) {
        try {
            return new SAXReader().read(new File(path));
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
