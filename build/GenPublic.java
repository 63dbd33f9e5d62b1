import java.nio.file.*; import java.util.*; import java.util.regex.*;
public class GenPublic { // java GenPublic.java PASS1_PUBLIC_XML RESOURCE_IDS_TSV OUT_PUBLIC_XML (+ ids.xml beside it)
  static final Map<String, Integer> PREF = Map.of("bool", 5, "font", 9, "integer", 11, "interpolator", 12, "anim", 14, "transition", 21, "fraction", 23, "navigation", 24);
  public static void main(String[] a) throws Exception {
    Map<String, List<String>> present = new TreeMap<>(); Map<String, Integer> fixed = new HashMap<>(), tb = new TreeMap<>(), moved = new TreeMap<>();
    Matcher m = Pattern.compile("<public type=\"([^\"]+)\" name=\"([^\"]+)\"").matcher(Files.readString(Path.of(a[0])));
    while (m.find()) present.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(m.group(2));
    for (String l : Files.readAllLines(Path.of(a[1]))) {
      if (l.isBlank() || l.startsWith("#")) continue;
      String[] f = l.trim().split("\\s+"); int id = Integer.parseUnsignedInt(f[2].substring(2), 16);
      fixed.put(f[0] + "/" + f[1], id);
      Integer old = tb.put(f[0], (id >> 16) & 0xff);
      if (old != null && old != ((id >> 16) & 0xff)) throw new IllegalStateException("two type ids for " + f[0]);
    }
    boolean attrFirst = Integer.valueOf(1).equals(tb.get("attr")); Set<Integer> used = new HashSet<>(tb.values());
    if (!attrFirst) { used.add(1); // aapt v1 aborts unless slot 0x01 is attr or empty
      for (var e : tb.entrySet()) if (e.getValue() == 1 && !e.getKey().equals("attr")) { int s = free(e.getKey(), used); moved.put(e.getKey(), s); e.setValue(s); } }
    StringBuilder out = new StringBuilder("<resources>\n"), ids = new StringBuilder("<resources>\n"); int kept = 0;
    for (var e : present.entrySet()) {
      String type = e.getKey(); int n = 0;
      for (String name : e.getValue()) {
        Integer id = fixed.get(type + "/" + name.replaceAll("[.:-]", "_"));
        if (id == null) continue;
        if (moved.containsKey(type)) id = 0x7f000000 | moved.get(type) << 16 | id & 0xffff; else kept++;
        pub(out, ids, type, name, id); n++;
      }
      if (n == 0 && !(attrFirst && type.equals("attr"))) { // pin one entry so the type never lands in slot 0x01
        Integer s = tb.get(type); if (s == null) { s = free(type, used); tb.put(type, s); }
        pub(out, ids, type, e.getValue().get(0), 0x7f000000 | s << 16);
      }
    }
    Files.createDirectories(Path.of(a[2]).getParent());
    Files.writeString(Path.of(a[2]), out + "</resources>\n");
    Files.writeString(Path.of(a[2]).resolveSibling("ids.xml"), ids + "</resources>\n"); // aapt v1 needs pinned ids as values
    System.out.println("GenPublic: " + kept + " ids kept as given" + (moved.isEmpty() ? "" : ", types moved " + moved));
  }
  static void pub(StringBuilder out, StringBuilder ids, String type, String name, int id) {
    out.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
    if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
  }
  static int free(String type, Set<Integer> used) {
    Integer p = PREF.get(type); if (p != null && used.add(p)) return p;
    for (int s = 0x19; s < 0xff; s++) if (used.add(s)) return s;
    throw new IllegalStateException("no free type slot");
  }
}
