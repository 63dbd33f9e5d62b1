import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/** java FixRes.java SRC_RES DST_RES: copies an AAR's res/ in the form that aapt v1 links (shared/deps.md §4). */
public class FixRes {
  public static void main(String[] a) throws Exception {
    Path src = Path.of(a[0]), dst = Path.of(a[1]);
    List<Path> all;
    try (Stream<Path> s = Files.walk(src)) { all = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path p : all) {
      Path rel = src.relativize(p);
      String dir = rel.getName(0).toString();
      var v = java.util.regex.Pattern.compile("-v(\\d+)$").matcher(dir);
      if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;                        // v30: API 29 is the frame
      Path out = dst.resolve(rel);
      Files.createDirectories(out.getParent());
      if (!p.toString().endsWith(".xml")) { Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING); continue; }
      String s = Files.readString(p);
      s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");                   // id
      s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
      s = s.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>"); // lstar
      s = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
      s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");   // attrfmt
      s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
      if (dir.startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");                                     // atid
      Files.writeString(out, s);
    }
  }
}
