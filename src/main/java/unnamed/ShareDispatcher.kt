/*
 * Turns share content into a pending call for one share route, chosen by an actionType fixed at
 * construction. Routes 0, 2 and 3 validate the content, create a call from the ShareHost and
 * prepare it natively with a ShareHostTask whose last argument is 0, 1 or 2; they yield null when
 * ShareFeatures has no feature for the content class. Routes 1, 2 and the default first report the
 * share to the host as FEED, NATIVE or WEB. The default web route swaps bitmap media for stored
 * attachments and prepares a web 'share' call with a bundle of the hashtag and the media URI
 * strings.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import java.util.ArrayList
import java.util.Collections

class ShareDispatcher(sharePresenter: ShareHost, actionType: Int) {
    val actionType: Int
    val payload: Any?
    val sharePresenter: ShareHost

    init {
        this.sharePresenter = sharePresenter
        this.actionType = actionType
        // payload is set to HandlerModes.defaultMode whatever arguments the constructor receives.
        this.payload = HandlerModes.defaultMode
    }

    /**
     * Returns the prepared call, or null for route 1 and for any native route whose content class
     * has no feature.
     */
    fun share(shareContent: ShareContent): InterpreterOptions? = when (actionType) {
        0 -> {
            ContentValidation.validate(shareContent, ContentValidation.defaultValidator)
            val pendingCallback = sharePresenter.createCall()
            val shareType = ShareHost.requestCode
            val callbackId = ShareFeatures.featureFor(shareContent.javaClass)
            // let yields the call only when a feature was found; otherwise this branch returns
            // null even though a call was created.
            callbackId?.let {
                CallSetup.prepareNative(pendingCallback, ShareHostTask(pendingCallback, shareContent, 0), it)
                pendingCallback
            }
        }
        1 -> {
            val activity = sharePresenter.activity as Activity?
            ShareHost.reportShare(sharePresenter, activity, shareContent, ShareType.FEED)
            val pendingCallback = sharePresenter.createCall()
            // Route 1 reports the share and creates a call but does not prepare or return it.
            null
        }
        2 -> {
            // Reporting happens before validation, so a share that then fails validation has
            // already been reported.
            val activity2 = sharePresenter.activity as Activity?
            ShareHost.reportShare(sharePresenter, activity2, shareContent, ShareType.NATIVE)
            ContentValidation.validate(shareContent, ContentValidation.defaultValidator)
            val pendingCallback = sharePresenter.createCall()
            val shareType = ShareFeatures.featureFor(shareContent.javaClass)
            shareType?.let {
                CallSetup.prepareNative(pendingCallback, ShareHostTask(pendingCallback, shareContent, 1), it)
                pendingCallback
            }
        }
        3 -> {
            ContentValidation.validate(shareContent, ContentValidation.secondaryValidator)
            val pendingCallback = sharePresenter.createCall()
            val shareTypeVal = ShareHost.requestCode
            val callbackId = ShareFeatures.featureFor(shareContent.javaClass)
            callbackId?.let {
                CallSetup.prepareNative(pendingCallback, ShareHostTask(pendingCallback, shareContent, 2), it)
                pendingCallback
            }
        }
        else -> {
            val activity3 = sharePresenter.activity as Activity?
            ShareHost.reportShare(sharePresenter, activity3, shareContent, ShareType.WEB)
            val pendingCallback = sharePresenter.createCall()
            ContentValidation.validate(shareContent, ContentValidation.webValidator)
            val mediaItems = shareContent.media
            // The call id keys each attachment created for a bitmap, tying the stored files to
            // this call.
            val generatedId = pendingCallback.id()
            val builder = ShareContentBuilder(6)
            val modifiableMedia = builder.media as ArrayList<Any?>
            builder.url = shareContent.url
            builder.personIds = shareContent.personIds?.let { Collections.unmodifiableList(it) }
            builder.placeId = shareContent.placeId
            builder.pageId = shareContent.pageId
            builder.reference = shareContent.reference
            builder.hashtag = shareContent.hashtag
            builder.addMedia(mediaItems)
            val pendingItems = ArrayList<Any>()
            val bitmapsToSave = ArrayList<Any>()
            // Bitmap items are replaced by copies that point at a stored attachment.
            for (i in 0..mediaItems.size - 1) {
                var mediaItem = mediaItems[i] as MediaItem2
                val bitmap = mediaItem.bitmap
                if (bitmap != null) {
                    // The attachment's url becomes the copied item's uri and its bitmap is
                    // cleared; the attachments themselves are stored in one batch after the loop.
                    val pathCallback = MediaItemHelper.createAttachment(generatedId, bitmap)
                    val uriBuilder = MediaItemBuilder(8)
                    uriBuilder.copyFrom(mediaItem)
                    uriBuilder.uri = Uri.parse(pathCallback.url)
                    uriBuilder.bitmap = null
                    mediaItem = MediaItem2(uriBuilder)
                    bitmapsToSave.add(pathCallback)
                }
                pendingItems.add(mediaItem)
            }
            // Emptying the builder's media list makes the rewritten items replace the originals
            // rather than follow them. For example, two items where the first holds a bitmap come
            // out as two items, the first now carrying an attachment URI.
            modifiableMedia.clear()
            builder.addMedia(pendingItems)
            MediaItemHelper.addAttachments(bitmapsToSave)
            val hashtag = builder.hashtag as HashtagHolder?
            val list = CollectionUtil.toList(modifiableMedia)
            val bundle = Bundle()
            ShareBundles.putIfNotEmpty(bundle, "hashtag", hashtag?.tag)
            val uriStrings = ArrayList<String>(IterableSizes.sizeHint(list))
            for (item in list) {
                uriStrings.add((item as MediaItem2).uri.toString())
            }
            // Each media item goes into the bundle as its URI string, so former bitmap items
            // appear by their attachment URLs.
            bundle.putStringArray("media", uriStrings.toTypedArray())
            CallSetup.prepareWeb(pendingCallback, "share", bundle)
            pendingCallback
        }
    }
}
