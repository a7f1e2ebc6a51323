// Stand-in for Luban (top.zibin.luban), which no registry serves.
package top.zibin.luban;

/**
 * Says which paths are compressed; a path it refuses is handed back as it is.
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
