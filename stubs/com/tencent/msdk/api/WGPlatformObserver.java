// Stand-in for the MSDK sign-in service, which is not part of this project: what it reports to.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
    void OnLoginNotify(LoginRet ret);

    void OnRelationNotify(RelationRet relationRet);

    void OnWakeupNotify(WakeupRet ret);
}
