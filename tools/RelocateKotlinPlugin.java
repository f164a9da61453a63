// Relocates a Kotlin compiler plugin built for kotlin-compiler-embeddable (IntelliJ classes under
// org.jetbrains.kotlin.com.intellij) so that kotlin-maven-plugin's unshaded compiler (com.intellij) can load it.
// Usage: java -cp asm.jar:asm-commons.jar RelocateKotlinPlugin.java in.jar out.jar
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Copies every entry of the input jar to the output jar under the same name, in the same order.
 * Each .class entry is rewritten by ASM's ClassRemapper with a remapper that moves internal names
 * under FROM to TO; every other entry is written unchanged.
 */
public class RelocateKotlinPlugin {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // For example, org/jetbrains/kotlin/com/intellij/openapi/Foo maps to
                // com/intellij/openapi/Foo, while names outside the prefix are returned as they
                // are.
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassReader reader = new ClassReader(bytes);
                    // Flag 0 makes the writer compute no frames or max stack sizes; the values
                    // read from the class are written back with their names remapped.
                    ClassWriter writer = new ClassWriter(0);
                    reader.accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A fresh entry holding only the name is used, because remapped class bytes can
                // change length and the input entry's recorded sizes would no longer match.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
