// A small stand-in for the Android Gradle plugin's manifest merger: copies the libraries' components,
// meta-data, uses-library and permissions into the app manifest (the app's own declarations win).
// Usage: java MergeManifests.java appManifest outManifest applicationId libManifest...
import java.io.File;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Parses the app manifest and indexes the children of application and of manifest by a
 * tag:android:name key. For each library manifest, from args[3] on, add puts its uses-permission
 * elements under manifest and its listed component kinds under application. An element whose key
 * is already indexed is not copied again; it only gains the library's meta-data children whose
 * names it lacks, so the app and earlier libraries win. strip then removes tools-namespace
 * attributes, the tools namespace declaration and tools:node="remove" elements, fills in
 * ${applicationId} from args[2], and the document is written to args[1].
 */
public class MergeManifests {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";
    static final List<String> COMPONENTS = List.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library");

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for the getAttributeNS lookups of android: and tools:
        // attributes to find anything.
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(new File(args[0]));
        Element manifest = app.getDocumentElement();
        Element application = (Element) manifest.getElementsByTagName("application").item(0);
        Map<String, Element> byName = new HashMap<>();
        // An element without android:name gets a key such as "uses-sdk:", so all unnamed elements
        // of one tag share a single entry.
        for (Element e : children(application)) byName.put(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"), e);
        for (Element e : children(manifest)) byName.put(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"), e);
        for (int i = 3; i < args.length; i++) {
            Element lib = f.newDocumentBuilder().parse(new File(args[i])).getDocumentElement();
            for (Element e : children(lib)) {
                if (e.getTagName().equals("uses-permission")) add(app, manifest, e, byName, application);
            }
            NodeList apps = lib.getElementsByTagName("application");
            // A library without an application element adds only its permissions.
            if (apps.getLength() == 0) continue;
            for (Element e : children((Element) apps.item(0))) {
                if (COMPONENTS.contains(e.getTagName())) add(app, application, e, byName, application);
            }
        }
        strip(manifest, args[2]);
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    static void add(Document app, Element parent, Element e, Map<String, Element> byName, Element application) {
        // A library element marked tools:node="remove" is skipped, together with all its children.
        if ("remove".equals(e.getAttributeNS(TOOLS, "node"))) return;
        String key = e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name");
        Element existing = byName.get(key);
        if (existing == null) {
            // importNode makes a deep copy owned by the app document, because DOM refuses to
            // append a node that belongs to another document.
            Element copy = (Element) app.importNode(e, true);
            parent.appendChild(copy);
            // Recording the copy means the same element in a later library only merges its
            // meta-data into it.
            byName.put(key, copy);
            return;
        }
        Set<String> have = new HashSet<>();
        // Adding to have also stops two meta-data children with the same name in one library
        // element from both being appended.
        for (Element m : children(existing)) if (m.getTagName().equals("meta-data")) have.add(m.getAttributeNS(ANDROID, "name"));
        for (Element m : children(e)) {
            if (m.getTagName().equals("meta-data") && have.add(m.getAttributeNS(ANDROID, "name"))) existing.appendChild(app.importNode(m, true));
        }
    }

    static void strip(Element e, String applicationId) {
        NamedNodeMap attrs = e.getAttributes();
        // The loop counts down because removing an attribute shifts the indexes of the attributes
        // after it in the NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // With namespace-aware parsing, the xmlns:tools declaration itself carries the xmlns
            // namespace, so the second test is what removes it.
            if (TOOLS.equals(a.getNamespaceURI()) || (a.getName().startsWith("xmlns:") && TOOLS.equals(a.getValue()))) {
                e.removeAttributeNode(a);
            } else {
                // For example, with applicationId org.sample, the value ${applicationId}.provider
                // becomes org.sample.provider.
                a.setValue(a.getValue().replace("${applicationId}", applicationId));
            }
        }
        for (Element c : children(e)) {
            // A removed element is not descended into, and removing it during the loop is possible
            // because children returns a separate list.
            if ("remove".equals(c.getAttributeNS(TOOLS, "node"))) e.removeChild(c);
            else strip(c, applicationId);
        }
    }

    /**
     * Collects only Element children, skipping text and comments, into a new list that callers can
     * loop over while they add or remove nodes.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }
}
