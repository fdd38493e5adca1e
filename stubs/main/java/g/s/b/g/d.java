package g.s.b.g;

/** Stand-in for XUpdate's UpdateEntity (not served here): g_4 = its download entity. */
public class d {
    public b g_4 = new b();
}
