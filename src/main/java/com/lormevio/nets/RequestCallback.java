/*
 * Single-method callback that NetManager invokes on the main thread.
 */
package com.lormevio.nets;

import com.lormevio.data.RequestMsg;

public interface RequestCallback {
    void onResult(RequestMsg msg);
}
