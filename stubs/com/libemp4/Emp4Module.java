// Stand-in for the vendor's emp4 recording module (native): init loads nothing.
package com.libemp4;

public class Emp4Module {
    public static void init() {
    }
}
