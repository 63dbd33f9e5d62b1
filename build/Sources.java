import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * java Sources.java BASEDIR OUT_DIR: puts the sources that the build compiles in OUT_DIR: src/main/java less the files
 * still out of the build (build/out-list.txt) and the given R files, plus the stand-ins in stubs/java.
 * Prints how many of the first commit's files are compiled.
 */
public class Sources {
  public static void main(String[] a) throws Exception {
    Path base = Path.of(a[0]), out = Path.of(a[1]), src = base.resolve("src/main/java");
    Set<String> outList = new HashSet<>();
    for (String l : Files.readAllLines(base.resolve("build/out-list.txt"))) if (!l.isBlank() && !l.startsWith("#")) outList.add(l.trim());
    Map<String, Path> want = new TreeMap<>();
    int given = 0, rFiles = 0, left = 0;
    try (Stream<Path> s = Files.walk(src)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = src.relativize(p).toString().replace('\\', '/');
        if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
        given++;
        if (p.getFileName().toString().startsWith("R$") || rel.equals("com/melsanor/componentffmpeg2/R.java")) { rFiles++; continue; }
        if (outList.contains(rel)) { left++; continue; }
        want.put(rel, p);
      }
    }
    Set<String> first = firstCommitFiles(base);
    int compiled = first == null ? want.size() : (int) want.keySet().stream().filter(first::contains).count();
    if (first != null) given = (int) first.stream().filter(f -> f.endsWith(".java") || f.endsWith(".kt")).count();
    Path stubs = base.resolve("stubs/java");
    if (Files.isDirectory(stubs)) try (Stream<Path> s = Files.walk(stubs)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String rel = stubs.relativize(p).toString().replace('\\', '/');
        if (want.put(rel, p) != null) throw new IllegalStateException("stubs/java/" + rel + " stands in src/main/java too");
      }
    }
    Files.createDirectories(out);
    try (Stream<Path> s = Files.walk(out)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
        if (!want.containsKey(out.relativize(p).toString().replace('\\', '/'))) Files.delete(p);
    }
    for (var e : want.entrySet()) {
      Path to = out.resolve(e.getKey());
      if (Files.exists(to) && Files.size(to) == Files.size(e.getValue())
          && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(e.getValue()))) continue;
      Files.createDirectories(to.getParent());
      Files.copy(e.getValue(), to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
    }
    System.out.printf("Sources: %d of the first commit's %d files compiled (%d given R files read for their ids, %d still out)%n",
        compiled, given, rFiles, left);
  }

  /** The first commit's files under src/main/java, from git; null where git can't tell (then every file counts). */
  static Set<String> firstCommitFiles(Path base) {
    try {
      Process p = new ProcessBuilder("git", "log", "--max-parents=0", "--format=%H", "HEAD").directory(base.toFile()).start();
      String[] roots = new String(p.getInputStream().readAllBytes()).trim().split("\\s+");
      if (p.waitFor() != 0 || roots[0].isEmpty()) return null;
      p = new ProcessBuilder("git", "ls-tree", "-r", "--name-only", roots[roots.length - 1], "src/main/java/")
          .directory(base.toFile()).start();
      Set<String> files = new HashSet<>();
      for (String l : new String(p.getInputStream().readAllBytes()).split("\n"))
        if (l.startsWith("src/main/java/")) files.add(l.substring("src/main/java/".length()));
      return p.waitFor() == 0 && !files.isEmpty() ? files : null;
    } catch (Exception e) {
      return null;
    }
  }
}
