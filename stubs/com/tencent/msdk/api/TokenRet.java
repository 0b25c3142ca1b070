// Stand-in for the MSDK sign-in service, which is not part of this project: one token of a login.
// Types: 1 QQ access, 2 QQ pay, 3 WeChat access, 5 WeChat refresh.
package com.tencent.msdk.api;

public class TokenRet {
    public int type;
    public String value;
    /** Seconds since the epoch. */
    public long expiration;

    public TokenRet(int type, String value, long expiration) {
        this.type = type;
        this.value = value;
        this.expiration = expiration;
    }
}
