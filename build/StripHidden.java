// Build step: android-all (the Robolectric framework jar) also holds the platform's hidden members. Its hidden
// Context.getUser() and getUserId() clash with the app's own methods of those names at compile time only, so javac gets copies of the
// two classes without them (they are removed from target/classes again before the tests run on the real framework).
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;

public class StripHidden {
    public static void main(String[] args) throws IOException {
        // args[0] is the android-all jar. Both classes are read from it and written under the
        // directory in args[1], keeping their package path.
        try (ZipFile jar = new ZipFile(args[0])) {
            for (String name : new String[] {"android/content/Context", "android/content/ContextWrapper"}) {
                ClassReader reader = new ClassReader(jar.getInputStream(jar.getEntry(name + ".class")));
                // Flag 0 asks ASM to compute no frames or max sizes. That is enough here because
                // methods are only dropped, and the bytecode of the kept methods passes through
                // unchanged.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
                    @Override
                    public MethodVisitor visitMethod(int access, String m, String desc, String sig, String[] ex) {
                        // Returning null from visitMethod leaves the method out of the output. The
                        // match is on name plus descriptor, so only these two exact signatures go
                        // and any other overloads of getUser or getUserId stay.
                        return (m + desc).equals("getUser()Landroid/os/UserHandle;") || (m + desc).equals("getUserId()I")
                                ? null : super.visitMethod(access, m, desc, sig, ex);
                    }
                }, 0);
                Path out = Paths.get(args[1], name + ".class");
                // Creates the android/content folders under args[1] if they are missing, and
                // Files.write then overwrites any class file already there.
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }
}
