import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** java UnpackAars.java AAR_FILES_DIR OUT_DIR CLASSES_DIR: unzips each AAR to OUT/name and its jars' classes into CLASSES_DIR. */
public class UnpackAars {
  public static void main(String[] a) throws IOException {
    Path in = Path.of(a[0]), out = Path.of(a[1]), classes = Path.of(a[2]);
    if (!Files.isDirectory(in)) return;
    Files.createDirectories(classes);
    try (DirectoryStream<Path> aars = Files.newDirectoryStream(in, "*.aar")) {
      for (Path aar : aars) {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = out.resolve(name), stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
            && Files.exists(classes.resolve(".unpacked-" + name))) continue;
        unzip(new FileInputStream(aar.toFile()), dir, false);
        for (Path jar : jars(dir)) unzip(new FileInputStream(jar.toFile()), classes, true);
        Files.writeString(stamp, "");
        Files.writeString(classes.resolve(".unpacked-" + name), "");
      }
    }
  }

  static java.util.List<Path> jars(Path dir) throws IOException {
    java.util.List<Path> l = new java.util.ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) l.add(dir.resolve("classes.jar"));
    Path libs = dir.resolve("libs");
    if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(l::add); }
    return l;
  }

  static void unzip(InputStream raw, Path dest, boolean classesOnly) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(raw))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (classesOnly && ((n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) || n.endsWith("module-info.class"))) continue;
        Path p = dest.resolve(n).normalize();
        if (!p.startsWith(dest)) throw new IOException("bad entry " + n);
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }
}
