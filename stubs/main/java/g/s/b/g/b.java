package g.s.b.g;

/** Stand-in for XUpdate's DownloadEntity (not served here): a = the download url. */
public class b {
    public String a;
    /** Where the download goes (set by the manager). */
    public String cacheDir;
}
