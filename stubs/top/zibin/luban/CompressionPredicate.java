// Stand-in for Luban's (top.zibin.luban) file filter.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
