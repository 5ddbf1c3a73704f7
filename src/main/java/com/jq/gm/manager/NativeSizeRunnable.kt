package com.jq.gm.manager

import android.os.Handler
import android.view.View
import java.util.HashMap

class `AdManager$loadNativeAd$2$onNativeExpressAdLoad$1$onRenderSuccess$2`(
    view: View,
    handler: Handler,
    map: HashMap<String, Any>
) : `AdManager$loadBannerAd$2$onNativeExpressAdLoad$1$onRenderSuccess$2`(view, handler, map)
