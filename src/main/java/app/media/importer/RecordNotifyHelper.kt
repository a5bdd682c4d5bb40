/*
 * Creates notification channels and posts or cancels system notifications, catching exceptions
 * with runCatching so failures never reach the caller. Channel creation only happens on Android
 * 8.0 and above, and only when no channel with that ID exists yet. notifyWithChannel first makes
 * sure the notification's own channel exists, naming it through getChannelName, and then posts it.
 * createDefaultChannel creates the fixed default channel and returns its ID, so callers can build
 * notifications against it.
 */
package app.media.importer

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * 通知工具类，用于统一管理应用内的通知渠道创建与通知发送。
 *
 * ## 功能说明
 * - 提供带有统一命名规范的渠道创建能力；
 * - 提供防御性强的系统通知调用封装，避免因平台差异导致异常；
 * - 支持在 Android 8.0 (API 26) 及以上版本中创建通知渠道。
 */
object RecordNotifyHelper {

    /**
     * 默认通知渠道 ID。
     */
    const val CHANNEL_ID = "JBRecorder"

    /**
     * 默认通知渠道名称。
     */
    const val CHANNEL_NAME = "录音专家转文字通知"

    /**
     * 获取通知渠道名称，所有渠道共用同一名称。
     *
     * @param channelId 渠道 ID
     */
    fun getChannelName(channelId: String): String {
        // The channelId argument is ignored, so every channel created here gets the same display
        // name.
        return CHANNEL_NAME
    }

    /**
     * 创建指定通知渠道，渠道已存在时不做处理。
     *
     * 仅在 Android 8.0 及以上版本生效，并会检测所需参数有效性。
     *
     * @param channelId 渠道 ID
     * @param channelName 渠道名称
     */
    @SuppressLint("WrongConstant")
    fun ensureChannel(
        notificationManager: NotificationManager?,
        channelId: String?,
        channelName: String?
    ) {
        // A missing manager or an empty ID or name returns silently, and no channel is created.
        if (notificationManager == null
            || channelId.isNullOrEmpty()
            || channelName.isNullOrEmpty()
        ) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val existChannel = notificationManager.getNotificationChannel(channelId)
            // An existing channel is left as it is, so its current settings are not touched by
            // this call.
            if (existChannel != null) return

            // 如果没有创建则新建
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
                // The channel is configured to be silent: lights, vibration and sound are all
                // turned off.
                enableLights(false)
                enableLights(false)
                enableVibration(false)
                setSound(null, null)
                this.lightColor = Color.RED
                this.lockscreenVisibility = 0
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * 检查系统是否允许发送通知。
     *
     * @return true 表示允许，false 表示禁止；上下文为空或调用异常则返回 false
     */
    fun areNotificationsEnabled(context: Context?): Boolean {
        // Both a null context and an exception from the query give false, so false does not always
        // mean the user turned notifications off.
        return context?.let {
            runCatching { NotificationManagerCompat.from(it).areNotificationsEnabled() }.getOrNull()
        } ?: false
    }

    /**
     * 取消指定通知。
     *
     * @param context 上下文，可为空
     * @param notificationId 通知 ID
     */
    fun cancelNotification(context: Context?, notificationId: Int) {
        runCatching {
            // A null context gives a null manager, and the block returns without cancelling
            // anything.
            val notifyManager =
                context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return@runCatching
            notifyManager.cancel(notificationId)
        }
    }

    /**
     * 发送系统通知。
     *
     * ## 功能说明
     * - 调用 notify() 显示系统通知；
     * - Android 8.0 及以上需要确保通知渠道存在，否则将抛出异常；
     * - 若调用失败（如通知渠道未注册或系统限制），函数内部已进行防御性处理。
     *
     * @param context 上下文，建议使用 ApplicationContext
     * @param notification 构造好的通知对象
     * @param id 通知 ID，需保持唯一，避免覆盖其他通知
     */
    fun notifyWithChannel(context: Context?, notification: Notification?, id: Int) {
        // If either the context or the notification is missing, nothing is posted.
        if(context == null || notification == null) return
        runCatching {
            val notifyManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if(notifyManager != null) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // If the notification has no channel ID, ensureChannel gets a null ID and
                    // returns early, so no channel is created before notify.
                    val channelId = notification.channelId
                    ensureChannel(notifyManager, channelId, getChannelName(channelId.orEmpty()))
                }
                // Any exception from notify is swallowed by runCatching, so the caller cannot tell
                // whether the notification was shown.
                notifyManager.notify(id, notification)
            }
        }
    }

    /**
     * With a null context the manager is null and no channel is created, but CHANNEL_ID is still
     * returned.
     */
    fun createDefaultChannel(context: Context?): String {
        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        ensureChannel(notificationManager, CHANNEL_ID, getChannelName(CHANNEL_ID))
        return CHANNEL_ID
    }

}
