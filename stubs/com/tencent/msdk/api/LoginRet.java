// Stand-in for the MSDK sign-in service, which is not part of this project: a login record.
// Flag 0 is a good login.
package com.tencent.msdk.api;

import com.tencent.msdk.WeGame;

import java.util.ArrayList;

public class LoginRet {
    public int flag = -1;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public ArrayList<TokenRet> token = new ArrayList<TokenRet>();

    /** The access token of the record's platform: type 1 for QQ, 3 for WeChat. */
    public String getAccessToken() {
        return getTokenByType(platform == WeGame.QQPLATID ? 1 : 3);
    }

    /** The value of the token of that type, or "" when the record has none. */
    public String getTokenByType(int type) {
        for (TokenRet tr : token) {
            if (tr.type == type) {
                return tr.value;
            }
        }
        return "";
    }

    void copyTo(LoginRet ret) {
        ret.flag = flag;
        ret.desc = desc;
        ret.platform = platform;
        ret.open_id = open_id;
        ret.pf = pf;
        ret.pf_key = pf_key;
        ret.token = new ArrayList<TokenRet>(token);
    }
}
