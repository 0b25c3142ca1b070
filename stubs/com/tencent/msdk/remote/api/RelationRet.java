// Stand-in for the MSDK sign-in service, which is not part of this project: the result of a
// relation (friends) query.
package com.tencent.msdk.remote.api;

public class RelationRet {
    public int flag;
    public String desc = "";

    @Override
    public String toString() {
        return "RelationRet{flag=" + flag + ", desc=" + desc + "}";
    }
}
