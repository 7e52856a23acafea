// Stand-in for the native meeting library (test only): a tiny XML reader/writer, the mapping of
// XML elements to the app's nativeAdaptor objects, and deep copies of those objects.
package com.drabefen.fastmeeting.stubs;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Obj {
  private Obj() {}

  /** An XML element: name, attributes in order, child elements. */
  public static final class Node {
    public final String name;
    public final Map<String, String> attrs = new LinkedHashMap<>();
    public final List<Node> kids = new ArrayList<>();

    public Node(String name) { this.name = name; }

    public String get(String key, String def) {
      String v = attrs.get(key);
      return v == null ? def : v;
    }

    public long num(String key, long def) {
      String v = attrs.get(key);
      return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
    }

    public List<Node> all(String childName) {
      List<Node> out = new ArrayList<>();
      for (Node k : kids) if (k.name.equals(childName)) out.add(k);
      return out;
    }

    public Node child(String childName) {
      for (Node k : kids) if (k.name.equals(childName)) return k;
      return null;
    }

    public String toXml() {
      StringBuilder sb = new StringBuilder();
      write(sb, "");
      return sb.toString();
    }

    private void write(StringBuilder sb, String indent) {
      sb.append(indent).append('<').append(name);
      for (Map.Entry<String, String> e : attrs.entrySet())
        if (!e.getKey().equals("#text"))
          sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
      String text = attrs.get("#text");
      if (text != null) { sb.append('>').append(esc(text)).append("</").append(name).append(">\n"); return; }
      if (kids.isEmpty()) { sb.append("/>\n"); return; }
      sb.append(">\n");
      for (Node k : kids) k.write(sb, indent + " ");
      sb.append(indent).append("</").append(name).append(">\n");
    }
  }

  private static String esc(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static String unesc(String s) {
    return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
        .replace("&amp;", "&");
  }

  /** Parses elements and attributes; text between tags other than item text is ignored. */
  public static Node parse(String xml) {
    Node root = new Node("#doc");
    List<Node> stack = new ArrayList<>();
    stack.add(root);
    int i = 0, n = xml.length();
    while (i < n) {
      int lt = xml.indexOf('<', i);
      if (lt < 0) break;
      String text = xml.substring(i, lt).trim();
      Node top = stack.get(stack.size() - 1);
      if (!text.isEmpty()) top.attrs.put("#text", unesc(text));
      if (xml.startsWith("<!--", lt)) { i = xml.indexOf("-->", lt) + 3; continue; }
      if (xml.startsWith("<?", lt) || xml.startsWith("<!", lt)) { i = xml.indexOf('>', lt) + 1; continue; }
      int gt = lt + 1;
      char q = 0;
      for (; gt < n; gt++) {
        char c = xml.charAt(gt);
        if (q != 0) { if (c == q) q = 0; }
        else if (c == '"' || c == '\'') q = c;
        else if (c == '>') break;
      }
      String tag = xml.substring(lt + 1, gt).trim();
      i = gt + 1;
      if (tag.startsWith("/")) { stack.remove(stack.size() - 1); continue; }
      boolean empty = tag.endsWith("/");
      if (empty) tag = tag.substring(0, tag.length() - 1);
      int sp = 0;
      while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp))) sp++;
      Node el = new Node(tag.substring(0, sp));
      int p = sp;
      while (true) {
        int eq = tag.indexOf('=', p);
        if (eq < 0) break;
        String key = tag.substring(p, eq).trim();
        int qs = eq + 1;
        while (tag.charAt(qs) != '"' && tag.charAt(qs) != '\'') qs++;
        int qe = tag.indexOf(tag.charAt(qs), qs + 1);
        el.attrs.put(key, unesc(tag.substring(qs + 1, qe)));
        p = qe + 1;
      }
      top.kids.add(el);
      if (!empty) stack.add(el);
    }
    return root.kids.isEmpty() ? root : root.kids.get(0);
  }

  private static List<Field> fields(Class<?> c) {
    List<Field> out = new ArrayList<>();
    for (; c != null && c != Object.class; c = c.getSuperclass())
      for (Field f : c.getDeclaredFields())
        if (!Modifier.isStatic(f.getModifiers())) { f.setAccessible(true); out.add(f); }
    return out;
  }

  @SuppressWarnings("unchecked")
  public static <T> T make(Class<T> c) {
    try {
      Constructor<T> k = c.getDeclaredConstructor();
      k.setAccessible(true);
      return k.newInstance();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object scalar(Class<?> t, String v) {
    v = v.trim();
    if (t == String.class) return v;
    if (t == boolean.class) return v.equals("true") || v.equals("1");
    long l = v.isEmpty() ? 0 : Long.parseLong(v);
    if (t == byte.class) return (byte) l;
    if (t == short.class) return (short) l;
    if (t == int.class) return (int) l;
    return l;
  }

  private static boolean isScalar(Class<?> t) { return t.isPrimitive() || t == String.class; }

  /** Sets the fields of o named by the node's attributes and children; the rest stay as they are. */
  public static <T> T apply(Node node, T o) {
    try {
      for (Field f : fields(o.getClass())) {
        Class<?> t = f.getType();
        if (isScalar(t)) {
          String v = node.attrs.get(f.getName());
          if (v != null) f.set(o, t == String.class ? v : scalar(t, v));
          continue;
        }
        Node k = node.child(f.getName());
        if (k == null) continue;
        if (t == String[].class) {
          List<String> items = new ArrayList<>();
          for (Node it : k.all("item")) items.add(it.get("#text", ""));
          f.set(o, items.toArray(new String[0]));
        } else if (!t.isArray() && t.getName().startsWith("com.drabefen")) {
          Object cur = f.get(o);
          f.set(o, apply(k, cur != null ? cur : make(t)));
        }
      }
      return o;
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The reverse of apply: scalars as attributes, String[] as item lists, objects as children. */
  public static Node toNode(String name, Object o) {
    Node node = new Node(name);
    try {
      for (Field f : fields(o.getClass())) {
        Object v = f.get(o);
        if (v == null) continue;
        Class<?> t = f.getType();
        if (isScalar(t)) node.attrs.put(f.getName(), String.valueOf(v));
        else if (t == String[].class) {
          Node k = new Node(f.getName());
          for (String s : (String[]) v) {
            Node it = new Node("item");
            it.attrs.put("#text", s == null ? "" : s);
            k.kids.add(it);
          }
          node.kids.add(k);
        } else if (!t.isArray() && t.getName().startsWith("com.drabefen"))
          node.kids.add(toNode(f.getName(), v));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return node;
  }

  /** Deep copy of a nativeAdaptor object (arrays, lists and nested objects copied too). */
  @SuppressWarnings("unchecked")
  public static <T> T copy(T o) {
    if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
    Class<?> c = o.getClass();
    try {
      if (c.isArray()) {
        int len = Array.getLength(o);
        Object a = Array.newInstance(c.getComponentType(), len);
        for (int i = 0; i < len; i++) Array.set(a, i, copy(Array.get(o, i)));
        return (T) a;
      }
      if (o instanceof List) {
        List<Object> l = new ArrayList<>();
        for (Object e : (List<Object>) o) l.add(copy(e));
        return (T) l;
      }
      T out = (T) make(c);
      for (Field f : fields(c)) f.set(out, f.getType().isPrimitive() ? f.get(o) : copy(f.get(o)));
      return out;
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
