// Stand-in for the MSDK sign-in service (QQ, WeChat), which is not part of this project: the
// platform ids that the project compares login records with.
package com.tencent.msdk;

public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
}
