import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Build step (tools/resources.sh): copies the classes of an AAR's classes.jar into a class folder
 * with the old support-library names of its constant pool turned into the AndroidX names the app
 * is built on (what Android's Jetifier does), for the served libraries that were built on the
 * support library (material-dialogs 0.9.6.0, materialprogressbar 1.4.2).
 * Usage: java tools/Jetify.java classes.jar outdir
 */
public class Jetify {
    /**
     * Applied in order, so each v7 widget class must precede the general v7 widget prefix, or
     * RecyclerView would land in androidx/appcompat/widget.
     */
    static final String[][] NAMES = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
        {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
        {"android/support/v7/widget/", "androidx/appcompat/widget/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
        {"android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils"},
        {"android/support/v4/view/animation/", "androidx/core/view/animation/"},
        {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
    };

    /**
     * Each pair is replaced in slash and dot form, e.g. android.support.annotation.NonNull becomes
     * androidx.annotation.NonNull.
     */
    static String rename(String s) {
        for (String[] n : NAMES) {
            s = s.replace(n[0], n[1]).replace(n[0].replace('/', '.'), n[1].replace('/', '.'));
        }
        return s;
    }

    public static void main(String[] args) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                byte[] bytes = jar.readAllBytes();
                // Class paths are renamed too, so each file sits where its new class name says.
                Path out = Paths.get(args[1], e.getName().endsWith(".class") ? rename(e.getName()) : e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, e.getName().endsWith(".class") ? rewrite(bytes) : bytes);
            }
        }
    }

    /** Rewrites the UTF-8 entries of the constant pool and copies the rest of the class as it is. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeLong(in.readLong()); // magic, minor and major version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indices start at 1, so count is one more than the entries.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the class file's two-byte length and modified UTF-8.
                case 1: out.writeUTF(rename(in.readUTF())); break;
                // Long and double take two slots.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        // The rest refers to the pool by index only, so changed entry lengths leave it valid.
        in.transferTo(out);
        return buffer.toByteArray();
    }
}
