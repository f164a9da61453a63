// Rewrites the aapt2-only constructs in library resources that Debian's aapt 1 rejects.
// Usage: java FixAarRes.java resDir...
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class FixAarRes {
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    /**
     * Matches only self-closing attr tags, because [^>] cannot cross the end of a tag, so an attr
     * with enum or flag children is never changed or counted as a duplicate.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?/>");

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            List<Path> files;
            try (Stream<Path> s = Files.walk(Paths.get(dir))) {
                // The paths are gathered into a list inside the try, so the walk stream is closed
                // before any file is rewritten.
                files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String folder = file.getParent().getFileName().toString();
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                String fixed = folder.startsWith("values") ? fixValues(text)
                        : folder.startsWith("layout") || folder.startsWith("menu") || folder.startsWith("xml")
                        ? text.replace("\"@id/", "\"@+id/") : text;
                if (!fixed.equals(text)) Files.write(file, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static String fixValues(String text) {
        text = ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = STYLEABLE.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            // The set is fresh for each declare-styleable block, so a name repeated across two
            // blocks survives in both, while a second <attr name="android:text"/> in the same
            // block becomes empty text.
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR.matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) {
                String name = a.group(1);
                String attr = !seen.add(name) ? ""
                        : name.startsWith("android:") ? a.group().replaceAll("\\s+format=\"[^\"]*\"", "") : a.group();
                // quoteReplacement stops a $ or backslash in the attr text from being read as a
                // group reference.
                a.appendReplacement(block, Matcher.quoteReplacement(attr));
            }
            a.appendTail(block);
            m.appendReplacement(out, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }
}
