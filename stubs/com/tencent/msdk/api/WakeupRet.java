// Stand-in for the MSDK sign-in service, which is not part of this project: the result of a
// launch from the hall. Flags: 0 logged in, 3001 needs a login, 3003 another account.
package com.tencent.msdk.api;

public class WakeupRet {
    public int flag;
    public String desc = "";
    public int platform;
}
