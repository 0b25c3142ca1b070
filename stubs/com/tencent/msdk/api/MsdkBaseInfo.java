// Stand-in for the MSDK sign-in service, which is not part of this project: the app's ids and keys.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String wxAppKey;
    public String offerId;
}
