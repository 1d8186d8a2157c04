/*
 * Builds a WeChat share message from a ShareEntity and sends it once a thumbnail bitmap has
 * loaded. shareType selects the message object, and the title and description are then copied onto
 * it. Glide loads the thumbnail asynchronously. Only the onResourceReady callback compresses the
 * bitmap, attaches it and sends the request through a newly created WeChat API instance.
 */
package com.syvolio.man.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syvolio.main.entity.ShareEntity
import java.io.ByteArrayOutputStream

/**
 *    <p>微信分享工具 </p>
 */
class WxShareUtils {
    companion object {
        fun startToShareMiniProgram(context: Context, shareEntity: ShareEntity) {
            var msg: WXMediaMessage? = null
            // Only types 1, 3 and 4 build a message; for any other value msg stays null and the
            // later safe-call assignments do nothing.
            when (shareEntity.shareType) {
                1 -> {
                    //分享文本
                    val textObj = WXTextObject()
                    textObj.text = ""
                    msg = WXMediaMessage(textObj)
                }
                3 -> {
                    //分享网页
                    val shareObj = WXWebpageObject()
                    shareObj.webpageUrl = shareEntity.webpageUrl
                    msg = WXMediaMessage(shareObj)
                }
                4 -> {
                    //分享小程序
                    val shareObj = WXMiniProgramObject()
                    shareObj.webpageUrl = shareEntity.webpageUrl //低版本微信打开的网页
                    shareObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // the SDK spells it so
                    //小程序原始id
                    shareObj.userName = "YOUR_MINI_PROGRAM_ID"
                    //小程序页面路径
                    shareObj.path = shareEntity.path
                    msg = WXMediaMessage(shareObj)
                }
            }

            msg?.title = shareEntity.title
            msg?.description = shareEntity.description
            // The load is asynchronous, so this method returns before anything is sent; a
            // localSource of 0 makes it load thumbData instead.
            Glide.with(context).asBitmap()//加载缩略图，转为bitmap
                .load(if (shareEntity.localSource == 0) shareEntity.thumbData else shareEntity.localSource)
                .into(object : SimpleTarget<Bitmap?>() {
                    // On a failed load only the base handler runs, so no request is sent.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        //这里是将bitmap转化为byte[]
                        val bmpStream = ByteArrayOutputStream()
                        // Quality 80 on the 0..100 scale gives up some image detail for a smaller
                        // thumbData byte array.
                        resource.compress(Bitmap.CompressFormat.JPEG, 80, bmpStream)
                        msg?.thumbData = bmpStream.toByteArray()
                        // The request carries the message built before loading, now with its
                        // thumbnail; sending it from this callback means the thumbnail is always
                        // attached.
                        val req = SendMessageToWX.Req()
                        req.transaction = ""
                        req.message = msg
                        req.scene = shareEntity.scene
                        // A new API instance is created for each share, using the context passed
                        // in.
                        WXAPIFactory.createWXAPI(
                            context,
                            "YOUR_WX_APP_ID"
                        ).sendReq(req)
                    }
                })
        }
    }


}
