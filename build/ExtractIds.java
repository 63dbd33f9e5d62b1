import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.tools.*;

/** java ExtractIds.java SRC_DIR WORK_DIR: prints type, name and id of every field of the given R$type files and componentffmpeg2/R.java. */
public class ExtractIds {
  public static void main(String[] a) throws Exception {
    Path src = Path.of(a[0]), work = Path.of(a[1]);
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) {
      files = s.filter(p -> p.getFileName().toString().matches("R\\$\\w+\\.java")
          || p.endsWith(Path.of("com/melsanor/componentffmpeg2/R.java"))).sorted().collect(Collectors.toList());
    }
    Files.createDirectories(work);
    List<String> args = new ArrayList<>(List.of("-nowarn", "-d", work.toString()));
    files.forEach(f -> args.add(f.toString()));
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
      throw new IllegalStateException("given R files do not compile");
    Map<String, Integer> ids = new TreeMap<>();
    Map<String, int[]> arrays = new TreeMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {work.toUri().toURL()}); Stream<Path> s = Files.walk(work)) {
      for (Path c : s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList())) {
        String bin = work.relativize(c).toString().replace('/', '.').replaceFirst("\\.class$", "");
        String simple = bin.substring(bin.lastIndexOf('.') + 1);
        if (!simple.startsWith("R$") || simple.equals("R")) continue;
        String type = simple.substring(2);
        for (Field f : cl.loadClass(bin).getDeclaredFields()) {
          if (!Modifier.isStatic(f.getModifiers())) continue;
          f.setAccessible(true);
          if (f.getType() == int[].class) { arrays.put(f.getName(), (int[]) f.get(null)); continue; }
          if (f.getType() != int.class || type.equals("styleable")) continue;
          put(ids, type + "\t" + f.getName(), f.getInt(null));
        }
      }
    }
    // attrs that appear only inside styleable arrays: name from the index field <Array>_<attr>
    Map<String, Integer> indexes = new TreeMap<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {work.toUri().toURL()}); Stream<Path> s = Files.walk(work)) {
      for (Path c : s.filter(p -> p.getFileName().toString().equals("R$styleable.class")).collect(Collectors.toList())) {
        String bin = work.relativize(c).toString().replace('/', '.').replaceFirst("\\.class$", "");
        for (Field f : cl.loadClass(bin).getDeclaredFields()) {
          f.setAccessible(true);
          if (f.getType() == int.class) indexes.put(f.getName(), f.getInt(null));
        }
      }
    }
    for (var e : indexes.entrySet()) {
      String field = e.getKey(), array = null;
      for (String name : arrays.keySet())
        if (field.startsWith(name + "_") && (array == null || name.length() > array.length())) array = name;
      if (array == null) continue;
      String attr = field.substring(array.length() + 1);
      int[] values = arrays.get(array);
      if (attr.startsWith("android_") || e.getValue() >= values.length) continue;
      ids.putIfAbsent("attr\t" + attr, values[e.getValue()]);
    }
    for (var e : ids.entrySet()) System.out.printf("%s\t0x%08x%n", e.getKey(), e.getValue());
  }

  static void put(Map<String, Integer> ids, String key, int id) {
    Integer old = ids.put(key, id);
    if (old != null && old != id) throw new IllegalStateException("two ids for " + key);
  }
}
